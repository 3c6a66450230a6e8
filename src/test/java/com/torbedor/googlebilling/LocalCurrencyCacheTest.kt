/*
 * Checks how a local price string becomes a currency unit and a rate against googleBaseGearPrice.
 * Also checks that unusable prices leave the stored config untouched.
 */
package com.torbedor.googlebilling

import android.os.Looper
import billing.ExchangeNotifier
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalCurrencyCacheTest {
    private fun init(price: String?) {
        runBlocking { LocalCurrencyCache.onGoogleLocalCurrencyInit(price, "TW") }
        // Delivers what was posted to onGoogleExchange
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The 0.01 tolerance absorbs float rounding in the expected rates.
     */
    private fun assertConfig(rate: Float, unit: String) {
        val (actualRate, actualUnit) = LocalCurrencyCache.googleLocalConfig
        assertEquals(rate, actualRate, 0.01f)
        assertEquals(unit, actualUnit)
    }

    @Test
    fun localPriceGivesUnitAndRate() {
        // Reset first, so the true asserted below can only come from this parse.
        ExchangeNotifier.onGoogleExchange.value = false
        LocalCurrencyCache.googleBaseGearPrice = 0.99f
        // The unit is the text before the number, and the rate is 32 / 0.99 ≈ 32.32.
        init("NT$32")
        assertConfig(32.32f, "NT$")
        assertEquals(true, ExchangeNotifier.onGoogleExchange.value)

        // Commas are dropped: 1299 / 0.99 ≈ 1312.12.
        init("₹1,299.00")
        assertConfig(1312.12f, "₹")
    }

    @Test
    fun unusablePricesChangeNothingAndNoBasePriceNoRate() {
        LocalCurrencyCache.googleBaseGearPrice = 0.99f
        init("NT$32")
        // Blank and non-numeric prices change neither the unit nor the rate.
        init(" ")
        init("free")
        assertConfig(32.32f, "NT$")

        // With a zero base price, the unit still updates to ₹ but the rate keeps its previous
        // 32.32.
        LocalCurrencyCache.googleBaseGearPrice = 0f
        init("₹1,299.00")
        assertConfig(32.32f, "₹")
    }
}
