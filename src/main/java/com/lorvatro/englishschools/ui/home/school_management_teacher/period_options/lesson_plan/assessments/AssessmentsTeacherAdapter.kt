/*
 * Shows a teacher's assessments as a RecyclerView list and wires each row's view, edit and delete
 * buttons. Rows are bound from data by position. View opens a read-only dialog, and edit starts
 * AddAssessmentActivity with the screen's values plus the row. Delete asks for confirmation, then
 * passes the row's id and position to AssessmentsTeacherPresenter.deleteAssessment. The presenter
 * later reports that position back to its view, so data and the displayed rows must stay aligned
 * by index.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment.AddAssessmentActivity

/**
 * Apart from data and presenter, the constructor values are only forwarded as extras when editing;
 * they describe the context the list was loaded for, not any single row.
 */
class AssessmentsTeacherAdapter(
    val context: Activity,
    var data: List<AssessmentsTeacherResponse.Data>,
    val presenter: AssessmentsTeacherPresenter,
    val subject: IdName?,
    val _class: com.lorvatro.englishschools.ui.common.response.Class?,
    val groupId: Long?,
    val periodId: Int?,
    val yearLevel: YearLevelResponse.Data?,
    val classGroup: Int?
) :
    RecyclerView.Adapter<AssessmentsTeacherAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        val v: View = LayoutInflater.from(context)
            .inflate(R.layout.assessment_teacher_list_item, viewGroup, false)
        return CustomHolder(v)
    }

    /**
     * Every lookup uses a safe call, so a view id missing from the row layout is skipped instead
     * of crashing. The click listeners capture this bind's position i and read data[i] only when
     * clicked, so they see whatever data holds at that moment.
     */
    override fun onBindViewHolder(customHolder: CustomHolder, i: Int) {
        customHolder.itemView.findViewById<TextView?>(R.id.subjectTV)?.text = data[i].subject?.name
        customHolder.itemView.findViewById<TextView?>(R.id.dateTV)?.text = data[i].date
        customHolder.itemView.findViewById<TextView?>(R.id.dateTV)?.text = data[i].date
        customHolder.itemView.findViewById<TextView?>(R.id.typeTV)?.text = data[i].type?.name
        customHolder.itemView.findViewById<TextView?>(R.id.titleTV)?.text = data[i].title
        customHolder.itemView.findViewById<TextView?>(R.id.groupTV)?.text =
            data[i]._class?.name
        customHolder.itemView.findViewById<MaterialButton?>(R.id.viewBtn)?.setOnClickListener {
            showViewDialog(
                i
            )
        }
        customHolder.itemView.findViewById<MaterialButton?>(R.id.editBtn)?.setOnClickListener {
            // Extra keys are plain strings, so renaming one here breaks any lookup that still uses
            // the old name.
            val intent = Intent(context, AddAssessmentActivity::class.java)
            intent.putExtra("operation", "edit")
            intent.putExtra("yearLevel", yearLevel)
            intent.putExtra("subject", subject)
            intent.putExtra("periodId", periodId)
            intent.putExtra("class_group", classGroup)
            intent.putExtra("class", _class)
            intent.putExtra("groupId", groupId)
            intent.putExtra("assessment", data[i])
            context.startActivity(intent)
        }
        customHolder.itemView.findViewById<MaterialButton?>(R.id.deleteBtn)?.setOnClickListener {
            deleteDialog(
                i
            )
        }
    }

    /**
     * Opens a cancelable, untitled dialog showing one row's fields; both the close button and a
     * back press dismiss it.
     */
    private fun showViewDialog(i: Int) {
        val viewDialog = Dialog(context)
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        viewDialog.setCancelable(true)
        viewDialog.setContentView(R.layout.assessments_teacher_view)
        viewDialog.show()

        val closeBtn = viewDialog.findViewById<ImageButton>(R.id.closeBtn)
        closeBtn?.setOnClickListener { viewDialog.dismiss() }

        viewDialog.findViewById<TextView?>(R.id.subjectTV)?.text = data[i].subject?.name
        viewDialog.findViewById<TextView?>(R.id.classTV)?.text = data[i]._class?.name
        viewDialog.findViewById<TextView?>(R.id.titleTV)?.text = data[i].title
        viewDialog.findViewById<TextView?>(R.id.dateTV)?.text = data[i].date
        viewDialog.findViewById<TextView?>(R.id.periodTV)?.text=data[i].period_id.toString()
        viewDialog.findViewById<TextView?>(R.id.typeTV)?.text=data[i].type?.name

        // Full screen width, with the height following the content.
        viewDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewDialog.window?.setGravity(Gravity.CENTER)
    }

    /**
     * Only the agree button reaches the presenter; cancelling or dismissing the dialog changes
     * nothing.
     */
    private fun deleteDialog(i: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)
        dialog.findViewById<TextView>(R.id.msg2TV)?.text =
            context.getString(R.string.want_delete_assessment)

        val agreeButton = dialog.findViewById<MaterialButton>(R.id.agreeBtn)
        agreeButton?.setOnClickListener {
            // The dialog closes before the request starts; the presenter shows its own progress
            // bar and later reports position i back to its view.
            dialog.dismiss()
            presenter.deleteAssessment(data[i].id, i)
        }

        val cancelButton = dialog.findViewById<MaterialButton>(R.id.cancelBtn)
        cancelButton?.setOnClickListener { dialog.dismiss() }

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Holds no view references, so onBindViewHolder looks up each view again on every bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
