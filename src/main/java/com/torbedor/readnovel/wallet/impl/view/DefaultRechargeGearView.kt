/*
 * Renders one recharge gear option: coin amount, bonus lines, a rolling price, a struck-through
 * original price, selection and recommend covers, a countdown tag and a sweeping shine. It
 * overrides the base class hooks bindData, applyTheme, applyStrikeThrough and releaseResource.
 * bindData calls super first, then fills each child view from PayGear and RechargeGearUiData.
 * applyTheme picks backgrounds, images and text colors from the isDark and isRecommend flags. When
 * showPayDetainment is set, the price is set twice, from the original to the discounted amount,
 * the shine sweeps across once, and idCallback receives the gear id.
 */
package com.torbedor.readnovel.wallet.impl.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import baseres.ColorRes
import baseres.StringRes
import baseres.CommonDrawableRes
import com.torbedor.readnovel.vip.model.PayGear
import uikit.DensityUtils
import device.ScreenUtils
import rolling.CharAnimationStrategies
import vipres.DrawableRes
import gear.BaseRechargeGearView
import gearmodel.RechargeGearUiData
import price.PriceFormatter
import walletres.WalletDrawableRes
import databinding.RechargeGearViewBinding

class DefaultRechargeGearView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseRechargeGearView<RechargeGearUiData>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with this view as the parent, so the layout's children are attached directly under
     * this gear view.
     */
    private val viewBinding = RechargeGearViewBinding.inflate(
        LayoutInflater.from(context), this
    )


    /**
     * In dark mode the shine and cover images are the same whether or not the gear is recommended;
     * only the background differs. A null data counts as not recommended.
     */
    private fun applyGearStyle(uiData: RechargeGearUiData) {
        val data = uiData.data
        if (data != null && data.isRecommend) {
            if (uiData.isDark) {
                viewBinding.clRechargeGearView.setBackgroundResource(WalletDrawableRes.gearBgRecommendDark)
                viewBinding.ivRechargeGearViewShine.setImageResource(DrawableRes.shineDark)
                viewBinding.ivRechargeGearViewCoverRecommend.setImageResource(WalletDrawableRes.coverRecommendDark)
            } else {
                viewBinding.clRechargeGearView.setBackgroundResource(WalletDrawableRes.gearBgRecommend)
                viewBinding.ivRechargeGearViewShine.setImageResource(DrawableRes.shine)
                viewBinding.ivRechargeGearViewCoverRecommend.setImageResource(WalletDrawableRes.coverRecommend)
            }
        } else {
            if (uiData.isDark) {
                viewBinding.clRechargeGearView.setBackgroundResource(WalletDrawableRes.gearBgDark)
                viewBinding.ivRechargeGearViewShine.setImageResource(DrawableRes.shineDark)
                viewBinding.ivRechargeGearViewCoverRecommend.setImageResource(WalletDrawableRes.coverRecommendDark)
            } else {
                viewBinding.clRechargeGearView.setBackgroundResource(CommonDrawableRes.gearBackground)
                viewBinding.ivRechargeGearViewShine.setImageResource(DrawableRes.shine)
                viewBinding.ivRechargeGearViewCoverRecommend.setImageResource(WalletDrawableRes.coverRecommend)
            }
        }
    }

    /**
     * Runs on every bindData call, before any price text is assigned, so the rolling settings are
     * in place when the text changes.
     */
    private fun setupCountAnimation() {

        // The duration is 1000 ms, the same as the shine sweep below.
        viewBinding.rtvRechargeGearViewPrice.animationDuration = 1000

        viewBinding.rtvRechargeGearViewPrice.charStrategy = CharAnimationStrategies.NormalAnimation()

        // Registers the digit order for the rolling characters.
        viewBinding.rtvRechargeGearViewPrice.addCharOrder("0123456789")

        viewBinding.rtvRechargeGearViewPrice.animationInterpolator = AccelerateDecelerateInterpolator()
    }

    private fun clearAmountText() {
        viewBinding.rtvRechargeGearViewPrice.text = ""
    }

    /**
     * Adds the strike-through flag to the existing paint flags with a bitwise or, so flags already
     * set on originPrice are kept.
     */
    override fun applyStrikeThrough() {
        viewBinding.originPrice.paintFlags = viewBinding.originPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Coin, bonus and origin price colors depend only on isDark. The price color is priceHighlight
     * for recommended gears and the primary text color otherwise. A null data falls into the
     * non-recommended branch.
     */
    private fun applyTextColors(uiData: RechargeGearUiData) {
        if (uiData.isDark) {
            if (uiData.data?.isRecommend == true) {
                viewBinding.tvRechargeGearViewCoin.setTextColor(context.getColor(ColorRes.textPrimaryDark))
                viewBinding.tvRechargeGearViewBonus.setTextColor(context.getColor(ColorRes.textSecondaryDark))
                viewBinding.rtvRechargeGearViewPrice.setTextColor(context.getColor(ColorRes.priceHighlight))
                viewBinding.originPrice.setTextColor(context.getColor(ColorRes.textSecondaryDark))
            } else {
                viewBinding.tvRechargeGearViewCoin.setTextColor(context.getColor(ColorRes.textPrimaryDark))
                viewBinding.tvRechargeGearViewBonus.setTextColor(context.getColor(ColorRes.textSecondaryDark))
                viewBinding.rtvRechargeGearViewPrice.setTextColor(context.getColor(ColorRes.textPrimaryDark))
                viewBinding.originPrice.setTextColor(context.getColor(ColorRes.textSecondaryDark))
            }
        } else {
            if (uiData.data?.isRecommend == true) {
                viewBinding.tvRechargeGearViewCoin.setTextColor(context.getColor(ColorRes.textPrimary))
                viewBinding.tvRechargeGearViewBonus.setTextColor(context.getColor(ColorRes.textSecondary))
                viewBinding.rtvRechargeGearViewPrice.setTextColor(context.getColor(ColorRes.priceHighlight))
                viewBinding.originPrice.setTextColor(context.getColor(ColorRes.textSecondary))
            } else {
                viewBinding.tvRechargeGearViewCoin.setTextColor(context.getColor(ColorRes.textPrimary))
                viewBinding.tvRechargeGearViewBonus.setTextColor(context.getColor(ColorRes.textSecondary))
                viewBinding.rtvRechargeGearViewPrice.setTextColor(context.getColor(ColorRes.textPrimary))
                viewBinding.originPrice.setTextColor(context.getColor(ColorRes.textSecondary))
            }
        }
    }

    /**
     * Text colors are set first, then backgrounds and images.
     */
    override fun applyTheme(uiData: RechargeGearUiData) {
        applyTextColors(uiData)
        applyGearStyle(uiData)
    }

    override fun releaseResource() {
        // Releases the timer on the view that bindData passes to setupCountDownTag.
        viewBinding.gcdvRechargeGearView.releaseTimer()
    }

    override fun bindData(
        uiData: RechargeGearUiData,
        gearData: PayGear,
        gearCallback: ((PayGear) -> Unit)?,
        idCallback: ((String) -> Unit)?
    ) {
        // The base class binding runs before any child view here is filled.
        super.bindData(uiData, gearData, gearCallback, idCallback)
        viewBinding.tvRechargeGearViewCoin.text = gearData.coinAmount
        // Whether the bonus line is shown depends on voucherAmountToInt, while the text shows
        // bonusAmount.
        val showBonus = gearData.voucherAmountToInt() > 0
        if (showBonus) {

            viewBinding.tvRechargeGearViewBonus.visibility = VISIBLE
            viewBinding.tvRechargeGearViewBonus.text =
                "+${gearData.bonusAmount} ${context.getString(StringRes.bonusLabel)}"
        } else {
            viewBinding.tvRechargeGearViewBonus.visibility = GONE
        }

        setupCountAnimation()

        // A missing tradeCurrency is passed as an empty string. Only the discounted price passes
        // the extra flag and gearData.
        val discountedPrice = PriceFormatter.getPrice(
            gearData.tradeAmountToFloat(), uiData.payType,
            gearData.tradeCurrency ?: "", true, gearData
        )
        val originalPrice = PriceFormatter.getPrice(
            gearData.sourcePriceToFloat(), uiData.payType,
            gearData.tradeCurrency ?: ""
        )

        // Roll the price from the original amount down to the discounted one
        if (isDiscountGear(gearData) && uiData.showPayDetainment) {
            // The text is cleared first, then set to originalPrice before discountedPrice. The
            // final assignment therefore changes the text from the original price string to the
            // discounted one, not from whatever the previous bind left.
            clearAmountText()
            viewBinding.rtvRechargeGearViewPrice.text = originalPrice
            viewBinding.rtvRechargeGearViewPrice.text = discountedPrice

        } else {
            // Without the detainment roll, the price is cleared and set straight to the discounted
            // amount.
            clearAmountText()
            viewBinding.rtvRechargeGearViewPrice.text = discountedPrice
        }
        if (showOriginPrice(gearData)) {
            viewBinding.originPrice.visibility = VISIBLE

            viewBinding.originPrice.text = originalPrice
        } else {
            viewBinding.originPrice.visibility = GONE
        }

        // A bonusRatio of zero or below hides the ratio line. For example, 10 shows "+10%"
        // followed by the bonus label.
        if (gearData.bonusRatio <= 0) {
            viewBinding.tvRechargeGearViewBonusRatio.visibility = View.GONE
        } else {
            viewBinding.tvRechargeGearViewBonusRatio.visibility = View.VISIBLE
            viewBinding.tvRechargeGearViewBonusRatio.text = "+${gearData.bonusRatio}% ${context.getString(StringRes.bonusLabel)}"
        }
        // The selection cover follows uiData.isSelected, and the recommend cover follows
        // gearData.isRecommend.
        viewBinding.ivRechargeGearViewCover.visibility = if (uiData.isSelected) VISIBLE else GONE

        viewBinding.ivRechargeGearViewCoverRecommend.visibility = if (gearData.isRecommend) VISIBLE else GONE

        setupCountDownTag(
            uiData,
            uiData.showPayDetainmentCountDown,
            uiData.payDetainmentTime,
            viewBinding.llRechargeGearViewTag,
            viewBinding.tvRechargeGearViewTag,
            viewBinding.gcdvRechargeGearView,
            gearCallback
        )
        if (uiData.showPayDetainment){
            // Let M be the screen width minus two 16-dp margins. itemWidth is M times both
            // factors, truncated by toInt. For M = 1000 px this gives 237.8, so 237.
            val itemWidth = (
                    (ScreenUtils.getScreenWidth(context)- DensityUtils.dpToPx(16)-
                            DensityUtils.dpToPx(16)).toFloat() * 0.22560975f * 1.054054f).toInt()
            val startX = 0f
            // endX is M minus itemWidth. For M = 1000 it is 763f, so the shine travels from 0 to
            // 763 px.
            val endX =
                (ScreenUtils.getScreenWidth(context)-
                        DensityUtils.dpToPx(16)-
                        DensityUtils.dpToPx(16)-itemWidth).toFloat()
            // A new animator is built on each bind where showPayDetainment is true.
            val translationAnimator = ObjectAnimator.ofFloat(viewBinding.ivRechargeGearViewShine,
                "translationX", startX, endX)
            translationAnimator.duration = 1000
            // The shine is visible only while the sweep runs: it is shown when the animation
            // starts and hidden again when it ends.
            translationAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    viewBinding.ivRechargeGearViewShine.visibility = VISIBLE

                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    viewBinding.ivRechargeGearViewShine.visibility = GONE

                }
            })
            translationAnimator.start()
        }

        // The gear id is reported only when the detainment state is shown and a callback was
        // given.
        if (uiData.showPayDetainment && idCallback != null) {
            idCallback.invoke(gearData.id)
        }
    }
}
