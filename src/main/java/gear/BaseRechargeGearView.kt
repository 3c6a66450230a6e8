/*
 * Base for recharge cards. bindData applies the theme, then the strike-through, then makes a click
 * hand the gear to gearCallback. Every detach calls releaseResource. The discount helpers compare
 * the parsed source price with the trade price.
 */
package gear

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.torbedor.readnovel.vip.model.PayGear

/**
 * 充值档位卡片：绑定时套用主题与删除线，点击卡片把档位交给回调
 */
abstract class BaseRechargeGearView<T>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun applyStrikeThrough()

    abstract fun applyTheme(uiData: T)

    abstract fun releaseResource()

    open fun bindData(
        uiData: T,
        gearData: PayGear,
        gearCallback: ((PayGear) -> Unit)?,
        idCallback: ((String) -> Unit)?
    ) {
        applyTheme(uiData)
        applyStrikeThrough()
        // A null gearCallback still makes the card clickable, but a click does nothing.
        setOnClickListener { gearCallback?.invoke(gearData) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResource()
    }

    /**
     * A source price of 5.99 against a trade price of 4.99 is a discount. An unparsable source
     * price reads as 0 and never is.
     */
    protected fun isDiscountGear(gear: PayGear) = gear.sourcePriceToFloat() > gear.tradeAmountToFloat()

    // 原价高于成交价时展示原价
    protected fun showOriginPrice(gear: PayGear) = isDiscountGear(gear)

    /**
     * show为true时展示标签并倒数挽留时间，结束后隐藏；否则隐藏
     */
    @Suppress("UNUSED_PARAMETER")
    protected fun setupCountDownTag(
        uiData: T,
        show: Boolean,
        time: Long,
        tagLayout: View,
        tagText: TextView,
        countDownView: GearCountDownView,
        gearCallback: ((PayGear) -> Unit)?
    ) {
        // Cancels first, so that with show false an earlier countdown can't hide the tag later.
        countDownView.releaseTimer()
        tagLayout.isVisible = show
        if (show) {
            // time is in milliseconds; when it runs out, the tag hides itself.
            countDownView.start(time) { tagLayout.isVisible = false }
        }
    }
}
