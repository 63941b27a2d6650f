/*
 * Holds one ad record and lets it travel in a Parcel. writeToParcel and the Parcel constructor
 * handle thirteen fields in the same fixed order: four strings, six ints, then three strings.
 * Parcel reads depend only on position, so if one side changes order and the other does not, every
 * later field is read wrong.
 */
package com.quamedex.zhw.pro.vo

import android.os.Parcel
import android.os.Parcelable

data class AdsDataVO(
    var id: String,
    var title: String,
    var description: String,
    var img_path: String,
    var width: Int,
    var height: Int,
    var ads_type: Int,
    var status: Int,
    var user_type: Int,
    var show_rule: Int,
    var url: String,
    var stime: String,
    var etime: String
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * The write order here must match the reads in the Parcel constructor exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(title)
        writeString(description)
        writeString(img_path)
        writeInt(width)
        writeInt(height)
        writeInt(ads_type)
        writeInt(status)
        writeInt(user_type)
        writeInt(show_rule)
        writeString(url)
        writeString(stime)
        writeString(etime)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdsDataVO> = object : Parcelable.Creator<AdsDataVO> {
            override fun createFromParcel(source: Parcel): AdsDataVO = AdsDataVO(source)
            // newArray returns an array of the requested size filled with nulls, which the Parcel
            // machinery fills in.
            override fun newArray(size: Int): Array<AdsDataVO?> = arrayOfNulls(size)
        }
    }

}
