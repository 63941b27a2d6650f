/*
 * Reads an OrderVO from the activity's launching intent under the key given at construction, each
 * time invoke runs. Wrapped in LazyKt.lazy it is read once, and a missing extra yields null.
 */
package com.quamedex.zhw.lite.ui.order;

import android.app.Activity;

import com.quamedex.zhw.lite.vo.OrderVO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 获取订单参数
 */
public final class ExtraOrderVoProvider extends Lambda implements Function0 {
    final Activity activity;
    final String key;

    @Override
    public final OrderVO invoke() {
        return (OrderVO) this.activity.getIntent().getSerializableExtra(this.key);
    }

    public ExtraOrderVoProvider(Activity activity, String str) {
        super(0);
        this.activity = activity;
        this.key = str;
    }
}
