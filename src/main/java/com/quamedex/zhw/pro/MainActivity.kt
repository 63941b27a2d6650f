/*
 * Drives the app's home screen: a game account list with horizontal filter chips, a
 * pull-to-refresh header showing the current game, an in-progress order panel with a countdown,
 * and a side drawer of user actions. Responses from MainVM LiveData calls (fetchIndex,
 * fetchIngOrder, fetchRenterDetail) are copied into accountList, filterList and the order views.
 * mainParams carries the list query (page, filters, gameId, token) between filter clicks,
 * load-more, refresh and game switches. initData wires the adapters and fires the first list,
 * order and merged view-model requests. initEvent wires listeners and LiveEventBus events that
 * re-run those requests, while saved values in appStorage and userStorage feed the header and
 * every request.
 */
package com.quamedex.zhw.pro

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobstat.StatService
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.adapter.MainGameAccounFilterAdapter
import com.quamedex.zhw.pro.adapter.MainGameAccountListAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.click.LazyClickListener
import com.quamedex.zhw.pro.activity.ActivityStack
import com.quamedex.zhw.pro.util.AppVersionUtil
import com.quamedex.zhw.pro.util.DateUtils
import com.quamedex.zhw.pro.util.DeviceInfo
import com.quamedex.zhw.pro.util.NotchUtils
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.statusbar.StatusBarCompat
import com.quamedex.zhw.pro.ui.main.MainVM
import com.quamedex.zhw.pro.ui.order.OrderDialogNewActivity
import com.quamedex.zhw.pro.ui.order.OrderListActivity
import com.quamedex.zhw.pro.ui.personinfo.PersonInfoActivity
import com.quamedex.zhw.pro.ui.search.SearchActivity
import com.quamedex.zhw.pro.ui.setting.SettingActivity
import com.quamedex.zhw.pro.ui.wallet.MyWalletActivity
import com.quamedex.zhw.pro.ui.web.CustomerServiceActivity
import com.quamedex.zhw.pro.vo.AppGameDaoVO
import com.quamedex.zhw.pro.vo.IndexGameFilterVO
import com.quamedex.zhw.pro.vo.IndexGameListVO
import com.quamedex.zhw.pro.vo.IndexGametVO
import com.quamedex.zhw.pro.widget.AppBarStateListener
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView
import com.quamedex.zhw.pro.widget.MainAccountDownTimerView
import com.quamedex.zhw.pro.widget.dialog.AppUpdateDialog
import com.quamedex.zhw.pro.widget.dialog.GameSwitchDialog
import com.quamedex.zhw.pro.widget.dialog.OrderFailDialog
import com.quamedex.zhw.pro.widget.dialog.RechargePauseDialog
import com.quamedex.zhw.pro.widget.qmuirefresh.main.QMUIPullRefreshMainLayout
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.view.BLTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements LazyClickListener so drawer and header buttons are routed through onLazyClick, and
 * RequestLoadMoreListener so listAdapter calls onLoadMoreRequested when the list end is reached.
 */
class MainActivity : BaseAppCompatActivity(), LazyClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
    }

    /**
     * Created on first use and scoped to this activity through ViewModelProviders, so every
     * request below goes through the same MainVM instance.
     */
    val vm: MainVM by lazy {
        ViewModelProviders.of(this).get(MainVM::class.java)
    }
    /**
     * Inflated in initData and set on listAdapter only when a reset load comes back with no
     * accounts.
     */
    lateinit var emptyWidget: EmptyWidget
    /**
     * Handed to listAdapter at construction; requestListData clears or appends to it and then
     * calls notifyDataSetChanged, and its size sets the page number in onLoadMoreRequested.
     */
    var accountList: ArrayList<IndexGameListVO> = ArrayList()
    /**
     * Filter chips handed to filterAdapter; refilled only when the displayed game name differs
     * from tempkw.
     */
    var filterList: ArrayList<IndexGameFilterVO> = ArrayList()
    var listAdapter = MainGameAccountListAdapter(accountList)
    var filterAdapter = MainGameAccounFilterAdapter(filterList)
    /**
     * Query for fetchIndex: page, each selected filter code mapped to its value, gameId and token.
     * Filter clicks add or remove keys, load-more sets page, and both pull-refresh and game
     * switching clear it entirely.
     */
    var mainParams: HashMap<String, Any> = HashMap()
    lateinit var gameSwitchDialog: GameSwitchDialog
    /**
     * Read from appStorage once when the activity is constructed, with a default when nothing is
     * saved; the switch_game event later overwrites both the stored value and this field.
     */
    var gameId = appStorage.get("app_game_id", "443") as String
    /**
     * Time of the last back press that showed the exit tip; starting at 0 makes the first press
     * always show the tip.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Only one order countdown is kept: requestOrder cancels the previous one before starting
     * another, and onDestroy cancels it.
     */
    private var orderTimer: CountDownTimer? = null
    /**
     * Game name whose filters are currently in filterList; empty at start, so the first successful
     * list response loads filters.
     */
    var tempkw = ""
    lateinit var appUpdateDialog: AppUpdateDialog


    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    /**
     * Ignores the passed color and always requests light status bar mode; the drawer listener
     * switches to dark mode only while the drawer is open.
     */
    override fun setStatusBarColor(color: Int) {
        StatusBarCompat.instance.setStatusBarLightMode(this, true)
    }

    /**
     * 调整标题栏的上边距
     */
    private fun adjustTitleBarTopMargin() {
        // On notched devices the height is multiplied by the notch scale truncated to an integer:
        // a height of 60 with scale 1.5 stays 60, because 1.5 becomes 1, while a scale below 1
        // becomes 0 and yields 0.
        var statusBarHeight = DeviceInfo.instance.getStatusBarHeight(this)
        if (NotchUtils.instance.hasNotch(this)) {
            statusBarHeight *= NotchUtils.instance.getNotchScale(this).toInt()
        }
        val params1 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // A non-positive height, including the zero produced above, falls back to the
        // status_bar_height dimension resource.
        params1.topMargin = if (statusBarHeight <= 0) {
            ResourceUtils.instance.getDimensionById(R.dimen.status_bar_height).toInt()
        } else {
            statusBarHeight
        }
        // Replaces the title bar's layout params outright, so only match-parent width,
        // wrap-content height and this top margin remain.
        findViewById<LinearLayout>(R.id.title_bar).layoutParams = params1
    }

    override fun initData() {

        adjustTitleBarTopMargin()

        val layoutInflater = LayoutInflater.from(this)
        // Inflated against the game list's parent to get fitting layout params but not attached;
        // listAdapter attaches it later through setEmptyView.
        emptyWidget = layoutInflater.inflate(
            R.layout.layout_data_null,
            findViewById<RecyclerView>(R.id.recyclerView_game).parent as ViewGroup,
            false
        ) as EmptyWidget
        emptyWidget.setImageAndText(
            R.drawable.img_search_null,
            ResourceUtils.instance.getStringById(R.string.main_data_null)
        )
        findViewById<RecyclerView>(R.id.recyclerView_game).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_filter).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_game).adapter = listAdapter
        findViewById<RecyclerView>(R.id.recyclerView_filter).adapter = filterAdapter

        // The footer view and the listener bound to the game list make listAdapter call
        // onLoadMoreRequested as the list end comes into view.
        listAdapter.setLoadMoreView(LoadMoreFooterView())
        listAdapter.setOnLoadMoreListener(
            this@MainActivity,
            findViewById(R.id.recyclerView_game)
        )

        // The order matters. The header is drawn from stored values first. The list request
        // (reset, with the loading overlay) and the order request then start. After that the
        // view-model observers are attached and the merged request is fired, and permissions are
        // requested last.
        renderGameHeader()
        requestListData(true, true)
        requestOrder()
        observeViewModel()

        MainPagePermissions.requestMainPagePermission(this)
    }

    /**
     * 渲染上分栏的游戏背景信息
     */
    private fun renderGameHeader() {
        // The header shows the stored game name and its two background images, with local
        // placeholders while the images load.
        findViewById<TextView>(R.id.tv_game_name).text =
            appStorage.get("app_game_name", "王者荣耀") as String
        val gameBg = appStorage.get("app_game_bg", "") as String
        val acBg = appStorage.get("app_game_ac_Bg", "") as String
        RequestManagers.with(this)
            .load(gameBg)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.img_main_wzry_bg)
            .into(findViewById(R.id.iv_game_bg))
        RequestManagers.with(this)
            .load(acBg)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.img_main_account_wzry)
            .into(findViewById(R.id.iv_order_bg))
        // The drawer and header then switch between the logged-in and logged-out views.
        if (isUserLoggedIn()) {
            renderLoginUI()
        } else {
            renderUnLoginUI()
        }
    }

    /**
     * 观察数据变化
     */
    private fun observeViewModel() {
        // Only status 1 is handled: each game's pbg and bg images are preloaded into the image
        // cache and the whole list is saved through gameDao.
        vm.gameList.observe(this, Observer { gameLiveData ->
            if (gameLiveData != null) {
                if (gameLiveData.status == 1) {
                    gameLiveData.data!!.forEach {
                        RequestManagers.with(this).load(it.pbg).preload()
                        RequestManagers.with(this).load(it.bg).preload()
                    }
                    //游戏库持久化
                    vm.gameDao.insertGames(gameLiveData.data!!)
                }
            }
        })
        // Shows the update dialog for every emitted version unless the activity is finishing; the
        // response data is asserted non-null.
        vm.appVersion.observe(this, Observer { versionLiveData ->
            if (!isFinishing) {
                appUpdateDialog = AppUpdateDialog(versionLiveData?.data!!)
                appUpdateDialog.showDialog(supportFragmentManager)
            }
        })
        // The recommendation dialog appears only while the stored app_game_switch flag is false;
        // showing it stores true, so later emissions skip it.
        vm.recommendGames.observe(this, Observer { list ->
            val gameSwitch = appStorage.get("app_game_switch", false) as Boolean
            if (!gameSwitch && !isFinishing) {
                gameSwitchDialog = GameSwitchDialog(list.data!!)
                gameSwitchDialog.showDialog(this.supportFragmentManager)
                appStorage.put("app_game_switch", true)
            }
        })
        // Called only after the three observers above are registered.
        vm.mainMergeRequest(this)
    }

    override fun initEvent() {

        // Status bar text turns dark while the drawer is open and is restored when it closes.
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object :
            DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                StatusBarCompat.instance.setStatusBarDarkMode(this@MainActivity)
            }

            override fun onDrawerClosed(drawerView: View) {
                StatusBarCompat.instance.clearStatusBarDarkMode(this@MainActivity)
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
        //页面刷新事件
        findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).setOnPullRefreshListener(
            object :
                QMUIPullRefreshMainLayout.OnPullRefreshListener {
                // Restores the title bar that onPullOffsetChanged fades during the pull.
                override fun onPullReset() {
                    findViewById<LinearLayout>(R.id.title_bar).alpha = 1f
                }

                // After a fixed 1500 ms delay the refresh ends and the page starts over.
                // mainParams is emptied, dropping page and filter keys, and the chips are
                // deselected. The list is then reloaded without the loading overlay, together with
                // the order panel.
                override fun onRefresh() {
                    findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).postDelayed(
                        {
                            findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).finishRefresh()
                            findViewById<LinearLayout>(R.id.title_bar).alpha = 1f
                            mainParams.clear()
                            filterAdapter.clearSelection()
                            requestListData(true, false)
                            requestOrder()
                        }, 1500
                    )

                }

                override fun onPullOffsetChanged(offset: Int, maxOffset: Int, refreshOffset: Int) {
                    // Fades the title bar linearly with the pull: an offset of 50 with maxOffset
                    // 200 gives alpha 0.75, and a full pull gives 0.
                    findViewById<LinearLayout>(R.id.title_bar).alpha = 1 - offset * 1f / maxOffset * 1f
                }

            })

        //根据折叠状态开关下拉刷新
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded; the
                // collapsed state and every intermediate state disable it.
                if (state == State.EXPANDED) {
                    //展开状态
                    findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).isEnabled =
                        true
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).isEnabled =
                        false
                } else {
                    findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).isEnabled =
                        false
                }
            }

        })

        // A rent tap records a stat event. Details open only when the account's zt is not 1 and
        // maintenance_status is not 0. The empty order id sets this apart from the renew button in
        // requestOrder, which passes the current order's id.
        listAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_do_rent -> {
                    StatService.onEvent(
                        this@MainActivity,
                        StatEventIds.rentClick,
                        "success"
                    )
                    val gameVo = accountList[position]
                    if (gameVo.zt != 1) {
                        if (gameVo.maintenance_status != 0) {
                            val hid: String = gameVo.id
                            requestRenderDetailAndOrderId(hid, "")
                        }
                    }
                }
            }
        }

        // Toggles one filter. The page resets to 1, and the chip's code is removed from mainParams
        // if it was selected or set to its value if not. The list then reloads from page 1.
        // selectFilter receives the item_select value from before the toggle.
        filterAdapter.setOnItemClickListener { _, view, position ->
            val tempVO = filterList[position]
            StatService.onEvent(
                this@MainActivity,
                StatEventIds.filterClick,
                tempVO.item_code + ";" + tempVO.item_name + ";" + tempVO.item_value
            )
            mainParams["page"] = 1
            if (tempVO.item_select) {
                mainParams.remove(tempVO.item_code)
            } else {
                mainParams[tempVO.item_code] = tempVO.item_value
            }
            requestListData(true, true)
            filterAdapter.selectFilter(position, tempVO.item_select)
        }
        //切换游戏监听
        LiveEventBus.get("switch_game", AppGameDaoVO::class.java)
            .observe(this, Observer { appGame ->
                mainParams.clear()
                // Persists the chosen game so renderGameHeader and the gameId initializer read it
                // on later launches, then updates the in-memory gameId used by requestListData.
                with(appStorage) {
                    put("app_game_id", appGame.gameId)
                    put("app_game_name", appGame.name)
                    put("app_game_bg", appGame.pbg)
                    put("app_game_ac_Bg", appGame.bg)
                }
                gameId = appGame.gameId

                findViewById<TextView>(R.id.tv_game_name).run {
                    text = appGame.name
                }
                // Asks the pull-refresh layout to start refreshing. The new name is already in
                // tv_game_name, so when the list reloads it differs from tempkw and the filters
                // are replaced.
                findViewById<QMUIPullRefreshMainLayout>(R.id.pull_refresh_layout).setToRefreshDirectly(
                    0
                )
                //渲染游戏背景
                RequestManagers.with(this)
                    .load(appGame.pbg)
                    .placeholder(R.drawable.img_main_default_bg)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(findViewById<ImageView>(R.id.iv_game_bg))
                //渲染账号背景
                RequestManagers.with(this)
                    .load(appGame.bg)
                    .placeholder(R.drawable.img_main_account_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(findViewById<ImageView>(R.id.iv_order_bg))
            })
        //刷新订单返回的数据
        LiveEventBus.get("order_state_change", String::class.java)
            .observe(this, Observer { _ ->
                requestOrder()
            })

        // Order failure and recharge pause notices posted from other screens are shown as dialogs
        // on this page, and a red packet notice as a tip.
        LiveEventBus.get("order_failed_in_main", String::class.java)
            .observe(this, Observer { message ->
                val orderFailDialog = OrderFailDialog(message)
                orderFailDialog.showDialog(supportFragmentManager)
            })

        LiveEventBus.get("order_recharge_pause_in_main", String::class.java)
            .observe(this, Observer { message ->
                val rechargePauseDialog = RechargePauseDialog()
                rechargePauseDialog.showDialog(supportFragmentManager)
            })
        LiveEventBus.get("red_package_success", String::class.java)
            .observe(this, Observer {
                showTip("红包已进入您的账户，下单即可使用")
            })

        //监听账号被挤下线逻辑
        LiveEventBus.get("user_killed", String::class.java)
            .observe(this, Observer {
                // Re-checks the stored token whenever another screen reports that the user was
                // forced offline.
                checkTokenStatus(userStorage.get("user_token", "") as String)
            })
    }

    /**
     * 检查用户是否被踢下线
     */
    private fun checkTokenStatus(token: String) {
        val params = HashMap<String, Any>()
        params["token"] = token
        // Only status 1 gives visible feedback, the server message as a tip; status 0 and every
        // other value do nothing.
        vm.checkUserKilled(params).observe(this, Observer { resp ->
            when (resp?.status) {
                0 -> {
                }
                1 -> {
                    showTip(resp?.message.toString())
                }
            }
        })

    }

    /**
     *渲染未登录的状态
     */
    fun renderUnLoginUI() {
        // Logged-out view: default avatars in the header and drawer, the order panel hidden and
        // the iv_nrp login entry shown.
        findViewById<TextView>(R.id.tv_user_name).text = "未登录"
        val drawableHead = R.drawable.icon_default_head
        findViewById<ImageView>(R.id.iv_head).setImageResource(drawableHead)
        findViewById<ImageView>(R.id.iv_left_menu_head).setImageResource(drawableHead)
        findViewById<LinearLayout>(R.id.ll_login_order).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_nrp).visibility = View.VISIBLE
    }

    /**
     * 渲染已登录的UI
     */
    fun renderLoginUI() {
        val imageUrl = userStorage.get("user_photo_img", "") as String
        val userName = userStorage.get("user_alias", "") as String
        // Names for which needsFormatting returns true are shown through formatUserName; all
        // others are shown as stored.
        if (AppVersionUtil.instance.needsFormatting(userName)) {
            findViewById<TextView>(R.id.tv_user_name).text =
                AppVersionUtil.instance.formatUserName(userName)
        } else {
            findViewById<TextView>(R.id.tv_user_name).text = userName
        }
        // The same circle-cropped avatar is loaded twice, once into the header and once into the
        // drawer.
        RequestManagers.with(this).load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .placeholder(R.drawable.icon_default_head)
            .into(findViewById<ImageView>(R.id.iv_head))
        RequestManagers.with(this).load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .placeholder(R.drawable.icon_default_head)
            .into(findViewById<ImageView>(R.id.iv_left_menu_head))
        // Hides the login entry that renderUnLoginUI shows.
        findViewById<ImageView>(R.id.iv_nrp).visibility = View.GONE
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Exit needs two presses within 2000 ms. A press at 10,000 ms after one at 9,000 ms exits.
        // A press at 12,000 ms only shows the tip again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            showTip("再按一次退出应用")
            lastBackPressTime = currentTime
        } else {
            // Exits by clearing the tracked activity stack and then killing the process.
            ActivityStack.getInstance().clearAll()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }


    override fun onLazyClick(v: View?) {
        // Wallet, orders, customer service, settings and profile all send logged-out users to
        // openAuthActivity instead of their page.
        when (v?.id) {
            //打开抽屉
            R.id.iv_head -> {
                StatService.onEvent(this, StatEventIds.headClick, "success")
                findViewById<DrawerLayout>(R.id.drawer_layout).run {
                    openDrawer(Gravity.LEFT)
                }
            }
            //打开钱包
            R.id.tv_mp -> {
                StatService.onEvent(this, StatEventIds.walletClick, "success")
                if (isUserLoggedIn()) {
                    val intent = Intent(this, MyWalletActivity::class.java)
                    startActivity(intent)
                } else {
                    openAuthActivity()
                }
            }
            //跳转到登录页面
            R.id.iv_nrp -> {
                openAuthActivity()
            }
            //跳转搜索页面
            R.id.tv_search -> {
                StatService.onEvent(this, StatEventIds.searchClick, "success")
                val intent = Intent(this@MainActivity, SearchActivity::class.java)
                intent.addFlags(2 shl 15)
                startActivity(intent)
            }
            //打开订单页
            R.id.tv_order -> {
                StatService.onEvent(this, StatEventIds.orderClick, "success")
                if (isUserLoggedIn()) {
                    val intent = Intent(this, OrderListActivity::class.java)
                    startActivity(intent)
                } else {
                    this.openAuthActivity()
                }
            }
            //打开客服
            R.id.tv_cs -> {
                StatService.onEvent(this, StatEventIds.customerServiceClick, "success")
                if (isUserLoggedIn()) {
                    val intent = Intent(this, CustomerServiceActivity::class.java)
                    startActivity(intent)
                } else {
                    openAuthActivity()
                }
            }
            //切换游戏
            R.id.ll_switch_game -> {
                StatService.onEvent(
                    this,
                    StatEventIds.switchGameClick,
                    "success"
                )
                // Each click adds an observer to the local games source that removes itself once
                // it opens the dialog, so one click opens at most one dialog.
                val localGames = vm.observeLocalGames()
                localGames
                    .observe(this, object : Observer<List<AppGameDaoVO>> {
                      override fun onChanged(it: List<AppGameDaoVO>) {
                        // When no local games exist yet, a 2000 ms loading overlay is shown and
                        // the observer stays attached, so the dialog opens once a non-empty list
                        // arrives.
                        if (it?.size!! > 0) {
                            localGames.removeObserver(this)
                            gameSwitchDialog = GameSwitchDialog(it)
                            gameSwitchDialog.showDialog(supportFragmentManager)
                        } else {
                            loadingState.setValue(true)
                            // postValue is used here because this coroutine runs on
                            // Dispatchers.Default rather than the main thread.
                            CoroutineScope(Dispatchers.Default).launch {
                                delay(2000)
                                loadingState.postValue(false)
                            }
                        }
                      }
                    })
            }
            R.id.tv_setting -> {
                StatService.onEvent(
                    this, StatEventIds.settingClick,
                    "success"
                )
                if (isUserLoggedIn()) {
                    val intent = Intent(this, SettingActivity::class.java)
                    startActivity(intent)
                } else {
                    openAuthActivity()
                }
            }
            //打开个人资料
            R.id.tv_pi -> {
                if (isUserLoggedIn()) {
                    val intent = Intent(this, PersonInfoActivity::class.java)
                    startActivity(intent)
                } else {
                    openAuthActivity()
                }
            }
        }
    }


    /**
     * 请求首页数据
     */
    fun requestListData(reset: Boolean, showLoading: Boolean) {
        // With reset true, accountList is replaced (first load, filter change, refresh). With
        // reset false, the next page is appended for load-more.
        if (showLoading) loadingState.setValue(true)
        // gameId and token are rewritten on every call, so they come back after mainParams.clear()
        // in refresh and game switching.
        mainParams["gameId"] = gameId
        mainParams["token"] = userStorage.get("user_token", "") as String
        // Each call observes a fresh LiveData from fetchIndex; on success with reset, accountList
        // is cleared before the new page is appended.
        vm.fetchIndex(mainParams).observe(this, Observer { data ->
            if (data != null && data.status == 1) {
                // Loading is hidden on every response; on failure or null a load-more is marked
                // failed.
                if (showLoading) loadingState.setValue(false)
                if (reset) {
                    accountList.clear()
                    //如果游戏名变了;重置筛选条件
                    if (tempkw != findViewById<TextView>(R.id.tv_game_name).text.toString()) {
                        filterList.clear()
                    }
                }
                //补全账号列表
                accountList.addAll(data.data?.list!!)
                // A page with fewer than 3 items is treated as the last one and ends load-more.
                // Three or more keep it open, matching the page size assumed in
                // onLoadMoreRequested.
                if (data.data?.list?.size!! < 3) {
                    listAdapter.loadMoreEnd()
                } else {
                    listAdapter.loadMoreComplete()
                }
                listAdapter.notifyDataSetChanged()
                //如果是刷新;且 数组为空
                if (reset && accountList.size == 0) {
                    listAdapter.setEmptyView(emptyWidget)
                }
                retainFilterList(data)
            } else {
                if (showLoading) loadingState.setValue(false)
                if (!reset) listAdapter.loadMoreFail()
            }
        })
    }

    /**
     * 刷新订单中的账号
     */
    fun requestOrder() {
        // Does nothing when logged out, leaving the order panel as renderUnLoginUI set it.
        if (isUserLoggedIn()) {
            vm.fetchIngOrder(userStorage.get("user_token", "") as String)
                .observe(this, Observer { resp ->
                    if (resp != null && resp.status == 1) {
                        // Fills the panel with the in-progress order's game, account and password.
                        // Both copy buttons put the text shown at tap time on the clipboard.
                        findViewById<TextView>(R.id.tv_order_game_name).text =
                            "进行中的订单-${resp.data?.gname}"
                        findViewById<TextView>(R.id.tv_account).text = resp.data?.zh
                        findViewById<TextView>(R.id.tv_pwd).text = resp.data?.mm
                        val clipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        findViewById<BLTextView>(R.id.tv_account_copy).setOnClickListener {
                            StatService.onEvent(
                                this@MainActivity,
                                StatEventIds.copyClick,
                                "success"
                            )
                            val clipData = ClipData.newPlainText(
                                "zhw",
                                findViewById<TextView>(R.id.tv_account).text
                            )
                            clipboardManager.setPrimaryClip(clipData)
                            showTip("复制成功")
                        }
                        findViewById<BLTextView>(R.id.tv_pwd_copy).setOnClickListener {
                            StatService.onEvent(
                                this@MainActivity,
                                StatEventIds.copyClick,
                                "success"
                            )
                            val clipData2 = ClipData.newPlainText(
                                "zhw",
                                findViewById<TextView>(R.id.tv_pwd).text
                            )
                            clipboardManager.setPrimaryClip(clipData2)
                            showTip("复制成功")
                        }

                        //如果登录订单的秒数大于零
                        if (resp.data?.remain_time!! > 0) {
                            findViewById<LinearLayout>(R.id.ll_login_order).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_account_num).visibility =
                                View.GONE
                            findViewById<MainAccountDownTimerView>(R.id.account_timer_down).setTime(
                                DateUtils.instance.splitSeconds(
                                    resp.data?.remain_time!!
                                )[0],
                                DateUtils.instance.splitSeconds(
                                    resp.data?.remain_time!!
                                )[1],
                                DateUtils.instance.splitSeconds(
                                    resp.data?.remain_time!!
                                )[2],
                                DateUtils.instance.splitSeconds(
                                    resp.data?.remain_time!!
                                )[3]
                            )
                            findViewById<MainAccountDownTimerView>(R.id.account_timer_down).startTimer()
                            // Cancelling first means repeated requestOrder calls leave only the
                            // newest timer, so an older one cannot hide the panel early.
                            orderTimer?.cancel()
                            orderTimer = object : CountDownTimer(
                                resp.data?.remain_time!! * 1000,
                                1000
                            ) {
                                override fun onFinish() {
                                    findViewById<LinearLayout>(R.id.ll_login_order).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.tv_account_num).visibility =
                                        View.VISIBLE
                                }

                                override fun onTick(millisUntilFinished: Long) {

                                }

                            }.start()
                        } else {
                            // Zero or negative remaining time: panel hidden, account count shown
                            // and the timer view stopped.
                            findViewById<LinearLayout>(R.id.ll_login_order).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.tv_account_num).visibility =
                                View.VISIBLE
                            findViewById<MainAccountDownTimerView>(R.id.account_timer_down).stopTimer()
                        }

                        // Renew passes this order's hid and id into the same detail request the
                        // list's rent button uses.
                        findViewById<BLTextView>(R.id.tv_add_money).setOnClickListener {
                            StatService.onEvent(
                                this@MainActivity,
                                StatEventIds.renewClick,
                                "success"
                            )
                            requestRenderDetailAndOrderId(
                                resp.data?.hid!!,
                                resp.data?.id!!
                            )
                        }
                    } else {
                        // A failed or null response hides the panel and shows the account count
                        // instead.
                        findViewById<LinearLayout>(R.id.ll_login_order).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_account_num).visibility =
                            View.VISIBLE
                    }
                })
        }
    }


    /**
     * 保留对应的 筛选条件
     */
    private fun retainFilterList(responseVO: ApiResponse<IndexGametVO>) {
        // Shows the total account count, but leaves it hidden while the order panel is visible.
        findViewById<TextView>(R.id.tv_account_num).text =
            "我们为您准备了${responseVO.data?.total!!}个账号"
        if (findViewById<LinearLayout>(R.id.ll_login_order).visibility != View.VISIBLE) {
            findViewById<TextView>(R.id.tv_account_num).visibility = View.VISIBLE
        }
        //如果热门关键字是有值的,切换关键字
        if (responseVO.data?.hotKeywords!!.size > 0) {
            findViewById<TextView>(R.id.tv_search).text =
                responseVO.data?.hotKeywords!![(0 until (responseVO.data?.hotKeywords!!.size)).random()]
        }
        //游戏名变化时追加筛选条件
        if (tempkw != findViewById<TextView>(R.id.tv_game_name).text.toString()) {
            filterList.addAll(responseVO.data?.filters!!)
            filterAdapter.notifyDataSetChanged()
            tempkw = findViewById<TextView>(R.id.tv_game_name).text.toString()
        }
    }

    /**
     * 请求租用详情
     */
    fun requestRenderDetailAndOrderId(id: String, orderId: String) {
        // Logged-out users are sent to authentication and no request is made.
        if (!this.isUserLoggedIn()) {
            this.openAuthActivity()
            return
        }
        // The request carries the token, user id, account id and the app version code.
        val params = HashMap<String, String>()
        params["token"] = userStorage.get("user_token", "") as String
        params["uid"] = userStorage.get("user_id", "") as String
        params["id"] = id
        params["version"] = AppVersionUtil.instance.getVersionCode(this).toString()
        loadingState.setValue(true)
        vm.fetchRenterDetail(params).observe(this, Observer { resp ->
            loadingState.setValue(false)
            // On success the details, order id and source page go to OrderDialogNewActivity with a
            // popup animation; otherwise the server message is shown.
            if (resp != null && resp.status == 1) {
                val intent = Intent(this@MainActivity, OrderDialogNewActivity::class.java)
                intent.putExtra("RenterDetailVO", resp.data)
                intent.putExtra("OrderId", orderId)
                intent.putExtra("PageFrom", "MainActivity")
                startActivity(intent)
                overridePendingTransition(R.anim.anim_popup_in, R.anim.anim_popup_out)
            } else {
                showTip(resp?.message!!)
            }
        })
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so its onFinish cannot touch this activity's views
        // afterwards.
        orderTimer?.cancel()
        super.onDestroy()
    }

    /**
     * 加载更多的操作
     */
    override fun onLoadMoreRequested() {
        // The page number comes from the loaded count, assuming three items per page: 7 loaded
        // gives 7 / 3 = 2, plus 1 = page 3.
        mainParams["page"] = accountList.size.div(3) + 1
        requestListData(false, false)
    }

    /**
     * 根据传入的登录状态刷新界面
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents that carry the loginState extra change the UI: true renders the logged-in
        // view and false the logged-out one.
        if (intent != null) {
            if (intent.hasExtra("loginState")) {
                if (intent.getBooleanExtra("loginState", false)) {
                    renderLoginUI()
                } else {
                    renderUnLoginUI()
                }
            }
        }

    }

    /**
     * 权限APP首页授权回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are handed to MainPagePermissions, which also made the request in initData.
        MainPagePermissions.handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * 首页需要的权限
     */
    fun needMainPagePermission() {

    }

    /**
     * 主页权限不足
     */
    fun mainPagePermissionDenied() {

    }
}
