/*
 * Wraps a single price string for parceling, so the parcel holds just that one string.
 */
package com.torbedor.readnovel.wallet.impl.model

import android.os.Parcel
import android.os.Parcelable

data class PaypalGearInfo(var price: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(price)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaypalGearInfo> {
            override fun createFromParcel(source: Parcel?): PaypalGearInfo {
                // The price is read back as non-null because the writer always writes the non-null
                // price field.
                val price = source!!.readString()!!
                return PaypalGearInfo(price)
            }

            override fun newArray(size: Int): Array<PaypalGearInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
