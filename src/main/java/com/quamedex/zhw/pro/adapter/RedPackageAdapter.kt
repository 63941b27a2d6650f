/*
 * Binds each red package row, showing its amount with the integer part enlarged, its memo and its
 * expiry time.
 */
package com.quamedex.zhw.pro.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.vo.RedPackageBean
import java.util.ArrayList

class RedPackageAdapter(data: ArrayList<RedPackageBean>) :
    BaseQuickAdapter<RedPackageBean, BaseViewHolder>(R.layout.item_red_package, data) {
    override fun convert(helper: BaseViewHolder, item: RedPackageBean) {
        var dataStr = item.money.toString()
        // A whole amount gains ".0" so that indexOf(".") below finds a dot; for money 12 the text
        // becomes "12.0".
        if(!dataStr.contains(".")){
            dataStr = "${item.money}.0"
        }
        val spannableString = SpannableString(dataStr)
        val absoluteSizeSpan = AbsoluteSizeSpan(20, true)
        // The 20 dp size span covers indices 0 up to the dot, so in "12.0" only "12" is enlarged.
        spannableString.setSpan(absoluteSizeSpan,0, dataStr.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        helper.setText(R.id.tv_money, spannableString)
        helper.setText(R.id.tv_type, item.memo)
        helper.setText(R.id.tv_date, item.expire_time)
    }

}
