package com.quamedex.zhw.lite.ui.personinfo

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import okhttp3.MultipartBody

/**
 * 个人信息VM: alias, sex and birthday updates, the birthday check and the avatar upload.
 */
class PersonInfoVM : BaseViewModel() {

    /**
     * Status 1 allows syncing the birthday at once; 102 and 103 ask for real-name verification first.
     */
    fun checkBirthdayVerify(token: String): LiveData<ApiResponse<Any>> =
        Api.service.checkBirthdayVerify(token)

    /**
     * The map carries token and type (1 alias, 3 sex, 4 birthday synced from the ID card) with its value.
     * The data is the value the server stored.
     */
    fun updateUserInfo(map: HashMap<String, Any>): LiveData<ApiResponse<Any>> =
        Api.service.updateUserInfo(map)

    /**
     * The data is a list whose first entry is the uploaded picture's URL.
     */
    fun uploadImage(part: MultipartBody.Part): LiveData<ApiResponse<Any>> =
        Api.service.uploadImage(part)

    /**
     * Takes a URL, not a picture: the file goes up through uploadImage first, and the first entry
     * of that call's list is the URL to pass here.
     */
    fun updateHeadPhoto(token: String, headPhotoUrl: String): LiveData<ApiResponse<Any>> =
        Api.service.updateHeadPhoto(token, headPhotoUrl)
}
