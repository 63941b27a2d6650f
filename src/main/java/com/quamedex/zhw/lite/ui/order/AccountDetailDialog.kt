/*
 * A loading dialog that fetches an account's renter detail through RentDetailVM and forwards it to
 * another screen. With showDetail it opens RentDetailActivity. Otherwise it opens
 * PlaceOrderDialogActivity with the order id and source, after first sending a logged-out user to
 * login. It dismisses itself once the reply arrives, whether the request succeeded or not.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogAccountDetailBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.ui.detail.RentDetailActivity
import com.quamedex.zhw.lite.ui.detail.RentDetailVM
import com.quamedex.zhw.lite.vo.StatOrderSuccessVO

/**
 * Loads an account's renter detail while showing a small loading card, then opens its detail page
 * (showDetail) or goes straight to the order panel (renting, or renewing when orderId is set).
 */
class AccountDetailDialog : BaseDialogFragment<DialogAccountDetailBinding>(DialogAccountDetailBinding::inflate) {

    /**
     * Null optional ids are stored as empty strings, so every read gets a non-null value and the
     * request always carries all five keys.
     */
    companion object Factory {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            id: String,
            orderId: String? = null,
            source: String = "main_page",
            fbdhc2: String? = null,
            hifoTrk: String? = null,
            statVO: StatOrderSuccessVO? = null,
            showDetail: Boolean = true
        ): AccountDetailDialog = AccountDetailDialog().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putString("orderId", orderId.orEmpty())
                putString("source", source)
                putString("fbdhc2", fbdhc2.orEmpty())
                putString("hifoTrk", hifoTrk.orEmpty())
                putSerializable("statVO", statVO)
                putBoolean("showDetail", showDetail)
            }
        }
    }

    private val vm by viewModels<RentDetailVM>()
    /**
     * Guards the one-time request. It is an in-memory field, so a re-created dialog sends the
     * request again.
     */
    private var requested = false

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        isCancelable = true
    }

    override fun initEvent() {
        // initEvent runs on every onStart; the detail is fetched once per dialog.
        if (requested) return
        requested = true
        val args = requireArguments()
        val source = args.getString("source").orEmpty()
        val showDetail = args.getBoolean("showDetail")
        // Only the order path needs a logged-in user; the detail page opens for anyone.
        if (!showDetail && !isLoggedIn()) {
            goLogin(source)
            dismissSafely()
            return
        }
        val params = hashMapOf(
            "token" to getUserToken(),
            "id" to args.getString("id").orEmpty(),
            "orderId" to args.getString("orderId").orEmpty(),
            "fbdhc2" to args.getString("fbdhc2").orEmpty(),
            "hifo_trk" to args.getString("hifoTrk").orEmpty()
        )
        vm.getRenterDetail(params).observe(this) { result ->
            val detail = result.data
            if (result.isSuccess && detail != null) {
                // Example: the order detail page passes showDetail false, so a running order lands
                // on the order panel with its orderId (a renewal), while a new rent gets an empty
                // one.
                val intent = if (showDetail) {
                    Intent(mContext, RentDetailActivity::class.java)
                } else {
                    Intent(mContext, PlaceOrderDialogActivity::class.java)
                        .putExtra("orderId", args.getString("orderId").orEmpty())
                        .putExtra("pageFrom", source)
                }
                intent.putExtra("renterDetailVO", detail)
                // statVO may be null, in which case the extra is put as null.
                intent.putExtra("searchRecord", args.getSerializable("statVO"))
                startActivity(intent)
            } else {
                AppUtils.showToast(result.message)
            }
            dismissSafely()
        }
    }
}
