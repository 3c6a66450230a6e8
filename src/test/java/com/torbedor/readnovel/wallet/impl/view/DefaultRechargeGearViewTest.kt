/*
 * Binds PayGear data into a DefaultRechargeGearView under Robolectric and checks its texts,
 * visibilities, drawables and colours. It drives the price roll, the shine and the pay detainment
 * count-down by advancing the paused main looper's clock. Fixtures cover a discounted recommended
 * gear that shows every extra and a plain gear that shows none. A further test runs the four dark
 * and recommended combinations on one card.
 */
package com.torbedor.readnovel.wallet.impl.view

import android.app.Activity
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.readnovel.R
import com.torbedor.readnovel.vip.model.PayGear
import gearmodel.RechargeGearUiData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rolling.RollingTextView

@RunWith(RobolectricTestRunner::class)
class DefaultRechargeGearViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The card is attached as the content view so its timers run, and so the last check in the
     * first test can detach it.
     */
    private val card = DefaultRechargeGearView(activity).also { activity.setContentView(it) }
    /**
     * The source price differs from the trade price, and bonus, ratio and recommendation are set,
     * so every optional part of the card shows.
     */
    private val discounted = PayGear(
        id = "g7", coinAmount = "1000", bonusAmount = "200", voucherAmount = "200", bonusRatio = 20,
        tradeAmount = "7.99", sourcePrice = "9.99", tradeCurrency = "USD", isRecommend = true,
    )
    private val plain = PayGear(id = "g1", coinAmount = "100", tradeAmount = "0.99", tradeCurrency = "USD")

    private fun text(id: Int) = card.findViewById<TextView>(id)
    private fun visibility(id: Int) = card.findViewById<View>(id).visibility
    /**
     * Moves the main looper's clock forward, which runs due animator frames and posted count-down
     * ticks.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * Gives the resource id the ImageView's drawable was loaded from, so themes can be compared by
     * resource.
     */
    private fun resIdOf(id: Int) = shadowOf(card.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun bindsDiscountedGearWithDetainment() {
        val ids = mutableListOf<String>()
        val clicked = mutableListOf<PayGear>()
        val uiData = RechargeGearUiData(
            discounted, isSelected = true, showPayDetainment = true,
            showPayDetainmentCountDown = true, payDetainmentTime = 10_000,
        )
        // The third argument receives the gear on click, and the fourth receives gear ids; here it
        // gets "g7" once.
        card.bindData(uiData, discounted, { clicked += it }, { ids += it })

        assertEquals("1000", text(R.id.tvRechargeGearViewCoin).text.toString())
        // bonusAmount 200 becomes "+200 bonus", and bonusRatio 20 becomes "+20% bonus".
        assertEquals("+200 bonus", text(R.id.tvRechargeGearViewBonus).text.toString())
        assertEquals("+20% bonus", text(R.id.tvRechargeGearViewBonusRatio).text.toString())
        val origin = text(R.id.originPrice)
        // Currency and sourcePrice give "USD 9.99", struck through as the old price.
        assertEquals("USD 9.99", origin.text.toString())
        assertTrue(origin.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(View.VISIBLE, visibility(R.id.ivRechargeGearViewCover))
        assertEquals(View.VISIBLE, visibility(R.id.ivRechargeGearViewCoverRecommend))
        assertEquals(activity.getColor(R.color.text_primary), text(R.id.tvRechargeGearViewCoin).currentTextColor)
        assertEquals(R.drawable.gear_bg_recommend, shadowOf(card.findViewById<View>(R.id.clRechargeGearView).background).createdFromResId)
        assertEquals(listOf("g7"), ids)

        // The price rolls from the original to the discounted one while the shine sweeps
        val price = card.findViewById<RollingTextView>(R.id.rtvRechargeGearViewPrice)
        // Right after binding, the price still shows the source price; the 3000 ms idle ends the
        // roll at the trade price.
        assertEquals("USD 9.99", price.shownText)
        assertEquals(View.VISIBLE, visibility(R.id.ivRechargeGearViewShine))
        assertEquals(View.VISIBLE, visibility(R.id.llRechargeGearViewTag))
        // payDetainmentTime is 10_000 ms, shown as 00:00:10.
        assertEquals("00:00:10", text(R.id.gcdvRechargeGearView).text.toString())
        idle(3000)
        assertEquals("USD 7.99", price.shownText)
        assertEquals(View.GONE, visibility(R.id.ivRechargeGearViewShine))
        val countedDown = text(R.id.gcdvRechargeGearView).text.toString()
        // Three seconds on, it shows 7 or 8 seconds, depending on when the ticks fall.
        assertTrue(countedDown, countedDown in listOf("00:00:07", "00:00:08"))

        card.performClick()
        assertEquals(listOf(discounted), clicked)

        // Discarding the card stops the count-down
        activity.setContentView(FrameLayout(activity))
        idle(3000)
        assertEquals(countedDown, text(R.id.gcdvRechargeGearView).text.toString())
    }

    @Test
    fun plainGearHidesExtras() {
        val ids = mutableListOf<String>()
        // There is no click callback, and the id callback must stay unused for a plain gear.
        card.bindData(RechargeGearUiData(plain), plain, null) { ids += it }
        assertEquals("USD 0.99", card.findViewById<RollingTextView>(R.id.rtvRechargeGearViewPrice).shownText)
        for (id in listOf(
            R.id.tvRechargeGearViewBonus, R.id.tvRechargeGearViewBonusRatio, R.id.originPrice,
            R.id.ivRechargeGearViewCover, R.id.ivRechargeGearViewCoverRecommend, R.id.llRechargeGearViewTag,
            R.id.ivRechargeGearViewShine,
        )) assertEquals(View.GONE, visibility(id))
        assertEquals(emptyList<String>(), ids)
    }

    @Test
    fun themesFollowDarkAndRecommendation() {
        // (dark, recommended) to background, shine, recommend cover, coin colour
        val cases = mapOf(
            (false to false) to listOf(R.drawable.gear_background, R.drawable.shine, R.drawable.cover_recommend, R.color.text_primary),
            (true to false) to listOf(R.drawable.gear_bg_dark, R.drawable.shine_dark, R.drawable.cover_recommend_dark, R.color.text_primary_dark),
            (false to true) to listOf(R.drawable.gear_bg_recommend, R.drawable.shine, R.drawable.cover_recommend, R.color.text_primary),
            (true to true) to listOf(R.drawable.gear_bg_recommend_dark, R.drawable.shine_dark, R.drawable.cover_recommend_dark, R.color.text_primary_dark),
        )
        // Each case rebinds the same card, so it also checks that a new bind replaces the previous
        // theme.
        for ((theme, expected) in cases) {
            val gear = plain.copy(isRecommend = theme.second)
            card.bindData(RechargeGearUiData(gear, isDark = theme.first), gear, null, null)
            val background = shadowOf(card.findViewById<View>(R.id.clRechargeGearView).background).createdFromResId
            val coinColor = text(R.id.tvRechargeGearViewCoin).currentTextColor
            // The colour resource is turned into a colour int to match currentTextColor, and the
            // message names the failing pair, such as "(true, false)".
            assertEquals(
                "$theme",
                expected.dropLast(1) + activity.getColor(expected[3]),
                listOf(background, resIdOf(R.id.ivRechargeGearViewShine), resIdOf(R.id.ivRechargeGearViewCoverRecommend), coinColor)
            )
        }
    }
}
