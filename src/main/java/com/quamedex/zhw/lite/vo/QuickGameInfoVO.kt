package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Game parameters of a quick (auto) login, nested in QuickInfoVO. None of its fields is read yet.
 */
class QuickGameInfoVO : Serializable
