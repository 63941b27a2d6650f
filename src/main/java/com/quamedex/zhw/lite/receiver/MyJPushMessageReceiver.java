/*
 * Forwards JPush alias, tag, tag-check and mobile-number operation results to the dispatcher from
 * PushResultDispatcher.Holder, then lets the base JPushMessageReceiver handle them. Each callback
 * follows the same order: it null-checks both arguments, looks up the dispatcher, calls the
 * matching handler if a dispatcher exists, then calls super.
 */
package com.quamedex.zhw.lite.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import kotlin.jvm.internal.Intrinsics;

public final class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // checkNotNullParameter throws if the SDK passes a null argument, so nothing is dispatched
        // in that case and super is not called either.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jPushMessage, "jPushMessage");
        // The dispatcher is fetched on every callback rather than cached, so one set later still
        // receives later results. When get returns null, the result goes only to the superclass.
        PushResultDispatcher dispatcher = PushResultDispatcher.Holder.get();
        if (dispatcher != null) {
            dispatcher.handleAliasResult(context, jPushMessage);
        }
        // super runs after the dispatcher, so the dispatcher always sees the result first, and a
        // throwing handler prevents the base call.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jPushMessage, "jPushMessage");
        PushResultDispatcher dispatcher = PushResultDispatcher.Holder.get();
        if (dispatcher != null) {
            dispatcher.handleCheckTagResult(context, jPushMessage);
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }


    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jPushMessage, "jPushMessage");
        PushResultDispatcher dispatcher = PushResultDispatcher.Holder.get();
        if (dispatcher != null) {
            dispatcher.handleMobileNumberResult(context, jPushMessage);
        }
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jPushMessage, "jPushMessage");
        PushResultDispatcher dispatcher = PushResultDispatcher.Holder.get();
        if (dispatcher != null) {
            dispatcher.handleTagResult(context, jPushMessage);
        }
        super.onTagOperatorResult(context, jPushMessage);
    }
}
