package com.quamedex.zhw.lite.ui.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.adapter.OrderComplaintMoreAdapter
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintMoreBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.ImageBrowserLoader
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.vo.OrderComplaintVO
import com.quamedex.zhw.lite.widget.EmptyWidget
import com.quamedex.zhw.lite.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

/**
 * 投诉详情
 */
class OrderComplaintMoreActivity : BaseAppCompatActivity<ActivityOrderComplaintMoreBinding>(ActivityOrderComplaintMoreBinding::inflate) {
    /**
     * Supplies a fresh complaint-list LiveData for each page request made by requestApi.
     */
    val vm: OrderComplaintVM by viewModels()
    private var complaints = ArrayList<OrderComplaintVO>()
    /**
     * Delegated read of the "orderId" intent extra, sent with every complaint-list request.
     */
    private val orderId: String by AppUtils.intentExtra(this, "orderId")
    lateinit var emptyWidget: EmptyWidget
    val adapter = OrderComplaintMoreAdapter(complaints)
    override fun initView() {
        val layoutInflater = LayoutInflater.from(this)
        // Inflated against the RecyclerView's parent for its layout params but not attached; it is
        // handed to the adapter as the empty view only once a response leaves the list empty.
        emptyWidget = layoutInflater.inflate(R.layout.layout_data_null, binding.recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setEmptyData(ResourceUtils.getString(this, R.string.complaint_data_null))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }


    override fun initEvent() {
        binding.titleBar.setTitleBarListener(object : TitleBarClickListener {
            override fun onLeftClick(mView: View) {
                finish()
            }
        })
        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
            override fun onRefresh() {
                requestApi(true)
            }
        })
        adapter.loadMoreModule
            .setOnLoadMoreListener {
                requestApi(false)
            }


        // The position i indexes complaints, so the browser shows that complaint's image URLs,
        // opening at the first one.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.complaint_photo -> {
                    MNImageBrowser.with(this)
                        .setCurrentPosition(0)
                        .setImageEngine(ImageBrowserLoader())
                        .setImageList(complaints[i].imgurls)
                        .setFullScreenMode(true)
                        .setIndicatorHide(true)
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        .setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                        .show(view)
                }
            }
        }
        // Posted so the pull-to-refresh starts only after the layout is attached.
        binding.refreshLayout.post { binding.refreshLayout.setToRefreshDirectly(0L) }
    }

    /**
     * A refresh asks for page 1 and replaces the adapter's list, while a load-more asks for the
     * next page and appends, both with a page size of 10; each call observes the new LiveData
     * returned by the view model.
     */
    fun requestApi(refresh: Boolean) {
        val map = hashMapOf<String, String>()
        if (refresh) {
            map["page"] = "1"
        } else {
            // The next page comes from the size of complaints using integer division, e.g. 20
            // complaints give 20 / 10 + 1 = 3 and 25 give 3 as well.
            map["page"] = (complaints.size / 10 + 1).toString()
        }
        map["token"] = userToken
        map["orderId"] = orderId
        map["pageSize"] = "10"
        vm.loadComplaintList(map).observe(this) {
            if (it.isSuccess) {
                // Null data is treated as no more complaints: the spinner is stopped, load-more
                // ended, the empty view set and the bottom view hidden while nothing is listed.
                if (it.data == null) {
                    binding.refreshLayout.finishRefresh()
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.setEmptyView(emptyWidget)
                    binding.bottomView.visibility = if (complaints.size == 0) View.GONE else View.VISIBLE
                } else {
                    if (refresh) {
                        // Only the refresh path clears the loading flag and stops the pull
                        // spinner; a load-more result leaves the spinner alone.
                        loadingLiveData.value = false
                        binding.refreshLayout.finishRefresh()
                        adapter.setList(it.data!!)
                    } else {
                        adapter.addData(it.data!!)
                    }
                    // A page shorter than the page size of 10 counts as the last page, e.g. 7
                    // items end load-more, while exactly 10 keep it open for another request.
                    if (AppUtils.orZero(it.data?.size) < 10) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    // The empty view and a hidden bottom view are used only while complaints is
                    // empty; otherwise the bottom view is shown.
                    if (complaints.size == 0) {
                        adapter.setEmptyView(emptyWidget)
                        binding.bottomView.visibility = View.GONE
                    } else {
                        binding.bottomView.visibility = View.VISIBLE
                    }
                }
            } else {
                // On failure the spinner stops in either mode, load-more is marked failed only
                // when paging so it can be retried, and the server message is shown as a toast.
                binding.refreshLayout.finishRefresh()
                if (!refresh) adapter.loadMoreModule.loadMoreFail()
                AppUtils.showToast(it?.message)
            }
        }
    }
}
