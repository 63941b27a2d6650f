/*
 * Reads an OrderTsLevel2VO from the activity's launching intent under the key given at
 * construction, each time invoke runs. Wrapped in LazyKt.lazy it is read once, and a missing extra
 * yields null.
 */
package com.quamedex.zhw.lite.ui.order;

import android.app.Activity;

import com.quamedex.zhw.lite.vo.OrderTsLevel2VO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 获取投诉级别2参数
 */
public final class ExtraTsLevel2Provider extends Lambda implements Function0 {
    final Activity activity;
    final String key;

    @Override
    public final OrderTsLevel2VO invoke() {
        return (OrderTsLevel2VO) this.activity.getIntent().getSerializableExtra(this.key);
    }

    public ExtraTsLevel2Provider(Activity activity, String str) {
        super(0);
        this.activity = activity;
        this.key = str;
    }
}
