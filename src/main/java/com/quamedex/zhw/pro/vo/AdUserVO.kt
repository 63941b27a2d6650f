/*
 * Holds a Long ct and an optional uid, and lets the pair travel in a Parcel. The Parcel
 * constructor reads the fields back in the same order writeToParcel writes them.
 */
package com.quamedex.zhw.pro.vo

import android.os.Parcel
import android.os.Parcelable

data class AdUserVO(var ct: Long, var uid: String? = null) : Parcelable {
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(ct)
        writeString(uid)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdUserVO> = object : Parcelable.Creator<AdUserVO> {
            override fun createFromParcel(source: Parcel): AdUserVO = AdUserVO(source)
            override fun newArray(size: Int): Array<AdUserVO?> = arrayOfNulls(size)
        }
    }
}
