/*
 * Wraps one token string, empty by default; as a plain class, not a data class, its equality is by
 * identity.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

class TokenVO(var token: String = ""):Serializable
