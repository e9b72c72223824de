/*
 * Shows transportation entries in a RecyclerView, where each row is inflated from
 * transportation_list_item and bound to the entry at its adapter position. A row always shows the
 * date, and shows the note text and the second button only when the entry has a note.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import kotlinx.android.synthetic.main.transportation_list_item.view.*

class TransportationAdapter(val context: Activity, var data: List<TransportationResponse.Data>) : RecyclerView.Adapter<TransportationAdapter.CustomHolder>() {

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.transportation_list_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        val itemView = holder.itemView

        val item = data[position]

        itemView.dateTV.text = item.date

        // Rows are recycled, so both branches set visibility explicitly; otherwise a row reused
        // from an entry with a note would keep its old note and button visible.
        if (item.note.isNullOrEmpty()) {
            itemView.notesTV.visibility = View.GONE
            itemView.btn2.visibility = View.GONE
        } else {

            itemView.notesTV.text = item.note
            itemView.notesTV.visibility = View.VISIBLE
            itemView.btn2.visibility = View.VISIBLE
        }
    }

}
