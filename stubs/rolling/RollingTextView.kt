package rolling

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Stand-in for the RollingText library, which the registry does not serve: a text view that rolls
 * each character found in one of its char orders from the old text to the new one over the
 * duration; any other character changes at once.
 */
class RollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    private val charOrders = mutableListOf<String>()
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { update(it.animatedValue as Float) }
    }
    private var from = ""

    var animationDuration: Long = 750
    var charStrategy = CharAnimationStrategies.NormalAnimation()
    var animationInterpolator: Interpolator = LinearInterpolator()

    // What is drawn now, part way between the old text and the new
    var shownText = ""
        private set

    var text: CharSequence = ""
        set(value) {
            from = field.toString()
            field = value
            animator.cancel()
            animator.duration = animationDuration
            animator.interpolator = animationInterpolator
            update(0f)
            animator.start()
        }

    fun addCharOrder(order: String) {
        charOrders += order
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    private fun update(progress: Float) {
        val n = maxOf(from.length, text.length)
        val old = from.padStart(n)
        val new = text.toString().padStart(n)
        shownText = CharArray(n) { i ->
            val order = charOrders.firstOrNull { old[i] in it && new[i] in it }
            charStrategy.charAt(order, old[i], new[i], progress)
        }.concatToString().trimStart()
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(paint.measureText(shownText).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(paint.fontSpacing.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawText(shownText, paddingLeft.toFloat(), paddingTop - paint.ascent(), paint)
    }
}

object CharAnimationStrategies {
    /**
     * Steps evenly through the char order from the old character to the new one.
     */
    class NormalAnimation {
        fun charAt(order: String?, from: Char, to: Char, progress: Float): Char {
            if (order == null) return to
            val start = order.indexOf(from)
            return order[start + ((order.indexOf(to) - start) * progress).toInt()]
        }
    }
}
