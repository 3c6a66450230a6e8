package testing

import android.os.Looper
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, and lets background threads run, until the condition holds.
 */
fun waitFor(what: String, condition: () -> Boolean) {
    // Gives up after 400 rounds, that is 10 s of looper time and about 4 s of real sleep.
    repeat(400) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        // idleFor only moves simulated time, so this real sleep is what lets other threads
        // progress.
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}
