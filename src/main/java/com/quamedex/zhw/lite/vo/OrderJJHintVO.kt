/*
 * Parcelable hint holding an optional index, a count and a timestamp, written and rebuilt through
 * CREATOR in one fixed field order.
 */
package com.quamedex.zhw.lite.vo

import android.os.Parcel
import android.os.Parcelable

data class OrderJJHintVO(var index:Int? = null,var count:Int = 0,var timestamp:Long = 0): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Uses writeValue because index may be null, so null survives the round trip.
        dest.writeValue(index)
        dest.writeInt(count)
        dest.writeLong(timestamp)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OrderJJHintVO> {
        /**
         * Reads the fields back in write order: value, int, then long.
         */
        override fun createFromParcel(p: Parcel) =
            OrderJJHintVO(p.readValue(null) as Int?, p.readInt(), p.readLong())
        override fun newArray(size: Int) = arrayOfNulls<OrderJJHintVO>(size)
    }
}
