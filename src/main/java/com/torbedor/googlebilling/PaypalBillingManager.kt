/*
 * Runs a PayPal purchase from a server order result. After storing the order id, it completes at
 * once on SUCCESS. It opens orderResult.command in a Custom Tab for PAY, or in the web provider
 * for OLDPAY. Other codes go to handlePurchaseFailure. Both redirect paths post Success first,
 * then register this manager as a lifecycle observer of the activity.
 */
package com.torbedor.googlebilling

import androidx.fragment.app.FragmentActivity
import billing.BillingManager
import com.torbedor.eva.web.api.IWebProvider
import com.torbedor.googlebilling.base.BaseThirdBillingManager
import order.OrderResult
import browser.CustomTabHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import purchase.PurchaseResult
import log.Logger

/**
 * Paypal支付
 */
internal class PaypalBillingManager(
    private val billingManager: BillingManager
) : BaseThirdBillingManager(billingManager) {

    override val payMethodType: Int
        get() = 45
    override val payMethodName: String
        get() = "Paypal"

    override suspend fun startPurchase(
        activity: FragmentActivity,
        orderResult: OrderResult
    ) {
        Logger.d("BillingManager", "开启Paypal支付")
        try {
            setOrderId(orderResult.id)
            when (orderResult.orderCode) {
                "SUCCESS" -> {
                    onAutoPaySuccess(activity)
                }

                "PAY" -> {
                    billingManager.purchaseResultFlow.value = PurchaseResult.Success()
                    // 使用CustomTab跳转
                    orderResult.command?.let {
                        Logger.d("BillingManager", "Paypal使用CustomTabWeb跳转：$it")
                        // The tab opens on whichever activity is on top, not necessarily the one
                        // passed in. If command or the helper is null, nothing opens, yet Success
                        // has already been posted.
                        CustomTabHelper.instOrNull()?.openUrlByTopActivity(it)
                    }
                    withContext(Dispatchers.Main) {
                        // Added on Main because lifecycle observers must be added on the main
                        // thread.
                        activity.lifecycle.addObserver(this@PaypalBillingManager)
                    }
                }

                // 使用WebView跳转
                "OLDPAY" -> {
                    billingManager.purchaseResultFlow.value = PurchaseResult.Success()
                    orderResult.command?.let {
                        Logger.d("BillingManager", "Paypal使用WebProvider跳转：$it")
                        IWebProvider.insOrNull()?.startToH5(it, payMethodName, true)
                    }
                    withContext(Dispatchers.Main) {
                        activity.lifecycle.addObserver(this@PaypalBillingManager)
                    }
                }

                else -> {
                    handlePurchaseFailure(orderResult)
                }
            }
        } catch (e: Exception) {
            // Errors are only logged; no failure result is emitted.
            Logger.d("BillingManager", e.message.toString())
        }
    }
}
