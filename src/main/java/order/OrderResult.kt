package order

/**
 * 交易服务下单的结果
 */
data class OrderResult(
    val id: String? = null,
    val orderCode: String? = null,
    val command: String? = null,
    val orderErrorMsg: String? = null,
)
