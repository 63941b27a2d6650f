/*
 * Binds each AppGameDaoVO into a game-selection row. The name goes into tv_game, and the logo is
 * loaded into iv_game through RequestManagers with a placeholder shown until it arrives and the
 * image cropped to rounded corners.
 */
package com.quamedex.zhw.pro.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.util.ResourceUtils
import com.quamedex.zhw.pro.vo.AppGameDaoVO

class GameSwitchAdapter(data: List<AppGameDaoVO>) : BaseQuickAdapter<AppGameDaoVO, BaseViewHolder>(R.layout.item_game_select, data) {
    override fun convert(helper:BaseViewHolder,item:AppGameDaoVO) {
        helper.setText(R.id.tv_game,item.name)
        // The corner radius comes from ResourceUtils.dpToPx(10f), because RoundedCorners takes its
        // radius in pixels.
        RequestManagers.with(mContext).load(item.logo).placeholder(R.drawable.img_list_loading_default)
                .transform(RoundedCorners(ResourceUtils.instance.dpToPx(10f)))
                .into(helper.getView<ImageView>(R.id.iv_game))
    }
}
