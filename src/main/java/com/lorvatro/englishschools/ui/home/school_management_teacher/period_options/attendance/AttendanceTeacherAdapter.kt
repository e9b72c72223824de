/*
 * Binds a list of students to an expandable list, where each group row shows a student's name and
 * attendance label and its single child row holds five status buttons. Codes 1 to 5 stand for
 * present, absent, late, absent with excuse and leaving early, both in getAttendanceName and in
 * which button getChildView marks. A tap marks the button through updateButtonsStatus and writes
 * the code into the matching data item through updateAttendance. The data list is the state both
 * row kinds read each time they are bound.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendanceResponse

/**
 * data is a public var, so a caller can swap the list; getGroupCount and every bind read it
 * afresh.
 */
class AttendanceTeacherAdapter(
    private val context: Context,
    var data: List<AttandanceTeacherResponse.Data>,
        val presenter: AttendanceTeacherPresenter
) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any {
        // Returns the position rather than the data item, so callers of getGroup get an Int.
        return groupPosition
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Every student has exactly one child row, the one holding the five buttons.
        return 1
    }

    override fun hasStableIds(): Boolean {
        // All group and child ids are 0, so they can't identify rows and ids are declared
        // unstable.
        return false
    }

    /**
     * Reuses convertView when the list passes a recycled row and inflates the group layout only
     * when it is null.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.attendance_teacher_group_list_item, parent, false)
        }

        convertView?.findViewById<TextView>(R.id.studentNameTV)?.apply {
            text = data[groupPosition].name
        }


        convertView?.findViewById<TextView>(R.id.selectedStatusTV)?.apply {
            // A missing attendance or code becomes 0, which getAttendanceName shows as the present
            // label.
            text = getAttendanceName(data[groupPosition].attendance?.attendanceCode?.id ?: 0L)

        }

        return convertView ?: View(context)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childPosition
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Reads the stored code to decide which button to mark, then rebinds all five click listeners.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView

        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.attendance_teacher_child_list_item, parent, false)
        }

        // Marks the button that matches the stored code. A null code or one outside 1..5 marks
        // none, so a recycled row doesn't keep the previous student's mark.
        when(data[groupPosition].attendance?.attendanceCode?.id){
            1L -> {
                updateButtonsStatus(convertView ?: View(context), convertView?.findViewById<MaterialButton>(R.id.presentBtn)?.id?:0)
            }
            2L -> {
                updateButtonsStatus(convertView ?: View(context),convertView?.findViewById<MaterialButton>(R.id.absentBtn)?.id?:0)
            }
            3L -> {
                updateButtonsStatus(convertView ?: View(context),convertView?.findViewById<MaterialButton>(R.id.lateBtn)?.id?:0)
            }
            4L -> {
                updateButtonsStatus(convertView ?: View(context),convertView?.findViewById<MaterialButton>(R.id.absentExecuseBtn)?.id?:0)
            }
            5L -> {
                updateButtonsStatus(convertView ?: View(context),convertView?.findViewById<MaterialButton>(R.id.leavingEarlyBtn)?.id?:0)
            }
            else -> updateButtonsStatus(convertView ?: View(context), 0)
        }

        // Listeners are set again on every bind because a recycled child view may now belong to a
        // different group, and each lambda captures this call's groupPosition. For example,
        // tapping Late in group 2 marks lateBtn and stores code 3 with the text "Late" in data[2].
        convertView?.findViewById<MaterialButton>(R.id.presentBtn)?.apply {
            setOnClickListener {
                updateButtonsStatus(convertView!!, convertView?.findViewById<MaterialButton>(R.id.presentBtn)?.id?:0)
                updateAttendance(1L,"Present",groupPosition)
            }

        }
        convertView?.findViewById<MaterialButton>(R.id.absentBtn)?.apply {
            setOnClickListener {
                updateButtonsStatus(convertView!!, convertView?.findViewById<MaterialButton>(R.id.absentBtn)?.id?:0)
                updateAttendance(2L,"Absent",groupPosition)
            }

        }
        convertView?.findViewById<MaterialButton>(R.id.lateBtn)?.apply {
            setOnClickListener {
                updateButtonsStatus(convertView!!, convertView?.findViewById<MaterialButton>(R.id.lateBtn)?.id?:0)
                updateAttendance(3L,"Late",groupPosition)
            }

        }
        convertView?.findViewById<MaterialButton>(R.id.absentExecuseBtn)?.apply {
            setOnClickListener {
                updateButtonsStatus(convertView!!, convertView?.findViewById<MaterialButton>(R.id.absentExecuseBtn)?.id?:0)
                updateAttendance(4L,"Absent with excuse",groupPosition)
            }

        }
        convertView?.findViewById<MaterialButton>(R.id.leavingEarlyBtn)?.apply {
            setOnClickListener {
                updateButtonsStatus(convertView!!, convertView?.findViewById<MaterialButton>(R.id.leavingEarlyBtn)?.id?:0)
                updateAttendance(5L,"Leaving early",groupPosition)
            }

        }

        return convertView ?: View(context)
    }

    // Shows the check icon on the button with buttonId and the empty circle on all others.
    private fun updateButtonsStatus(convertView: View, buttonId: Int) {
        // Every child of containerLayout is cast to Button, so that layout must hold only buttons
        // or the cast throws. A buttonId of 0 matches no child that has a resource id, which
        // leaves all of them showing the circle.
        convertView.findViewById<LinearLayout>(R.id.containerLayout)?.children?.forEach {
            if(it.id == buttonId){
                // Marks the drawable in the bottom slot; the start, top and end slots are cleared
                // to null.
                Log.e("else","==")
                (it as Button).setCompoundDrawablesWithIntrinsicBounds(null,null,null,
                    ContextCompat.getDrawable(context, R.drawable.ic_check_blue))

            }else{
                Log.e("else", "!=")
                (it as Button).setCompoundDrawablesWithIntrinsicBounds(null,null,null,
                    ContextCompat.getDrawable(context,R.drawable.ic_circle))

            }

        }
    }

    override fun getGroupCount(): Int {
        // One group per student, so an empty list shows no rows.
        return data.size
    }

    /**
     * Replaces the code in the list item in place; a student with no attendance yet gets one.
     */
    private fun updateAttendance(code: Long, status: String,groupPosition: Int) {
        // Only the id and display text are set; the other three IdName fields stay null.
        val attendCode = IdName(code,status,null,null,null)
        Log.e("attendCode: ", attendCode.toString())
        // An existing Attendance object keeps its other fields and only has its code replaced.
        // When there is none, one is built with all seven fields null and then given the code.
        data[groupPosition].attendance = (data[groupPosition].attendance ?: AttendanceResponse.Attendance(null, null, null, null, null, null, null)).also { it.attendanceCode = attendCode }
    }

    /**
     * Maps a code to its localized label for the group row.
     */
    private fun getAttendanceName(code: Long) : String{
        return when(code){
            1L -> {
                context.getString(R.string.present)
            }
            2L -> {
                context.getString(R.string.absent)
            }
            3L -> {
                context.getString(R.string.late)
            }
            4L -> {
                context.getString(R.string.absent_with_execuse)
            }
            5L -> {
                context.getString(R.string.leaving_early)
            }
            else -> {
                // Any code outside 1..5, including the 0 that getGroupView uses for a missing
                // code, falls back to the present label.
                context.getString(R.string.present)

            }
        }
    }

}
