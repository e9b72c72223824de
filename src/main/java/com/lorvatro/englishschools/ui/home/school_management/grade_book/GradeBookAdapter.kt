/*
 * Adapts grade-book entries to an ExpandableListView. Each entry becomes a group row showing
 * subject, average and total, and its grades become the child rows. Rows are inflated once and
 * then reused through convertView, so each call rewrites all text and the background. data is read
 * on every call, so items the activity appends to the shared list appear after
 * notifyDataSetChanged.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorvatro.englishschools.R

class GradeBookAdapter(
    private val context: Context,
    var data: List<GradeBookResponse.Data>
) : BaseExpandableListAdapter() {


    override fun getGroupCount(): Int {
        // One group per entry.
        return data.size

    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView

        // Inflates only when the list view offers no recycled row.
        if (convertView == null) {
            val inflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            convertView = inflater.inflate(
                R.layout.grade_book_group_list_item,
                null
            )
        }

        val subjectName = convertView!!.findViewById<TextView>(R.id.subjectNameTV)
        subjectName!!.text = data.get(groupPosition).subject

        val avg = convertView!!.findViewById<TextView>(R.id.avgTV)
        // Puts the label and the value on two lines, e.g. "<avg label>\n87.5".
        avg!!.text = context.getString(R.string.avg) + "\n" + data.get(groupPosition).average

        val total = convertView!!.findViewById<TextView>(R.id.totalTV)
        // Shows score over weight: total 45 with subject_weight 50 gives "<total label>\n45 / 50".
        total!!.text = context.getString(R.string.total) + "\n" + data.get(groupPosition).total +
                " / " + data.get(groupPosition).subject_weight

        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // grades must be non-null for every entry, because the !! throws otherwise.
        return data.get(groupPosition).grades!!.size
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater

            convertView = inflater.inflate(
                R.layout.grade_book_child_list_item, null
            )
        }
        // Starts empty so that an entry with no details clears the text left on a reused row.
        var values = ""
        if (data.get(groupPosition).grades!!.get(childPosition)!!.details!!.isNotEmpty()) {
            // Joins every detail converted to a float, separated by spaces: details 8 and 9.5 give
            // "8.0       9.5".
            for (i in 0..data.get(groupPosition).grades!!.get(childPosition)!!.details!!.size - 1) {

                if (i == 0) {
                    values =
                        data.get(groupPosition).grades!!.get(childPosition)!!.details!!.get(i)!!.toFloat()
                            .toString()
                } else {
                    values =
                        values + "       " + data.get(groupPosition).grades!!.get(childPosition)!!.details!!.get(
                            i
                        )!!.toFloat()
                }
            }
        }

        val typeTV = convertView!!.findViewById<TextView>(R.id.typeTV)
        // Shows the grade's column, then its value, e.g. "Quiz / 10".
        typeTV!!.text =
            data.get(groupPosition).grades!!.get(childPosition)!!.column + " / " + data.get(
                groupPosition
            ).grades!!.get(childPosition)!!.value

        val valueTV = convertView!!.findViewById<TextView>(R.id.valueTV)
        valueTV!!.text = values

        // Alternates the colour by child index. Both branches set a colour because a recycled row
        // keeps its old background.
        if (childPosition % 2 == 0)
            convertView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.sky_light))
        else
            convertView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.white))

        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Returns the index itself, not a grade object; getGroup does the same.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childPosition
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Every child and group id is 0, and hasStableIds below returns false.
        return 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupPosition
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0

    }

    override fun hasStableIds(): Boolean {
        return false
    }

}
