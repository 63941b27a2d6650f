package com.quamedex.zhw.lite.vo

import java.io.Serializable

/**
 * Withdrawal terms: balance, bound accounts, and the normal and quick withdrawal fees (fractions)
 * and hours.
 */
data class WithdrawalTypeVO(
    var money: Double = 0.0,
    var list: ArrayList<Account>? = null,
    var zhwQuickWithdrawSwitch: Int = 0,
    var zhwQuickWithdrawBegTime: String? = null,
    var zhwQuickWithdrawEndTime: String? = null,
    var withdrawFee: Double = 0.0,
    var zhwQuickWithdrawFee: Double = 0.0,
    var zhw_general_withdraw_hours: String? = null,
    var zhwQuickWithdrawHours: String? = null
) : Serializable {

    /**
     * Gson fills only cardNum of each bound account. Other keys in the entry are ignored.
     */
    data class Account(var cardNum: String? = null) : Serializable
}
