/*
 * Thin view model that rejects a null token, passes it to the API service's anti-indulge check and
 * returns that LiveData response unchanged for the fragment to observe.
 */
package com.quamedex.zhw.lite.ui.main;

import androidx.lifecycle.LiveData;

import com.quamedex.zhw.lite.base.BaseViewModel;
import com.quamedex.zhw.lite.net.Api;
import com.quamedex.zhw.lite.net.ApiResponse;
import com.quamedex.zhw.lite.vo.AntiYoungVO;

import kotlin.jvm.internal.Intrinsics;

public final class AntiYoungModeVM extends BaseViewModel {

    public final LiveData<ApiResponse<AntiYoungVO>> checkAntiIndulge(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        return Api.Companion.getService().checkUserIsAntiIndulge(token);
    }
}
