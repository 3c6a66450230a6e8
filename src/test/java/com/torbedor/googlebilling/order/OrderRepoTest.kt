/*
 * Runs OrderRepo against a live TradeServer. It creates an order, reads its paid status before and
 * after markPaid, and posts purchases through notify. It also checks how each call behaves on a
 * refused order and on a stopped server.
 */
package com.torbedor.googlebilling.order

import com.android.billingclient.api.Purchase
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import order.OrderResult
import trade.TradeServer

@RunWith(RobolectricTestRunner::class)
class OrderRepoTest {
    /**
     * The host property is set before any request, so OrderRepo reaches this server.
     */
    private val server = TradeServer().start().also { System.setProperty("trade.host", it.url) }
    private val repo = OrderRepo()

    @After
    fun tearDown() = server.stop()

    @Test
    fun ordersPollsAndNotifies() = runBlocking {
        // A new order gets id 1, code PAY and its pay URL as the command.
        assertEquals(
            OrderResult("1", "PAY", "${server.url}/pay?order_id=1"),
            repo.createOrder(CreateOrderRequest("g1", 45))
        )
        // The order is unpaid until markPaid flips it.
        assertEquals(false, repo.getOrderStatus("1")?.paid)
        server.markPaid("1")
        assertEquals(true, repo.getOrderStatus("1")?.paid)

        // Each Purchase is built from its JSON and a signature; the second one carries no account
        // or profile ids.
        val purchases = listOf(
            Purchase("""{"productId":"coins_100","purchaseToken":"tok1","obfuscatedAccountId":"acc","obfuscatedProfileId":"prof"}""", "sig1"),
            Purchase("""{"productId":"coins_500","purchaseToken":"tok2"}""", "sig2"),
        )
        // The billing library gives a purchase without identifiers empty ones, not null
        assertEquals(
            JsonParser.parseString(
                """[{"receipt":"tok1","order_id":"prof","profile_id":"prof","fee_id":"coins_100","state":"accepted"},
                    {"receipt":"tok2","order_id":"","profile_id":"","fee_id":"coins_500","state":"accepted"}]"""
            ),
            JsonParser.parseString(repo.notify(purchases))
        )
    }

    @Test
    fun refusedOrderAndServerDown() = runBlocking {
        // An empty gear id still returns a result, with no id and the server's message.
        val refused = repo.createOrder(CreateOrderRequest("", 45))!!
        assertNull(refused.id)
        assertEquals("gear_id is empty", refused.orderErrorMsg)

        server.stop()
        // Once the server is down, createOrder and getOrderStatus return null, but notify throws.
        assertNull(repo.createOrder(CreateOrderRequest("g1", 45)))
        assertNull(repo.getOrderStatus("1"))
        assertThrows(Exception::class.java) { runBlocking { repo.notify(emptyList()) } }
        // Makes runBlocking return Unit so the test method returns void as JUnit requires, instead
        // of the exception that assertThrows returns.
        Unit
    }
}
