/*
 * Holds an on/off flag (1 on, 0 off) and a wait time.
 */
package com.quamedex.zhw.lite.vo

import java.io.Serializable

data class RandHbVO(
    var is_open: Int = 0,//1= 开启，  0=关闭
    var wait_time: Int = 0//开红包需要等待的时间
) :Serializable
