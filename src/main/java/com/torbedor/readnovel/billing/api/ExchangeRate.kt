package com.torbedor.readnovel.billing.api

/**
 * 第三方支付的本地币种汇率
 */
data class ExchangeRate(val currency: String = "", val rate: Float = 0f)
