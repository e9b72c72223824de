/*
 * Lists trips in a RecyclerView and binds each row's name, going date and return date. Tapping the
 * row or its nurseBtn logs the trip id. It then opens TripDetailsActivity with the whole trip
 * object under "item", the key that activity reads.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import kotlinx.android.synthetic.main.trip_list_item.view.*

class TripsAdapter(val context: Activity, var data: List<TripsResponse.Data>) : RecyclerView.Adapter<TripsAdapter.CustomHolder>() {

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.trip_list_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        val itemView = holder.itemView

        itemView.tripNameTV.text = data[position].trip_name

        itemView.dateTV.text = data[position].going_date

        itemView.returnDateTV.text = data[position].return_date

        // Both listeners do the same thing, so the button and the row body lead to the same
        // details screen, using the index captured when the row was bound.
        itemView.nurseBtn.setOnClickListener {
            Log.e("SELECTED_SCHOOL", data[position].id.toString())
            context.startActivity(Intent(context, TripDetailsActivity::class.java).putExtra("item", data[position]))
        }

        itemView.setOnClickListener {
            Log.e("SELECTED_SCHOOL", data[position].id.toString())
            context.startActivity(Intent(context, TripDetailsActivity::class.java).putExtra("item", data[position]))
        }
    }

}
