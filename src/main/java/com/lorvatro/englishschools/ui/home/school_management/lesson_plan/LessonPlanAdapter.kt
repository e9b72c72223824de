/*
 * Binds lesson plan entries into list rows: text fields, an optional video thumbnail and a
 * download button. Each row's listeners act on the current data list: a non-empty hyperlink opens
 * in the browser, the thumbnail posts the row position as a LessonPlanEventBus event on the
 * default EventBus, and the download button opens a dialog that lists the row's attachments
 * through AttachmentsAdapter.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.event_bus.LessonPlanEventBus
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import org.greenrobot.eventbus.EventBus

/**
 * data is a public var, and the click handlers index it with the position captured at bind time,
 * so a tap reads whatever list is assigned when it happens.
 */
class LessonPlanAdapter (val context: Activity, var data:List<LessonPlanResponse.Data>):
    RecyclerView.Adapter<LessonPlanAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.lesson_plan_list_item,
            viewGroup,
            false
        )

        return CustomHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        val item = data[position]
        // Views are looked up again on every bind, and the safe calls skip any view the layout
        // lacks; a null subject leaves the name text null.
        itemView.findViewById<TextView>(R.id.subjectNameTV)?.text = item.subject?.name
        itemView.findViewById<TextView>(R.id.titleTV)?.text = item.title
        itemView.findViewById<TextView>(R.id.dateTV)?.text = item.date
        itemView.findViewById<TextView>(R.id.notesTV)?.text = item.note
        itemView.findViewById<TextView>(R.id.objectiveTV)?.text = item.objective
        itemView.findViewById<TextView>(R.id.hyperLinkTV)?.text = item.hyper_link
        // The listener is set even when the link is null or empty, and in that case a tap does
        // nothing.
        itemView.findViewById<TextView>(R.id.hyperLinkTV)?.setOnClickListener {
            if (!item.hyper_link.isNullOrEmpty()){
                Util.openInBrowser(context, item.hyper_link)

            }
        }

        // Rows are recycled, so both branches set the visibility of the label and the thumbnail;
        // otherwise a row would keep the state of the entry it last showed.
        if (item.videos.isNullOrEmpty()){
            itemView.findViewById<TextView>(R.id.tv4)?.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.videoImg)?.visibility = View.GONE

        }else{
            itemView.findViewById<TextView>(R.id.tv4)?.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.videoImg)?.visibility = View.VISIBLE
            // Only the first video's url is used for the thumbnail.
            loadImageWithGlide(context, itemView.findViewById<ImageView>(R.id.videoImg), item.videos?.get(0)?.url)

        }


        if (item.attachments.isNullOrEmpty())
            itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.visibility = View.GONE
        else
            itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.visibility  =View.VISIBLE


        itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.setOnClickListener {
            // The button is hidden when a row has no attachments, so this toast is reached only if
            // data changed after the row was bound.
            if (data[position].attachments.isNullOrEmpty()){
                Toast.makeText(context, context.getString(R.string.no_attachments_found), Toast.LENGTH_LONG).show()
            }else{
                openDownLoadDialog(data[position].attachments!!)
            }

        }




        itemView.findViewById<ImageView>(R.id.videoImg)?.setOnClickListener {
            // Only the position is posted, so the subscriber must look it up in the same list this
            // adapter shows.
            EventBus.getDefault().post(LessonPlanEventBus(position))
        }



    }


    /**
     * The dialog is shown before its list is filled; the layout manager and item decoration are
     * added in a post, which runs after the view's queued messages.
     */
    private fun openDownLoadDialog(list: List<Attachment>){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.attachments_dialog)
        dialog.show()



        // toMutableList gives the adapter a new list, so changes it makes do not reach the row's
        // attachment list.
        val adapter = AttachmentsAdapter(context, list.toMutableList())
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.apply {


            this.adapter = adapter
            post(Runnable {
                layoutManager = LinearLayoutManager(this@LessonPlanAdapter.context)
                addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL));
            })
        }



        // The window size and gravity are applied after show(), on the dialog's live window.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)

    }




    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }






}
