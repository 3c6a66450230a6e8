/*
 * Runs a third-party purchase. It asks the order service for an order, then hands the order to the
 * manager whose payMethodType matches the request. startLoopOrder can then poll the order until it
 * is paid. Every outcome is written to purchaseResultFlow, which starts as null. Each manager in
 * the list is built with this instance.
 */
package billing

import androidx.fragment.app.FragmentActivity
import com.torbedor.googlebilling.PayerMaxBillingManager
import com.torbedor.googlebilling.PaypalBillingManager
import com.torbedor.googlebilling.order.CreateOrderRequest
import com.torbedor.googlebilling.order.OrderRepo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import log.Logger
import purchase.PurchaseResult

/**
 * 第三方支付入口：下单后交给对应支付方式，并轮询订单状态
 */
class BillingManager(
    private val orderRepo: OrderRepo = OrderRepo(),
    private val loopTimes: Int = 5,
    private val loopDelayMs: Long = 2000,
) {
    /**
     * Holds only the latest outcome. Success and Failed are plain classes compared by identity, so
     * each new instance replaces the value even when the previous result was of the same kind.
     */
    val purchaseResultFlow = MutableStateFlow<PurchaseResult?>(null)

    private val thirdManagers = listOf(PaypalBillingManager(this), PayerMaxBillingManager(this))

    suspend fun purchase(activity: FragmentActivity, request: CreateOrderRequest) {
        val orderResult = orderRepo.createOrder(request)
        // Picks the first manager whose payMethodType equals the request's. An unknown type gives
        // null and falls into the failure branch below.
        val manager = thirdManagers.firstOrNull { it.payMethodType == request.payMethodType }
        // The order is created before the manager check, so an unsupported type still places an
        // order with the server.
        if (orderResult == null || manager == null) {
            purchaseResultFlow.value = PurchaseResult.Failed()
            onPurchaseFail(false)
            return
        }
        manager.startPurchase(activity, orderResult)
    }

    suspend fun startLoopOrder(orderId: String?, payMethodName: String, payMethodType: Int) {
        Logger.d(TAG, "轮询订单 $orderId $payMethodName($payMethodType)")
        // With the defaults this makes up to 5 checks: the first at once, then one every 2000 ms,
        // about 8 s in all before giving up.
        repeat(loopTimes) { time ->
            if (time > 0) delay(loopDelayMs)
            // A null orderId, or a status lookup that returns null or unpaid, just uses up one
            // attempt.
            if (orderId != null && orderRepo.getOrderStatus(orderId)?.paid == true) {
                purchaseResultFlow.value = PurchaseResult.Success()
                return
            }
        }
        // Reached only when no attempt found the order paid.
        purchaseResultFlow.value = PurchaseResult.Failed()
        onPurchaseFail(false)
    }

    fun onPurchaseFail(isUserCancel: Boolean) {
        Logger.d(TAG, "支付失败 isUserCancel=$isUserCancel")
    }

    companion object {
        private const val TAG = "BillingManager"
    }
}
