/*
 * Binds first-level complaint groups to cards and builds one row inside ll_children for each
 * second-level type. Rows are inflated anew on every bind, and each row's listener passes its own
 * type to onSelect.
 */
package com.quamedex.zhw.lite.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.vo.OrderTsLevel1VO
import com.quamedex.zhw.lite.vo.OrderTsLevel2VO

/**
 * Complaint categories: one card per first-level type with its second-level types as rows; a tap
 * on a row hands that type to [onSelect].
 */
class ComplaintAdapter(
    private val data: ArrayList<OrderTsLevel1VO>,
    private val onSelect: (OrderTsLevel2VO) -> Unit
) : RecyclerView.Adapter<ComplaintAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_group_title)
        val children: LinearLayout = view.findViewById(R.id.ll_children)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_complaint_group, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val group = data[position]
        holder.title.text = group.itemName
        // A recycled holder still carries the rows of the group it showed before, and without
        // clearing them rows would pile up.
        holder.children.removeAllViews()
        // A group whose child is null gets a card with only its title.
        group.child.orEmpty().forEach { type ->
            val row = LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.item_order_line, holder.children, false)
            row.findViewById<TextView>(R.id.tv_title).text = type.itemName
            row.findViewById<TextView>(R.id.tv_desc).text = type.itemDesc
            // The value slot holds a fixed ">" for every row.
            row.findViewById<TextView>(R.id.tv_value).text = ">"
            // Each listener captures its own type, so a tap reports that row's type.
            row.setOnClickListener { onSelect(type) }
            holder.children.addView(row)
        }
    }
}
