/*
 * Names the analytics event ids used across the app. Two ids are enum entries carrying eventName;
 * the rest are strings in the companion, some as const vals and some as functions that return the
 * same literal on every call.
 */
package com.quamedex.zhw.pro.login

/**
 * 百度统计事件ID
 */
enum class StatEventIds(val eventName: String) {
    /**
     * Read the id through eventName; values() lists only these two entries.
     */
    API_ERROR("api_error"),
    BOTTOM_AD_CLICK("main_bottom_ad_click");

    companion object {
        /**
         * ids, eventIds and statEvents each return the companion itself, so
         * StatEventIds.ids.headClick is the same string as StatEventIds.headClick.
         */
        val ids get() = this
        val eventIds get() = this
        val statEvents get() = this

        //首页
        const val headClick = "main_head_click"
        /**
         * const vals are compile-time constants, so they can also be used as annotation arguments.
         */
        const val walletClick = "main_wallet_click"
        const val searchClick = "main_search_click"
        const val orderClick = "main_order_click"
        const val customerServiceClick = "main_customer_service_click"
        const val switchGameClick = "main_switch_game_click"
        const val settingClick = "main_setting_click"
        const val filterClick = "main_filter_click"
        const val rentClick = "main_rent_click"
        const val copyClick = "main_copy_click"
        const val renewClick = "main_renew_click"

        //下单
        const val rentClickEvent = "order_rent_click"
        const val addOrderSuccessEvent = "order_add_success"
        const val reletOrderSuccessEvent = "order_relet_success"
        const val orderDetailBothEvent = "order_success_detail_click"
        const val playGameBothEvent = "order_success_play_game_click"

        //钱包
        const val walletRechargeClick = "wallet_recharge_click"
        const val walletDetailClick = "wallet_detail_click"
        const val walletCustomerServiceClick = "wallet_customer_service_click"
        /**
         * A function id has to be called, as in StatEventIds.rechargeEventId(), unlike the const
         * vals above it.
         */
        fun rechargeEventId() = "recharge_click"
        fun feedbackEventId() = "recharge_feedback_click"
        fun moneyPackageEvent() = "order_fail_money_package_click"

        //搜索
        fun hotSearchTagClick() = "search_hot_tag_click"
        fun historyTagClick() = "search_history_tag_click"
        fun searchRentClick() = "search_rent_click"
        fun searchCancelClick() = "search_cancel_click"

        //订单
        fun orderListDetailEvent() = "order_list_detail_click"
        fun orderListPayEvent() = "order_list_pay_click"
        fun copyAccountEvent() = "order_detail_copy_account"
        fun copyPasswordEvent() = "order_detail_copy_password"
        fun complaintEvent() = "order_detail_complaint_click"
        fun orderRecallEvent() = "order_recall_reason_select"
        fun orderRecallSubmitEvent() = "order_recall_submit"

        //登录
        fun codeLoginSuccess() = "login_code_success"
        fun qqLoginSuccess() = "login_qq_success"
        fun wxLoginSuccess() = "login_wx_success"
    }
}
