/*
 * Lets code in the pro package use the lite module's ApiResponse under its own package name.
 */
package com.quamedex.zhw.pro.net

typealias ApiResponse<T> = com.quamedex.zhw.lite.net.ApiResponse<T>
