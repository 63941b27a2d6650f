package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * A recharge campaign rule of the recharge list. None of its fields is read yet.
 */
class RechargeActivityVO : Serializable
