/*
 * A TextView that counts down from the millis given to start, once per second through
 * CountDownTimer. It shows hh:mm:ss and calls onFinish at zero.
 */
package gear

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * 倒计时文字，显示剩余的 时:分:秒
 */
class GearCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    private var timer: CountDownTimer? = null

    fun start(millis: Long, onFinish: () -> Unit) {
        // Starting again cancels any running countdown first.
        releaseTimer()
        text = format(millis)
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                text = format(millisUntilFinished)
            }

            override fun onFinish() {
                // Forces 00:00:00, because the last tick may still have shown a second left.
                text = format(0)
                onFinish()
            }
        }.start()
    }

    fun releaseTimer() {
        timer?.cancel()
        timer = null
    }

    private fun format(millis: Long): String {
        // Rounds up to whole seconds: 1 ms shows 00:00:01, and 3,661,000 ms shows 01:01:01. Hours
        // don't wrap, so 100 hours shows 100:00:00.
        val s = (millis + 999) / 1000
        return "%02d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60)
    }
}
