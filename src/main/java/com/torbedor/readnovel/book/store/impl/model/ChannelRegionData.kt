/*
 * Base for parcelable store-channel regions. Subclasses supply their UI items and say whether
 * another object is the same region and whether it has the same content.
 */
package com.torbedor.readnovel.book.store.impl.model

import android.os.Parcelable
import uilist.UiItem

/**
 * 书城频道的一个区域
 */
abstract class ChannelRegionData : Parcelable {
    abstract val uiList: List<UiItem>

    abstract fun areItemsTheSame(o: Any?): Boolean

    abstract fun areContentsTheSame(o: Any?): Boolean
}
