/*
 * Binds each HomeWorkResponse.Data in a teacher's homework list to a homework_reviewed_list_item
 * row, with fragmentType deciding the labels and which controls appear. NOT_SENT_YET rows show the
 * homework title and hide the button area. Other types show the attachment name and the buttons,
 * and REVIEWED rows also show the evaluation group. The correction button opens
 * AddHomeworkAppreciationActivity with the item's values, and the download button opens the
 * attachment URL in a browser.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkResponse
import com.lorvatro.englishschools.utils.Util
import java.io.Serializable

class PendingHomeworkTeacherAdapter(
    private val context: Activity,
    private var data: MutableList<HomeWorkResponse.Data>,
    private val fragmentType: String?
) : RecyclerView.Adapter<PendingHomeworkTeacherAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * There is one row type, so the view-type argument is not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.homework_reviewed_list_item,
            viewGroup, false
        )
        return CustomHolder(view)
    }

    /**
     * Every text and visibility is set on each bind, in both directions, because recycled rows
     * would otherwise keep values from an earlier item.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.studentNameTv)?.text =
            data[position].student?.full_name
        holder.itemView.findViewById<TextView>(R.id.subjectTV)?.text =
            data[position].homework?.subject?.name
        holder.itemView.findViewById<TextView>(R.id.tvHomeWorkTitle)?.text =
            when (fragmentType) {
                "NOT_SENT_YET" -> context.getString(R.string.homework)
                else -> context.getString(R.string.homework_answer)
            }
        holder.itemView.findViewById<TextView>(R.id.homeworkTV)?.text =
            when (fragmentType) {
                "NOT_SENT_YET" -> data[position].homework?.title
                else -> data[position].attachment?.name
            }
        holder.itemView.findViewById<TextView>(R.id.dueDateTV)?.text =
            data[position].homework?.due_date
        // Example: correction 1 shows the numeric degree; any other value, including null, shows
        // grade_name.
        holder.itemView.findViewById<TextView>(R.id.evaluationTV)?.text =
            when (data[position].homework?.correction) {
                1 -> data[position].degree
                else -> data[position].grade_name
            }
        holder.itemView.findViewById<Group>(R.id.groupEvaluation)?.visibility =
            when (fragmentType) {
                "REVIEWED" -> View.VISIBLE
                else -> View.GONE
            }
        holder.itemView.findViewById<ConstraintLayout>(R.id.buttonLayout)?.visibility =
            when (fragmentType) {
                "NOT_SENT_YET" -> View.GONE
                else -> View.VISIBLE
            }
        // The listener captures the position at bind time and is replaced on each rebind, so it
        // always reads the item currently bound.
        holder.itemView.findViewById<MaterialButton>(R.id.addCorrectionBtn)
            ?.setOnClickListener {
                val intent = Intent(context, AddHomeworkAppreciationActivity::class.java)
                // The id and correction are passed as Serializable so that null values can be sent
                // too; the receiving activity reads them by these keys.
                intent.putExtra("homework", data[position].id as Serializable?)
                intent.putExtra("correctionType", data[position].homework?.correction as Serializable?)
                intent.putExtra("degree", data[position].degree)
                intent.putExtra("grade", data[position].grade)
                intent.putExtra("teacherNote", data[position].teacher_note)
                context.startActivity(intent)
            }
        // The download button appears only when an attachment exists, and the click handler checks
        // again before opening it.
        if (data[position].attachment != null)
            holder.itemView.findViewById<MaterialButton>(R.id.downloadHomeworkBtn)?.visibility =
                View.VISIBLE
        else
            holder.itemView.findViewById<MaterialButton>(R.id.downloadHomeworkBtn)?.visibility =
                View.GONE
        holder.itemView.findViewById<MaterialButton>(R.id.downloadHomeworkBtn)
            ?.setOnClickListener {
                if (data[position].attachment != null)
                    Util.openInBrowser(context, data[position].attachment?.url)
            }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
