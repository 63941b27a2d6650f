package com.quamedex.zhw.lite.ui.order;

import com.quamedex.zhw.lite.base.BaseViewModel;

/**
 * 方案B 订单辅助 VM.
 */
public final class OrderAssistPlanBVM extends BaseViewModel {
}
