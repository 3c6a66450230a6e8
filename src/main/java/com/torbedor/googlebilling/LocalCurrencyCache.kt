/*
 * Caches local-currency pricing. onGoogleLocalCurrencyInit splits a Google Play price string into
 * a currency unit and an amount, then divides the amount by googleBaseGearPrice to get an exchange
 * rate. googleLocalConfig exposes that rate together with the unit. googleBaseGearPrice must be
 * set before the call, or no rate is computed. When a rate is stored,
 * ExchangeNotifier.onGoogleExchange receives true.
 */
package com.torbedor.googlebilling

import billing.ExchangeNotifier
import com.torbedor.readnovel.billing.api.ExchangeRate
import java.util.concurrent.ConcurrentHashMap
import log.Logger

/**
 * 本地币种缓存
 */
internal object LocalCurrencyCache {

    // --- Google Play 本地价格 ---

    // 汇率
    private var googleExchangeRate = 0f

    // 本地货币详情
    private val localCurrencyDetails = ConcurrentHashMap<String, String>()

    // 货币单位
    private var currencyUnit: String = ""

    // Google汇率与本地货币单位
    val googleLocalConfig get() = googleExchangeRate to currencyUnit

    // --- 第三方本地价格 ---
    private val thirdLocalRates = mutableListOf<ExchangeRate>()
    /**
     * Returns the backing mutable list itself, so anything a caller adds ends up in this cache.
     */
    val thirdLocalConfig get() = thirdLocalRates

    // --- 其他 ---
    // 本地币种代码
    private var localCurrencyCode: String = ""

    /**
     * Google Play本地币种配置（内存）
     */
    val localConfigForDebug
        get() = localCurrencyCode to currencyUnit

    // 基准档位的美元价格
    var googleBaseGearPrice: Float = 0f

    val localCurrencyDetailMap get() = localCurrencyDetails

    /**
     * Google Play本地价格汇率计算
     */
    suspend fun onGoogleLocalCurrencyInit(googlePrice: String?, countryCode: String?) {
        Logger.d("LocalCurrencyCache", "本地币种代码 $countryCode")
        localCurrencyCode = countryCode ?: ""
        Logger.d("LocalCurrencyCache", "\nGoogle基准档位的美元价格 $googleBaseGearPrice")
        Logger.d("LocalCurrencyCache", "Google本地价格字符串 $googlePrice")
        // Any parse exception, such as trailing text after the number reaching toFloat, is
        // swallowed. The rate then keeps its previous value, although currencyUnit may already
        // have been updated.
        runCatching {
            if (googlePrice.isNullOrBlank()) {
                return@runCatching
            }
            // 以第一个数字为分割
            // 示例 "US$0.99"
            val startIndex = googlePrice.indexOfFirst { it.isDigit() }

            // indexOfFirst gives -1 when the string has no digit, so such strings leave both the
            // unit and the rate untouched.
            if (startIndex !in googlePrice.indices) {
                return@runCatching
            }
            // 到第一个数字为止都是货币单位
            currencyUnit = googlePrice.substring(startIndex = 0, endIndex = startIndex)
            Logger.d("LocalCurrencyCache", "本地货币单位 $currencyUnit")
            // 从第一个数字开始到字符串末尾 去掉千分位字符串 大概率就是本地货币价格
            val priceStr = googlePrice.substring(startIndex = startIndex, endIndex = googlePrice.length)
            // 对应基准档位的本地货币价格
            val basePriceFromGoogle = priceStr.replace(",", "").toFloat()
            Logger.d("LocalCurrencyCache", "Google基准档位的本地货币价格 $basePriceFromGoogle")
            // 汇率计算
            if (googleBaseGearPrice > 0 && basePriceFromGoogle > 0) {
                // Example: "US$1,234.50" gives unit "US$" and amount 1234.5. With a base price of
                // 0.99, the rate is about 1246.97.
                googleExchangeRate = basePriceFromGoogle / googleBaseGearPrice
                Logger.d("LocalCurrencyCache", "Google汇率 $googleExchangeRate")
                ExchangeNotifier.onGoogleExchange.postValue(true)
            }
        }
    }
}
