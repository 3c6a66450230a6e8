/*
 * Runs a PayerMax purchase from a server order result. It stores the order id, then branches on
 * orderCode. SUCCESS completes at once. PAY or OLDPAY opens orderResult.command in the web
 * provider. Any other code goes to handlePurchaseFailure.
 */
package com.torbedor.googlebilling

import androidx.fragment.app.FragmentActivity
import billing.BillingManager
import com.torbedor.eva.web.api.IWebProvider
import com.torbedor.googlebilling.base.BaseThirdBillingManager
import order.OrderResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import purchase.PurchaseResult
import log.Logger

/**
 * PayerMax支付
 */
internal class PayerMaxBillingManager(
    private val billingManager: BillingManager
) : BaseThirdBillingManager(billingManager) {

    override val payMethodType: Int
        get() = 133
    override val payMethodName: String
        get() = "Payermax"

    override suspend fun startPurchase(
        activity: FragmentActivity,
        orderResult: OrderResult
    ) {
        Logger.d("BillingManager", "开启Payer max支付")
        try {
            setOrderId(orderResult.id)
            when (orderResult.orderCode) {
                "SUCCESS" -> {
                    onAutoPaySuccess(activity)
                }

                "OLDPAY",
                "PAY" -> {
                    // Success is posted as soon as the H5 page is launched, before payment
                    // finishes. The observer below is added on the Main dispatcher because
                    // lifecycle observers must be added on the main thread.
                    billingManager.purchaseResultFlow.value = PurchaseResult.Success()
                    // 使用WebView跳转
                    orderResult.command?.let { IWebProvider.insOrNull()?.startToH5(it, payMethodName, true) }
                    withContext(Dispatchers.Main) {
                        activity.lifecycle.addObserver(this@PayerMaxBillingManager)
                    }
                }

                else -> {
                    handlePurchaseFailure(orderResult)
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged, so no failure result is produced here.
            Logger.d("BillingManager", e.message.toString())
        }
    }
}
