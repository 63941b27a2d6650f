/*
 * Shows a list of games in a paged grid with a horizontal row of page dots under it when there is
 * more than one page. The games come in through the fragment arguments, and initViews wires the
 * grid, its adapter and the dots. Tapping a game posts it under the "switch_game" key on
 * LiveEventBus and closes the dialog. loadData makes the window full width, as tall as its content
 * and centered.
 */
package com.quamedex.zhw.pro.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quamedex.zhw.lite.widget.dialog.BaseDialogFragment
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.adapter.GameSwitchAdapter
import com.quamedex.zhw.pro.adapter.GameSwitchIndicatorAdapter
import com.quamedex.zhw.pro.vo.AppGameDaoVO
import com.quamedex.zhw.pro.widget.pagergrid.PagerGridLayoutManager
import com.quamedex.zhw.pro.widget.pagergrid.PagerGridSnapHelper
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * @Description:    游戏切换
 */
class GameSwitchDialog() : BaseDialogFragment() {
    /** The data goes in the arguments, so the dialog is recreated with it after a rotation or process restore. */
    constructor(list: List<AppGameDaoVO>) : this() {
        // Copied into an ArrayList because putSerializable needs a Serializable value and the List
        // interface is not one.
        arguments = Bundle().apply { putSerializable("list", ArrayList(list)) }
    }

    /**
     * Read back from the arguments on each access. requireArguments throws if the no-arg
     * constructor was used and no arguments were set.
     */
    @Suppress("UNCHECKED_CAST")
    private val list: List<AppGameDaoVO> get() = requireArguments().getSerializable("list") as List<AppGameDaoVO>

    override fun getLayoutId(): Int = R.layout.dialog_select_game

    override fun getStyle(): Int = R.style.popup_dialog_style

    override fun initViews() {
        val pagerLayoutManager =
            PagerGridLayoutManager(2, 3, 1)
        requireView().findViewById<RecyclerView>(R.id.recycler_game).layoutManager=pagerLayoutManager
        val pagerSnapHelper = PagerGridSnapHelper()
        pagerSnapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_game))
        requireView().findViewById<RecyclerView>(R.id.recyclerView_indicator).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // With an empty list neither adapter is set, so both recyclers stay empty.
        if (list.size > 0) {
            var adapter = GameSwitchAdapter(list)
            requireView().findViewById<RecyclerView>(R.id.recycler_game).adapter = adapter
            // The posted game is looked up in list by the clicked position, so list order must
            // match the adapter's order. dialog!! throws if there is no dialog, and dismiss runs
            // only while it is showing.
            adapter.setOnItemClickListener { adapter, view, position ->
                LiveEventBus.get<AppGameDaoVO>("switch_game").post(list[position])
                if (this.dialog!!.isShowing) {
                    dismiss()
                }
            }
            // 每页 6 个游戏，计算总页数
            var pageNum = 0
            // Ceiling of size / 6: 6 games give 1 page, 12 give 12 / 6 = 2, and 13 give 13 / 6 + 1
            // = 3.
            pageNum = if (list.size <= 6) {
                1
            } else {
                if (list.size % 6 == 0) {
                    list.size / 6
                } else {
                    list.size / 6 + 1
                }
            }
            // The dots are set up only for two or more pages, and the page listener keeps the
            // highlighted dot on the current page.
            if (pageNum > 1) {
                val indicatorAdapter = GameSwitchIndicatorAdapter(pageNum)
                requireView().findViewById<RecyclerView>(R.id.recyclerView_indicator).adapter =
                    indicatorAdapter
                pagerLayoutManager.addOnPageChangeListener(IndicatorPageListener(indicatorAdapter))
            }
        }
    }

    /**
     * Passes each newly selected page index to the dot adapter and ignores deselection.
     */
    private class IndicatorPageListener(private val adapter: GameSwitchIndicatorAdapter) :
        PagerGridLayoutManager.OnPageChangeListener {
        override fun onPageDeselected(pageIndex: Int) {}
        override fun onPageSelected(pageIndex: Int) {
            adapter.setSelectedPosition(pageIndex)
        }
    }


    override fun loadData() {
        // Throws NullPointerException when the dialog or its window is absent.
        val window: Window = dialog?.window ?: throw NullPointerException()
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)


        dialog?.setCanceledOnTouchOutside(true) //点击外部区域关闭

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
