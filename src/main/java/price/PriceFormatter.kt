/*
 * Formats a price as its currency followed by two decimals.
 */
package price

import com.torbedor.readnovel.vip.model.PayGear
import java.util.Locale

object PriceFormatter {
    /**
     * 带币种的价格文字，如 "USD 4.99"
     */
    @Suppress("UNUSED_PARAMETER")
    fun getPrice(price: Float, payType: Int, currency: String, isTrade: Boolean = false, gear: PayGear? = null) =
        "$currency ${String.format(Locale.US, "%.2f", price)}".trim()
}
