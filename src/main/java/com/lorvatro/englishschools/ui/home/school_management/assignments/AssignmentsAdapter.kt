/*
 * Binds each assignment record to a list row showing subject, upload date, due date and attachment
 * count. It also picks a status label by whether a matching entry exists in the public Downloads
 * folder. The download button only posts the attachments and a folder name on the default
 * EventBus; whichever subscriber is registered does the work. Tapping a row closes the hosting
 * activity and opens HomeActivity. Rows read the mutable data list by position, both at bind time
 * and at click time.
 */
package com.lorvatro.englishschools.ui.home.school_management.assignments

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.DownloadFilesEventBus
import com.lorvatro.englishschools.ui.home.HomeActivity

import java.io.File

import kotlinx.android.synthetic.main.assignments_list_item.view.*
import org.greenrobot.eventbus.EventBus

/**
 * Needs an Activity, not a plain Context, because a row click calls finish on it. getItemCount
 * reads data.size, so code that assigns a new list must notify the adapter.
 */
class AssignmentsAdapter(
    val context: Activity,
    var data: List<AssignmentsResponse.Data>,
) : RecyclerView.Adapter<AssignmentsAdapter.CustomHolder>() {
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AssignmentsAdapter.CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(
                R.layout.assignments_list_item,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        val data = this.data[position]

        // Entry name is the subject name, a space, then the id. Subject Math with id 12 gives
        // "Math 12". A null subject gives "null 12".
        val fileUrl = "${data.subject?.name} ${data.id}"
        // Checks the path inside the public downloads folder. An existing entry selects the
        // not_completed label, colour and icon.
        if (File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileUrl).exists()) {
            itemView?.downloadSwitch?.text = context.getString(R.string.not_completed)
            itemView?.downloadSwitch?.setTextColor(ContextCompat.getColor(context, R.color.sky_light3))
            itemView?.downloadSwitch?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.notcompleted,
                0
            )
        } else {
            // No such entry found: show the completed label, green text and completed icon.
            itemView?.downloadSwitch?.text = context.getString(R.string.completed)
            itemView?.downloadSwitch?.setTextColor(ContextCompat.getColor(context, R.color.green))
            itemView?.downloadSwitch?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.completed,
                0
            )
        }

        itemView?.titleTV?.text = data.subject?.name
        itemView?.uploadDateTV?.text =
            context.getString(R.string.uploaded) + "  " + data.created_at
        itemView?.endDateTV?.text =
            context.getString(R.string.delivered_dueto) + " " + data.quiz_assessment_date
        // A null attachments list prints as "(null)" through string concatenation, not "(0)".
        itemView?.downloadBtn?.text =
            context.getString(R.string.download_all_attachments) + " (" + data.attachments?.size + ")"
        // Reads the adapter's list again when clicked, not the record bound above. The folder name
        // uses the same "name id" format as fileUrl.
        itemView?.downloadBtn?.setOnClickListener {
            val directoryName = "${this@AssignmentsAdapter.data[position].subject?.name} ${this@AssignmentsAdapter.data[position].id}"
            EventBus.getDefault().post(
                DownloadFilesEventBus(
                    this@AssignmentsAdapter.data[position].attachments,
                    directoryName
                )
            )
        }
        // Not a safe call like the lines above, since itemView is never null for a holder.
        itemView.setOnClickListener {
            Log.e("SELECTED_SCHOOL", this.data[position].id.toString())
            val intent = Intent(context, HomeActivity::class.java)
            // finish only schedules the activity to close, so startActivity on the same context
            // still launches HomeActivity.
            context.finish()
            context.startActivity(intent)
        }

    }

    /**
     * Keeps no view references; binding looks up views through synthetic accessors on itemView.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
