/*
 * Holds auto-pay VIP data (a type, a pay type, an optional VipStage, clause text and an email) and
 * moves it through a Parcel. Fields are written in constructor order and CREATOR reads them back
 * in that same order, so changing one side alone shifts every later read.
 */
package com.torbedor.readnovel.wallet.impl.model

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.readnovel.vip.model.VipStage

data class AutoPayVipInfo(var type: Int = 0,
                          val payType: Int = -1,
                          var vipStage: VipStage? = null,
                          var clause: String = "",
                          var email: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(payType)
        // writeParcelable stores the object's class name before its contents and accepts null, so
        // a missing vipStage reads back as null.
        dest.writeParcelable(vipStage, flags)
        dest.writeString(clause)
        dest.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AutoPayVipInfo> {
            override fun createFromParcel(source: Parcel?): AutoPayVipInfo {
                val type = source!!.readInt()
                val payType = source.readInt()
                val vipStage = source.readParcelable<VipStage>(AutoPayVipInfo::class.java.classLoader)
                // The !! turns a null string into a NullPointerException; the writer's clause and
                // email are non-null, so matching writes never hit it.
                val clause = source.readString()!!
                val email = source.readString()!!
                return AutoPayVipInfo(type, payType, vipStage, clause, email)
            }

            override fun newArray(size: Int): Array<AutoPayVipInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
