/*
 * One recharge option: the amount paid and the bonus given are nullable strings, with a note text
 * and a selection flag that starts false.
 */
package com.quamedex.zhw.pro.vo

import java.io.Serializable

data class ReChargeMoneyItemVO(
        // 支付的金额
        var pay_money: String? = null,
        // 赠送多少金额
        var give_money: String? = null,
        // 文字集合说明
        var give_str: String? = null,
        // 是否是选中的？
        var isSelect: Boolean = false
) : Serializable
