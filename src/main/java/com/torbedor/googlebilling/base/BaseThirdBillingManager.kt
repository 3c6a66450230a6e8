/*
 * Serves as a base for third-party payment flows. Subclasses supply the payment method's type and
 * name and implement startPurchase. The base keeps the current order id, set by subclasses through
 * setOrderId, and reads it in three places: success polling, failure handling and lifecycle
 * resumes. As a lifecycle observer, it restarts order polling through
 * billingManager.startLoopOrder when the host resumes with an order id it has not polled yet.
 * Failures publish results on purchaseResultFlow, call onPurchaseFail and send a failed
 * PayReportEvent.
 */
package com.torbedor.googlebilling.base

import analytics.Analytics
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import order.OrderResult
import purchase.ErrorCodes
import purchase.PurchaseResult
import report.PayReportEvent

abstract class BaseThirdBillingManager(
    private val billingManager: BillingManager,
) : DefaultLifecycleObserver {
    private var orderId: String? = null
    /**
     * Holds the order id seen by the last onResume, so polling starts once for each distinct id
     * and not on every resume.
     */
    private var cachedOrderId: String? = null

    abstract val payMethodType: Int

    abstract val payMethodName: String

    abstract suspend fun startPurchase(
        activity: FragmentActivity,
        orderResult: OrderResult,
    )


    protected suspend fun onAutoPaySuccess(activity: FragmentActivity) {
        runCatching {
            // Launching in the activity's lifecycleScope ties polling to that activity's
            // lifecycle; runCatching only catches errors thrown while launching, not inside the
            // coroutine.
            activity.lifecycleScope.launch {
                billingManager.startLoopOrder(getOrderId(), payMethodName, payMethodType)
            }
        }
    }

    protected fun getOrderId() = orderId

    protected fun setOrderId(value: String?) {
        this.orderId = value
    }

    /**
     * 处理支付失败
     */
    protected fun handlePurchaseFailure(orderResult: OrderResult) {
        // Failed is published first and then replaced by an Error below in both branches.
        billingManager.purchaseResultFlow.value = PurchaseResult.Failed()

        Logger.d(
            TAG,
            "支付失败，订单信息 = $orderResult ",
        )

        // 如果当前支付方式订单ID为空，则直接失败
        if (orderId.isNullOrEmpty()) {
            Logger.d(
                TAG,
                "订单ID没透传回来",
            )
            billingManager.purchaseResultFlow.value =
                PurchaseResult.Error(
                    ErrorCodes.ORDER_ID_EMPTY,
                    payMethodType,
                )
            billingManager.onPurchaseFail(false)
            reportFailure()

        } else {
            // The order's own error message is carried into the error code, alongside the fixed
            // value passed with it.
            billingManager.purchaseResultFlow.value =
                PurchaseResult.Error(
                    ErrorCodes.billingResp(
                        100010,
                        orderResult.orderErrorMsg,
                    ), payMethodType,
                )
            billingManager.onPurchaseFail(false)
            reportFailure()

        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Example: with orderId "A", the first resume caches "A" and polls; later resumes with "A"
        // return early; a change to "B" polls again.
        if (matchesCachedOrderId(orderId)) return
        orderId?.let { orderId ->
            runCatching {
                // Runs the status update and polling off the main thread.
                owner.lifecycleScope.launch(Dispatchers.IO) {
                    billingManager.purchaseResultFlow.value = PurchaseResult.Loading()
                    billingManager.startLoopOrder(orderId, payMethodName, payMethodType)
                }
            }
        }
    }

    private fun reportFailure() {
        Analytics.report(
            PayReportEvent(
                state = "failed",
                orderNo = orderId,
                payCnl = payMethodName,
                payMethod = payMethodType.toString(),
                payFailReason = 0,
            )
        )
    }

    private fun matchesCachedOrderId(newOrderId: String?): Boolean {
        // The comparison has a side effect: on mismatch it stores the new id, so two calls with
        // the same id return false, then true.
        val isEqual = cachedOrderId == newOrderId
        if (!isEqual) {
            cachedOrderId = newOrderId
        }
        return isEqual
    }

    companion object {
        private const val TAG = "BillingManager"
    }
}
