/*
 * Builds its screen in code from a BookStoreVipInfo passed in the intent. The screen is a
 * scrolling vertical list: a header first, then one recharge card per gear. Tapping a card
 * launches a purchase in lifecycleScope with that gear's id and the info's pay method type.
 * Because of that scope, a running purchase coroutine is cancelled when the activity is destroyed.
 */
package com.torbedor.readnovel.app

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import com.torbedor.googlebilling.order.CreateOrderRequest
import com.torbedor.readnovel.vip.widget.VipUserView
import com.torbedor.readnovel.wallet.api.model.BookStoreVipInfo
import com.torbedor.readnovel.wallet.impl.view.DefaultRechargeGearView
import gearmodel.RechargeGearUiData
import kotlinx.coroutines.launch

/**
 * 启动页：VIP用户头部与每个档位的充值卡片，点击卡片以该支付方式购买
 */
class MainActivity : FragmentActivity() {
    /**
     * Each activity instance gets its own manager and its own result flow.
     */
    val billingManager = BillingManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, a default BookStoreVipInfo is used, so the screen still opens.
        val info = intent.getParcelableExtra<BookStoreVipInfo>(EXTRA_VIP_INFO) ?: BookStoreVipInfo()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The header is always the list's first child; AppStartTest reads the children in this
        // order.
        list.addView(VipUserView(this).apply { bindView(false, info.payMethodName) })
        info.vipList.forEach { gearUi ->
            list.addView(DefaultRechargeGearView(this).apply {
                // The id callback is null, so only the gear callback reacts to a click.
                bindData(RechargeGearUiData(gearUi.gear, payType = info.payMethodType), gearUi.gear, { gear ->
                    lifecycleScope.launch {
                        // this@MainActivity is required here because inside apply, this refers to
                        // the card view.
                        billingManager.purchase(this@MainActivity, CreateOrderRequest(gear.id, info.payMethodType))
                    }
                }, null)
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        const val EXTRA_VIP_INFO = "vip_info"
    }
}
