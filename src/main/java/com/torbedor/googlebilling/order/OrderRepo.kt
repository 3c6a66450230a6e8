/*
 * Calls the trade server over HTTP to submit a new order, fetch an order's status by id, and
 * report completed Play Billing purchases. Each call runs on the IO dispatcher and builds its URL
 * from the shared host path plus a fixed route. The create and status calls turn any exception
 * into null, while the notify call lets failures reach its caller.
 */
package com.torbedor.googlebilling.order

import com.android.billingclient.api.Purchase
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import order.OrderResult
import order.OrderStatus
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger

class OrderRepo {

    /**
     * 创建订单 & 获取订单信息
     */
    suspend fun createOrder(request: CreateOrderRequest): OrderResult? = withContext(Dispatchers.IO) {
        Logger.i("OrderRepo", "创建订单~")
        try {
            val host = http().getHostPath() + "/trade/open/order/submit"
            //提交订单信息
            val orderInfo = httpGeneric<OrderResult>(host) {
                method = Method.POST
                // The body fields come only from the request's genParams map; nothing is added
                // here.
                params = request.genParams()
            }
            Logger.i("OrderRepo", "订单信息：$orderInfo")
            orderInfo
        } catch (e: Exception) {
            Logger.i("OrderRepo", "创建订单失败：$e")
            e.printStackTrace()
            // Any network or parsing failure ends up here, so callers cannot tell failure kinds
            // apart from the null result.
            null
        }
    }

    /**
     * 获取订单状态
     */
    suspend fun getOrderStatus(orderId: String): OrderStatus? = withContext(Dispatchers.IO) {
        Logger.i("OrderRepo", "获取订单状态~")
        try {
            val host = http().getHostPath() + "/trade/open/order/status"
            val orderStatus = httpGeneric<OrderStatus>(host) {
                params = mutableMapOf("order_id" to orderId)
            }
            Logger.i("OrderRepo", "订单状态：$orderStatus")
            orderStatus
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * notify信息
     */
    suspend fun notify(purchases: List<Purchase>): String = withContext(Dispatchers.IO) {
        Logger.i("OrderRepo", "支付成功之后，通知服务端~")
        val payList = JsonArray()
        purchases.forEach { purchase ->
            val json = JsonObject()
            json.addProperty("receipt", purchase.purchaseToken)
            // Purchases without account identifiers are sent with only their receipt token.
            purchase.accountIdentifiers?.let { accountIdentifiers ->
                json.addProperty(
                    "order_id", if (accountIdentifiers.obfuscatedAccountId != accountIdentifiers.obfuscatedProfileId) {
                        accountIdentifiers.obfuscatedProfileId
                    } else {
                        accountIdentifiers.obfuscatedAccountId
                    }
                )
                json.addProperty("profile_id", accountIdentifiers.obfuscatedProfileId)
                // Only the first product id is sent; an empty product list would throw here, and
                // notify has no catch to stop it.
                json.addProperty("fee_id", purchase.products[0]) // 商品id
            }
            payList.add(json)
        }
        //提交订单信息
        val host = http().getHostPath() + "/trade/open/order/notify"
        http<String>(host) {
            method = Method.POST
            // The whole JSON array goes as one URL-encoded text field rather than as separate
            // parameters.
            params = mutableMapOf("pay_list" to URLEncoder.encode(payList.toString(), "UTF-8"))
        }
    }

    companion object
}
