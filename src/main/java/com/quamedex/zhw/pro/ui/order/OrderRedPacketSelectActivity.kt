/*
 * Shows a paged list of red packets for one order and returns the chosen one to its listener
 * through LiveEventBus under the key "order_red_package_selected_success". Pages come from OrderVM
 * into one shared list that the adapter renders, with pull-to-refresh restarting at page 1 and
 * load-more appending. Tapping a row toggles it, and a newly checked row is posted at once before
 * the screen closes. The back key and the title bar post whatever is checked, or null when nothing
 * is, and then finish.
 */
package com.quamedex.zhw.pro.ui.order

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.OrderUseableRedPacketAdapter
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.vo.RedPacketVO
import com.quamedex.zhw.pro.widget.EmptyWidget
import com.quamedex.zhw.pro.widget.LoadMoreFooterView as LoadMoreFooter
import com.quamedex.zhw.pro.widget.qmuirefresh.QMUIPullRefreshLayout
import com.quamedex.zhw.pro.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_order_red_packet_select.*

class OrderRedPacketSelectActivity : BaseAppCompatActivity(),
  BaseQuickAdapter.RequestLoadMoreListener {

  val vm: OrderVM by lazy {
    ViewModelProvider(this).get(OrderVM::class.java)
  }

  private var redPacketList = ArrayList<RedPacketVO>()
  // The adapter holds this same list instance, so code mutates redPacketList and then calls
  // notifyDataSetChanged.
  private var adapter = OrderUseableRedPacketAdapter(redPacketList)

  private val pageSize = 10

  // Read once when the activity is constructed, with an empty string as the fallback.
  val token = userStorage.get("user_token", "") as String

  var redPacketId: String = ""
  var renterHaoId: String = ""
  var defaultMoney: String = "0" //默认金额

  override fun getContentViewId(): Int {
    return R.layout.activity_order_red_packet_select
  }

  override fun initData() {

    // Extras replace the defaults only when present and non-empty.
    val intentRedPacketId = intent.getStringExtra("redPacketId")
    if (!intentRedPacketId.isNullOrEmpty()) {
      redPacketId = intentRedPacketId
    }
    val intentRenterHaoId = intent.getStringExtra("renterHaoId")
    if (!intentRenterHaoId.isNullOrEmpty()) {
      renterHaoId = intentRenterHaoId
    }
    val intentDefaultMoney = intent.getStringExtra("defaultMoney")
    if (!intentDefaultMoney.isNullOrEmpty()) {
      defaultMoney = intentDefaultMoney
    }

    // Inflated against the list's parent without attaching, and shown only when a successful load
    // leaves the list empty.
    emptyWidget = LayoutInflater.from(this).inflate(
        R.layout.layout_data_null, recyclerViewRedPacket.parent as ViewGroup, false
    ) as EmptyWidget
    emptyWidget.setEmptyData("您还没有可用红包")

    recyclerViewRedPacket.layoutManager = LinearLayoutManager(this)
    recyclerViewRedPacket.adapter = adapter
    adapter.setLoadMoreView(LoadMoreFooter())
    adapter.setOnLoadMoreListener(this, recyclerViewRedPacket)
    //首次进页面执行请求刷新列表
    requestApi(true)
  }

  override fun initEvent() {
    title_bar.setOnBarClickListener(object : TitleBarClickListener {
      override fun onClick(v: View) {
        //返回上一页
        submitSelection()
        finish()
      }

    })
    refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.RefreshListener {
      override fun onRefresh() {
        requestApi(true)
      }
    })
    adapter.setOnItemChildClickListener { _, view, position ->
      when (view.id) {
        //红包条目点击
        R.id.line_red_packet -> {
          // Rows are matched by id, so only rows sharing the tapped id toggle and every other row
          // is cleared, leaving at most one distinct selection.
          redPacketList.forEach {
            if (it.id == redPacketList[position].id) {
              //状态反转视为选中
              it.isChecked = !it.isChecked
              //须满足金额:[默认金额大于等于红包金额 - 视为可被选中]
              if (it.isChecked) {
                it.rent_fee?.run {
                  // With defaultMoney "50" and rent_fee 100, 50 < 100 unchecks the row and shows
                  // "满100元可用"; a null rent_fee skips this check.
                  val money = defaultMoney.toDouble()
                  if (money < this) {
                    it.isChecked = false
                    showTip("满${it.rent_fee}元可用")
                  }
                }
              }
            } else {
              //反选
              it.isChecked = false
            }
          }
          adapter.notifyDataSetChanged()
          // Only a tap that ends checked posts and closes; unchecking keeps the screen open.
          if (redPacketList[position].isChecked) {
            LiveEventBus.get<RedPacketVO?>("order_red_package_selected_success")
                .post(redPacketList[position])
            finish()
          }
        }
      }
    }
  }

  /**
   * 网络请求
   * @param flag true: refresh | false: loadMore
   */
  private fun requestApi(flag: Boolean) {
    val params = hashMapOf<String, String>()
    when (flag) {
      true -> params["page"] = "1"
      // The next page is derived from the loaded count: 20 items with pageSize 10 gives page 3.
      false -> params["page"] = (redPacketList.size / pageSize + 1).toString()
    }
    params["pageSize"] = pageSize.toString()
    params["type"] = "1"
    params["hao_id"] = renterHaoId
    params["token"] = token

    loadingState.value = true
    vm.requestRedPacketList(params).observe(this) {
      loadingState.value = false
      // A failed request only stops the spinner or marks load-more failed, so the existing items
      // stay.
      if (it == null || it.status != 1) {
        when (flag) {
          true -> refreshLayout.finishRefresh()
          else -> adapter.loadMoreFail()
        }
      }
      if (it != null && it.status == 1) {
        when (flag) {
          true -> {
            refreshLayout.finishRefresh()
            // The list is cleared only after a successful refresh.
            redPacketList.clear()
          }
          else -> {}
        }
        redPacketList.addAll(it.data!!)
        when {
          // A short page means the server has no more, so the adapter stops asking.
          it.data!!.size < pageSize -> adapter.loadMoreEnd()
          else -> adapter.loadMoreComplete()
        }

        // Reapplies the preselected id on every load so it survives refresh and paging.
        redPacketList.forEach {
          if (redPacketId == it.id) {
            it.isChecked = true
          }
        }

        adapter.notifyDataSetChanged()
        if (redPacketList.size == 0) {
          adapter.setEmptyView(emptyWidget)
        }
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The back key is consumed here so the selection is posted before closing.
      submitSelection()
      finish()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * 提交使用的红包
   */
  private fun submitSelection() {
    // With no items loaded nothing is posted, so the listener keeps its previous value.
    if (redPacketList.isEmpty()) {
      showTip("红包列表为空")
      return
    }
    var selectedHognBao: RedPacketVO? = null
    // If several rows were checked, the last one wins.
    redPacketList.forEach {
      if (it.isChecked) {
        selectedHognBao = it
      }
    }
    LiveEventBus.get<RedPacketVO?>("order_red_package_selected_success")
        .post(selectedHognBao)
  }

  // Assigned in initData before any request can complete.
  lateinit var emptyWidget: EmptyWidget

  override fun onLoadMoreRequested() {
    requestApi(false)
  }

}
