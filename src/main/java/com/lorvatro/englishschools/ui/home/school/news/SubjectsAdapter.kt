/*
 * RecyclerView adapter that shows each string of the list in its own subject_list_item row, as the
 * titleTV text.
 */
package com.lorvatro.englishschools.ui.home.school.news

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R

class SubjectsAdapter(val context: Activity, val data : List<String>): RecyclerView.Adapter<SubjectsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        // Passing false leaves attaching the row to the RecyclerView itself.
        val view = LayoutInflater.from(context).inflate(R.layout.subject_list_item, viewGroup,false )
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view= holder.itemView
        Log.e("item: " , "$position")
        // The safe call leaves the row blank, rather than crashing, if the layout has no titleTV.
        view.findViewById<TextView>(R.id.titleTV)?.setText( data[position])
    }

    /**
     * Holds only the row view, so titleTV is looked up again on every bind.
     */
    inner class CustomHolder: RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
