/*
 * Holds one payment method and its VIP gear list as a channel region item, and carries it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, with the
 * list length ahead of its entries. The nested creator reads them back in exactly that order, so
 * the two methods must change together. Both list comparison hooks always answer false.
 */
package com.torbedor.readnovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.readnovel.vip.model.VipGearUI
import uilist.UiItem

data class ChannelVipData(
    var payMethodType: Int = 0,
    var payMethodName: String = "",
    var payMethodToken: String = "",
    var schemeId: String = "",
    var vipList: MutableList<VipGearUI> = mutableListOf()
) : ChannelRegionData() {
    // A single item wrapping a fresh default instance
    override val uiList: List<UiItem> by lazy {
        val list = mutableListOf<UiItem>()
        list.add(UiItem(ChannelVipData()))
        return@lazy list
    }

    /**
     * Always false, so any comparison through this hook treats two instances as different items.
     */
    override fun areItemsTheSame(o: Any?): Boolean {
        return false
    }

    override fun areContentsTheSame(o: Any?): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(payMethodType)
        out.writeString(payMethodName)
        out.writeString(payMethodToken)
        out.writeString(schemeId)
        // The creator uses this count to know how many entries to read back; an empty list writes
        // 0 and no entries follow.
        out.writeInt(vipList.size)
        vipList.forEach { out.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelVipData> = ChannelVipDataCreator()
    }

    class ChannelVipDataCreator : Parcelable.Creator<ChannelVipData> {
        override fun createFromParcel(source: Parcel): ChannelVipData {
            val payMethodType = source.readInt()
            val payMethodName = source.readString()
            val payMethodToken = source.readString()
            val schemeId = source.readString()
            val vipList = mutableListOf<VipGearUI>()
            val size = source.readInt()
            for (it in 0 until size) {
                vipList.add(source.readParcelable(ChannelVipData::class.java.classLoader))
            }
            // The !! unwraps throw if a string was written as null, but writeToParcel only writes
            // these non-null properties, so a parcel it produced reads back safely here.
            return ChannelVipData(
                payMethodType = payMethodType,
                payMethodName = payMethodName!!,
                payMethodToken = payMethodToken!!,
                schemeId = schemeId!!,
                vipList = vipList,
            )
        }

        override fun newArray(size: Int): Array<ChannelVipData?> {
            return arrayOfNulls(size)
        }
    }
}
