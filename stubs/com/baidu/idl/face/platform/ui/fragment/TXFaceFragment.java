// Stand-in for the Baidu face UI module's Tencent liveness page (camera + Tencent face SDK, not served): see
// UnavailableFaceFragment; the check always fails, so the user's name, ID and the signed order are not used.
package com.baidu.idl.face.platform.ui.fragment;

public class TXFaceFragment extends UnavailableFaceFragment {
    public static TXFaceFragment newInstance(String userName, String idCard, String nonce, String token,
                                             String appId, String sign, String version, String extra) {
        return new TXFaceFragment();
    }
}
