/*
 * Parcelable models for gears, VIP list entries and renewal stages, all with defaults so that
 * every field is optional.
 */
package com.torbedor.readnovel.vip.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 充值档位；金额以服务端的字符串给出
 */
@Parcelize
data class PayGear(
    val id: String = "",
    val coinAmount: String = "",
    val bonusAmount: String = "",
    val voucherAmount: String = "",
    val bonusRatio: Int = 0,
    val tradeAmount: String = "",
    val sourcePrice: String = "",
    val tradeCurrency: String? = null,
    val isRecommend: Boolean = false,
) : Parcelable {
    /**
     * The three converters return 0 for empty or unparsable strings: "4.99" gives 4.99f but ""
     * gives 0f. So a missing source price never counts as a discount.
     */
    fun voucherAmountToInt() = voucherAmount.toIntOrNull() ?: 0

    fun tradeAmountToFloat() = tradeAmount.toFloatOrNull() ?: 0f

    fun sourcePriceToFloat() = sourcePrice.toFloatOrNull() ?: 0f
}

/**
 * 列表中的一个VIP档位
 */
@Parcelize
data class VipGearUI(val gear: PayGear) : Parcelable

/**
 * 自动续费的阶段价格
 */
@Parcelize
data class VipStage(val stage: Int = 0, val price: String = "") : Parcelable
