/*
 * Runs whole purchases against a local TradeServer whose URL is put in trade.host, and watches the
 * result flow and the pages the app starts. Pay method type 45 opens a view intent on the order's
 * pay URL. With order code OLDPAY it opens WebActivity instead. Type 133 opens WebActivity. In
 * both cases the order is then polled until it is marked paid. The tests also cover an order code
 * that opens no page, refused orders, unpaid orders and a stopped server.
 */
package com.torbedor.googlebilling

import android.content.Intent
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import com.torbedor.googlebilling.order.CreateOrderRequest
import com.torbedor.readnovel.app.MainActivity
import com.torbedor.readnovel.app.WebActivity
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import purchase.ErrorCodes
import purchase.PurchaseResult
import testing.waitFor
import trade.TradeServer

@RunWith(RobolectricTestRunner::class)
class ThirdPayTest {
    /**
     * Starts before the manager and activity are built, so every request sees this server's URL.
     * JUnit makes a fresh instance per test, so order ids restart at 1 in each test.
     */
    private val server = TradeServer().start().also { System.setProperty("trade.host", it.url) }
    /**
     * A separate manager from the activity's, with 200 ms between its 5 checks, so polling gives
     * up after four short waits.
     */
    private val billing = BillingManager(loopTimes = 5, loopDelayMs = 200)
    /**
     * Only supplies a live activity and its lifecycle scope; its cards are never clicked here.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * Every started page in these tests is read from this shadow application.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        // Destroying the activity cancels its lifecycle scope, ending any purchase coroutine
        // before the server stops.
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun pay(payMethodType: Int, gearId: String = "g1") {
        val activity = controller.get()
        // Returns at once, because the purchase runs in the activity's scope; callers wait with
        // waitFor.
        activity.lifecycleScope.launch { billing.purchase(activity, CreateOrderRequest(gearId, payMethodType)) }
    }

    private fun result() = billing.purchaseResultFlow.value

    private fun paidOnceMarked(orderId: String) {
        // Waits for Loading first, so the order is marked paid while it is being polled.
        waitFor("polling") { result() is PurchaseResult.Loading }
        server.markPaid(orderId)
        waitFor("success") { result() is PurchaseResult.Success }
    }

    private fun nextPage(): Intent {
        // Peeks, then takes, so the intent is consumed and the next call sees the following page.
        waitFor("a started page") { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    private fun assertWebScreen(title: String, orderId: String) {
        val page = nextPage()
        assertEquals(WebActivity::class.java.name, page.component?.className)
        // Builds the page from the captured intent to check what WebActivity shows for those
        // extras.
        val screen = Robolectric.buildActivity(WebActivity::class.java, page).setup().get()
        assertEquals(title, screen.title)
        // WebActivity's content is a bare WebView, the first child of android.R.id.content.
        val webView = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("${server.url}/pay?order_id=$orderId", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun paypalPayOpensCustomTabThenPollsUntilPaid() {
        // Order 1 opens as a view intent on its pay URL, then succeeds once marked paid.
        pay(45)
        val page = nextPage()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("${server.url}/pay?order_id=1", page.dataString)
        paidOnceMarked("1")

        // Order code OLDPAY makes the same pay method open WebActivity for order 2.
        server.orderCode = "OLDPAY"
        pay(45)
        assertWebScreen("Paypal", "2")
    }

    @Test
    fun payerMaxOpensWebScreenThenPollsUntilPaid() {
        // Type 133 goes straight to WebActivity with the order's pay URL.
        pay(133)
        assertWebScreen("Payermax", "1")
        paidOnceMarked("1")
    }

    @Test
    fun successCodePollsAtOnceWithoutPage() {
        // Marked paid before the order exists, so the first status check already succeeds.
        server.orderCode = "SUCCESS"
        server.markPaid("1")
        pay(133)
        // A non-empty orders map confirms that an order was really placed.
        waitFor("success") { result() is PurchaseResult.Success && server.orders.isNotEmpty() }
        // Code SUCCESS starts no page at all.
        assertNull(app.peekNextStartedActivity())
    }

    @Test
    fun failures() {
        // An unpaid order is polled until the attempts run out, then the result becomes Failed.
        pay(45)
        nextPage()
        waitFor("polling") { result() is PurchaseResult.Loading }
        waitFor("unpaid order to fail") { result() is PurchaseResult.Failed }

        // Code DENIED with a server message becomes an Error that carries the code, the message
        // and the pay method.
        server.orderCode = "DENIED"
        server.orderErrorMsg = "card declined"
        pay(45)
        waitFor("error") { result() is PurchaseResult.Error }
        assertEquals(PurchaseResult.Error(ErrorCodes.billingResp(100010, "card declined"), 45), result())

        // An empty gear id is refused without an order id, which gives ORDER_ID_EMPTY for type
        // 133.
        pay(133, gearId = "")
        waitFor("order id empty") { (result() as? PurchaseResult.Error)?.payMethodType == 133 }
        assertEquals(ErrorCodes.ORDER_ID_EMPTY, (result() as PurchaseResult.Error).code)

        // Only the refused orders report state=failed on the Analytics tag, order 2 and then the
        // one with no number; the unpaid order 1 reports none.
        val failed = ShadowLog.getLogsForTag("Analytics").filter { it.type == Log.INFO && "state=failed" in it.msg }
        // The regex keeps each orderNo= value up to the next comma.
        assertEquals(listOf("orderNo=2", "orderNo=null"), failed.map { Regex("orderNo=[^,]*").find(it.msg)!!.value })

        // With the server down no order is created, so the purchase ends as Failed.
        server.stop()
        pay(45)
        waitFor("no order to fail") { result() is PurchaseResult.Failed }
    }
}
