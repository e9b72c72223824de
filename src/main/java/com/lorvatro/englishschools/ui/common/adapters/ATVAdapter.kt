package com.lorvatro.englishschools.ui.common.adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Drop-down adapter for AutoCompleteTextView: each row is the given layout, whose root is a
 * TextView showing the item's toString().
 */
class ATVAdapter<T>(context: Context, layout: Int, items: List<T>) :
    ArrayAdapter<T>(context, layout, items)
