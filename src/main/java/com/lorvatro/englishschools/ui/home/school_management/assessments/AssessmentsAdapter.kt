/*
 * Shows a list of assessments. Each row gets the subject name, title, date and type name from the
 * Data entry at its position. A row's download button appears only when that entry has
 * attachments, and tapping it opens a dialog that lists them through AttachmentsAdapter.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration

/**
 * The Activity inflates the rows, builds the toasts and owns the attachments dialog. data can be
 * replaced, but the adapter never calls a notify method itself.
 */
class AssessmentsAdapter(
    val context: Activity,
    var data: List<AssessmentsResponse.Data>
) :
    RecyclerView.Adapter<AssessmentsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.assessment_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        val item = data[position]
        // Each lookup uses a safe call, so a layout without one of these ids skips that field
        // instead of throwing. A null subject or type leaves its text empty.
        itemView.findViewById<TextView>(R.id.subjectNameTV)?.text =
            item.subject?.name

        itemView.findViewById<TextView>(R.id.titleTV)?.text =
            item.title

        itemView.findViewById<TextView>(R.id.dateTV)?.text =
            item.date

        itemView.findViewById<TextView>(R.id.typeTV)?.text =
            item.type?.name


        Log.e("attachments", (this.data[position].attachments.isNullOrEmpty()).toString())

        // Visibility is set in both branches because holders are recycled. Without the GONE
        // branch, a row reused from an item with attachments would keep its button visible.
        if (!this.data[position].attachments.isNullOrEmpty()) {
            itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.visibility = View.GONE
        }

        // The click handler checks the attachments again and shows a toast when they are null or
        // empty. Otherwise it passes a new mutable copy of the list to the dialog.
        itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.setOnClickListener {

            if (this.data[position].attachments.isNullOrEmpty())
                Toast.makeText(
                    context,
                    context.getString(R.string.no_attachments_found),
                    Toast.LENGTH_LONG
                ).show()
            else {

                openDownLoadDialog(this.data[position].attachments?.toMutableList())

            }
        }
        itemView?.setOnClickListener {
        }
    }

    /**
     * Builds a titleless, cancelable dialog and uses an empty list when attachments is null.
     */
    private fun openDownLoadDialog(attachments: MutableList<Attachment>?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.attachments_dialog)
        dialog.show()
        val attachmentsAdapter = AttachmentsAdapter(context, attachments ?: arrayListOf())
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = attachmentsAdapter

        // The layout manager and vertical decoration are added in a post, after show. Until that
        // runs, the RecyclerView has an adapter but lays out no items.
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.post {
            dialog.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(
                    context
                )
            dialog.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
                RecyclerViewItemDecoration(
                    0,
                    RecyclerViewItemDecoration.VERTICAL
                )
            )
        }

        // Sized after show, so the dialog spans the full width, wraps its height and is centered.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
