/*
 * Declares the app's HTTP endpoints as a Retrofit interface, grouped by feature, and builds the
 * one client that serves them. Calls go through the companion. The first read of service or
 * getService() creates a Retrofit instance that uses Gson to parse each reply. Methods returning
 * LiveData go through LiveDataCallAdapterFactory, and suspend methods use Retrofit's own coroutine
 * support. @JvmSuppressWildcards keeps generic parameters such as Map<String, Any> free of the
 * wildcards Kotlin would otherwise emit, so Retrofit reads the types as written. The small answer
 * types at the end cover replies that no other VO describes.
 */
package com.quamedex.zhw.lite.net

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.db.SearchAssociateWordsDaoVO
import com.quamedex.zhw.lite.vo.AccountDescVO
import com.quamedex.zhw.lite.vo.AdsVO
import com.quamedex.zhw.lite.vo.AntiIndulgeVO
import com.quamedex.zhw.lite.vo.AntiIndulgeYoungInfoVO
import com.quamedex.zhw.lite.vo.AntiYoungVO
import com.quamedex.zhw.lite.vo.AppConfigVO
import com.quamedex.zhw.lite.vo.AppGameVO
import com.quamedex.zhw.lite.vo.AppHotPatchVO
import com.quamedex.zhw.lite.vo.AppVersionVO
import com.quamedex.zhw.lite.vo.ComplaintResultVO
import com.quamedex.zhw.lite.vo.EquipmentInfoVO
import com.quamedex.zhw.lite.vo.FastTokenVO
import com.quamedex.zhw.lite.vo.FlGuide
import com.quamedex.zhw.lite.vo.ForceZhwAppVO
import com.quamedex.zhw.lite.vo.GameInfoVO
import com.quamedex.zhw.lite.vo.HzHelperCancelRecommendVO
import com.quamedex.zhw.lite.vo.IMTokenVO
import com.quamedex.zhw.lite.vo.IndexGameListVO
import com.quamedex.zhw.lite.vo.IndexGameVO
import com.quamedex.zhw.lite.vo.MyMoneyDetailVO
import com.quamedex.zhw.lite.vo.OrderComplaintVO
import com.quamedex.zhw.lite.vo.OrderHelperStatusVO
import com.quamedex.zhw.lite.vo.OrderIngVO
import com.quamedex.zhw.lite.vo.OrderLimitVO
import com.quamedex.zhw.lite.vo.OrderSuccessVO
import com.quamedex.zhw.lite.vo.OrderVO
import com.quamedex.zhw.lite.vo.PersonInfoVO
import com.quamedex.zhw.lite.vo.QuickFaceVerifySwitchVO
import com.quamedex.zhw.lite.vo.QuickInfoVO
import com.quamedex.zhw.lite.vo.RNFaceSwitchVO
import com.quamedex.zhw.lite.vo.ReChargeMoneyVO
import com.quamedex.zhw.lite.vo.RealNameActData
import com.quamedex.zhw.lite.vo.RealNameVerifyGuideVO
import com.quamedex.zhw.lite.vo.RechargeCheckVO
import com.quamedex.zhw.lite.vo.RedPackageVO
import com.quamedex.zhw.lite.vo.RedPacketVO
import com.quamedex.zhw.lite.vo.RenterDetailVO
import com.quamedex.zhw.lite.vo.RenterHongBaoVO
import com.quamedex.zhw.lite.vo.RerchargePayVO
import com.quamedex.zhw.lite.vo.TokenVO
import com.quamedex.zhw.lite.vo.UserVO
import com.quamedex.zhw.lite.vo.WithdrawalTypeVO
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Every call is a form POST (the ones without fields send an empty body); the LiveData ones run
 * when first observed, the suspend ones return the parsed ApiResponse.
 */
@JvmSuppressWildcards
interface Api {
    // region start
    @FormUrlEncoded
    @POST("api/lite/user/real_name_act")
    suspend fun requestRealNameActInfo(@Field("token") token: String): ApiResponse<RealNameActData>

    /**
     * Checks the account behind the token; the reply data is a bare String, not a VO.
     */
    @FormUrlEncoded
    @POST("api/user/killed")
    suspend fun checkUserIsKilled(@Field("token") token: String): ApiResponse<String>

    @POST("api/lite/app/privacy_version")
    suspend fun getPrivacyVersion(): ApiResponse<PrivacyVersionVO>

    @FormUrlEncoded
    @POST("api/lite/app/hot_patch")
    suspend fun suspendCheckHotPatch(@Field("version") version: Int): ApiResponse<AppHotPatchVO>
    // endregion

    // region login
    @FormUrlEncoded
    @POST("api/user/sms_code")
    suspend fun getSmsCode(@FieldMap map: HashMap<String, Any>): ApiResponse<Any>

    /**
     * Every map entry becomes one form field, so the caller chooses the field names; a null key or
     * value makes Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun login(@FieldMap map: HashMap<String, Any>): ApiResponse<UserVO>

    /**
     * The two third-party logins here take the same free-form map and return the same UserVO as
     * login.
     */
    @FormUrlEncoded
    @POST("api/user/qq_login")
    suspend fun qqLogin(@FieldMap map: HashMap<String, Any>): ApiResponse<UserVO>

    @FormUrlEncoded
    @POST("api/user/wx_login")
    suspend fun wxLogin(@FieldMap map: HashMap<String, Any>): ApiResponse<UserVO>

    /**
     * step goes as an Int beside token and value; the reply data is a plain String.
     */
    @FormUrlEncoded
    @POST("api/phone/bind_code")
    suspend fun getBindCode(@Field("token") token: String, @Field("value") value: String, @Field("step") step: Int): ApiResponse<String>

    /**
     * Phone and code go as separate fields next to the token; the reply data is a String.
     */
    @FormUrlEncoded
    @POST("api/phone/bind")
    suspend fun bindPhone(@Field("token") token: String, @Field("phone") phone: String, @Field("code") code: String): ApiResponse<String>
    // endregion

    // region home
    @FormUrlEncoded
    @POST("api/lite/app/config")
    suspend fun requestAppConfig(@Field("token") token: String, @Field("system") system: String, @Field("version") version: Int): ApiResponse<AppConfigVO>

    /**
     * Sends only the token, unlike the version check below, and returns a ForceZhwAppVO.
     */
    @FormUrlEncoded
    @POST("api/lite/app/force_update")
    suspend fun checkForceZhwAppUpdate(@Field("token") token: String): ApiResponse<ForceZhwAppVO>

    /**
     * gameId has a default, so Kotlin callers may leave it out; the field is still sent.
     */
    @FormUrlEncoded
    @POST("api/lite/app/version")
    suspend fun suspendCheckUpdate(@Field("token") token: String, @Field("gameId") gameId: String = ""): ApiResponse<AppVersionVO>

    /**
     * The ApiResponse<AdsVO> returned here is the type PageTrackHelper.reportPage hands on to the
     * cache and the home tab's listeners.
     */
    @FormUrlEncoded
    @POST("api/lite/ads")
    suspend fun requestAds(@Field("token") token: String, @Field("system") system: String, @Field("version") version: Int): ApiResponse<AdsVO>

    /**
     * Logs one ad event: aid names the ad, while position and type go as numbers.
     */
    @FormUrlEncoded
    @POST("api/lite/ads/log")
    suspend fun upUserLog(@Field("token") token: String, @Field("aid") aid: String, @Field("position") position: Int, @Field("type") type: Int): ApiResponse<Any>

    /**
     * Returns at once. The request starts only when the LiveData gets an active observer, and a
     * returned LiveData never repeats it, so each refresh needs a new call.
     */
    @FormUrlEncoded
    @POST("api/lite/order/ing")
    fun requestIngOrder(@Field("token") token: String, @Field("type") type: String): LiveData<ApiResponse<OrderIngVO>>

    /**
     * Takes no fields and returns the list as the ApiResponse data.
     */
    @POST("api/lite/game/recommend")
    suspend fun suspendRecommendGame(): ApiResponse<ArrayList<AppGameVO>>

    /**
     * version goes as an Int beside the token; the answer is a RedPackageVO.
     */
    @FormUrlEncoded
    @POST("api/lite/hongbao/time_limit")
    suspend fun requestTimeLimitRp(@Field("token") token: String, @Field("version") version: Int): ApiResponse<RedPackageVO>

    /**
     * The data is typed Any, so Gson leaves whatever comes back as plain maps, lists or
     * primitives.
     */
    @FormUrlEncoded
    @POST("api/lite/user/free_play")
    suspend fun reportFreePlay(@Field("token") token: String): ApiResponse<Any>

    /**
     * The home list takes a free-form field map and, like the other LiveData calls, starts only
     * when observed.
     */
    @FormUrlEncoded
    @POST("api/lite/index")
    fun requestIndexGameList(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<IndexGameVO>>

    /**
     * The account list arrives as a plain List, while the browse list below comes wrapped in
     * PageVO.
     */
    @FormUrlEncoded
    @POST("api/lite/collect/account_list")
    suspend fun getUserAccountCollectionList(@FieldMap map: Map<String, Any>): ApiResponse<List<IndexGameListVO>>

    @FormUrlEncoded
    @POST("api/lite/collect/browse_list")
    suspend fun getUserBrowseCollectionList(@FieldMap map: Map<String, Any>): ApiResponse<PageVO<IndexGameListVO>>

    /**
     * Both deletes take a Map rather than a HashMap; Retrofit accepts either and turns each entry
     * into a form field.
     */
    @FormUrlEncoded
    @POST("api/lite/collect/account_delete")
    suspend fun deleteAccountCollectionsList(@FieldMap map: Map<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/lite/collect/browse_delete")
    suspend fun deleteUserBrowseCollectionList(@FieldMap map: Map<String, Any>): ApiResponse<Any>

    /**
     * Sends token and system. The reply is LiveData, so the request runs on first observation.
     */
    @FormUrlEncoded
    @POST("api/im/token")
    fun requestImToken(@Field("token") token: String, @Field("system") system: String): LiveData<ApiResponse<IMTokenVO>>
    // endregion

    // region order
    @FormUrlEncoded
    @POST("api/lite/renter/detail")
    suspend fun requestRenterDetailSuspend(@FieldMap map: HashMap<String, String>): ApiResponse<RenterDetailVO>

    /**
     * The order checks from here on take a HashMap<String, String>, so every value must be text
     * before it is put in.
     */
    @FormUrlEncoded
    @POST("api/lite/order/check_real_name")
    suspend fun requestCheckUserFactName(@FieldMap map: HashMap<String, String>): ApiResponse<AntiIndulgeVO>

    /**
     * The data is typed Any, so this call yields no VO.
     */
    @FormUrlEncoded
    @POST("api/lite/order/check_money")
    suspend fun requestCheckUserMoneyPoolSuspend(@FieldMap map: HashMap<String, String>): ApiResponse<Any>

    /**
     * Placing an order and reletting below share the same field-map form, and both return
     * OrderSuccessVO.
     */
    @FormUrlEncoded
    @POST("api/lite/order/add")
    suspend fun requestAddOrderSuspend(@FieldMap map: HashMap<String, String>): ApiResponse<OrderSuccessVO>

    @FormUrlEncoded
    @POST("api/lite/order/relet")
    suspend fun requestReletDoOrderSuspend(@FieldMap map: HashMap<String, String>): ApiResponse<OrderSuccessVO>

    /**
     * Posts under api/recharge rather than api/lite, still resolved against the same base URL.
     */
    @FormUrlEncoded
    @POST("api/recharge/pay")
    suspend fun requestRechargePaySuspend(@FieldMap map: HashMap<String, String>): ApiResponse<RerchargePayVO>

    /**
     * Takes a HashMap<String, Any>, unlike its neighbours, so numbers may go in without converting
     * them to text.
     */
    @FormUrlEncoded
    @POST("api/lite/order/count_hongbao")
    suspend fun requestPlaceOrderRP(@FieldMap map: HashMap<String, Any>): ApiResponse<RenterHongBaoVO>

    @FormUrlEncoded
    @POST("api/lite/renter/health")
    suspend fun requestRenterAccountHealthSuspend(@FieldMap map: HashMap<String, String>): ApiResponse<Any>

    /**
     * The reply data is parsed as a String-to-String map rather than a VO.
     */
    @FormUrlEncoded
    @POST("api/lite/order/liveness_check")
    suspend fun isNeedLivenessCheck(@FieldMap map: HashMap<String, String>): ApiResponse<Map<String, String>>

    /**
     * The balance comes back in UserBalanceVO, declared at the end of this file.
     */
    @FormUrlEncoded
    @POST("api/lite/user/balance")
    suspend fun requestUserBalance(@Field("token") token: String): ApiResponse<UserBalanceVO>

    /**
     * fsj is sent as given; ActStateVO, at the end of this file, carries the zt state.
     */
    @FormUrlEncoded
    @POST("api/lite/renter/state")
    suspend fun requestActState(@Field("token") token: String, @Field("fsj") fsj: String): ApiResponse<ActStateVO>

    /**
     * The cancellation request is made only when the LiveData is observed, and once per returned
     * LiveData.
     */
    @FormUrlEncoded
    @POST("api/lite/order/hz_helper_cancel")
    fun requestHzHelperCancel(@Field("token") token: String, @Field("orderId") orderId: String): LiveData<ApiResponse<HzHelperCancelRecommendVO>>

    /**
     * type goes as an Int beside token and orderId.
     */
    @FormUrlEncoded
    @POST("api/lite/order/helper_status")
    suspend fun suspendOrderStatusHelper(@Field("token") token: String, @Field("orderId") orderId: String, @Field("type") type: Int): ApiResponse<OrderHelperStatusVO>

    /**
     * Order detail is paged by page and pageSize, both sent as numbers.
     */
    @FormUrlEncoded
    @POST("api/lite/order/detail")
    fun requestOrderDetail(@Field("token") token: String, @Field("orderId") orderId: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int): LiveData<ApiResponse<OrderVO>>

    /**
     * Sends only gameid, with no token.
     */
    @FormUrlEncoded
    @POST("api/lite/game/auto_login_info")
    suspend fun requestAutoLoginGameInfo(@Field("gameid") gameid: String): ApiResponse<GameInfoVO>

    /**
     * Both uploads take a free-form map and return untyped data.
     */
    @FormUrlEncoded
    @POST("api/lite/order/normal_packages")
    suspend fun uploadNormalPackages(@FieldMap map: Map<String, Any?>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/lite/order/game_tool_msg")
    suspend fun uploadGameToolMsg(@FieldMap map: Map<String, Any?>): ApiResponse<Any>

    /**
     * Unlike the other order calls, which use orderId, this one names the field order_id.
     */
    @FormUrlEncoded
    @POST("api/lite/order/verify_limit")
    fun requestVerifyOrderLimit(@Field("token") token: String, @Field("order_id") orderId: String): LiveData<ApiResponse<OrderLimitVO>>

    @FormUrlEncoded
    @POST("api/lite/order/repair_check")
    suspend fun checkOrderIsRepair(@Field("token") token: String?, @Field("orderId") orderId: String?): ApiResponse<String>

    @FormUrlEncoded
    @POST("api/lite/order/hz_help")
    fun requestOrderHzHelp(@Field("token") token: String, @Field("orderId") orderId: String): LiveData<ApiResponse<Any>>

    /**
     * Takes the same nullable fields as the repair check, plus an Int source.
     */
    @FormUrlEncoded
    @POST("api/lite/order/repair_reset")
    suspend fun repairResetQSG(@Field("token") token: String?, @Field("orderId") orderId: String?, @Field("source") source: Int): ApiResponse<String>

    /**
     * Sends gid and hid without a token.
     */
    @FormUrlEncoded
    @POST("api/lite/order/fl_guide")
    suspend fun fetchFlGuide(@Field("gid") gid: String, @Field("hid") hid: String): ApiResponse<FlGuide>

    /**
     * Account description and equipment below both look up an account by id together with the
     * token.
     */
    @FormUrlEncoded
    @POST("api/lite/renter/desc")
    suspend fun requestAccountDesc(@Field("token") token: String, @Field("id") id: String): ApiResponse<AccountDescVO>

    @FormUrlEncoded
    @POST("api/lite/renter/equipment")
    suspend fun requestEquipmentInfo(@Field("token") token: String, @Field("id") id: String): ApiResponse<EquipmentInfoVO>

    /** status 1 collects the account, 0 removes it from the collection. */
    @FormUrlEncoded
    @POST("api/lite/collect/account_toggle")
    suspend fun collectAccount(@Field("token") token: String, @Field("hid") hid: String, @Field("price") price: String, @Field("status") status: Int): ApiResponse<Any>

    /**
     * The list element type is the nested RenterHongBaoVO.RedPacket, not RedPacketVO.
     */
    @FormUrlEncoded
    @POST("api/lite/order/hongbao_list")
    fun requestOrderRedPacketList(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<List<RenterHongBaoVO.RedPacket>>>

    /**
     * Order list and complaint list both take a String map and return a List inside ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/lite/order/list")
    fun requestOrderList(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<List<OrderVO>>>

    @FormUrlEncoded
    @POST("api/lite/order/complain_list")
    fun getOrderComplaintList(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<List<OrderComplaintVO>>>

    /**
     * Unlike the user face switch further down, this one takes a free-form field map.
     */
    @FormUrlEncoded
    @POST("api/lite/order/face_switch")
    fun requestQuickFaceVerifySwitch(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<QuickFaceVerifySwitchVO>>

    /** The face-check address comes from the face switch answer. */
    @FormUrlEncoded
    @POST
    suspend fun requestFaceRecall(@Url url: String, @FieldMap map: HashMap<String, String>): ApiResponse<Any>

    /**
     * Files a complaint from a free-form field map and returns a ComplaintResultVO.
     */
    @FormUrlEncoded
    @POST("api/lite/order/complain")
    fun requestComplainOrder(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<ComplaintResultVO>>

    @Multipart
    @POST("api/lite/order/upload_image")
    fun uploadComplaintImage(@Query("token") token: String, @Part image: MultipartBody.Part): LiveData<ApiResponse<List<String>>>

    /**
     * Returns the same reply type as the helper cancel call above, HzHelperCancelRecommendVO.
     */
    @FormUrlEncoded
    @POST("api/lite/order/recommend")
    fun requestCancelRecommend(@Field("token") token: String, @Field("orderId") orderId: String): LiveData<ApiResponse<HzHelperCancelRecommendVO>>

    /**
     * Looks up by orderId and hid together.
     */
    @FormUrlEncoded
    @POST("api/lite/order/quick_info")
    suspend fun requestQuickInfo(@Field("token") token: String, @Field("orderId") orderId: String, @Field("hid") hid: String): ApiResponse<QuickInfoVO>

    /**
     * Sends five fields, all Strings; gameSign goes under the key game_sign.
     */
    @FormUrlEncoded
    @POST("api/lite/order/fast_token")
    suspend fun requestFastToken(
        @Field("token") token: String, @Field("orderId") orderId: String, @Field("hid") hid: String,
        @Field("game_sign") gameSign: String, @Field("source") source: String
    ): ApiResponse<FastTokenVO>
    // endregion

    // region user
    @FormUrlEncoded
    @POST("api/lite/user/info")
    suspend fun requestPersonInfo(@Field("token") token: String): ApiResponse<PersonInfoVO>

    /**
     * The user-level face switch, a LiveData call keyed only by the token.
     */
    @FormUrlEncoded
    @POST("api/lite/user/face_switch")
    fun requestRNFaceSwitch(@Field("token") token: String): LiveData<ApiResponse<RNFaceSwitchVO>>

    @FormUrlEncoded
    @POST("api/lite/user/real_name_tip")
    fun requestRealNameTip(@Field("token") token: String): LiveData<ApiResponse<RealNameVerifyGuideVO>>

    @FormUrlEncoded
    @POST("api/lite/user/verify")
    fun requestVerifyResult(@FieldMap map: HashMap<String, Any?>): LiveData<ApiResponse<Any>>

    /**
     * Setting a pay password returns a TokenVO, while modify and forget below return a String.
     */
    @FormUrlEncoded
    @POST("api/pay_password/set")
    fun setPayPassword(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>>

    @FormUrlEncoded
    @POST("api/pay_password/modify")
    fun modifyPayPassword(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/pay_password/forget")
    fun forgetPayPassword(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * The SMS code for pay passwords is a suspend call, unlike the LiveData password calls above
     * it.
     */
    @FormUrlEncoded
    @POST("api/pay_password/code")
    suspend fun suspendFetchPayPwdSmsCode(@FieldMap map: HashMap<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/lite/user/anti_young")
    fun checkUserIsAntiIndulge(@Field("token") token: String): LiveData<ApiResponse<AntiYoungVO>>

    /**
     * Sends paySource with no token; the text arrives in the alp_text field of AliMarketTextVO.
     */
    @FormUrlEncoded
    @POST("api/lite/recharge/ali_market_text")
    suspend fun suspendFetchAliMarketText(@Field("paySource") paySource: String): ApiResponse<AliMarketTextVO>

    @FormUrlEncoded
    @POST("api/lite/user/birthday_check")
    fun checkBirthdayVerify(@Field("token") token: String): LiveData<ApiResponse<Any>>

    /**
     * Sends the profile fields as one free-form map.
     */
    @FormUrlEncoded
    @POST("api/lite/user/update_info")
    fun updateUserInfo(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Unlike the complaint upload, this multipart call sends no token.
     */
    @Multipart
    @POST("api/lite/user/upload_image")
    fun uploadImage(@Part part: MultipartBody.Part): LiveData<ApiResponse<Any>>

    /**
     * Sends the new head photo under the key head_photo.
     */
    @FormUrlEncoded
    @POST("api/lite/user/head_photo")
    fun updateHeadPhoto(@Field("token") token: String, @Field("head_photo") headPhoto: String): LiveData<ApiResponse<Any>>

    /**
     * Face verification results go as a String map, in a suspend call.
     */
    @FormUrlEncoded
    @POST("api/lite/user/face_verify")
    suspend fun submitFaceVerify(@FieldMap map: HashMap<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/lite/user/young_info")
    fun requestAntiIndulgeYoungInfo(@Field("token") token: String): LiveData<ApiResponse<AntiIndulgeYoungInfoVO>>

    @FormUrlEncoded
    @POST("api/lite/user/young_switch")
    fun switchYoungMode(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Withdrawal options come as LiveData, while the withdrawal itself below is a suspend call
     * taking a Map.
     */
    @FormUrlEncoded
    @POST("api/lite/wallet/withdraw_info")
    fun requestWithdrawalType(@Field("token") token: String): LiveData<ApiResponse<WithdrawalTypeVO>>

    @FormUrlEncoded
    @POST("api/lite/wallet/withdraw")
    suspend fun requestWithdrawal(@FieldMap map: Map<String, Any>): ApiResponse<Any>

    /**
     * page, pageSize and type are sent as numbers; the reply is a List of MyMoneyDetailVO.
     */
    @FormUrlEncoded
    @POST("api/lite/wallet/money_detail")
    fun requestMoneyDetail(@Field("token") token: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int, @Field("type") type: Int): LiveData<ApiResponse<List<MyMoneyDetailVO>>>

    /**
     * status is a String here, and the list is paged like the money detail.
     */
    @FormUrlEncoded
    @POST("api/hongbao/list")
    fun requestRedPacketList(@Field("token") token: String, @Field("status") status: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int): LiveData<ApiResponse<List<RedPacketVO>>>

    /**
     * Posts under api/recharge, outside api/lite, like the recharge pay call.
     */
    @FormUrlEncoded
    @POST("api/recharge/first")
    suspend fun requestRechargeMoney(@Field("token") token: String): ApiResponse<ReChargeMoneyVO>

    @FormUrlEncoded
    @POST("api/lite/recharge/check")
    suspend fun requestRechargeCheck(@Field("token") token: String): ApiResponse<RechargeCheckVO>
    // endregion

    // region search
    @POST("api/lite/search/associate_words")
    suspend fun requestSearchHotKeyWords(): ArrayList<SearchAssociateWordsDaoVO>

    /**
     * Search takes a map and returns the same IndexGameVO as the home list.
     */
    @FormUrlEncoded
    @POST("api/lite/search")
    fun requestSearch(@FieldMap map: HashMap<String, Any?>): LiveData<ApiResponse<IndexGameVO>>
    // endregion

    companion object {
        /** The server root, from the system property api.base.url (default: this machine). */
        private val baseUrl: String = System.getProperty("api.base.url", "http://127.0.0.1:8080/")

        /** The server root without its trailing slash. */
        val NEW_DOMAIN: String = baseUrl.trimEnd('/')

        // by lazy is synchronized by default, so concurrent first reads still build only one
        // Retrofit.
        private val api: Api by lazy {
            // Retrofit rejects a base URL without a trailing slash, so one is added: host:8080
            // becomes host:8080/.
            Retrofit.Builder()
                .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                .client(OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api::class.java)
        }

        // @JvmName is needed because the property's default getter, getService(), would clash on
        // the JVM with the function below; Java sees service() instead.
        val service: Api
            @JvmName("service") get() = api

        // Returns the same lazily built instance as service.
        fun getService(): Api = api
    }
}

// Answers that no VO of the app names.
@Keep
data class PrivacyVersionVO(val version: Int)

@Keep
data class UserBalanceVO(val userMoney: String?)

/** zt 0: the account is free to rent. */
@Keep
data class ActStateVO(val zt: Int)

@Keep
data class AliMarketTextVO(val alp_text: String?)
