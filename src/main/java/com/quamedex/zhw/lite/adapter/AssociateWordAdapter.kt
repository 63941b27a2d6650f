/*
 * Filters the cached associate words by the text typed in the search box and keeps up to ten
 * matches. The filter computes matches from words, publishResults swaps them into shown, and the
 * count, items and views all read shown.
 */
package com.quamedex.zhw.lite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.db.SearchAssociateWordsDaoVO

/**
 * Drop-down of the search box: the cached associate words that contain what has been typed. A
 * picked row puts its word into the box.
 */
class AssociateWordAdapter(private val context: Context, private val words: List<SearchAssociateWordsDaoVO?>) :
    BaseAdapter(), Filterable {

    /**
     * Holds the current matches and is empty until the first filter run, so the drop-down starts
     * with no rows.
     */
    private var shown: List<SearchAssociateWordsDaoVO> = emptyList()

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): SearchAssociateWordsDaoVO = shown[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.item_search_autocomplete, parent, false)) as TextView
        view.text = shown[position].word
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        // Runs on the filter's worker thread and only builds a new list, so shown is written only
        // in publishResults on the UI thread.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Surrounding spaces are trimmed, so "  ab " matches like "ab".
            val typed = constraint?.toString()?.trim().orEmpty()
            // Empty or blank input matches nothing. Otherwise null entries are skipped, and a
            // case-insensitive substring test keeps the first 10 in list order, so "ab" matches
            // both "Abc" and "grab".
            val matches = if (typed.isEmpty()) emptyList()
            else words.filterNotNull().filter { it.word.contains(typed, ignoreCase = true) }.take(MAX_SHOWN)
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Null results or any value that is not a list leave the list empty.
            shown = results?.values as? List<SearchAssociateWordsDaoVO> ?: emptyList()
            // With no matches the adapter reports its data invalid, and otherwise its views are
            // rebound.
            if (shown.isEmpty()) notifyDataSetInvalidated() else notifyDataSetChanged()
        }

        // The picked row's word is the text put into the box.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? SearchAssociateWordsDaoVO)?.word ?: ""
    }

    private companion object {
        const val MAX_SHOWN = 10
    }
}
