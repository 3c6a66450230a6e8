package trade

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the trade server, a billing service outside this code, on the JDK's HTTP server on
 * 127.0.0.1. Submit makes orders, answered with [orderCode] and [orderErrorMsg]; every order
 * stays unpaid until a test's own call to [markPaid]; notify answers the receipts of pay_list it
 * read.
 */
class TradeServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val lastId = AtomicInteger()
    private val paid = ConcurrentHashMap.newKeySet<String>()

    // The form each order was made with, by order id
    val orders = ConcurrentHashMap<String, Map<String, String>>()

    @Volatile
    var orderCode = "PAY"

    @Volatile
    var orderErrorMsg: String? = null

    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        handle("/trade/open/order/submit") { form ->
            if (form["gear_id"].isNullOrEmpty()) {
                mapOf("orderCode" to "FAIL", "orderErrorMsg" to "gear_id is empty")
            } else {
                val id = lastId.incrementAndGet().toString()
                orders[id] = form
                mapOf("id" to id, "orderCode" to orderCode, "command" to "$url/pay?order_id=$id", "orderErrorMsg" to orderErrorMsg)
            }
        }
        handle("/trade/open/order/status") { form -> mapOf("paid" to (form["order_id"] in paid)) }
        handle("/trade/open/order/notify") { form ->
            JsonParser.parseString(URLDecoder.decode(form["pay_list"].orEmpty(), "UTF-8")).asJsonArray.onEach {
                it.asJsonObject.addProperty("state", "accepted")
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    fun markPaid(orderId: String) {
        paid += orderId
    }

    private fun handle(path: String, answer: (Map<String, String>) -> Any) {
        server.createContext(path) { exchange ->
            val raw = if (exchange.requestMethod == "POST") {
                exchange.requestBody.readBytes().decodeToString()
            } else {
                exchange.requestURI.rawQuery.orEmpty()
            }
            val form = raw.split("&").filter { "=" in it }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val body = gson.toJson(answer(form)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }
}
