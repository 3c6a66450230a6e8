/*
 * Forwards debug and info messages to android.util.Log unchanged, tag included.
 */
package log

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
