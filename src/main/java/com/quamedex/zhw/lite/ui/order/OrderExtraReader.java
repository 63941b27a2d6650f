package com.quamedex.zhw.lite.ui.order;

import android.app.Activity;

import com.quamedex.zhw.lite.vo.OrderVO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the intent extra under key and casts it to OrderVO. Yields null when the extra is absent;
 * another stored type throws ClassCastException.
 */
public final class OrderExtraReader extends Lambda<OrderVO> implements Function0<OrderVO> {
    final Activity activity;
    final String key;

    public OrderExtraReader(Activity activity, String str) {
        // Arity 0: invoke takes no arguments, as Function0 requires.
        super(0);
        this.activity = activity;
        this.key = str;
    }

    @Override
    public final OrderVO invoke() {
        // The intent is read on every call, so an intent replaced through setIntent is the one
        // read.
        return (OrderVO) this.activity.getIntent().getSerializableExtra(this.key);
    }
}
