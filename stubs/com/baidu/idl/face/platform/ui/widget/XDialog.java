// Stand-in for the Baidu face UI module's XDialog (not served): asks whether to leave the liveness check; leaving
// closes the page.
package com.baidu.idl.face.platform.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

public class XDialog extends DialogFragment {
    private static final String ARG_SUB_TITLE = "sub_title";

    public static XDialog newInstance(String subTitle) {
        XDialog dialog = new XDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SUB_TITLE, subTitle);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String subTitle = getArguments() == null ? null : getArguments().getString(ARG_SUB_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("确定退出人脸验证吗？")
                .setPositiveButton("退出", (d, which) -> getActivity().finish())
                .setNegativeButton("继续验证", null);
        if (!TextUtils.isEmpty(subTitle)) builder.setMessage(subTitle);
        return builder.create();
    }
}
