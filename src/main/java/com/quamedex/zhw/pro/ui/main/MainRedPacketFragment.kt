/*
 * Shows one paged list of RedPacketVO items filtered by the status code passed in its arguments,
 * with pull-to-refresh and load-more. initView reads the arguments and sets up the RecyclerView,
 * the empty view and the optional hint. initExtra wires the listeners and starts the first load.
 * loadRedPackets asks RedPacketVM for pages of 10 using the stored token, then merges each result
 * into redPackets and updates the adapter's load-more state. statusCode is set only in initView,
 * so initView must run before any load.
 */
package com.quamedex.zhw.pro.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.MainActivity
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.MainRedPacketListAdapter
import com.quamedex.zhw.pro.base.BaseFragment
import com.quamedex.zhw.pro.vo.RedPacketVO
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView as LoadMoreFooter
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout

class MainRedPacketFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    lateinit var emptyWidget: EmptyWidget
    lateinit var statusCode: String
    val vm by lazy {
        ViewModelProvider(this).get(RedPacketVM::class.java)
    }
    /**
     * Passed to the adapter at construction; loadRedPackets changes this list and then notifies
     * the adapter.
     */
    private val redPackets = arrayListOf<RedPacketVO>()
    private val listAdapter = MainRedPacketListAdapter(redPackets)

    override val layoutId: Int = R.layout.fragment_main_red_packet

    override fun initExtra() {
        // 点击事件
        listAdapter.setOnLoadMoreListener(this, view!!.findViewById(R.id.recyclerViewOrder))
        view!!.findViewById<QMUIPullRefreshLayout>(R.id.refresh_layout)
            .setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
                override fun onRefresh() {
                    loadRedPackets(true)
                }
            })
        // Only a tv_use child click is handled, and it opens MainActivity; other child ids are
        // ignored.
        listAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.tv_use -> {
                    startActivity(Intent(mContext, MainActivity::class.java))
                }
            }
        }
        // The first load runs as a refresh, so the shared loading state is shown until the
        // response arrives.
        loadRedPackets(true)
    }

    override fun initView() {
        // Both casts fail if the arguments are missing, so the fragment must be created through
        // newInstance, which always sets "status" and "hint".
        statusCode = arguments?.getString("status") as String
        var hint = arguments?.getBoolean("hint") as Boolean
        val inflater = LayoutInflater.from(mContext)
        emptyWidget =
            inflater.inflate(
                R.layout.layout_data_null,
                view!!.findViewById<RecyclerView>(R.id.recycler_view).parent as ViewGroup,
                false
            )  as EmptyWidget
        // The empty view is attached to the adapter only after a successful response leaves the
        // list empty.
        emptyWidget.setEmptyData("您还没有红包")

        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = listAdapter
        listAdapter.setLoadMoreView(LoadMoreFooter())
        if (hint)
            view!!.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
        else
            view!!.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
    }

    /**
     * Called by the adapter when the user reaches the list end; loads the next page without
     * clearing.
     */
    override fun onLoadMoreRequested() {
        loadRedPackets(false)
    }

    fun loadRedPackets(refresh: Boolean) {
        var page = 1
        if (refresh) {
            loadingState.value = true
        } else {
            // The next page is derived from the loaded count: 20 items gives 1 + 20/10 = page 3.
            page += redPackets.size / 10
        }
        // A missing token is sent as an empty string.
        val token = userStorage.get("user_token", "") as String
        vm.requestRedPackets(
            token,
            statusCode,
            page,
            10
        )
            .observe(this, Observer { resBody ->
                if (resBody != null && resBody.status == 1) {
                    if (refresh) {
                        loadingState.value = false
                        view!!.findViewById<QMUIPullRefreshLayout>(R.id.refresh_layout)
                            .finishRefresh()
                        // The list is cleared only when a refresh succeeds, so a failed refresh
                        // keeps the old items.
                        redPackets.clear()
                    }
                    redPackets.addAll(resBody.data!!)

                    val size = resBody.data!!.size
                    //判断是否是最后一页数据
                    if (size < 10) {
                        listAdapter.loadMoreEnd()
                    } else {
                        listAdapter.loadMoreComplete()
                    }
                    listAdapter.notifyDataSetChanged()
                    if (redPackets.size == 0) {
                        listAdapter.setEmptyView(emptyWidget)
                    }
                } else if (refresh) {
                    loadingState.value = false
                    view!!.findViewById<QMUIPullRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                } else {
                    // A failed load-more leaves redPackets unchanged, so a retry computes and
                    // requests the same page again.
                    listAdapter.loadMoreFail()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Puts the status code and hint flag under the keys that initView reads back.
         */
        fun newInstance(hint: Boolean, statusCode: String): MainRedPacketFragment {
            val fragment = MainRedPacketFragment()
            val bundle = Bundle()

            bundle.putString("status", statusCode)
            bundle.putBoolean("hint", hint)
            fragment.arguments = bundle
            return fragment
        }
    }
}
