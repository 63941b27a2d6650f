package com.quamedex.zhw.lite.vo

import android.os.Parcelable
import android.os.Parcel

/**
 * writeToParcel writes every constructor property into the Parcel in order; all default to null,
 * so an empty instance is valid.
 */
data class HmDataVO(
	/**
	 * orderId
	 */
	var orderId:String?=null,

	/**
	 * unLockCode
	 */
	var unLockCode:String?=null,

	/**
	 * pkg
	 */
	var gamePackage:String?=null,

	/**
	 * zhid
	 */
	var zhid:String?=null,

	/**
	 * quickToken
	 */
	var quickToken:String?=null,

	/**
	 * orderLogin
	 */
	var orderLogin:String?=null,

	/**
	 * source
	 */
	var source:String?=null,

	var isOffline:Int?=null,

	/**
	 * offlineTimeOut
	 */
	var offlineTimeOut:Int?=null
):Parcelable {
	override fun writeToParcel(dest: Parcel, flags: Int) {
		listOf(orderId, unLockCode, gamePackage, zhid, quickToken, orderLogin, source)
			.forEach(dest::writeString)
		dest.writeValue(isOffline)
		dest.writeValue(offlineTimeOut)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<HmDataVO> {
		override fun createFromParcel(p: Parcel) = HmDataVO(
			p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
			p.readString(), p.readString(), p.readValue(null) as Int?, p.readValue(null) as Int?
		)
		override fun newArray(size: Int) = arrayOfNulls<HmDataVO>(size)
	}
}
