package analytics

import android.util.Log

/**
 * Stand-in for the analytics service, which is outside this code: it only logs each event.
 */
object Analytics {
    fun report(event: Any) {
        Log.i("Analytics", event.toString())
    }
}
