/*
 * Builds the order params: genParams maps gear_id to the id and pay_method to the type as a
 * decimal string, so 45 becomes "45".
 */
package com.torbedor.googlebilling.order

/**
 * 下单请求：档位id与支付方式
 */
data class CreateOrderRequest(val gearId: String, val payMethodType: Int) {
    fun genParams() = mutableMapOf("gear_id" to gearId, "pay_method" to payMethodType.toString())
}
