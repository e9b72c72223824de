package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R

/**
 * Grade book of one period: each student is a group, and each grade-book column is one child row
 * holding the student's grade inputs for that column (ColumnGradesAdapter, maximum_records inputs).
 * The student's grades for a column come from the student's entry whose column_id is the column's
 * id; a student with no entry yet gets an empty list, so the first input adds a grade.
 */
class GradeBookTeacherAdapter(
    val context: Activity,
    val students: List<GradesTeacherResponse.Student>,
    val columns: List<GradesTeacherResponse.Column>,
    val presenter: GradeBookTeacherPresenter
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = students.size

    override fun getChildrenCount(groupPosition: Int): Int = columns.size

    override fun getGroup(groupPosition: Int): Any = students[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = columns[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.grades_teacher_student_list_item, parent, false)
        val student = students[groupPosition]
        view.findViewById<TextView>(R.id.studentNameTV)?.text = student.full_name ?: student.name
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?
    ): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.grades_teacher_column_list_item, parent, false)
        val student = students[groupPosition]
        val column = columns[childPosition]
        view.findViewById<TextView>(R.id.columnNameTV)?.text = column.name

        val studentColumn = student.columns?.firstOrNull { it.column_id == column.id }
        val grades = studentColumn?.grades ?: mutableListOf()
        val recyclerView = view.findViewById<RecyclerView>(R.id.gradesRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = ColumnGradesAdapter(
            context,
            grades,
            column.maximum_records ?: 0,
            presenter,
            student.id ?: 0,
            column.id ?: 0,
            column.marking_period_id ?: 0,
            column.grade_book_id ?: 0,
            column.end_at,
            column.weight
        )
        return view
    }
}
