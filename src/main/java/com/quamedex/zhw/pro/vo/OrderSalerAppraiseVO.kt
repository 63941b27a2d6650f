/*
 * A serializable type with no fields, so its instances hold nothing.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

class OrderSalerAppraiseVO : Serializable
