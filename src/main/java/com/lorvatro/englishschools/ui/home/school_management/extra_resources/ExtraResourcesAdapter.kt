/*
 * Shows each extra-resource entry as a list row with its subject name, date, hyperlink, note and
 * an optional video thumbnail, and wires three row actions. Tapping the link opens it in a
 * browser, the download button either shows a toast or opens a dialog listing the attachments, and
 * tapping the thumbnail posts the row position on the default EventBus. Every bind and click reads
 * from `data`, so rows only show a replaced list after the adapter is notified of the change.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.event_bus.ExtraResourceEventBus
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide

import kotlinx.android.synthetic.main.attachments_dialog.*
import kotlinx.android.synthetic.main.extra_resources_list_item.view.*

import org.greenrobot.eventbus.EventBus

class ExtraResourcesAdapter(
    val context: Activity,
    var data: List<ExtraResourcesResponse.Data>
) : RecyclerView.Adapter<ExtraResourcesAdapter.CustomHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.extra_resources_list_item, viewGroup, false))
    }

    /**
     * Running the body inside with(itemView) makes the synthetic view ids resolve against this
     * row's view.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) = with(holder.itemView) {
        Log.e("stepsss", "4")
        val model: ExtraResourcesResponse.Data = data[position]
        subjectNameTV.text = model.subject?.name
        dateTV.text = model.date
        hyperLinkTV.text = model.hyper_link
        notesTV.text = model.note
        val video = data[position].videos
        // When videos is null or empty, both the label and the thumbnail are hidden. Otherwise
        // both are shown, and only the first video's url is loaded as the thumbnail.
        if (video.isNullOrEmpty()) {
            tv4.visibility = View.GONE
            videoImg.visibility = View.GONE
        } else {
            tv4.visibility = View.VISIBLE
            videoImg.visibility = View.VISIBLE

            loadImageWithGlide(this@ExtraResourcesAdapter.context, videoImg, data[position].videos?.get(0)?.url)
        }

        Log.e("stepssss", "5")
        // Set on click
        hyperLinkTV.setOnClickListener {
            Log.e("item.hyper_link:",model.hyper_link.toString())
           if(!model.hyper_link.isNullOrEmpty())
               Util.openInBrowser(this@ExtraResourcesAdapter.context,model.hyper_link)
        }
        downloadBtn.setOnClickListener {
            // Attachments are read when the button is tapped, at the position captured when this
            // row was bound.
            val attachments = data[position].attachments
            if(attachments.isNullOrEmpty()){
                Toast.makeText(this@ExtraResourcesAdapter.context,this@ExtraResourcesAdapter.context.getString(R.string.no_attachments_found),Toast.LENGTH_LONG).show()
            }else{
                openDownLoadDialog(data[position].attachments)
            }
        }

        videoImg.setOnClickListener {
            // Only the position is posted, so the subscriber must index into the same list to find
            // the entry.
            EventBus.getDefault().post(ExtraResourceEventBus(position))
        }
    }

    /**
     * Callers must pass a non-null list. The only caller reaches this method after it has checked
     * that the list is neither null nor empty.
     */
    private fun openDownLoadDialog(attachments: List<Attachment>?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.attachments_dialog)
        dialog.show()

        // AttachmentsAdapter receives a new mutable list built from the attachments.
        val attachmentsAdapter = AttachmentsAdapter(context,attachments!!.toMutableList())

        dialog.recyclerView?.adapter = attachmentsAdapter
        // The layout manager and the zero-offset vertical decoration are attached in a post, so
        // they are added after the dialog's view has been queued for layout.
        dialog.recyclerView?.post {
            dialog.recyclerView?.layoutManager = LinearLayoutManager(context)
            dialog.recyclerView?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        }

        // The window size is set after show(), and the dialog spans the full width with its height
        // wrapped to the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
