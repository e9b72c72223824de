/*
 * Shows discipline incident records in a RecyclerView, one incidents_list_item row per entry,
 * filling the row's date, student, violation name and location text from the record at that
 * position.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesResponse

import kotlinx.android.synthetic.main.incidents_list_item.view.*

class IncidentsTeacherAdapter(
    val context: Activity,
    var data: List<DisciplinesResponse.Data>
) : RecyclerView.Adapter<IncidentsTeacherAdapter.CustomHolder>() {

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = data.size
    // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
    // parent still supplies layout parameters.
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.incidents_list_item, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            // The safe calls skip any text view the inflated layout lacks.
            dateTV?.apply {
                text = data[position].date
            }
            studentTV?.apply {
                text = data[position].student
            }
            violationTV?.apply {
                // A record with no violation sets null text, so the view shows empty.
                text = data[position].violation?.name
            }
            locationTypeTV?.apply {
                text = data[position].location_text
            }
        }
    }


}
