/*
 * Logs JPush broadcast intents and routes notification taps. Each intent's extras bundle is first
 * rendered to text by the nested formatter and logged. The action string then selects a branch.
 * Every branch only logs, except NOTIFICATION_OPENED, which passes the raw extra JSON to
 * PushNotificationRouter.
 */
package com.quamedex.zhw.lite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JPushReceiver extends BroadcastReceiver {
    /**
     * A single shared formatter instance that holds no state; the static format method takes it as
     * an argument.
     */
    public static final BundleFormatter bundleFormatter = new BundleFormatter(null);

    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        StringBuilder sb = new StringBuilder();
        // extras can be null, and every read below checks for that before touching the bundle.
        Bundle extras = intent.getExtras();
        // str stays null and is the fallback value in the ternaries. In the MESSAGE_RECEIVED and
        // NOTIFICATION_RECEIVED branches it is reassigned to hold the second logged value.
        String str = null;
        sb.append("onReceive - ");
        sb.append(intent.getAction());
        sb.append("，extras:");
        // The whole bundle is formatted and logged for every intent, unhandled ones included,
        // before the action is dispatched.
        sb.append(BundleFormatter.format(bundleFormatter, extras));
        Log.i("JPushReceiver", sb.toString());
        String action = intent.getAction();
        if (action != null) {
            // A null action skips the switch. Every handled case returns, so the "Unhandled" log
            // at the end is reached only for a null or unknown action.
            switch (action) {
                case "cn.jpush.android.intent.CONNECTION":
                    boolean booleanExtra = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    Log.i("JPushReceiver", Intrinsics.stringPlus("$", intent.getAction()) + " connected state change to " + booleanExtra);
                    return;
                case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("接收到推送下来的自定义消息: extra = ");
                    sb2.append((Object) (extras == null ? str : extras.getString("cn.jpush.android.EXTRA")));
                    sb2.append(", message: ");
                    if (extras != null) {
                        str = extras.getString("cn.jpush.android.MESSAGE");
                    }
                    sb2.append((Object) str);
                    Log.i("JPushReceiver", sb2.toString());
                    return;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                    String string = extras == null ? str : extras.getString("cn.jpush.android.EXTRA");
                    Log.i("JPushReceiver", Intrinsics.stringPlus("用户点击打开了通知 json: ", string));
                    // A tap whose notification has no extra string is logged but not routed.
                    if (string != null) {

                        PushNotificationRouter.Companion.handleNotificationClick(context, string);
                        return;
                    }
                    return;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("接收到推送下来的通知: id = ");
                    // With null extras, the null str is appended as the text "null", giving for
                    // example "id = null".
                    sb3.append(extras == null ? str : Integer.valueOf(extras.getInt("cn.jpush.android.NOTIFICATION_ID")));
                    sb3.append(", extra = ");
                    if (extras != null) {
                        str = extras.getString("cn.jpush.android.EXTRA");
                    }
                    sb3.append((Object) str);
                    Log.i("JPushReceiver", sb3.toString());
                    return;
                case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK":
                    Log.i("JPushReceiver", Intrinsics.stringPlus("用户收到到RICH PUSH CALLBACK: ", extras == null ? str : extras.getString("cn.jpush.android.EXTRA")));
                    return;
                case "cn.jpush.android.intent.REGISTRATION":
                    Log.i("JPushReceiver", Intrinsics.stringPlus("接收Registration Id : ", extras == null ? str : extras.getString("cn.jpush.android.REGISTRATION_ID")));
                    return;
                default:
                    break;
            }
        }
        Log.i("JPushReceiver", Intrinsics.stringPlus("Unhandled intent - ", intent.getAction()));
    }


    /**
     * Builds a one-line description of a Bundle for logging, choosing a typed getter by key so
     * that int and boolean values print correctly.
     */
    public static final class BundleFormatter {

        private BundleFormatter() {
        }

        public static final String format(BundleFormatter formatter, Bundle bundle) {
            return formatter.describeBundle(bundle);
        }

        /**
         * A null bundle yields an empty string. Entries are concatenated with no separator between
         * them.
         */
        private final String describeBundle(final Bundle bundle) {
            StringBuilder sb = new StringBuilder();
            if (bundle != null) {
                for (String str : bundle.keySet()) {
                    if (str != null) {
                        // A key reaches a typed branch only when its hash matches the constant and
                        // equals confirms the name. Any other key falls through to the getString
                        // fallback at the bottom.
                        int hashCode = str.hashCode();
                        if (hashCode != 24841156) {
                            if (hashCode != 88573891) {
                                if (hashCode == 1839044101 && str.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                                    sb.append("key:" + str + ", value:" + bundle.getBoolean(str));
                                    // continue skips the generic getString append, so a matched
                                    // key is written only once.
                                    continue;
                                }
                            } else if (str.equals("cn.jpush.android.NOTIFICATION_ID")) {
                                sb.append("key:" + str + ", value:" + bundle.getInt(str));
                                continue;
                            }
                        } else if (str.equals("cn.jpush.android.EXTRA")) {
                            CharSequence string = bundle.getString("cn.jpush.android.EXTRA");
                            boolean z = true;
                            // A missing or empty extra is only logged and adds nothing to the
                            // description.
                            if (string == null || string.length() == 0) {
                                z = false;
                            }
                            if (z) {
                                try {
                                    JSONObject jSONObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                                    Iterator<String> keys = jSONObject.keys();
                                    while (keys.hasNext()) {
                                        String next = keys.next();
                                        // Each JSON member is written with the outer key repeated.
                                        // For example, {"a":"1","b":"2"} gives
                                        // "key:cn.jpush.android.EXTRA, value: [a -
                                        // 1]key:cn.jpush.android.EXTRA, value: [b - 2]".
                                        sb.append("key:" + str + ", value: [" + next + " - " + jSONObject.optString(next) + "]");
                                    }
                                } catch (JSONException unused) {
                                    Log.e("JPushReceiver", "Get message extra JSON error!");
                                }
                            } else {
                                Log.i("JPushReceiver", "This message has no Extra data");
                            }
                            continue;
                        }
                    }
                    // Bundle.getString returns null for a value that is not a String, so such a
                    // key prints "value:null".
                    sb.append("key:" + str + ", value:" + bundle.getString(str));
                }
            }
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
            return sb2;
        }

        /**
         * The marker argument is ignored; the constructor only delegates to the private one, which
         * lets the shared instance be created with null.
         */
        public BundleFormatter(DefaultConstructorMarker marker) {
            this();
        }
    }
}
