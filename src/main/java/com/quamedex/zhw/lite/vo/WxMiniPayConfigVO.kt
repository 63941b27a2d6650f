package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * WeChat mini-program payment settings of an order or recharge. None of its fields is read yet.
 */
class WxMiniPayConfigVO : Serializable
