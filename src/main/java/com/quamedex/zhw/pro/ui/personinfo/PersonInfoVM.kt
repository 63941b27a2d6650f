/*
 * Thin pass-through to api: each method forwards the caller's token/type/value map unchanged and
 * returns the LiveData that api gives back, for the activity to observe.
 */
package com.quamedex.zhw.pro.ui.personinfo

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse

/**
 * Description:个人中心视图模型
 */
class PersonInfoVM: BaseViewModel(){
    //修改昵称
    fun modifyAlias(map: HashMap<String, String> ): LiveData<ApiResponse<String>> {
        return api.getModifyAliasResult(map)
    }

    //修改用户性别,生日
    fun modifySexOrBirthday(map: HashMap<String, Any> ): LiveData<ApiResponse<String>> {
        return api.getModifySexOrBirthdayResult(map)
    }
}
