package com.lorvatro.englishschools.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between RecyclerView items: below each item (VERTICAL), after each item (HORIZONTAL),
 * or on every side (GRID).
 */
class RecyclerViewItemDecoration(private val spacing: Int, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
        const val GRID = 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (orientation) {
            VERTICAL -> outRect.bottom = spacing
            HORIZONTAL -> outRect.right = spacing
            else -> outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
