/*
 * Shows meeting slots in a RecyclerView, one row per slot. Each row carries the date shared by the
 * whole list, a reserved or not-reserved label with its own color, and the slot's start and end
 * times. The data and meetingDate fields can be reassigned, but this class never calls a notify
 * method, so the caller must refresh the list after changing them.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse

import kotlinx.android.synthetic.main.group_meeting_teacher_list_item.view.*

class GroupMeetingTeacherAdapter(
        val context: Activity,
        var data: List<GroupMeetingResponse.Data.Slot>,
        var meetingDate: String?
) :
        RecyclerView.Adapter<GroupMeetingTeacherAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.group_meeting_teacher_list_item, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        // Every row shows the same date, taken from meetingDate and not from the slot, so a null
        // date leaves this field blank on all rows.
        holder.itemView.dayDateTV.text = meetingDate
        // Only an is_reserved value of exactly 1 gets the green reserved label; any other value
        // falls to the yellow not-reserved label.
        when(data[position].is_reserved){
            1->{ holder.itemView.statusTV.text = context.getString(R.string.reserved)
                holder.itemView.statusTV.setTextColor(ContextCompat.getColor(context, R.color.green2))
            }
            else->{
                holder.itemView.statusTV.text = context.getString(R.string.not_reserved)
                holder.itemView.statusTV.setTextColor(ContextCompat.getColor(context, R.color.yellow))
}
        }
        // From and to times are shown as the server sent them, with no formatting.
        holder.itemView.fromDateTV.text = data[position].from_time
        holder.itemView.toDateTV.text = data[position].to_time
    }
}
