package order

/**
 * 订单状态
 */
data class OrderStatus(val paid: Boolean = false)
