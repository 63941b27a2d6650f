package com.quamedex.zhw.lite.ui.order;

import android.app.Activity;

import com.quamedex.zhw.lite.vo.OrderVO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the intent extra under $key and casts it to OrderVO. Yields null when the extra is absent;
 * another stored type throws ClassCastException.
 */
public final class OrderComplaintActivity$OrderExtraReader extends Lambda<OrderVO> implements Function0<OrderVO> {
    final Activity $this_argSerializable;
    final String $key;

    public OrderComplaintActivity$OrderExtraReader(Activity activity, String str) {
        super(0);
        this.$this_argSerializable = activity;
        this.$key = str;
    }

    @Override
    public final OrderVO invoke() {
        return (OrderVO) this.$this_argSerializable.getIntent().getSerializableExtra(this.$key);
    }
}
