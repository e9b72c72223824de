/*
 * Binds each teacher meeting entry to a row that shows the teacher name and subject, with a
 * horizontal nested list of that meeting's slots. Each bind builds a new GroupMeetingSlotsAdapter
 * and passes it the meeting id, teacher id, subject id and the row position. The activity uses
 * that same position to index its list when it applies reservation changes. One spacing decoration
 * instance is shared by every row's nested list.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration

class GroupTeacherMeetingAdapter(
    val context: Activity,
    var data: List<GroupTeacherMeetingResponse.Data>
) : RecyclerView.Adapter<GroupTeacherMeetingAdapter.CustomHolder>() {

    /**
     * One 10-unit horizontal decoration instance, reused by all nested slot lists.
     */
    var itemDecoration: RecyclerViewItemDecoration? = RecyclerViewItemDecoration(
        10,
        RecyclerViewItemDecoration.HORIZONTAL
    )
    override fun getItemCount(): Int {
        return data.size
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.meeting_group_teacher_list_item,
            viewGroup, false
        )
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.nameTV)!!.text = data[position].teacher?.name
        holder.itemView.findViewById<TextView>(R.id.subjectTV)!!.text =
            context.getString(R.string._subject) + " " + data[position].subject?.name

        // A new layout manager on each bind replaces whatever the recycled row had before.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.slotsRecyclerview)!!.layoutManager =
            layoutManager
        // Recycled rows keep their decoration, so add it only once
        if (holder.itemView.findViewById<RecyclerView>(R.id.slotsRecyclerview)!!.itemDecorationCount == 0) {
            holder.itemView.findViewById<RecyclerView>(R.id.slotsRecyclerview)!!
                .addItemDecoration(itemDecoration!!)
        }
        // Requires the meeting, its slots and the meeting, teacher and subject ids to be non-null;
        // any null among them throws during binding.
        val adapter = GroupMeetingSlotsAdapter(
            context,
            data[position].meeting!!.slots!!,
            data[position].meeting!!.id!!,
            data[position].teacher!!.id!!,
            position,
            data[position].subject!!.id!!
        )
        holder.itemView.findViewById<RecyclerView>(R.id.slotsRecyclerview)!!.adapter = adapter

    }
}
