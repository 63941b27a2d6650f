/*
 * Two-button confirmation dialog that is configured through chained setters before it is shown.
 * The setters store the title, the button texts and the callbacks in fields. initView copies any
 * non-null text into the layout and binds both buttons, and initEvent sizes the window and blocks
 * dismissal by touching outside. Clicks never dismiss the dialog themselves; each callback
 * receives the dialog, so the caller decides whether to close it.
 */
package com.quamedex.zhw.lite.ui.main;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.base.BaseDialogFragment;
import com.quamedex.zhw.lite.databinding.DialogCommonTipBtn2Binding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * 带有取消和确定按钮的提示框
 */
public final class CommonTipBtn2Dialog extends BaseDialogFragment<DialogCommonTipBtn2Binding> {

    public static final class Companion {
        private Companion() {
        }

        public final CommonTipBtn2Dialog newInstance() {
            return new CommonTipBtn2Dialog();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /** For Kotlin callers, where CommonTipBtn2Dialog.Companion names the nested class, not this field. */
    public static CommonTipBtn2Dialog newInstance() {
        return Companion.newInstance();
    }

    /**
     * These stay null unless a setter has run, and null keeps the text defined in the layout.
     */
    private String titleText;
    private String confirmText;
    private String cancelText;
    private Function1<? super CommonTipBtn2Dialog, Unit> confirmCallback, cancelCallback;

    public CommonTipBtn2Dialog() {
        super(BindingInflater.INSTANCE);
    }

    @Override
    public void initView() {
        // Texts are read only here, so the setters must run before the view is created. Later
        // calls still change the callbacks, which are read at click time, but not the shown text.
        if (titleText != null) {
            getBinding().tvTitle.setText(titleText);
        }
        if (confirmText != null) {
            getBinding().tvConfirm.setText(confirmText);
        }
        if (cancelText != null) {
            getBinding().tvCancel.setText(cancelText);
        }
        getBinding().tvConfirm.setOnClickListener(this::onConfirmClicked);
        getBinding().tvCancel.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public void initEvent() {
        final Dialog dialog = getDialog();
        final Window window = dialog == null ? null : dialog.getWindow();
        // Skipped when there is no dialog or window yet.
        if (window != null) {
            window.setLayout(-1, -2);
        }
        if (window != null) {
            window.setGravity(17);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
    }

    private void onConfirmClicked(View view) {
        // A button with no callback does nothing when tapped and leaves the dialog open.
        if (confirmCallback != null) {
            confirmCallback.invoke(this);
        }
    }

    private void onCancelClicked(View view) {
        if (cancelCallback != null) {
            cancelCallback.invoke(this);
        }
    }

    public final CommonTipBtn2Dialog setTitleText(String content) {
        titleText = content;
        return this;
    }

    /**
     * Both arguments are null-checked and throw, so this method always sets a button's text and
     * callback together.
     */
    public final CommonTipBtn2Dialog setConfirmButton(String msg, Function1<? super CommonTipBtn2Dialog, Unit> mCallBack) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(mCallBack, "mCallBack");
        confirmText = msg;
        confirmCallback = mCallBack;
        return this;
    }

    public final CommonTipBtn2Dialog setCancelButton(String msg, Function1<? super CommonTipBtn2Dialog, Unit> mCallBack) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(mCallBack, "mCallBack");
        cancelText = msg;
        cancelCallback = mCallBack;
        return this;
    }

    @Override
    public int getThemeResId() {
        return R.style.popup_dialog_style;
    }

    /**
     * Stateless singleton passed to the base constructor to inflate DialogCommonTipBtn2Binding.
     */
    static final class BindingInflater implements Function1<LayoutInflater, DialogCommonTipBtn2Binding> {
        public static final BindingInflater INSTANCE = new BindingInflater();

        BindingInflater() {
        }

        @Override
        public final DialogCommonTipBtn2Binding invoke(LayoutInflater inflater) {
            Intrinsics.checkNotNullParameter(inflater, "p0");
            return DialogCommonTipBtn2Binding.inflate(inflater);
        }
    }
}
