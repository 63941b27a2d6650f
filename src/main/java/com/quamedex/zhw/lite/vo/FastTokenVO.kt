package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Fast-login token data handed to the backup-token login dialog. None of its fields is read yet.
 */
class FastTokenVO : Serializable
