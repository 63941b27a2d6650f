package com.quamedex.zhw.lite.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderJJHintVO(var index:Int? = null,var count:Int = 0,var timestamp:Long = 0): Parcelable
