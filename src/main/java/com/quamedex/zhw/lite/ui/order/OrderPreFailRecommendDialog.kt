/*
 * Builds the recommendation dialog from a title, order id and account list kept in the arguments.
 * initView binds the list through OrderLineAdapter and opens an AccountDetailDialog on a tap. Both
 * buttons dismiss the dialog; the confirm one calls the action listener first. onDismiss calls the
 * close listener, so it follows any way the dialog goes, including after the action.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogOrderListBinding
import com.quamedex.zhw.lite.vo.IndexGameListVO

/**
 * After an order was given up (owner too slow, or a complaint), offers similar accounts; tapping one
 * opens its detail. The action button leads to the order, and the close listener runs whenever the
 * dialog goes away.
 */
class OrderPreFailRecommendDialog : BaseDialogFragment<DialogOrderListBinding>(DialogOrderListBinding::inflate) {

    companion object Factory {
        fun newInstance(title: String?, orderId: String, list: ArrayList<IndexGameListVO>?): OrderPreFailRecommendDialog =
            OrderPreFailRecommendDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("orderId", orderId)
                    // A null list is stored as an empty one.
                    putSerializable("list", list ?: arrayListOf<IndexGameListVO>())
                }
            }
    }

    /**
     * Both listeners live only in fields, not in the arguments, so a re-created dialog has
     * neither.
     */
    private var onAction: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    fun setOnActionListener(listener: () -> Unit) {
        onAction = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun show(manager: FragmentManager) = showSafely(manager)

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        val list = arguments?.getSerializable("list") as ArrayList<IndexGameListVO>? ?: arrayListOf()
        // An empty or missing title falls back to the default recommendation heading.
        binding.tvTitle.text = arguments?.getString("title").orEmpty().ifEmpty { "为您推荐以下账号" }
        binding.btnCancel.visibility = View.VISIBLE
        binding.btnCancel.text = "关闭"
        binding.btnConfirm.text = "查看订单"
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = OrderLineAdapter(list) { holder, item ->
            val icon = holder.getView<ImageView>(R.id.iv_icon)
            icon.visibility = View.VISIBLE
            Glide.with(icon).load(item.imgurl).into(icon)
            holder.setText(R.id.tv_title, item.pn)
            // Joined by a space and trimmed, so an empty server name turns "Zone " into "Zone".
            holder.setText(R.id.tv_desc, "${item.game_zone_name} ${item.game_server_name}".trim())
            holder.setText(R.id.tv_value, "${item.pmoney}元/时")
        }
        // The detail opens on the parent FragmentManager while this dialog stays open.
        adapter.setOnItemClickListener { _, _, position ->
            AccountDetailDialog.newInstance(list[position].id, source = "order_pre_fail", showDetail = true)
                .showSafely(parentFragmentManager)
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initEvent() {
        binding.btnCancel.setOnClickListener { dismissSafely() }
        // The action runs first; dismissing then triggers onDismiss and the close listener, so
        // both fire on this button.
        binding.btnConfirm.setOnClickListener {
            onAction?.invoke()
            dismissSafely()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }
}
