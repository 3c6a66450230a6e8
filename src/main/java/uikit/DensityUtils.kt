/*
 * Converts dp to pixels with the system density, rounding to nearest: 16 dp at density 1.5 gives
 * 24.
 */
package uikit

import android.content.res.Resources

object DensityUtils {
    fun dpToPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
