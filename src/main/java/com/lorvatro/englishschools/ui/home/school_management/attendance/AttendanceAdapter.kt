/*
 * Shows attendance rows in a RecyclerView. The list is sorted by period id once, at construction.
 * Each bind then fills the subject, teacher, period, room and time text, and picks which status
 * views appear from the row's attendance code. Code 1 shows the present label, any other code
 * shows an absence-type label with a reason, and a missing attendance record hides all three. A
 * note flag reveals a button that opens AttendanceDetailsActivity with the row passed as the extra
 * "item". getAttendName maps code ids to string resources.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R

/**
 * The Activity is used to inflate rows, read string resources and start the details screen.
 * filterDate is appended to every row's time text.
 */
class AttendanceAdapter(
    val context: Activity,
    var data: MutableList<AttendanceResponse.Data>,
    var filterDate: String?
) :
    RecyclerView.Adapter<AttendanceAdapter.CustomHolder>() {

    /**
     * The holder caches no views, so each bind looks views up with findViewById. The safe calls
     * skip any id the layout lacks.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * sortBy works in place, so the caller's list is reordered too. Rows with a null period id
     * sort first.
     */
    init {
        if (data.size > 1) {
            data.sortBy {
                it.period?.id
            }
        }
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.attendance_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    /**
     * Views are recycled, so every text and visibility is set on each bind. Otherwise a row could
     * keep state left by an earlier row.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        val itemView = holder.itemView
        val item = data[position]



        itemView.findViewById<TextView>(R.id.nameTV)?.text = data[position].subject?.name


        itemView.findViewById<TextView>(R.id.teacherTV)?.text = context.getString(R.string._teachers) + " " + data[position].teacher?.name

        // Period id 1 shows the period label followed by "AM". Id 3 shows the label followed by
        // "3". A null id also takes this branch and shows -1.
        if (data[position].period?.id != 1L)
            itemView.findViewById<TextView>(R.id.periodTV)?.text =
                "${context.getString(R.string.period)} ${data[position].period?.id ?: -1}"
        else
            itemView.findViewById<TextView>(R.id.periodTV)?.text =
                "${context.getString(R.string.period)} AM"

        // The room button is shown only when the row has a room, and it is hidden otherwise.
        if (data[position].classRome != null) {
            itemView.findViewById<MaterialButton>(R.id.roomTV)?.text =
                "${context.resources.getString(R.string.room)}: ${data[position].classRome?.name}"
            itemView.findViewById<MaterialButton>(R.id.roomTV)?.visibility = View.VISIBLE
        } else
            itemView.findViewById<MaterialButton>(R.id.roomTV)?.visibility = View.GONE

        // The start time, end time and filter date are stacked on three lines.
        itemView.findViewById<TextView>(R.id.periodValueTV)?.text =
            data[position].from + "\n" + data[position].to + "\n" + filterDate

        // With no attendance record, all three status views are hidden.
        if (data[position].attendance != null) {
            // Any code other than 1, including a null code, is treated as an absence type. A null
            // code maps through 0 to an empty label.
            if (data[position].attendance?.attendanceCode?.id != 1L) {
                Log.e("attendanceCode?.id", "!= 1")
                itemView.findViewById<TextView>(R.id.attendantTV)?.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.absentTV)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.reasonTV)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.absentTV)?.text =
                    getAttendName(data[position].attendance?.attendanceCode?.id ?: 0)

                // The reason shows the code type's name, or the generic "others" string when there
                // is none.
                if (data[position].attendance?.attendanceCodeType != null)
                    itemView.findViewById<TextView>(R.id.reasonTV)?.text =
                        data[position].attendance?.attendanceCodeType?.name
                else itemView.findViewById<TextView>(R.id.reasonTV)?.text =
                    context.getString(R.string.others)
            } else {
                Log.e("attendanceCode?.id", "==1")
                itemView.findViewById<TextView>(R.id.attendantTV)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.absentTV)?.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.reasonTV)?.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.attendantTV)?.text =
                    getAttendName(data[position].attendance?.attendanceCode?.id ?: 0)
            }
        } else {
            itemView.findViewById<TextView>(R.id.attendantTV)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.absentTV)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.reasonTV)?.visibility = View.GONE
        }

        // The join button is hidden on every row.
        itemView.findViewById<MaterialButton>(R.id.joinMeetingBtn)?.visibility = View.GONE

        // The nurse button appears only when added_note equals 1.
        if (data[position].attendance?.added_note == 1){
            itemView.findViewById<MaterialButton>(R.id.nurseBtn)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<MaterialButton>(R.id.nurseBtn)?.visibility = View.GONE
        }

        itemView.findViewById<MaterialButton>(R.id.nurseBtn)?.setOnClickListener{

            // The flag is checked again on the item captured at bind time before the row is passed
            // along.
            if(item.attendance?.added_note == 1) {
                val intent = Intent(context, AttendanceDetailsActivity::class.java)
                intent.putExtra("item", data[position])
                context.startActivity(intent)
            }

        }

    }

    // Maps an attendance code id to its label
    private fun getAttendName(status: Long): String {
        // For example, id 3 gives the "late" string and id 5 gives "leaving early". Any id outside
        // 1 to 5 gives an empty string.
        return when (status) {
            1L -> context.getString(R.string.present)
            2L -> context.getString(R.string.absent)
            3L -> context.getString(R.string.late)
            4L -> context.getString(R.string.absent_with_execuse)
            5L -> context.getString(R.string.leaving_early)
            else -> ""
        }
    }
}
