/*
 * Groups a PayPal type, an optional title, an optional gear and a user string, and parcels them.
 * The nested objects are written inline behind a presence flag and read through their own
 * CREATORs, so no class name or class loader is stored. Both methods use the order type, title
 * flag and data, gear flag and data, then user.
 */
package com.torbedor.readnovel.wallet.impl.model

import android.os.Parcel
import android.os.Parcelable

data class PaypalInfo(var type: Int = 0,
                      var title: PaypalTitleInfo? = null,
                      var gear: PaypalGearInfo? = null,
                      var user: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        // Each nullable part is preceded by a presence flag: 0 = null, 1 = present
        if (title == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because title is a var, so the compiler does not smart-cast it
            // after the null check.
            title!!.writeToParcel(dest, flags)
        }
        if (gear == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            gear!!.writeToParcel(dest, flags)
        }
        dest.writeString(user)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaypalInfo> {
            override fun createFromParcel(source: Parcel?): PaypalInfo {
                val type = source!!.readInt()
                // A flag of 0 means no data follows; with title null and gear set, the parcel
                // holds type, 0, 1, price, user.
                val titleIsNull = source.readInt() == 0
                val title = if (titleIsNull) {
                    null
                } else {
                    PaypalTitleInfo.CREATOR.createFromParcel(source)
                }
                val gearIsNull = source.readInt() == 0
                val gear = if (gearIsNull) {
                    null
                } else {
                    PaypalGearInfo.CREATOR.createFromParcel(source)
                }
                val user = source.readString()!!
                return PaypalInfo(type, title, gear, user)
            }

            override fun newArray(size: Int): Array<PaypalInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
