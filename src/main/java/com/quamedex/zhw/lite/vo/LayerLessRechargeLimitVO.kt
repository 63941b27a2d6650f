package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Recharge limit left to a minor, nested in the recharge check. None of its fields is read yet.
 */
class LayerLessRechargeLimitVO : Serializable
