/*
 * Checks that the wallet, VIP, book store and account models come back equal after a trip through
 * a Parcel, and that UserStatusModel reads its snake_case server keys through Gson. It also checks
 * that ChannelVipData wraps itself as a single UI item and never counts as the same item or
 * content, even against itself or a copy. Both tests share the two gear fixtures and the status
 * fixture.
 */
package com.torbedor.readnovel.wallet.impl.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.torbedor.readnovel.account.api.UserStatusModel
import com.torbedor.readnovel.book.store.impl.model.ChannelVipData
import com.torbedor.readnovel.vip.model.PayGear
import com.torbedor.readnovel.vip.model.VipGearUI
import com.torbedor.readnovel.vip.model.VipStage
import com.torbedor.readnovel.wallet.api.model.BookStoreVipInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    private val gears = listOf(
        VipGearUI(PayGear(id = "g1", coinAmount = "100", tradeAmount = "0.99", tradeCurrency = "USD")),
        VipGearUI(PayGear(id = "g2", voucherAmount = "5", sourcePrice = "9.99", isRecommend = true)),
    )
    /**
     * The JSON in the second test holds these same values, so a change here needs the same change
     * there.
     */
    private val status = UserStatusModel("u1", "+08:00", "2024-01-02", "2024-02-03", "2024-03-04", 3)

    /**
     * writeParcelable records the class name, and readParcelable uses it with the test's class
     * loader to rebuild the object.
     */
    private fun roundTrip(model: Parcelable): Any? {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(model, 0)
        // Rewinds the parcel so the read starts at the written data rather than at its end.
        parcel.setDataPosition(0)
        return parcel.readParcelable(javaClass.classLoader)
    }

    @Test
    fun modelsComeBackEqualFromParcel() {
        // Pairs full models with default-built ones and a null title field, so empty and null
        // fields are round-tripped too.
        val models = listOf(
            BookStoreVipInfo(45, "Paypal", "token", "scheme", gears),
            ChannelVipData(133, "Payermax", "token", "scheme", gears.toMutableList()),
            AutoPayVipInfo(1, 45, VipStage(1, "0.99"), "clause", "a@b.c"),
            AutoPayVipInfo(),
            PaypalInfo(1, PaypalTitleInfo("100", null), PaypalGearInfo("USD 0.99"), "user"),
            PaypalInfo(user = "user"),
            status,
        )
        for (model in models) assertEquals(model, roundTrip(model))
    }

    @Test
    fun userStatusReadsServerNamesAndChannelVipDataNeverMatches() {
        val json = """{"userId":"u1","time_zone":"+08:00","register_time":"2024-01-02",
            "recharge_time":"2024-02-03","subscription_time":"2024-03-04","access_permission":3}"""
        // Every key except userId uses snake_case, so this passes only if the model maps the
        // server names onto its fields.
        assertEquals(status, Gson().fromJson(json, UserStatusModel::class.java))

        val channel = ChannelVipData(vipList = gears.toMutableList())
        assertEquals(1, channel.uiList.size)
        assertTrue(channel.uiList[0].data is ChannelVipData)
        assertFalse(channel.areItemsTheSame(channel))
        assertFalse(channel.areContentsTheSame(channel.copy()))
    }
}
