/*
 * Lists the red packets for the order panel's account and amount through SelectVM.list and marks
 * the one the caller already uses. A tap or "not use" asks SelectVM.count to work the choice out
 * again. A successful answer goes back to the caller and the page closes. Both requests share the
 * form that baseParams builds from the extras.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.databinding.ActivityOrderRedPacketSelectBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.vo.RenterHongBaoVO
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Red packets usable for the rent of the order panel ("renterHaoId", "defaultMoney"); the chosen
 * one (or none) is worked out again by the server and handed back as "data" with result 1002.
 */
class OrderRedPacketSelectActivity :
    BaseAppCompatActivity<ActivityOrderRedPacketSelectBinding>(ActivityOrderRedPacketSelectBinding::inflate) {

    class SelectVM : BaseViewModel() {
        fun list(params: HashMap<String, Any>): LiveData<ApiResponse<List<RenterHongBaoVO.RedPacket>>> =
            Api.service.requestOrderRedPacketList(params)

        /**
         * Each call makes a new LiveData that receives one result, so every tap in choose observes
         * its own answer.
         */
        fun count(params: HashMap<String, Any>): LiveData<ApiResponse<RenterHongBaoVO>> {
            val result = MutableLiveData<ApiResponse<RenterHongBaoVO>>()
            viewModelScope.launch { result.value = suspendSafeCall { Api.service.requestPlaceOrderRP(params) } }
            return result
        }
    }

    private val vm by viewModels<SelectVM>()
    /**
     * Backing list of the adapter, replaced whole on each successful load.
     */
    private val packets = ArrayList<RenterHongBaoVO.RedPacket>()

    override fun initView() {
        binding.header.tvTitle.text = "选择红包"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val selectedId = intent.getStringExtra("redPacketId")
        val adapter = OrderLineAdapter(packets) { holder, item ->
            holder.setText(R.id.tv_title, item.memo.orEmpty().ifEmpty { "红包" })
            // A rent_fee of 0 or less means no minimum; 20 gives "满20.00元可用".
            val limit = if (item.rent_fee > 0) String.format(Locale.CHINA, "满%.2f元可用", item.rent_fee) else "无门槛"
            // Empty parts are dropped before joining, so a packet with no outtime shows only the
            // limit, without a trailing gap.
            holder.setText(R.id.tv_desc, listOf(limit, item.outtime.orEmpty()).filter { it.isNotEmpty() }.joinToString("  "))
            // The check mark follows the "redPacketId" extra; for example, a chosen packet with
            // balance 5 reads "5.00元 ✓".
            holder.setText(R.id.tv_value, String.format(Locale.CHINA, "%.2f元", item.balance) + if (item.id == selectedId) " ✓" else "")
        }
        adapter.setOnItemClickListener { _, _, position -> choose(packets[position].id) }
        binding.recyclerView.adapter = adapter
        vm.list(baseParams()).observe(this) { result ->
            if (result.isSuccess) {
                packets.clear()
                packets.addAll(result.data.orEmpty())
                adapter.notifyDataSetChanged()
                // Updated only after a successful load; a failed load keeps the previous rows and
                // only shows a toast.
                binding.tvEmpty.visibility = if (packets.isEmpty()) View.VISIBLE else View.GONE
            } else {
                AppUtils.showToast(result.message)
            }
        }
    }

    override fun initEvent() {
        binding.header.tvBack.setOnClickListener { finish() }
        binding.btnNotUse.setOnClickListener { choose(null) }
    }

    /**
     * amount uses Locale.US so the decimal separator is always '.', e.g. 12.5 becomes "12.50";
     * is_env becomes 1 or 0.
     */
    private fun baseParams(): HashMap<String, Any> = hashMapOf(
        "token" to userToken,
        "actId" to intent.getStringExtra("renterHaoId").orEmpty(),
        "amount" to String.format(Locale.US, "%.2f", intent.getDoubleExtra("defaultMoney", 0.0)),
        "is_env" to if (intent.getBooleanExtra("isEnv", false)) 1 else 0,
        "from_double_zone" to intent.getIntExtra("from_double_zone", 0)
    )

    /** A null id means no red packet for this order. */
    private fun choose(id: String?) {
        val params = baseParams()
        // Exactly one of not_use or hongbao_id is added to the shared form.
        if (id == null) params["not_use"] = 1 else params["hongbao_id"] = id
        loadingLiveData.value = true
        vm.count(params).observe(this) { result ->
            loadingLiveData.value = false
            val data = result.data
            // Only a success with data ends the page; otherwise a toast shows and the list stays
            // open for another choice.
            if (result.isSuccess && data != null) {
                setResult(1002, Intent().putExtra("data", data))
                finish()
            } else {
                AppUtils.showToast(result.message)
            }
        }
    }
}
