/*
 * Holds coin and bonus amount strings for a PayPal title and parcels them in that order.
 */
package com.torbedor.readnovel.wallet.impl.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Both fields are nullable, so the reader uses no !!, and a null that was written stays null on
 * read instead of turning into the empty default.
 */
data class PaypalTitleInfo(val coinAmount: String? = "",
                           val bonusAmount: String? = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(coinAmount)
        dest.writeString(bonusAmount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaypalTitleInfo> {
            override fun createFromParcel(source: Parcel?): PaypalTitleInfo {
                val coinAmount = source!!.readString()
                val bonusAmount = source.readString()
                return PaypalTitleInfo(coinAmount, bonusAmount)
            }

            override fun newArray(size: Int): Array<PaypalTitleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
