package com.lorvatro.englishschools.ui.common.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/**
 * Drop-down adapter for AutoCompleteTextView: each row is the given layout, whose root is a
 * TextView showing the item's toString(). The fields are pickers, so the drop-down always offers
 * the whole list, whatever the field holds, and a clicked position indexes the caller's list.
 */
class ATVAdapter<T>(context: Context, resourceID: Int, datesList: List<T>?) :
    ArrayAdapter<T>(context, resourceID, datesList.orEmpty()) {

    constructor(context: Context, resourceID: Int, datesList: Array<T>) :
            this(context, resourceID, datesList.toList())

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { count = this@ATVAdapter.count }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) =
            notifyDataSetChanged()
    }
}
