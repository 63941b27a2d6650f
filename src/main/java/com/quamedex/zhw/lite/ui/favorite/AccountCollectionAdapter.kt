package com.quamedex.zhw.lite.ui.favorite

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.IndexGameListVO

/**
 * Rows of collected or browsed accounts. In edit mode a tap on a row picks or unpicks it (at most
 * [MAX_PICKS]), and the picked ids can then be removed.
 */
class AccountCollectionAdapter :
    BaseQuickAdapter<IndexGameListVO, BaseViewHolder>(R.layout.item_account_collection, ArrayList()), LoadMoreModule {

    private val editMode = MutableLiveData(false)
    private val picked = LinkedHashSet<String>()
    private var onPickCountChanged: ((Int) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.ll_root, R.id.tv_do_rent)
    }

    val editModeData: LiveData<Boolean>
        get() = editMode

    fun isEditMode(): Boolean = editMode.value == true

    fun setOnPickCountChanged(callback: (Int) -> Unit) {
        onPickCountChanged = callback
    }

    /**
     * Entering or leaving edit mode starts with nothing picked.
     */
    fun toggleEditMode() {
        picked.clear()
        editMode.value = !isEditMode()
        notifyDataSetChanged()
        onPickCountChanged?.invoke(0)
    }

    fun getPickedIds(): String = picked.joinToString(",")

    /**
     * Drops the rows whose ids are in the comma-separated list, and their picks.
     */
    fun removeByIds(ids: String) {
        val removed = ids.split(",").toSet()
        data.removeAll { it.id in removed }
        picked.removeAll(removed)
        notifyDataSetChanged()
        onPickCountChanged?.invoke(picked.size)
    }

    override fun convert(holder: BaseViewHolder, item: IndexGameListVO) {
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        Glide.with(cover).load(item.imgurl).placeholder(R.drawable.jobs_home_game_logo).into(cover)
        holder.setText(R.id.tv_title, item.pn)
        holder.setText(R.id.tv_game, listOf(item.game_name, item.game_zone_name).filter { it.isNotEmpty() }.joinToString(" · "))
        holder.setText(R.id.tv_price, "${item.pmoney}元/时")
        holder.setText(R.id.tv_visit_day, item.visit_day.orEmpty())
        // Rented (zt 1), removed (zt -1) or in maintenance: the rent button is shown disabled.
        val rentable = item.zt == 0 && item.maintenance_status != 0
        holder.setText(R.id.tv_do_rent, if (rentable) "租号" else if (item.maintenance_status == 0) "维护中" else "已出租")
        holder.getView<View>(R.id.tv_do_rent).isEnabled = rentable

        val mask = holder.getView<View>(R.id.fl_pick)
        mask.visibility = if (isEditMode()) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_pick).isSelected = item.id in picked
        mask.setOnClickListener { togglePick(item) }
    }

    private fun togglePick(item: IndexGameListVO) {
        if (!picked.remove(item.id)) {
            if (picked.size >= MAX_PICKS) {
                Toast.makeText(context, "最多选择${MAX_PICKS}条", Toast.LENGTH_SHORT).show()
                return
            }
            picked.add(item.id)
        }
        notifyDataSetChanged()
        onPickCountChanged?.invoke(picked.size)
    }

    private companion object {
        const val MAX_PICKS = 10
    }
}
