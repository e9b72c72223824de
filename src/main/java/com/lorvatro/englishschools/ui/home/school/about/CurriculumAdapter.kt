/*
 * Shows a flat list of table cells in a RecyclerView, treating the first columnCount cells as
 * header cells and the rest as body cells. getItemViewType picks the type from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder writes each cell's c text
 * into headerTV or bodyTV.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.TableRow

class CurriculumAdapter(
    val context: Activity,
    val data: List<TableRow>,
    val columnCount: Int
) : RecyclerView.Adapter<CurriculumAdapter.CustomHolder>() {
    private var HEADER: Int = 0
    private val BODY: Int = 1

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * With columnCount 3, positions 0 to 2 are HEADER and 3 onward are BODY; with columnCount 0
     * the range 0..-1 is empty, so every cell is BODY.
     */
    override fun getItemViewType(position: Int): Int {
        Log.e("getItemViewType: ", "$position - $columnCount")
        // The first columnCount cells form the header row
        return when (position) {
            in 0..columnCount - 1 -> HEADER
            else -> BODY
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        var ourCardView: View? = null
        var holder: CustomHolder? = null
        val inflater = LayoutInflater.from(context)
        if (viewType == HEADER) {
            ourCardView = inflater.inflate(R.layout.curriculum_header_list_item, viewGroup, false)
            holder = CustomHolder(
                ourCardView!!,
                HEADER
            )
        } else if (viewType == BODY) {
            ourCardView = inflater.inflate(R.layout.curriculum_body_list_item, viewGroup, false)
            holder = CustomHolder(
                ourCardView!!,
                BODY
            )
        }
        // Reached only for a type other than HEADER or BODY; the bare View has no matching ids, so
        // binding sets no text.
        if (holder == null) holder = CustomHolder(
            View(context),
            -1
        )
        return holder

    }


    /**
     * itemViewType comes from getItemViewType and decides which TextView id is looked up.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            if (holder.itemViewType == HEADER)
                findViewById<TextView>(R.id.headerTV)?.text = data[position].c
            else
                findViewById<TextView>(R.id.bodyTV)?.text = data[position].c
        }
    }

    inner class CustomHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView)
}
