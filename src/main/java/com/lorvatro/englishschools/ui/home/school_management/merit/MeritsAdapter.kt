/*
 * Shows one merit entry per row, filling in the date, merit number, type, note and reason title
 * from the list the activity hands in. The activity swaps or grows that list and then calls
 * notifyDataSetChanged.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R

class MeritsAdapter(
    val context: Activity,
    var data: List<MeritsResponse.Data>
) :
    RecyclerView.Adapter<MeritsAdapter.CustomHolder>() {
    override fun getItemCount(): Int {

        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.merit_list_item, viewGroup, false)
        return CustomHolder(view)

    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) = with(holder.itemView) {
        // The index is expected to be within data, since getItemCount returns data.size.
        val item = data[position]

        findViewById<TextView>(R.id.dateTV)!!.text = item.date_at
        findViewById<TextView>(R.id.numberTV)!!.text = item.merit
        findViewById<TextView>(R.id.typeTV)!!.text = item.type
        findViewById<TextView>(R.id.noteTV)!!.text = item.note
        // A missing reason leaves the text empty, because a null title is passed to setText.
        findViewById<TextView>(R.id.reasonTv)!!.text = item.reason?.title

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
