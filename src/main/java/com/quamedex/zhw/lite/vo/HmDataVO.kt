package com.quamedex.zhw.lite.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property into the Parcel; all default to null, so an empty
 * instance is valid.
 */
@Parcelize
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
):Parcelable
