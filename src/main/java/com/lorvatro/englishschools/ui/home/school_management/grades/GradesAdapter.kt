/*
 * Fills one grades_list_item row for each grade entry by setting the row's title to the entry's
 * name. The number of rows always equals the size of the list passed in.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R

import kotlinx.android.synthetic.main.grades_list_item.view.*

class GradesAdapter(
    val context: Activity,
    val data: List<GradesResponse.Data>
) : RecyclerView.Adapter<GradesAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GradesAdapter.CustomHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.grades_list_item, parent, false)
        return CustomHolder(v)
    }

    // A null name sets null text on the TextView, so that row shows an empty title.
    override fun onBindViewHolder(holder: GradesAdapter.CustomHolder, position: Int) {
        holder.itemView.apply {
            data[position].let {
                titleTV.text = it.name
            }




            setOnClickListener {

            }

        }
    }

    // The holder keeps no fields, so binding looks up views on itemView through the synthetic
    // accessors.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
