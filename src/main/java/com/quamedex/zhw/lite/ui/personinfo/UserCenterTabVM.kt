/*
 * Refreshes the user's profile from the server in a coroutine, saves it, broadcasts whether the
 * user-bar badge should show, and reports success through syncResult.
 */
package com.quamedex.zhw.lite.ui.personinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.vo.PersonInfoVOKt.savePersonInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 我的页面VM
 */
class UserCenterTabVM : BaseViewModel() {
    val syncResult = MutableLiveData<Boolean>()
    fun syncUserInfoInBackground(){
        // With no token nothing is requested and syncResult is never posted.
        if (token.isEmpty()) return
        //刷新个人信息
        viewModelScope.launch {
            val baseResult = suspendSafeCall {
                Api.getService().requestPersonInfo(token)
            }
            if (baseResult.isSuccess) {
                baseResult.data?.let {
                    savePersonInfo(it)
                }
                //保存成功后，看当前消息是否是有消息
                val personInfoVo = baseResult.data
                val msgCount  = personInfoVo?.numCount
                // When numCount is null, no badge event is posted at all.
                if (msgCount != null) {
                    // A missing or non-numeric hbNum counts as 0: "3" shows the badge, while "abc"
                    // or null hides it.
                    val hbNumCount = msgCount.hbNum?.toIntOrNull() ?: 0
                    if (hbNumCount>0){
                        LiveEventBus.get<Boolean>("user_update_user_bar_badge").post(true)
                    }else{
                        LiveEventBus.get<Boolean>("user_update_user_bar_badge").post(false)
                    }
                }
            }
            syncResult.postValue(baseResult.isSuccess)
        }
    }
}
