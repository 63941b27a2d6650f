/*
 * Declares the app server's endpoints as a Retrofit interface and builds the instances that serve
 * them. Request parameters go out as form fields, either one @Field per argument or a whole map
 * through @FieldMap. Gson parses each reply into an ApiResponse wrapper, which comes back as
 * LiveData, as a suspend result, or as a raw Call for downloads. The companion lazily creates two
 * Retrofit clients on the same base URL. get() and suspendApi() share the one with the
 * error-handling and logging interceptors, while io() uses a plain client with a longer read
 * timeout.
 */
package com.quamedex.zhw.pro.net

import androidx.lifecycle.LiveData
import com.quamedex.zhw.lite.net.LiveDataCallAdapterFactory
import com.quamedex.zhw.lite.net.PageVO
import com.quamedex.zhw.pro.login.AppConfig
import com.quamedex.zhw.pro.net.interceptor.HandleAPIErrorInterceptor
import com.quamedex.zhw.pro.net.interceptor.LoggerInterceptor
import com.quamedex.zhw.pro.vo.AntiIndulgeBean
import com.quamedex.zhw.pro.vo.AppGameDaoVO
import com.quamedex.zhw.pro.vo.AppVersionVO
import com.quamedex.zhw.pro.vo.IMTokenVO
import com.quamedex.zhw.pro.vo.IndexGametVO
import com.quamedex.zhw.pro.vo.MyMoneyDetailVO
import com.quamedex.zhw.pro.vo.MyRefundDetailVO
import com.quamedex.zhw.pro.vo.OneClickLoginSwitchVo
import com.quamedex.zhw.pro.vo.OrderComplaintVO
import com.quamedex.zhw.pro.vo.OrderIngVO
import com.quamedex.zhw.pro.vo.OrderSuccessVO
import com.quamedex.zhw.pro.vo.OrderVO
import com.quamedex.zhw.pro.vo.PayResultStatusVO
import com.quamedex.zhw.pro.vo.PersonInfoVO
import com.quamedex.zhw.pro.vo.ReChargeMoneyVO
import com.quamedex.zhw.pro.vo.RechargeCheckVO
import com.quamedex.zhw.pro.vo.RedPacketVO
import com.quamedex.zhw.pro.vo.RenterDetailVO
import com.quamedex.zhw.pro.vo.RenterHongBaoVO
import com.quamedex.zhw.pro.vo.RerchargePayVO
import com.quamedex.zhw.pro.vo.SearchVO
import com.quamedex.zhw.pro.vo.TokenVO
import com.quamedex.zhw.pro.vo.UserVO
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * Every call is a form POST; the LiveData ones run when first observed.
 */
interface Api {
    // 登录
    @FormUrlEncoded
    @POST("api/user/login")
    fun getLoginResult(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<UserVO>>

    @FormUrlEncoded
    @POST("api/user/sms_code")
    fun getSmsCodeResult(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<UserVO>>

    @FormUrlEncoded
    @POST("api/user/qq_login")
    fun qqLogin(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<UserVO>>

    @FormUrlEncoded
    @POST("api/user/wx_login")
    fun wxLogin(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<UserVO>>

    @FormUrlEncoded
    @POST("api/user/one_click_switch")
    fun getOneClickLoginSwitchSet(@FieldMap map: Map<String, Int>): LiveData<ApiResponse<OneClickLoginSwitchVo>>

    @FormUrlEncoded
    @POST("api/user/killed")
    fun checkUserIsKilled(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    // 个人信息
    @FormUrlEncoded
    @POST("api/user/info")
    fun getPersonInfoResult(@FieldMap map: Map<String, String>): LiveData<ApiResponse<PersonInfoVO>>

    @FormUrlEncoded
    @POST("api/user/alias")
    fun getModifyAliasResult(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/user/sex_birthday")
    fun getModifySexOrBirthdayResult(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * The reply data is a plain string-to-string map, which Gson fills without a dedicated value
     * class.
     */
    @FormUrlEncoded
    @POST("api/user/verify")
    fun getVerifyResult(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<Map<String, String>>>

    /**
     * Returns a TokenVO; SettingActivity stores its token in place of the old one when it is
     * non-empty.
     */
    @FormUrlEncoded
    @POST("api/user/quick_pay")
    fun quickPaySwitch(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>>

    // 手机号
    @FormUrlEncoded
    @POST("api/phone/code")
    fun getCode(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/phone/modify")
    fun modifyPhone(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/phone/bind_new")
    fun bindNewPhone(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * Sends exactly three form fields, token, value and step, with step sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/phone/bind_code")
    fun getBindCode(@Field("token") token: String, @Field("value") value: String, @Field("step") step: Int): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/phone/bind")
    fun bindPhone(@Field("token") token: String, @Field("phone") phone: String, @Field("code") code: String): LiveData<ApiResponse<String>>

    // 支付密码
    @FormUrlEncoded
    @POST("api/pay_password/set")
    fun setPayPassword(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>>

    @FormUrlEncoded
    @POST("api/pay_password/modify")
    fun modifyPayPassword(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/pay_password/forget")
    fun forgetPayPassword(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/pay_password/code")
    fun getPayCode(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<String>>

    // 首页、搜索
    @FormUrlEncoded
    @POST("api/index")
    fun requestMain(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<IndexGametVO>>

    @FormUrlEncoded
    @POST("api/search")
    fun doMainSearch(@FieldMap map: HashMap<String, Any>): LiveData<ApiResponse<SearchVO>>

    /**
     * Takes only String values, so the caller must convert any number before putting it in the
     * map.
     */
    @FormUrlEncoded
    @POST("api/renter/detail")
    fun requestRenterDetail(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<RenterDetailVO>>

    // 订单
    @FormUrlEncoded
    @POST("api/order/ing")
    fun requestIngOrder(@Field("token") token: String): LiveData<ApiResponse<OrderIngVO>>

    /**
     * The three arguments map one-to-one onto the token, orderId and version form fields; no map
     * is involved.
     */
    @FormUrlEncoded
    @POST("api/order/detail")
    fun requestOrderDetail(@Field("token") token: String, @Field("orderId") orderId: String, @Field("version") version: String): LiveData<ApiResponse<OrderVO>>

    /**
     * The list comes back unpaged inside ApiResponse, unlike requestRefundList, which wraps its
     * items in PageVO.
     */
    @FormUrlEncoded
    @POST("api/order/list")
    fun requestOrderList(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<List<OrderVO>>>

    @FormUrlEncoded
    @POST("api/order/add")
    fun requestAddOrder(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<OrderSuccessVO>>

    @FormUrlEncoded
    @POST("api/order/relet")
    fun requestReletdoOrder(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<OrderSuccessVO>>

    @FormUrlEncoded
    @POST("api/order/check_money")
    fun requestCheckUserMoney(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<OrderSuccessVO>>

    @FormUrlEncoded
    @POST("api/order/check_real_name")
    fun requestCheckUserFactName(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<AntiIndulgeBean>>

    @FormUrlEncoded
    @POST("api/order/count_hongbao")
    fun requestCountUseHongBaoNew(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<RenterHongBaoVO>>

    @FormUrlEncoded
    @POST("api/order/hongbao_list")
    fun requestOrderRedPacketList(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<List<RedPacketVO>>>

    /**
     * ApiResponse<Any> leaves the data untyped, so Gson yields maps, lists, strings, numbers or
     * booleans for whatever JSON the server returns.
     */
    @FormUrlEncoded
    @POST("api/order/complain")
    fun doComplainOrder(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("api/order/complain_list")
    fun getOrderComplaintList(@FieldMap map: HashMap<String, String>): LiveData<ApiResponse<List<OrderComplaintVO>>>

    // 钱包、充值
    @FormUrlEncoded
    @POST("api/hongbao/list")
    fun requestMainRedPacketList(@Field("token") token: String, @Field("status") status: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int): LiveData<ApiResponse<List<RedPacketVO>>>

    /**
     * Accepts a read-only Map, so callers can pass mapOf(...) directly instead of building a
     * HashMap.
     */
    @FormUrlEncoded
    @POST("api/wallet/money_detail")
    fun requestMyMoneyDetailList(@FieldMap map: Map<String, String>): LiveData<ApiResponse<List<MyMoneyDetailVO>>>

    /**
     * page and pageSize are sent as form fields, and the reply's items arrive wrapped in the lite
     * module's PageVO.
     */
    @FormUrlEncoded
    @POST("api/wallet/refund_detail")
    fun requestRefundList(@Field("token") token: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int): LiveData<ApiResponse<PageVO<MyRefundDetailVO>>>

    @FormUrlEncoded
    @POST("api/recharge/first")
    fun doFirstRecharge(@FieldMap map: Map<String, String>): LiveData<ApiResponse<ReChargeMoneyVO>>

    @FormUrlEncoded
    @POST("api/recharge/check")
    fun doRechargeCheck(@FieldMap map: Map<String, String>): LiveData<ApiResponse<RechargeCheckVO>>

    @FormUrlEncoded
    @POST("api/recharge/pay")
    fun requestRechargePay(@FieldMap map: Map<String, String?>): LiveData<ApiResponse<RerchargePayVO>>

    @FormUrlEncoded
    @POST("api/recharge/status")
    fun requestCheckPayStatus(@FieldMap map: Map<String, String>): LiveData<ApiResponse<PayResultStatusVO>>

    // 客服
    @FormUrlEncoded
    @POST("api/im/token")
    fun requestIMToken(@Field("token") appToken: String, @Field("system") system: String): LiveData<ApiResponse<IMTokenVO>>

    // 协程
    @FormUrlEncoded
    @POST("api/game/recommend")
    suspend fun suspendRecommendGame(@FieldMap map: HashMap<String, String>): ApiResponse<List<AppGameDaoVO>>

    /**
     * Retrofit handles suspend methods itself, so this bypasses the LiveData adapter. A transport
     * failure or non-2xx reply surfaces as an exception in the calling coroutine.
     */
    @FormUrlEncoded
    @POST("api/app/version")
    suspend fun suspendcheckUpdate(@Field("versioncode") versioncode: String, @Field("device") device: String): ApiResponse<AppVersionVO>

    // 下载（io()）
    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>

    companion object {
        // Read once, when the companion is first used; both instances capture this value.
        private val baseUrl: String = AppConfig.getBaseUrl()

        // Application interceptors run in the order added, so HandleAPIErrorInterceptor sees each
        // request before LoggerInterceptor and each response after it.
        private val api: Api by lazy {
            create(OkHttpClient.Builder()
                .addInterceptor(HandleAPIErrorInterceptor())
                .addInterceptor(LoggerInterceptor(LoggerInterceptor.TAG, true, true)))
        }

        // Downloads skip the body-reading interceptors, so large files stream straight to disk.
        private val ioApi: Api by lazy { create(OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)) }

        // Both clients pass through here, so each gets the 15-second connect timeout, the LiveData
        // call adapter and the Gson converter. Anything the caller already set on the builder is
        // kept, such as ioApi's 60-second read timeout.
        private fun create(client: OkHttpClient.Builder): Api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.connectTimeout(15, TimeUnit.SECONDS).build())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)

        // Every call returns the same lazily built instance.
        fun get(): Api = api

        // Use this for download(). A @Streaming body is not buffered in memory, so the caller must
        // read and close it.
        fun io(): Api = ioApi

        // Returns the same instance as get(), so suspend and LiveData calls share one OkHttp
        // client, its interceptors and its connection pool.
        fun suspendApi(): Api = api
    }
}
