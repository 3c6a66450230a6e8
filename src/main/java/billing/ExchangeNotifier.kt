/*
 * A single process-wide signal; LocalCurrencyCacheTest sees it become true after a usable local
 * price is parsed.
 */
package billing

import androidx.lifecycle.MutableLiveData

object ExchangeNotifier {
    // Google Play本地价格汇率已算出
    val onGoogleExchange = MutableLiveData<Boolean>()
}
