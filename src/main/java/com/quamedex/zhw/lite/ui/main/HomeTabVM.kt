/*
 * Holds the home tab's screen state and runs its startup work. mergePriorityApiRequest starts four
 * network requests at once on the IO dispatcher. It saves config values into the key-value stores,
 * then picks at most one of force update, version update or popup ad, and may queue a daily
 * notification prompt. Results reach the screen through LiveData fields that the UI observes.
 * Other entry points build a multi-step tutorial that posts a pending middle ad when finished,
 * merge search suggestions capped at five, refresh the cached associate words once a day and
 * choose a red packet dialog from a type code.
 */
package com.quamedex.zhw.lite.ui.main

import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Property
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quamedex.zhw.lite.App
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.db.AppDataBase
import com.quamedex.zhw.lite.db.HotWordDao
import com.quamedex.zhw.lite.db.LocalSearchWord
import com.quamedex.zhw.lite.statistics.StatisticsHelper
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.PageTrackHelper
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.context.ContextProvider
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.util.DateFormatter
import com.quamedex.zhw.lite.util.DeviceUtils
import com.quamedex.zhw.lite.util.event.ActivityDialogEvent
import com.quamedex.zhw.lite.util.event.EventDispatcher
import com.quamedex.zhw.lite.vo.AdsDataVO
import com.quamedex.zhw.lite.vo.AppGameVO
import com.quamedex.zhw.lite.vo.AppVersionVO
import com.quamedex.zhw.lite.vo.ForceZhwAppVO
import com.quamedex.zhw.lite.vo.OrderIngVO
import com.quamedex.zhw.lite.vo.OrderJJHintVO
import com.quamedex.zhw.lite.vo.RPTimeLimitVO
import com.quamedex.zhw.lite.vo.RedPackageVO
import com.quamedex.zhw.lite.vo.TsJJHintVO
import com.quamedex.zhw.lite.widget.guide.GuideBuilder
import com.quamedex.zhw.lite.widget.guide.callback.GuideCallback
import com.quamedex.zhw.lite.widget.guide.shape.CenterOptions
import com.quamedex.zhw.lite.widget.guide.shape.HighlightShape
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * The getters near the end return these same MutableLiveData instances, so observers receive
 * mutable references.
 */
class HomeTabVM : BaseViewModel() {

    private val appVersionLiveData = MutableLiveData<AppVersionVO>()
    private val forceUpdateLiveData = MutableLiveData<ForceZhwAppVO>()
    private val redPackageLiveData = MutableLiveData<RedPackageVO>()

    /**
     * Taken once from the database singleton when the view model is built and handed out unchanged
     * by getCacheDao.
     */
    private val cacheDao: HotWordDao = AppDataBase.getInstance().searchHistoryDao
    private val searchWordsLiveData = MutableLiveData<ArrayList<String>>()
    /**
     * Null until setLocalSearchWords is called; mergeSearchWords reads whatever value was set
     * last, so call the setter first for local words to appear.
     */
    private var localSearchWords: List<LocalSearchWord>? = null
    /**
     * Remembers the extraList from the most recent mergeSearchWords call so getExtraWords can
     * return it.
     */
    private var extraWords: ArrayList<String>? = null
    private val recommendGameLiveData = MutableLiveData<ApiResponse<ArrayList<AppGameVO>>>()
    private val toggleLiveData = MutableLiveData<Boolean>()
    private var tutorialShown = false

    /**
     * 上报免费畅玩
     */
    private fun reportFreePlay() {
        // Fire and forget on the IO dispatcher; the response returned through suspendSafeCall is
        // discarded.
        viewModelScope.launch(Dispatchers.IO) {
            suspendSafeCall {
                Api.getService().reportFreePlay(getToken())
            }
        }
    }


    /**
     * Maps a red packet payload to the code that showRedPacketDialog switches on. With free play
     * present, no or empty packages gives 5, one gives 3 and two gives 4, while three or more
     * leave 0. Without free play the code is the package count, so two packages gives 2. A null
     * payload gives 0.
     */
    private fun getRedPackageType(vo: RedPackageVO?): Int {
        var type = 0
        if (vo != null) {
            if (vo.freePlayTimeVO != null) {
                // 有免费畅玩时：无红包=5，1个红包=3，2个红包=4
                type = when (vo.limitRedPackages?.size) {
                    null -> 5
                    0 -> 5
                    1 -> 3
                    2 -> 4
                    else -> type
                }

            } else if (vo.limitRedPackages != null) {
                // 无免费畅玩时取红包个数
                type = vo.limitRedPackages!!.size
            }
        }
        return type
    }

    /**
     * 多合一请求
     */
    @Suppress("NestedLambdaShadowedImplicitParameter")
    fun mergePriorityApiRequest(context: Context) {

        // supervisorScope keeps a failing child from cancelling its sibling requests.
        viewModelScope.launch(Dispatchers.IO) {

            supervisorScope {

                // Read once and shared by all four requests.
                val token = getToken()

                // All four async blocks start before any await, so the requests run concurrently
                // and the total wait is roughly the slowest one.
                val configDeferred = async {
                    suspendSafeCall {
                        Api.getService().requestAppConfig(token, "2", 213)
                    }
                }

                val forceDeferred = async {
                    suspendSafeCall {
                        Api.getService().checkForceZhwAppUpdate(token)
                    }
                }

                val updateDeferred = async {
                    suspendSafeCall {
                        Api.getService().suspendCheckUpdate(token)
                    }
                }

                val adsDeferred = async {
                    suspendSafeCall {
                        Api.getService().requestAds(token, "2", 213)
                    }
                }



                // The config response is handled before the others are awaited, so its stored
                // values are written even when an update dialog later takes priority.
                configDeferred.await().let {
                    if (it.isSuccess()) {

                        // 处理其他配置
                        AppUtils.keyValueStore()
                            .put("user_one_click_switch", it.data?.jpush_login_switch == 1)

                        // A missing or empty tip removes the stored key, so a tip from an earlier
                        // launch is not kept.
                        if (it.data?.auth_tips.isNullOrEmpty()) {
                            AppUtils.userStore().remove("user_auth_tip")
                        } else {
                            AppUtils.userStore().put("user_auth_tip", it.data!!.auth_tips)
                        }

                        if (it.data?.auth_tips_image.isNullOrEmpty()) {
                            AppUtils.userStore().remove("user_auth_tip_image")
                        } else {
                            // Glide preloads the image into its disk cache with the DATA strategy,
                            // so a later load can be served without a network fetch.
                            AppUtils.userStore().put("user_auth_tip_image", it.data!!.auth_tips_image)
                            // preload
                            Glide.with(context)
                                .load(it.data!!.auth_tips_image)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .preload()
                        }

                        AppUtils.userStore().put(
                            "user_pay_large_switch",
                            AppUtils.toBoolean(it.data?.pay_large_switch)
                        )

                        // 双倍价值红包
                        if (it.data?.recall_info?.hb_info != null) {
                            // The double-value red packet takes precedence. The random
                            // time-limited packet is only considered when hb_info is absent, and
                            // only posted when is_open is 1 and wait_time is positive.
                            LiveEventBus.get<Any?>("index_double_rp").post(it.data?.recall_info?.hb_info)
                        } else {
                            //限时领取红包
                            val randHb = it.data?.rand_hb
                            if (randHb != null && randHb.is_open == 1 && randHb.wait_time > 0) {
                                val timeLimitVO = RPTimeLimitVO()
                                timeLimitVO.count_down = randHb.wait_time
                                LiveEventBus.get<RPTimeLimitVO>("index_random_rp").post(timeLimitVO)
                            }
                        }

                        // 人脸认证方式
                        AppUtils.keyValueStore()
                            .put("app_face_verify_way", AppUtils.toIntOrZero(it.data?.faceChannel?.type))

                        // 存储完工领红包配置
                        if (it.data?.orderActHb != null) {
                            // Written only when present, so an absent field leaves any previously
                            // stored value in place.
                            AppUtils.keyValueStore().putObject("app_order_act_hb", it.data?.orderActHb)
                        }

                        // 存储挽留提示次数
                        val leftNum = AppUtils.toIntOrZero(it.data?.dpRetainNum)
                        // Both hint records get the new count but keep their earlier index and
                        // timestamp. For example, a stored index 2 with timestamp T and a retain
                        // number of 3 becomes count 3, index 2, timestamp T. With no stored
                        // record, index becomes 0 and timestamp becomes now. When the number
                        // yields 0, the records are left untouched.
                        if (leftNum > 0) {
                            val orderVO = AppUtils.keyValueStore().getObject("app_order_jj_hint_vo", OrderJJHintVO::class.java)
                            val tsVO = AppUtils.keyValueStore().getObject("app_ts_jj_hint_vo", TsJJHintVO::class.java)

                            AppUtils.keyValueStore().putObject("app_order_jj_hint_vo", OrderJJHintVO().apply {
                                count = leftNum
                                index = AppUtils.toIntOrZero(orderVO?.index)
                                timestamp = orderVO?.timestamp ?: System.currentTimeMillis()
                            })

                            AppUtils.keyValueStore().putObject("app_ts_jj_hint_vo", TsJJHintVO().apply {
                                count = leftNum
                                index = AppUtils.toIntOrZero(tsVO?.index)
                                timestamp = tsVO?.timestamp ?: System.currentTimeMillis()
                            })
                        }
                    }
                }

                // These requests were already running, so awaiting here after the config work only
                // waits for whatever is still pending.
                val forceUpdate = forceDeferred.await()
                val updateResp = updateDeferred.await()
                val adsResp = adsDeferred.await()

                // 处理优先级

                // 强制更新
                val isForceUpdate = if (forceUpdate.isSuccess() && forceUpdate.data != null && !forceUpdate.data?.url.isNullOrEmpty()) {
                    forceUpdateLiveData.postValue(forceUpdate.data)
                    true
                } else false

                // 版本更新
                if (!isForceUpdate && updateResp.isSuccess() && AppUtils.toIntOrZero(updateResp.data?.version_code) > 213) {
                    appVersionLiveData.postValue(updateResp.data)

                } else if (!isForceUpdate && adsResp.isSuccess()) {
                    // 弹框广告
                    PageTrackHelper.reportPage(context, "main_page", adsResp)
                }

                // 页面埋点上报
                if (token.isNotEmpty() && !AppUtils.userStore().getBoolean("user_verify")) {
                    StatisticsHelper.trackPage("main_page")
                }


                // 通知开启检测弹框
                val lastTime = AppUtils.keyValueStore()
                    .getLong("notification_recent_time")
                // The prompt appears only when notifications are disabled and
                // notification_recent_time is not today. This class reads that time but never
                // writes it.
                if (!DeviceUtils.isNotificationEnabled(context) && !DateFormatter.isSameDay(lastTime, System.currentTimeMillis())) {
                    // The dialog work moves to the main thread. It goes ahead only if the top
                    // activity is a FragmentActivity that is not finishing.
                    withContext(Dispatchers.Main) {
                        val activity = ContextProvider.getTopActivity()
                        if (activity != null && activity is FragmentActivity) {
                            if (!activity.isFinishing) {
                                EventDispatcher.getInstance().dispatch(ActivityDialogEvent(activity, NotificationHintDialog.Companion.create(), 5))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the service's LiveData directly without a coroutine, so the caller observes the
     * request itself.
     */
    fun requestIngOrder2(token: String, type: String): LiveData<ApiResponse<OrderIngVO>> = Api.getService().requestIngOrder(token, type)

    /**
     * 获取推荐游戏
     */
    fun requestRecommendGame() {
        // Runs on viewModelScope's default dispatcher rather than IO. It posts the response
        // whether or not it succeeded, leaving observers to check success.
        viewModelScope.launch {
            val response = suspendSafeCall {
                Api.getService().suspendRecommendGame()
            }
            recommendGameLiveData.postValue(response)
        }
    }

    /**
     * 请求限时领红包
     */
    fun requestSendTimeLimitRP() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only a successful response with non-null data is posted; a failure leaves the
            // LiveData unchanged.
            val response = suspendSafeCall { Api.getService().requestTimeLimitRp(getToken(), 213) }
            if (response.isSuccess()) {
                response.data?.let {
                    redPackageLiveData.postValue(it)
                }
            }
        }
    }

    fun setTutorialShown(shown: Boolean) {
        tutorialShown = shown
    }

    fun setLocalSearchWords(words: List<LocalSearchWord>?) {
        localSearchWords = words
    }

    fun upUserLog(token: String, aid: String, position: Int, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fire and forget; the result is ignored.
            suspendSafeCall { Api.getService().upUserLog(token, aid, position, type) }
        }
    }

    /**
     * 缓存搜索联想词
     */
    fun cacheSearchAssociateWords() {
        // The same-day check runs on the caller's thread before any coroutine starts, so it does
        // nothing when the words were already refreshed today.
        val lastTime = AppUtils.keyValueStore().get("app_search_associate_time", 0L) as Long
        if (!DateFormatter.isSameDay(lastTime, System.currentTimeMillis())) {
            val dao = AppDataBase.getInstance().searchAssociateWordsDao
            viewModelScope.launch(Dispatchers.IO) {
                val startTime = System.currentTimeMillis()
                var count = 0
                val list = suspendSafeCallArray { Api.getService().requestSearchHotKeyWords() }
                // An empty result returns before the timestamp is saved, so the next call tries
                // again.
                if (list.isEmpty()) return@launch
                try {
                    // The table is cleared before inserting, so it ends up holding exactly the new
                    // list. The timestamp is saved only after both steps succeed, so a failure
                    // leaves count at 0 and lets a later call retry.
                    dao.clear()
                    dao.insertAll(list)
                    AppUtils.keyValueStore().put("app_search_associate_time", System.currentTimeMillis())
                    count = list.size
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val costTime = System.currentTimeMillis() - startTime
                Logger.d("MainVM 搜索联想词更新${count}条，耗时:${costTime}ms")
            }
        }
    }

    /**
     * 显示引导
     */
    fun showTutorial(mContext: Context, llSearchView: View, topCskfView: View, firstItemView: View, isVip: Boolean) {
        // step counts the guides shown so far and totalStep the guides added, which is 2, or 3 for
        // VIP users. The dismiss handler compares the two.
        var step = 1
        var totalStep = 0
        val guide = GuideBuilder(mContext)
        guide.setBackgroundColor(Color.parseColor("#99000000"))
        guide.setCancelable(false)
        guide.prepare()
        // The guides are added inside the show callback, so totalStep is filled only once that
        // callback runs, before guide.show().
        guide.setOnShow {
            totalStep++
            guide.addGuide(llSearchView, R.layout.layout_home_tutorial_search, object : GuideCallback() {
                override fun onLayout(vw: Float, vh: Float, rectF: RectF, marginInfo: GuideBuilder.MarginInfo) {
                    marginInfo.right = 0f
                    // Places the hint layout just below the highlighted search view: its bottom
                    // edge plus the callback's offset.
                    marginInfo.top = rectF.top + rectF.height() + offset
                }
            }, HighlightShape(0f, 0f, 0f, ResourceUtils.dimen(mContext, R.dimen.dp20), ResourceUtils.dimen(mContext, R.dimen.dp20)))

            totalStep++
            guide.addGuide(topCskfView, R.layout.home_view_tutorial_cskh, object : GuideCallback() {
                override fun onLayout(vw: Float, vh: Float, rectF: RectF, marginInfo: GuideBuilder.MarginInfo) {
                    marginInfo.right = 0f
                    marginInfo.top = rectF.top + rectF.height() + offset
                }
            }, CenterOptions(0f, 0f, 0f))

            if (isVip) {
                totalStep++
                guide.addGuide(firstItemView, R.layout.home_view_tutorial_account, object : GuideCallback(-1 * ResourceUtils.dimen(mContext, R.dimen.dp43)) {
                    override fun onLayout(vw: Float, vh: Float, rectF: RectF, marginInfo: GuideBuilder.MarginInfo) {
                        marginInfo.right = 0f
                        marginInfo.left = ResourceUtils.dimen(mContext, R.dimen.dp26)
                        marginInfo.bottom = vh + rectF.height() + offset
                    }
                }, object : HighlightShape(0f, 0f, 0f) {
                    // Draws a rounded rectangle extending dp10 beyond the item on every side, with
                    // dp10 corner radii. It uses a SOLID blur when blurRadius is positive.
                    override fun draw(bitmap: Bitmap, viewPosInfo: GuideBuilder.ViewPosInfo) {
                        val canvas = Canvas(bitmap)
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        paint.isDither = true
                        paint.isAntiAlias = true
                        if (blurRadius > 0) {
                            paint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID)
                        }
                        val pdp = ResourceUtils.dimen(mContext, R.dimen.dp10)

                        viewPosInfo.rect.run {
                            val rect = RectF(left - pdp, top - pdp, right + pdp, bottom + pdp)
                            canvas.drawRoundRect(rect, ResourceUtils.dimen(mContext, R.dimen.dp10), ResourceUtils.dimen(mContext, R.dimen.dp10), paint)
                        }
                    }
                })
            }
            guide.show()
        }
        // Each dismiss advances to the next guide until step reaches totalStep, then the tutorial
        // ends. For example, with isVip set and three guides, the first two dismisses call
        // showNext and the third finishes.
        guide.setOnDismiss {
            if (step < totalStep) {
                step++
                guide.showNext()

            } else {
                // Marks the tutorial as done in the key-value store.
                AppUtils.keyValueStore().put("app_tutorial_guide", false)

                guide.dismiss()

                // 显示中部广告
                val app = App.getInstance()
                // A middle ad parked on the App instance is shown at most once. The field is
                // cleared once a usable ad is found, and the post is delayed by 1500 ms.
                val data = app.tempIndexMiddleAd
                if (data != null) {
                    // Image ads (img_type 1) need both an image path and a url.
                    if (data.img_type == 1 && !data.img_path.isNullOrEmpty() && !data.url.isNullOrEmpty()) {
                        LiveEventBus.get<AdsDataVO>("ad_middle_in_main").postDelay(data, 1500)
                        app.tempIndexMiddleAd = null

                    } else if (data.img_type == 2 && data.lottie != null && !data.lottie?.path.isNullOrEmpty()) {
                        // Lottie ads are posted only after the composition loads from its URL. The
                        // App field is cleared immediately, before that load completes.
                        LottieCompositionFactory.fromUrl(mContext, data.lottie?.path).addListener { composition ->
                            showLottieAd(data, composition)
                        }
                        app.tempIndexMiddleAd = null
                    }
                }
            }
        }
    }

    private fun showLottieAd(vo: AdsDataVO, result: LottieComposition) {
        // The loaded composition is not used here; the same ad object is posted with the same
        // delay as image ads.
        LiveEventBus.get<AdsDataVO>("ad_middle_in_main").postDelay(vo, 1500)
    }

    /**
     * 合并联想词数据
     */
    fun mergeSearchWords(searchHotWords: ArrayList<String>?, extraList: ArrayList<String>?) {
        // Words are combined in order: hot words, then local words, then extras. Only the first
        // five are posted. For example, 3 hot, 2 local and 4 extra words post the 3 hot and 2
        // local. When nothing is collected, nothing is posted and observers keep the previous
        // list.
        this.extraWords = extraList
        val data = ArrayList<String>()
        if (searchHotWords != null && !searchHotWords.isNullOrEmpty()) {
            data.addAll(searchHotWords)
        }
        if (localSearchWords != null && localSearchWords?.isNotEmpty() == true) {
            localSearchWords?.forEach {
                data.add(it.keyword)
            }
        }
        if (extraList != null && extraList.isNotEmpty()) {
            data.addAll(extraList)
        }
        if (data.size > 5) {
            val dd = ArrayList<String>()
            dd.addAll(data.subList(0, 5))
            searchWordsLiveData.postValue(dd)
        } else if (data.size > 0) {
            searchWordsLiveData.postValue(data)
        }
    }

    fun getRecommendGameLiveData() = recommendGameLiveData

    fun getToggleLiveData() = toggleLiveData

    fun getTutorialShown() = tutorialShown

    fun getForceUpdateLiveData() = forceUpdateLiveData

    fun getCacheDao() = cacheDao

    fun getExtraWords() = extraWords

    /**
     * Returns the index of the first game marked isDefault, or 0 when none is marked or the list
     * is empty.
     */
    fun getDefaultIndex(list: ArrayList<AppGameVO>): Int {
        list.forEachIndexed { index, gameVO ->
            if (gameVO.isDefault) {
                return index
            }
        }
        return 0
    }

    fun getRedPackageLiveData() = redPackageLiveData

    /**
     * The keyframe fractions step by 0.1 through the animation. Scale starts at 0.6, peaks at 1.4
     * twice with 1.0 in between, and ends at 1.0.
     */
    fun createBounceAnimator(scaleViewProperty: Property<View, Float>): PropertyValuesHolder {
        val key1 = Keyframe.ofFloat(0f, .6f)
        val key2 = Keyframe.ofFloat(.1f, 1f)
        val key3 = Keyframe.ofFloat(.2f, 1.2f)
        val key4 = Keyframe.ofFloat(.3f, 1.4f)
        val key5 = Keyframe.ofFloat(.4f, 1.2f)
        val key6 = Keyframe.ofFloat(.5f, 1f)
        val key7 = Keyframe.ofFloat(.6f, 1.2f)
        val key8 = Keyframe.ofFloat(.7f, 1.4f)
        val key9 = Keyframe.ofFloat(.8f, 1.2f)
        val key10 = Keyframe.ofFloat(.9f, 1f)
        val key11 = Keyframe.ofFloat(1f, 1f)

        return PropertyValuesHolder.ofKeyframe(scaleViewProperty, key1, key2, key3, key4, key5,
                key6, key7, key8, key9, key10, key11)
    }

    fun getSearchWordsLiveData() = searchWordsLiveData

    fun getAppVersionLiveData() = appVersionLiveData

    fun showRedPacketDialog(fragmentManager: FragmentManager, refresh: Boolean = false, packageVO: RedPackageVO? = null, rpTimeLimitVO: RPTimeLimitVO? = null) {
        // With refresh set, only rpTimeLimitVO is used. A free-play payload gets the free-play
        // countdown, which reports free play through its callback; otherwise the red packet
        // countdown is shown. A null rpTimeLimitVO shows nothing.
        if (refresh) {
            if (rpTimeLimitVO != null) {
                if (AppUtils.isTrue(rpTimeLimitVO.isFreePlay())) {
                    FreePlayCountDownDialog.Companion.newInstance(refresh, rpTimeLimitVO, null) {
                        reportFreePlay()
                    }.showSafely(fragmentManager)

                } else {
                    LimitRedPacketCountDownDialog.Companion.newInstance(rpTimeLimitVO).showSafely(fragmentManager)
                }
            }

        } else {
            if (packageVO != null) {
                // Type 0 from getRedPackageType matches no branch, so no dialog is shown.
                when (getRedPackageType(packageVO)) {
                    1, 2 -> {
                        LimitRedPacketDialog1.Companion.newInstance(packageVO).showSafely(fragmentManager)
                    }
                    3, 4 -> {
                        LimitRedPacketDialog2.Companion.newInstance(packageVO) { reportFreePlay() }.showSafely(fragmentManager)
                    }
                    5 -> {
                        FreePlayCountDownDialog.Companion.newInstance(refresh, null, packageVO) {
                            reportFreePlay()
                        }.showSafely(fragmentManager)
                    }
                }

                // Set whenever packageVO is non-null, including when no dialog matched.
                App.getInstance().setShownTimeLimitRP(true)
            }
        }
    }
}
