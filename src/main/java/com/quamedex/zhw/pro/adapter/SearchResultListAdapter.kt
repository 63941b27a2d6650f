/*
 * Fills a search-result row from a SearchListVO in the same layout as the home rental list. It
 * binds cover image, HTML title, zone and server, a two-part price, a rank figure, up to four
 * attribute pairs and the rent button's background. Every row registers tv_do_rent, so taps reach
 * the hosting list's child-click listener with their position.
 */
package com.quamedex.zhw.pro.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.SearchListVO

class SearchResultListAdapter(data:ArrayList<SearchListVO>):BaseQuickAdapter<SearchListVO,BaseViewHolder>(R.layout.item_main_game_list,data) {
    override fun convert(helper: BaseViewHolder, data: SearchListVO) {
        RequestManagers.with(mContext).load(data.imgurl)
                .placeholder(R.drawable.img_list_loading_default)
                .transform(RoundedCorners(ResourceUtils.instance.dpToPx(10f)))
                .into(helper.getView<ImageView>(R.id.iv_home_list))
        // pn is interpreted as HTML, so markup in it becomes styling instead of visible text.
        helper.setText(R.id.tv_rent_introduce, Html.fromHtml(data.pn))
                .setText(R.id.rent_item_gamequ, data.game_zone_name)
                .setText(R.id.rent_item_gameservice, data.game_server_name)
        // The price is split at the dot into a whole view and a decimal view: "8.5" shows "8" and
        // ".5". Only the first two parts count, so "1.2.3" gives "1" and ".2". An empty part skips
        // the setText for its view.
        if (data.pmoney.contains(".")) {
            try {
                val split = data.pmoney.split('.')
                val pmoney_1 = split[0]
                val pmoney_2 = split[1]
                if (!TextUtils.isEmpty(pmoney_1)) {
                    helper.setText(R.id.tv_rent_item_amount1, pmoney_1)
                }
                if (!TextUtils.isEmpty(pmoney_2)) {
                    helper.setText(R.id.tv_rent_item_amount2, ".$pmoney_2")
                }
            } catch (e: Exception) {
                helper.setText(R.id.tv_rent_item_amount1, data.pmoney)
                helper.setText(R.id.tv_rent_item_amount2, "")
            }
        } else {
            // Without a dot, the full value fills the first view and the decimal view is cleared.
            helper.setText(R.id.tv_rent_item_amount1, data.pmoney)
            helper.setText(R.id.tv_rent_item_amount2, "")
        }
        // The recent rank is preferred; c_rank is used only when c_recent_rank is null or empty.
        if (TextUtils.isEmpty(data.c_recent_rank)) {
            helper.setText(R.id.tv_home_deal, "${data.c_rank}")
        } else {
            helper.setText(R.id.tv_home_deal, "${data.c_recent_rank}")
        }
        /**
         * 默认3个属性  有4个属性的时候会显示第二行
         */
        when (data.attrInfo.size) {
            3 -> {
                helper.setGone(R.id.ll_attr, true)
                helper.setGone(R.id.rl_attr4, false)
                helper.setText(R.id.tv_attr_name1, data.attrInfo[0].item_name)
                helper.setText(R.id.tv_attr_value1, data.attrInfo[0].item_val)
                helper.setText(R.id.tv_attr_name2, data.attrInfo[1].item_name)
                helper.setText(R.id.tv_attr_value2, data.attrInfo[1].item_val)
                helper.setText(R.id.tv_attr_name3, data.attrInfo[2].item_name)
                helper.setText(R.id.tv_attr_value3, data.attrInfo[2].item_val)
            }
            4->{
                helper.setGone(R.id.ll_attr, true)
                helper.setGone(R.id.rl_attr4,true)
                helper.setText(R.id.tv_attr_name1, data.attrInfo[0].item_name)
                helper.setText(R.id.tv_attr_value1, data.attrInfo[0].item_val)
                helper.setText(R.id.tv_attr_name2, data.attrInfo[1].item_name)
                helper.setText(R.id.tv_attr_value2, data.attrInfo[1].item_val)
                helper.setText(R.id.tv_attr_name3, data.attrInfo[2].item_name)
                helper.setText(R.id.tv_attr_value3, data.attrInfo[2].item_val)
                helper.setText(R.id.tv_attr_name4, data.attrInfo[3].item_name)
                helper.setText(R.id.tv_attr_value4, data.attrInfo[3].item_val)
            }
            else-> {
                helper.setGone(R.id.ll_attr, false)
            }
        }
        /**
         * 根据状态切换租号按钮样式
         */
        if (data.zt == 1 || data.maintenance_status==0) {
            helper.setBackgroundRes(R.id.tv_do_rent, R.drawable.img_main_list_rent_bg_n)
            if (data.platformBespeakAllow == 1 && data.bespeak_allow == 1) {
                helper.setText(R.id.tv_do_rent, "")
            } else {
                helper.setText(R.id.tv_do_rent, "")
            }
            if (data.maintenance_status==0){
                helper.setText(R.id.tv_do_rent, "")
            }
        } else {
            helper.setBackgroundRes(R.id.tv_do_rent, R.drawable.img_main_list_rent_bg)
            helper.setText(R.id.tv_do_rent, "")
        }
        // Added regardless of the button's state.
        helper.addOnClickListener(R.id.tv_do_rent)
    }
}
