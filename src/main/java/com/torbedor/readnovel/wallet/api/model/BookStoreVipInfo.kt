/*
 * Carries a book-store VIP offer (a pay method's type, name and token, a scheme id and a list of
 * VipGearUI entries) across Android Parcels. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, because a Parcel stores values by position and not by
 * name.
 */
package com.torbedor.readnovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.readnovel.vip.model.VipGearUI

data class BookStoreVipInfo(val payMethodType: Int = 0,
                            val payMethodName: String = "",
                            val payMethodToken: String = "",
                            val schemeId: String = "",
                            val vipList: List<VipGearUI> = ArrayList()) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(payMethodType)
        dest.writeString(payMethodName)
        dest.writeString(payMethodToken)
        dest.writeString(schemeId)
        // The list is written as a count followed by each element, so the reader knows how many
        // readParcelable calls to make; two gears write 2 and then two parcelables.
        dest.writeInt(vipList.size)
        vipList.forEach {
            dest.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookStoreVipInfo> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel?): BookStoreVipInfo {
                val payMethodType = source!!.readInt()
                // The !! makes a null string at this slot throw; the writer only writes the
                // non-null String fields here.
                val payMethodName = source.readString()!!
                val payMethodToken = source.readString()!!
                val schemeId = source.readString()!!
                val size = source.readInt()
                // Elements are kept as read, including null entries
                val vipList: ArrayList<VipGearUI?> = ArrayList(size)
                for (i in 0 until size) {
                    // This class's class loader is passed so readParcelable can load the VipGearUI
                    // class named in the parcel and find its creator.
                    vipList.add(source.readParcelable(BookStoreVipInfo::class.java.classLoader))
                }
                return BookStoreVipInfo(payMethodType, payMethodName, payMethodToken, schemeId, vipList as List<VipGearUI>)
            }

            override fun newArray(size: Int): Array<BookStoreVipInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
