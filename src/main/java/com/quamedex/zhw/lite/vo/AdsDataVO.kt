package com.quamedex.zhw.lite.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * One ad (id, slot position): img_type 1 shows the image at img_path, 2 the Lottie animation at
 * lottie.path; url is opened on click. Parcelable because dialogs take it in their arguments.
 */
data class AdsDataVO(
    var id: String? = null,
    var position: Int = 0,
    var img_type: Int = 0,
    var img_path: String? = null,
    var url: String? = null,
    var title: String? = null,
    var lottie: Lottie? = null
) : Parcelable {

    /**
     * Not Parcelable. Only path crosses the parcel.
     */
    data class Lottie(var path: String? = null)

    /**
     * The write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(position)
        dest.writeInt(img_type)
        dest.writeString(img_path)
        dest.writeString(url)
        dest.writeString(title)
        /**
         * Only the path is written. A null path reads back as a null lottie, so Lottie(null)
         * becomes null.
         */
        dest.writeString(lottie?.path)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AdsDataVO> {
        override fun createFromParcel(p: Parcel) = AdsDataVO(
            p.readString(), p.readInt(), p.readInt(), p.readString(),
            p.readString(), p.readString(), p.readString()?.let { Lottie(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<AdsDataVO>(size)
    }
}
