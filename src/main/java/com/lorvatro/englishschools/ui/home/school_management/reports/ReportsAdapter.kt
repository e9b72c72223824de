/*
 * Binds rows of the reports list, inflating one reports_list_item layout per row and styling it.
 * Each bind resets the subject and value text colors and picks the row background from the
 * position's parity.
 */
package com.lorvatro.englishschools.ui.home.school_management.reports

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R

import kotlinx.android.synthetic.main.reports_list_item.view.*

class ReportsAdapter(
    val context: Activity,
    val data: List<ReportsResponse.Data>
) : RecyclerView.Adapter<ReportsAdapter.CustomHolder>() {


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        val v = LayoutInflater.from(context).inflate(R.layout.reports_list_item, viewGroup, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        // style the row; even rows white, odd rows light sky

        holder.itemView.subjectNameTV.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.gray_text3
            )
        )
        holder.itemView.firstTV.setTextColor(ContextCompat.getColor(context, R.color.gray_text3))
        holder.itemView.secondTV.setTextColor(ContextCompat.getColor(context, R.color.gray_text3))

        // For example, position 0 gets white and position 3 gets sky_light.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        else
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.sky_light))


        holder.itemView.setOnClickListener {
        }

    }

    override fun getItemCount(): Int {

        return 8
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
