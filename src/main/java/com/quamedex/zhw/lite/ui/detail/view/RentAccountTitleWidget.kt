/*
 * Holds two stacked sub-layouts that are filled separately. The RenterDetailVO overload rebuilds
 * only the info part and the AccountDescVO overload only the equipment part, so the two can arrive
 * in either order without clearing each other. Equipment lines forward taps to the listener with
 * their type id.
 */
package com.quamedex.zhw.lite.ui.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quamedex.zhw.lite.vo.AccountDescVO
import com.quamedex.zhw.lite.vo.RenterDetailVO

/**
 * Head of the rent detail page: the account's title, price, server and rent hours, then (from its
 * description) one line per equipment type, which reports its type id when tapped.
 */
class RentAccountTitleWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnEquipmentDetailClickListener {
        fun onEquipmentDetailClick(view: View, equipmentId: String)
    }

    /**
     * Added in init in this order, so the info lines always sit above the equipment lines,
     * whichever data comes first.
     */
    private val infoLayout = LinearLayout(context).apply { orientation = VERTICAL }
    private val equipmentLayout = LinearLayout(context).apply { orientation = VERTICAL }
    private var listener: OnEquipmentDetailClickListener? = null

    init {
        RentWidgetRows.vertical(this)
        addView(infoLayout)
        addView(equipmentLayout)
    }

    fun setOnEquipmentDetailClickListener(listener: OnEquipmentDetailClickListener?) {
        this.listener = listener
    }

    fun setRentData(data: RenterDetailVO) {
        infoLayout.removeAllViews()
        infoLayout.addView(RentWidgetRows.heading(context, data.pn.orEmpty()))
        infoLayout.addView(RentWidgetRows.line(context, "¥${data.pmoney}/小时"))
        // Joins the non-null, non-empty values of yx and gameServerName, for example "A · B". With
        // neither present, no server line is added.
        val server = listOfNotNull(data.yx, data.gameServerName).filter { it.isNotEmpty() }.joinToString(" · ")
        if (server.isNotEmpty()) infoLayout.addView(RentWidgetRows.line(context, server, hint = true))
        if (!data.szq.isNullOrEmpty()) {
            // szq "2" with hzq "24" gives "2小时起租，最多24小时"; with hzq empty it gives "2小时起租". With
            // szq empty there is no hours line.
            val hours = if (data.hzq.isNullOrEmpty()) "${data.szq}小时起租" else "${data.szq}小时起租，最多${data.hzq}小时"
            infoLayout.addView(RentWidgetRows.line(context, hours, hint = true))
        }
    }

    fun setRentData(data: AccountDescVO) {
        equipmentLayout.removeAllViews()
        val types = data.equipmentTypeList.orEmpty()
        // Without equipment types, the equipment part stays empty, with no heading.
        if (types.isEmpty()) return
        equipmentLayout.addView(RentWidgetRows.heading(context, "装备"))
        types.forEach { type ->
            equipmentLayout.addView(RentWidgetRows.link(context, type.equipmentTypeName, null).apply {
                // The listener is read at tap time, so one set after the data still receives taps.
                setOnClickListener { listener?.onEquipmentDetailClick(it, type.equipmentTypeId) }
            })
        }
    }
}
