/*
 * Shows a list of teacher meetings in a RecyclerView, with one inflated row for each element of
 * `data`. onBindViewHolder copies the text fields of the meeting at that position into the row's
 * views, which it finds through synthetic lookups on the holder's itemView. The holder stores no
 * view references of its own.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse

import kotlinx.android.synthetic.main.individual_meeting_teacher_list_item.view.*

class IndividualMeetingTeacherAdapter(
    val context: Activity,
    var data: List<IndividualMeetingResponse.Meeting>,
    val presenter: IndividualMeetingTeacherPresenter
) :
    RecyclerView.Adapter<IndividualMeetingTeacherAdapter.CustomHolder>() {

    // The count is read from the current `data`, so after `data` is reassigned the adapter must be
    // notified or the shown rows go stale.
    override fun getItemCount() = data.size

    // Passing false for attachToRoot leaves the row unattached, because RecyclerView adds it to
    // the parent itself.
    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): IndividualMeetingTeacherAdapter.CustomHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.individual_meeting_teacher_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: IndividualMeetingTeacherAdapter.CustomHolder, position: Int) {
        with(holder.itemView) {

            meetingTypeTV.text =
                data[position].meeting_type_text
            periodicallyTV.text = data[position].periodically_text
            dayTV.text = data[position].day_text
            // When the meeting has no classroom, the text is set to null and the TextView shows an
            // empty location.
            locationTV.text = data[position].classroom?.name
            fromDateTV.text = data[position].from_time
            toDateTV.text = data[position].to_time
            Log.e("view.meetingTypeTV.text", meetingTypeTV.text.toString())

        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
