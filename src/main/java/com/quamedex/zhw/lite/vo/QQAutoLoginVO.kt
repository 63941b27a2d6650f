/*
 * Carries auto-login data between components as a Parcelable, writing and reading its fields in
 * one fixed order.
 */
package com.quamedex.zhw.lite.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * What the auto-login dialogs need of an order; built from the OrderVO, not parsed.
 */
data class QQAutoLoginVO(
    var unlockCode: String? = null,
    var gameInfo: GameInfoVO? = null,
    var gid: String? = null,
    var qqaccount: String? = null,
    var hid: String? = null,
    var orderid: String? = null
) : Parcelable {

    /**
     * The write order must match createFromParcel's reads: unlockCode, gameInfo as Serializable,
     * then gid, qqaccount, hid, orderid; reordering either side swaps values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unlockCode)
        dest.writeSerializable(gameInfo)
        listOf(gid, qqaccount, hid, orderid).forEach(dest::writeString)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QQAutoLoginVO> {
        /**
         * A null gameInfo survives the round trip because the cast is nullable.
         */
        override fun createFromParcel(p: Parcel) = QQAutoLoginVO(
            p.readString(), p.readSerializable() as GameInfoVO?,
            p.readString(), p.readString(), p.readString(), p.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<QQAutoLoginVO>(size)
    }
}
