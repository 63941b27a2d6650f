// Stand-in for the Baidu face UI module's Baidu liveness page (camera + Baidu face SDK, not served): see
// UnavailableFaceFragment; the check always fails.
package com.baidu.idl.face.platform.ui.fragment;

public class BaiduFaceFragment extends UnavailableFaceFragment {
    public static BaiduFaceFragment newInstance() {
        return new BaiduFaceFragment();
    }
}
