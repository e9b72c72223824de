/*
 * Shows one row per meeting in data, with its name and its date plus start time. Tapping the row
 * or its access button opens GroupTeacherMeetingActivity with the student id and the whole meeting
 * as extras. The row count is the list size, and positions index straight into the list. A private
 * helper shows attachments in a dialog.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.ParentMeetingPresenter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import kotlinx.android.synthetic.main.attachments_dialog.*
import kotlinx.android.synthetic.main.meeting_group_list_item.view.*

class GroupMeetingAdapter(
        val context: Activity,
        val data: List<GroupMeetingResponse.Data>,
        val studentId: Long,
        presenter: ParentMeetingPresenter
) : RecyclerView.Adapter<GroupMeetingAdapter.CustomHolder>() {


    // The row is inflated without attaching it to the parent, because RecyclerView attaches rows
    // itself. The second parameter is the view type, not a position.
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        val v =
                LayoutInflater.from(context).inflate(R.layout.meeting_group_list_item, viewGroup, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            nameTV.text = data[position].name
            // Both values are nullable, so a missing date or time appears on the button as the
            // text "null".
            dateBtn.text = data[position].date + " " + data[position].from_time
            // The button and the whole row start the same screen with the same extras.
            accessBtn.setOnClickListener {
                val intent = Intent(this@GroupMeetingAdapter.context, GroupTeacherMeetingActivity::class.java)
                intent.putExtra("STUDENT", studentId)
                // The meeting is passed as a Serializable extra, so the activity receives a copy
                // that includes its slots and reservations.
                intent.putExtra("MEETING",data[position])
                this@GroupMeetingAdapter.context.startActivity(intent)
            }
            setOnClickListener {
                val intent = Intent(this@GroupMeetingAdapter.context, GroupTeacherMeetingActivity::class.java)
                intent.putExtra("STUDENT", studentId)
                intent.putExtra("MEETING",data[position])
                this@GroupMeetingAdapter.context.startActivity(intent)
            }
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }


    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Shows a cancelable dialog with no title that lists the attachments. attachments must be
    // non-null, and it is copied into a mutable list for AttachmentsAdapter.
    private fun openDownLoadDialog(attachments: List<Attachment>?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.attachments_dialog)
        dialog.show()

        dialog.recyclerView.adapter = AttachmentsAdapter(context, attachments!!.toMutableList())

        /**
         * The layout manager and divider are set in a posted runnable, so they apply after the
         * dialog has been shown.
         */
        dialog.recyclerView.post {
            dialog.recyclerView.layoutManager = LinearLayoutManager(context)
            dialog.recyclerView.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        }
        /**
         * Called after show() so the dialog spans the screen width, wraps its height and is
         * centered.
         */
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)

    }

}
