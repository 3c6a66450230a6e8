/*
 * Outcomes of a purchase. Success, Failed and Loading carry nothing; Error carries a code and the
 * pay method type that failed.
 */
package purchase

sealed class PurchaseResult {
    class Success : PurchaseResult()
    class Failed : PurchaseResult()
    class Loading : PurchaseResult()
    data class Error(val code: ErrorCodes, val payMethodType: Int) : PurchaseResult()
}

/**
 * 支付错误码与服务端的错误信息
 */
data class ErrorCodes(val code: Int, val msg: String? = null) {
    companion object {
        /**
         * As a data class, this is compared by value, so tests can assert equality with it.
         */
        val ORDER_ID_EMPTY = ErrorCodes(100001)

        fun billingResp(code: Int, msg: String?) = ErrorCodes(code, msg)
    }
}
