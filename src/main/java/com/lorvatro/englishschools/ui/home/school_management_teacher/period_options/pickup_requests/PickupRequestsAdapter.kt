/*
 * Shows pickup requests as list rows with class, student, date and note, and opens two dialogs per
 * row. The view button opens a read-only dialog that also shows admin_note. The add-note button
 * opens an input dialog that rejects empty text and passes the request id, the typed note and the
 * row position to the presenter's addTeacherNote, which reports the result back through its view.
 * data is a var, so the caller can swap in a new list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R

import kotlinx.android.synthetic.main.add_pickup_note_dialog.addBtn
import kotlinx.android.synthetic.main.add_pickup_note_dialog.noteET
import kotlinx.android.synthetic.main.add_pickup_note_dialog.closeBtn as addCloseBtn
import kotlinx.android.synthetic.main.pickup_teacher_list_item.view.*
import kotlinx.android.synthetic.main.pickup_teacher_view.*

class PickupRequestsAdapter(val context: Activity, var data: List<PickupRequestsResponse.Data>, val presenter: PickupRequestsPresenter) : RecyclerView.Adapter<PickupRequestsAdapter.CustomHolder>() {
    // The row count follows data, so an empty list shows no rows.
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the row's layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.pickup_teacher_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemCard = holder.itemView
        // When student or its _class is null, the safe-call chain yields null and the TextView
        // shows empty text.
        itemCard.classTV.text = data[position].student?._class?.name
        itemCard.studentTV.text = data[position].student?.full_name
        itemCard.dateTV.text = data[position].date
        itemCard.notesTV.text = data[position].note

        // Both listeners capture the position given to this bind, and each dialog reads data at
        // that index when it opens.
        itemCard.viewBtn.setOnClickListener { showViewDialog(position) }
        itemCard.addNoteBtn.setOnClickListener { showAddDialog(position) }
    }

    private fun showViewDialog(position: Int) {
        val viewDialog = Dialog(context)
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        viewDialog.setCancelable(true)
        viewDialog.setContentView(R.layout.pickup_teacher_view)
        viewDialog.show()

        // The synthetic lookups on the dialog find views in its content, so they only work after
        // setContentView.
        viewDialog.closeBtn.setOnClickListener { viewDialog.dismiss() }

        viewDialog._classTV.text = data[position].student?._class?.name
        viewDialog._dateTV.text =  data[position].date
        viewDialog._studentTV.text = data[position].student?.full_name
        // The request's note fills the parent-note field, and admin_note fills the teacher-note
        // field.
        viewDialog.parentNoteTV.text = data[position].note
        viewDialog.teacherNoteTV.text = data[position].admin_note

        // Applied after show, this stretches the dialog to full screen width while its height
        // follows the content.
        viewDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        viewDialog.window?.setGravity(Gravity.CENTER)
    }

    private fun showAddDialog(position: Int) {
        val addDialog = Dialog(context)
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addDialog.setCancelable(true)
        addDialog.setContentView(R.layout.add_pickup_note_dialog)
        addDialog.show()

        addDialog.addCloseBtn.setOnClickListener { addDialog.dismiss() }

        addDialog.addBtn.setOnClickListener {
            // isNullOrEmpty only rejects zero-length text, so input made only of spaces passes.
            if (addDialog.noteET.text.isNullOrEmpty())
                addDialog.noteET.error = context.getString(R.string.empty_field)
            else {
                // Dismissing hides the dialog but keeps its views, so noteET is still read below.
                addDialog.dismiss()
                addDialog.noteET.error = null
                presenter.addTeacherNote(data[position].id, addDialog.noteET.text.toString(), position)
            }
        }

        addDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        addDialog.window?.setGravity(Gravity.CENTER)
    }

    // The holder adds nothing; rows are filled through synthetic lookups on itemView.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
