/*
 * Starts MainActivity with two gears and pay method type 45, then checks the built screen.
 * Clicking the second card must place an order for that gear and open its pay page. Order ids
 * start at 1 because each test gets a fresh server.
 */
package com.torbedor.readnovel.app

import android.content.Intent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.torbedor.readnovel.R
import com.torbedor.readnovel.vip.model.PayGear
import com.torbedor.readnovel.vip.model.VipGearUI
import com.torbedor.readnovel.vip.widget.VipUserView
import com.torbedor.readnovel.wallet.api.model.BookStoreVipInfo
import com.torbedor.readnovel.wallet.impl.view.DefaultRechargeGearView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitFor
import trade.TradeServer

/**
 * The app's start: also the README's start command, which prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The host property is set before the activity exists, so the click's order reaches this
     * server.
     */
    private val server = TradeServer().start().also { System.setProperty("trade.host", it.url) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsHeaderAndOneCardPerGearAndBuysTheClickedGear() {
        // The gears differ in coins, so the clicked card can be traced to g2.
        val gears = listOf(
            PayGear(id = "g1", coinAmount = "100", tradeAmount = "0.99", tradeCurrency = "USD"),
            PayGear(id = "g2", coinAmount = "500", voucherAmount = "50", bonusAmount = "50", tradeAmount = "4.99", tradeCurrency = "USD"),
        )
        // The name goes to the header; type 45 goes into each card and into the order.
        val info = BookStoreVipInfo(45, "Paypal", vipList = gears.map { VipGearUI(it) })
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_VIP_INFO, info)
        ).setup()
        val activity = controller.get()

        // Follows the tree MainActivity builds: content, then the ScrollView, then the vertical
        // list. Child 0 is the header and every later child is a card.
        val list = (activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout
        val header = list.getChildAt(0) as VipUserView
        val cards = (1 until list.childCount).map { list.getChildAt(it) as DefaultRechargeGearView }
        println("header: " + header.findViewById<TextView>(R.id.nick).text)
        cards.forEach { println("card: " + it.findViewById<TextView>(R.id.tvRechargeGearViewCoin).text) }
        assertEquals(2, cards.size)
        assertEquals("500", cards[1].findViewById<TextView>(R.id.tvRechargeGearViewCoin).text)

        // The click runs the gear callback, which launches the purchase in the activity's scope,
        // so both checks below must wait.
        cards[1].performClick()
        waitFor("the order") { server.orders.isNotEmpty() }
        // The server stored the params as sent: the gear's id and the pay type as a string.
        assertEquals(mapOf("gear_id" to "g2", "pay_method" to "45"), server.orders["1"])
        waitFor("the pay page") { shadowOf(app).peekNextStartedActivity() != null }
        // Type 45 with the default order code opens a view intent on order 1's pay URL.
        assertEquals("${server.url}/pay?order_id=1", shadowOf(app).nextStartedActivity.dataString)
        // Destroying the activity cancels its scope, so polling stops before tearDown stops the
        // server.
        controller.pause().stop().destroy()
    }
}
