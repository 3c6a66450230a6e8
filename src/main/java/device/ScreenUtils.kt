/*
 * Returns the display width in pixels from the context's resources, which reflect the current
 * orientation.
 */
package device

import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
}
