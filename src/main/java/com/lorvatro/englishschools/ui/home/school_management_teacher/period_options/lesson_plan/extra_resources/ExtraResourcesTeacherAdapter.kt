/*
 * Shows a teacher's extra-resource entries as a RecyclerView list, where each row can open its
 * link, show its details in a dialog, go to an edit screen or ask to delete the entry. Each row's
 * text comes from the matching entry in data. The view action builds a full-screen dialog with
 * attachment and video lists. The edit action sends the adapter's constructor values plus the
 * chosen entry to AddExtraResourceActivity as intent extras. The delete action asks for
 * confirmation before passing the entry's id and position to the presenter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.adapters.VideosAdapter
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.AddExtraResourceActivity
import com.lorvatro.englishschools.utils.Util

import java.io.Serializable

/**
 * Only context, data and presenter are used for display and actions; subject, _class, groupId,
 * periodId, yearLevel, classGroup and date are only forwarded as extras when editing. Because data
 * is a var, assigning a new list does not redraw the rows by itself.
 */
class ExtraResourcesTeacherAdapter(
    val context: Activity,
    var data: List<ExtraResourcesTeacherResponse.Data>,
    val presenter: ExtraResourcesTeacherPresenter,
    val subject: IdName?,
    val _class: Class?,
    val groupId: Long?,
    val periodId: Int?,
    val yearLevel: YearLevelResponse.Data?,
    val classGroup: Int?,
    val date: String?
) : RecyclerView.Adapter<ExtraResourcesTeacherAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up every view by id on each
     * bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        /**
         * Each lookup uses a safe call, so a layout without that id is skipped without error, and
         * a null field sets empty text.
         */
        itemView.findViewById<TextView>(R.id.subjectTV)?.text = data[position].subject?.name
        itemView.findViewById<TextView>(R.id.linkTV)?.text = data[position].hyper_link
        itemView.findViewById<TextView>(R.id.sendToTV)?.text = data[position].send_to?.name
        itemView.findViewById<TextView>(R.id.groupTV)?.text = data[position].classes?.name
        itemView.findViewById<TextView>(R.id.dateTV)?.text = data[position].date


        Log.e("_class?.name", data[position].toString())
        /**
         * A recycled holder would keep the previous row's click listener, so a blank or null link
         * clears the listener instead of leaving it set.
         */
        if (!data[position].hyper_link.isNullOrBlank()) itemView.findViewById<TextView>(R.id.linkTV)?.setOnClickListener {
            Util.openInBrowser(context, data[position].hyper_link)
        } else itemView.findViewById<TextView>(R.id.linkTV)?.setOnClickListener(null)

        /**
         * These listeners capture the position they were bound with and read data[position] only
         * when clicked.
         */
        itemView.findViewById<MaterialButton>(R.id.viewBtn)?.setOnClickListener {
            showViewDialog(position)
        }

        itemView.findViewById<MaterialButton>(R.id.editBtn)?.setOnClickListener {
            Log.e("ExtraResources.Data", data[position].toString())
            // The nullable values are cast to Serializable? so that putExtra takes the
            // Serializable overload, and a null value is stored as a null extra under its key.
            val intent = Intent(context, AddExtraResourceActivity::class.java).apply {
                putExtra("operation", "edit")
                putExtra(
                    "yearLevel",
                    yearLevel as Serializable?
                )
                putExtra("date", date)
                putExtra("subject", subject as Serializable?)
                putExtra("periodId", periodId as Serializable?)
                putExtra("class_group", classGroup as Serializable?)
                putExtra("class", _class as Serializable?)
                putExtra("groupId", groupId as Serializable?)
                putExtra(
                    "extra_resource",
                    this@ExtraResourcesTeacherAdapter.data[position]
                )
            }

            context.startActivity(intent)
        }

        itemView.findViewById<MaterialButton>(R.id.deleteBtn)?.setOnClickListener {
            deleteDialog(position)
        }

    }

    /**
     * Builds a cancelable, untitled dialog, shows it, and then fills its views, which exist once
     * setContentView has run.
     */
    private fun showViewDialog(position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.extra_resources_view)
        dialog.show()

        dialog.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener {
            dialog.dismiss()
        }

        // The dialog's link gets a click listener only when the link is not blank; otherwise the
        // text is shown but cannot be clicked.
        if (!data[position].hyper_link.isNullOrBlank()) dialog.findViewById<TextView>(R.id.linkTV)?.setOnClickListener {
            Util.openInBrowser(context, data[position].hyper_link)
        }

        dialog.findViewById<TextView>(R.id.sendToTV)?.text = data[position].send_to?.name
        dialog.findViewById<TextView>(R.id.notesTV)?.text = data[position].note
        dialog.findViewById<TextView>(R.id.linkTV)?.text = data[position].hyper_link
        dialog.findViewById<TextView>(R.id.studentGroupTV)?.text = data[position].classes?.name

        // When there are attachments, the adapter gets a mutable copy of the list. Its
        // LinearLayoutManager is set in a post callback, after the adapter.
        if (!data[position].attachments.isNullOrEmpty()) {
            val imagesList = mutableListOf<String>()
            data[position].attachments?.forEach {
                imagesList.add(it.url ?: "")
            }

            val attachmentsAdapter =
                AttachmentsAdapter(context, data[position].attachments?.toMutableList() ?: mutableListOf())
            dialog.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.adapter = attachmentsAdapter
            dialog.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.post {
                dialog.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.layoutManager =
                    LinearLayoutManager(context)
            }

        } else {
            // When there are no attachments, both the attachments list and the tv8 view are
            // hidden.
            dialog.findViewById<TextView>(R.id.tv8)?.visibility = View.GONE
            dialog.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.visibility = View.GONE
        }

        // The video branch assumes every video has a non-null url; the !! on url throws if one is
        // null.
        if (!data[position].videos.isNullOrEmpty()) {
            val videos = mutableListOf<String>()
            data[position].videos!!.forEach {
                videos.add(it.url!!)
            }

            val videosAdapter =
                VideosAdapter(context, data[position].videos!!.toMutableList())
            dialog.findViewById<RecyclerView>(R.id.videosRecyclerView)?.adapter = videosAdapter
            dialog.findViewById<RecyclerView>(R.id.videosRecyclerView)?.post {

                // One grid column per 100dp of the list's measured width
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources.getDisplayMetrics()
                ).toInt()
                // For example, a list 700px wide on a screen where 100dp equals 200px gives 700 /
                // 200 = 3 columns, the remainder being dropped. The width is read inside post, so
                // the list has been laid out before it is measured.
                val preferredColumnNum = (dialog.findViewById<RecyclerView>(R.id.videosRecyclerView)?.width ?: 0) / px

                val manager = GridLayoutManager(context, preferredColumnNum)

                dialog.findViewById<RecyclerView>(R.id.videosRecyclerView)?.layoutManager = manager
            }


        } else {
            // When there are no videos, both the video list and the tv9 view are hidden.
            dialog.findViewById<TextView>(R.id.tv9)?.visibility = View.GONE
            dialog.findViewById<RecyclerView>(R.id.videosRecyclerView)?.visibility = View.GONE
        }


        // The window size is set after show(), so the dialog fills the screen instead of wrapping
        // its content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        dialog.window?.setGravity(Gravity.CENTER)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val inflater = LayoutInflater.from(context)

        // The row is inflated against the parent for its layout params, but not attached, because
        // RecyclerView attaches it itself.
        val view = inflater.inflate(R.layout.extra_resources_teacher_list_item, viewGroup, false)

        return CustomHolder(view)
    }

    /**
     * The delete request needs a non-null id; the !! throws if the entry's id is null. The adapter
     * removes nothing itself, so removing the row is left to the presenter's side.
     */
    private fun deleteDialog(position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)
        dialog.findViewById<TextView>(R.id.msg2TV)?.text = context.getString(R.string.want_delete_resource)
        dialog.findViewById<MaterialButton>(R.id.agreeBtn)?.setOnClickListener {
            // The dialog is dismissed before calling the presenter, so it closes whatever the
            // delete call then does.
            dialog.dismiss()
            presenter.deleteExtraResources(data[position].id!!, position)
        }
        dialog.findViewById<MaterialButton>(R.id.cancelBtn)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // The width is set to the full screen and the height wraps the message and buttons; like
        // the view dialog, this is applied after show().
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    }


}
