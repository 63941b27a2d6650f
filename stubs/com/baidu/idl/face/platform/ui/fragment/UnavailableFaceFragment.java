// Stand-in for the Baidu face UI module (not served): a liveness page whose face engine (camera + vendor SDK) can't
// run here. It says so and reports a failed check to the host's OnLivenessCheckCallback.
package com.baidu.idl.face.platform.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.idl.face.platform.ui.FaceLivenessNewActivity;
import com.baidu.idl.face.platform.ui.callback.OnLivenessCheckCallback;

abstract class UnavailableFaceFragment extends Fragment {
    static final String MESSAGE = "人脸识别暂不可用";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(MESSAGE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!(getActivity() instanceof FaceLivenessNewActivity)) return;
        FaceLivenessNewActivity host = (FaceLivenessNewActivity) getActivity();
        OnLivenessCheckCallback callback = host.getOnLivenessCheckCallback();
        if (callback != null) view.post(() -> callback.onLivenessCheckStatus(false, MESSAGE, host.verifyWay, ""));
    }
}
