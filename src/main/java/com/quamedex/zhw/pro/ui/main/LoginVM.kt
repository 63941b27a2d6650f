/*
 * Wraps the login screen's network calls: sending an SMS code, logging in over three channels and
 * fetching the profile, with the suspend calls going through safeCall and returning an
 * ApiResponse. After a login, the two cache methods copy the login response and the profile into
 * the caller's UserPrefs under fixed string keys. notifyUserAd fetches ads in the view model's
 * scope and posts each slot's ad to the event bus only when its target audience matches the
 * isNewUser flag.
 */
package com.quamedex.zhw.pro.ui.main

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.cache.UserPrefs
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.PersonInfoVO
import com.quamedex.zhw.pro.vo.UserVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.f
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginVM : BaseViewModel() {
    /**
     * Not suspending: the result arrives through the returned LiveData, so callers observe it
     * rather than await it.
     */
    fun requestSmsCode(value: String): LiveData<ApiResponse<UserVO>> {
        return liveDataApi.getSmsCodeResult(value)
    }

    suspend fun loginByWX(map: HashMap<String, Any>): ApiResponse<UserVO> {
        return safeCall { api.loginByWX(map) }
    }

    suspend fun loginByPhone(map: HashMap<String, Any>): ApiResponse<UserVO> {
        return safeCall { api.loginByPhone(map) }
    }

    suspend fun loginByQQ(map: HashMap<String, Any>): ApiResponse<UserVO> {
        return safeCall { api.loginByQQ(map) }
    }

    suspend fun requestPersonInfo(token: String): ApiResponse<PersonInfoVO> {
        return safeCall { api.requestPersonInfo(token) }
    }

    /**
     * Expects a non-null vo with non-null pay_line, antiIndulge.status and user_id_age; otherwise
     * a NullPointerException stops the method partway, after earlier keys are already written.
     */
    fun cacheUserInfo(userCache: UserPrefs, vo: PersonInfoVO?) {
        // A null vo or field is stored as the text "null", since toString on a nullable value
        // yields "null".
        userCache.put("user_photo_img", vo?.jkx_ll.toString())
        userCache.put("user_alias", vo?.jkx_username.toString())
        userCache.put("user_sex", vo?.sex.toString())
        userCache.put("user_birthday", vo?.birthday.toString())
        userCache.put("user_phone", vo?.jkx_userphone.toString())
        userCache.put("user_real_name", vo?.jkx_rname.toString())
        userCache.put("user_card_id", vo?.jkx_usercard.toString())
        userCache.put("user_money", vo?.jkx_usermoney.toString())
        // Both checks are needed: a null becomes "null", which isEmpty would pass, while an empty
        // string is caught by isEmpty.
        userCache.put(
            "user_has_pay_password",
            vo?.jkx_userjymm.toString() != "null" && !TextUtils.isEmpty(vo?.jkx_userjymm.toString())
        )
        // A rent_verify of 0 means quick pay is on; a null vo gives false.
        userCache.put("user_has_quick_pay", vo?.rent_verify == 0)
        userCache.put("user_has_card_id",vo?.jkx_usercard.toString() != "null" && !TextUtils.isEmpty(vo?.jkx_usercard.toString()))
        userCache.put(
            "user_quick_pay_red_line", vo?.pay_line!!
        )
        userCache.put("user_verify",vo?.jkx_usercard.toString()!="null"&&!TextUtils.isEmpty(vo?.jkx_usercard.toString()))
        userCache.put("user_closed", vo?.close == 1)
        userCache.put(
            "user_verify_status",
            vo?.antiIndulge?.status!!
        )
        // Strictly greater than 17, so an age of 18 gives true and 17 gives false. This put must
        // come before the log below, which reads the key back.
        userCache.put("user_is_big_people",vo?.user_id_age!! > 17)
        f.c("支付密码:${vo?.jkx_userjymm.toString()!="null"&&!TextUtils.isEmpty(vo?.jkx_userjymm.toString())},快速支付:${vo?.rent_verify!!},免密红线:${vo?.pay_line!!},实名认证:${vo?.jkx_usercard.toString()!="null"&&!TextUtils.isEmpty(vo?.jkx_usercard.toString())},实名认证弹框提示状态:${vo?.antiIndulge?.status!!},昵称：${vo!!.jkx_username.toString()},性别：${vo.sex},生日：${vo.birthday},头像:${
            vo.jkx_ll.toString()
        },防沉迷状态：${
            vo.antiIndulge?.status!!
        },防沉迷信息：${
            vo.antiIndulge?.message.toString()
        },年龄：${
            vo.user_id_age
        },是否成年：${
            userCache.get("user_is_big_people", false) as Boolean
        },一键登录开关:${userCache.get("user_one_click_switch", false)}")
    }

    /**
     * The login state is set to true before anything is checked, so a null vo throws at
     * new_hongbao_status after the id, name and token are already stored as "null".
     */
    fun cacheLoginUser(userCache: UserPrefs, vo: UserVO?) {
        userCache.put("user_login_state", true)
        userCache.put("user_id", vo?.id.toString())
        userCache.put("user_name", vo?.userid.toString())
        userCache.put("user_token", vo?.token.toString())
        userCache.put(
            "user_rp_state", vo?.new_hongbao_status!!
        )
        userCache.put("user_new_rp_msg", vo!!.new_hongbao_message.toString())
        userCache.put("user_has_real_name", vo.authname == 1)
        userCache.put(
            "user_fact_name_hint", vo.antiIndulge?.message.toString()
        )
        // This is the inverse of the check in cacheUserInfo: a rent_verify of 0 stores false here.
        userCache.put("user_pay_verify_pay", vo.rent_verify != 0)

    }

    fun notifyUserAd(isNewUser: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The async is awaited at once, so the request runs in sequence on the IO dispatcher.
            val deferredData = async { safeCall { api.requestAds("2") } }
            val resp = deferredData.await()
            // When data is null, no ad is posted.
            val data = resp.data
            // user_type 1 targets new users, 2 targets existing users
            data?.let { ads ->
                ads.index_mid?.let {
                    // A user_type other than 1 or 2 posts nothing for this slot.
                    if (it.user_type == 1) {
                        if (isNewUser) {
                            LiveEventBus.get("index_ad_middle")
                                .post(it)
                        }
                    } else if (it.user_type == 2) {
                        if (!isNewUser) {
                            LiveEventBus.get("index_ad_middle")
                                .post(it)
                        }
                    }
                }
                // The bottom slot follows the same audience rule, independently of the middle
                // slot.
                ads.index_bot?.let {
                    if (it.user_type == 1) {
                        if (isNewUser) {
                            LiveEventBus.get("index_ad_bottom")
                                .post(it)
                        }
                    } else if (it.user_type == 2) {
                        if (!isNewUser) {
                            LiveEventBus.get("index_ad_bottom")
                                .post(it)
                        }
                    }
                }
            }
        }
    }
}
