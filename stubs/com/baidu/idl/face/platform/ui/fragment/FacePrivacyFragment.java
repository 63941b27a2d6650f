// Stand-in for the Baidu face UI module's privacy page (not served): asks for consent to the face check. Agreeing
// goes on to the face check (BaiduFaceFragment, in this page's place); declining closes the liveness screen. The
// agreement pages themselves (agreeUrl, disagreeUrl) are not shown.
package com.baidu.idl.face.platform.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FacePrivacyFragment extends Fragment {
    public static FacePrivacyFragment newInstance(String agreeUrl, String disagreeUrl) {
        return new FacePrivacyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("人脸验证需要使用相机采集您的面部信息，是否同意？");
        root.addView(text);
        Button agree = new Button(inflater.getContext());
        agree.setText("同意并继续");
        agree.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(getId(), BaiduFaceFragment.newInstance())
                .commit());
        root.addView(agree);
        Button disagree = new Button(inflater.getContext());
        disagree.setText("不同意");
        disagree.setOnClickListener(v -> requireActivity().finish());
        root.addView(disagree);
        return root;
    }
}
