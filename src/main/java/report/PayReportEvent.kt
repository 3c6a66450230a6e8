/*
 * Fields of one payment report; orderNo may be null.
 */
package report

data class PayReportEvent(
    val state: String,
    val orderNo: String?,
    val payCnl: String,
    val payMethod: String,
    val payFailReason: Int,
)
