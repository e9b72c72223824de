/*
 * Binds homework entries to list rows: it fills the row's text views from the nested homework
 * object and decides which action buttons show. The evaluation text and the total-degree views
 * depend on the homework's correction flag. Whether the upload button shows depends on
 * has_evaluate and on whether the closing date and time have passed. The download button opens a
 * dialog that lists the materials through AttachmentsAdapter. The upload button posts the row
 * position on the default EventBus, so whichever subscriber handles it must map that index back to
 * `data`.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work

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
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.event_bus.UploadFileEventBus
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.home_work_list_item2.view.*
import org.greenrobot.eventbus.EventBus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * `context` is the Activity used to inflate rows, show toasts, open links in the browser and build
 * the attachments dialog; `data` is read on every bind, so replacing or editing it only shows
 * after a RecyclerView notify call.
 */
class HomeWorkAdapter(val context: Activity, var data: MutableList<HomeWorkResponse.Data>) :
    RecyclerView.Adapter<HomeWorkAdapter.CustomHolder>() {

    /**
     * Holds no view references; onBindViewHolder reaches each view through the synthetic accessors
     * on itemView.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.home_work_list_item2, viewGroup, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            val item = data[position]

            subjectNameTV?.text = item.homework?.subject?.name
            titleTV?.text = item.homework?.title
            dateTV?.text = item.homework?.date
            instructionsTV?.text = item.homework?.instructions
            hyperLinkTV?.text = item.homework?.hyper_link
            degreeGradeTV?.text = item.homework?.correction_name
            totalDegreeTV?.text = item.homework?.total_degree
            publishDateTV?.text = item.homework?.publish_date
            publishTimeTV?.text = item.homework?.publish_time
            dueDateTV?.text = item.homework?.due_date
            dueTimeTV?.text = item.homework?.due_time
            closingDateTV?.text = item.homework?.closing_date
            closingTimeTV?.text = item.homework?.closing_time

            // A correction value of exactly 1 shows the numeric degree; any other value, including
            // a null homework, shows grade_name instead.
            evaluationTV?.text = if (item.homework?.correction==1) item.degree else item.grade_name
            teacherNoteTV?.text = item.teacher_note

            // The listener captures this bind's item, so a recycled row opens the link of whatever
            // item it was last bound to.
            hyperLinkTV?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (!item.homework?.hyper_link.isNullOrEmpty()) {
                        Util.openInBrowser(this@HomeWorkAdapter.context, item.homework?.hyper_link)
                    }
                }
            })

            // Uses the same correction == 1 rule as the evaluation text, so the total degree only
            // appears alongside a numeric degree.
            if (item.homework?.correction==1) {
                tv3?.visibility = View.VISIBLE
                totalDegreeTV?.visibility = View.VISIBLE
            } else {
                tv3?.visibility = View.GONE
                totalDegreeTV?.visibility = View.GONE
            }

            Log.i("HomeworkTime","closing_date: ${item.homework?.closing_date}")
            Log.i("HomeworkTime","closing_time: ${item.homework?.closing_time}")

            val closingDate:String? = item.homework?.closing_date
            val closingTime:String? = item.homework?.closing_time
            var isCloseDatePassed: Boolean = false

            if (!closingDate.isNullOrBlank() && !closingTime.isNullOrBlank()) {
                // Expects closing_date as yyyy-MM-dd and closing_time as HH:mm:ss, joined by one
                // space. Text that does not match leaves closeDate null, so it counts as not passed.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val closeDateTime = "$closingDate $closingTime"
                Log.i("HomeworkTime","closeDateTime: $closeDateTime")
                val closeDate: Date? = try { simpleDateFormat.parse(closeDateTime) } catch (e: ParseException) { null }
                Log.i("HomeworkTime","closeDate: $closeDate")
                // Formatting the current time and parsing it back drops the milliseconds, and both
                // values use the default time zone, so the closing time is read as device-local
                // time. For example, a closing time of 23:59:00 checked at 23:59:00.400 gives
                // equal values, so the homework still counts as open until 23:59:01.
                val today: Date? = simpleDateFormat.parse(simpleDateFormat.format(Date()))
                Log.i("HomeworkTime","today: $today")
                if (closeDate != null && today != null) {
                    // after() is strict, so a closing moment equal to the current second is not
                    // yet passed.
                    isCloseDatePassed = today.after(closeDate)
                }
            }

            Log.i("HomeworkTime","closeDatePassed: $isCloseDatePassed")

            // Upload is hidden once evaluated or after the closing date and time have passed
            if (data[position].has_evaluate!=null && data[position].has_evaluate!!) {
                uploadBtn?.visibility= View.GONE
            } else {
                if(isCloseDatePassed)
                    uploadBtn?.visibility= View.GONE
                else
                    uploadBtn?.visibility= View.VISIBLE
            }

            // Both null and empty materials hide the download button.
            if (data[position].homework?.materials.isNullOrEmpty()) {
                downloadBtn?.visibility= View.GONE
            } else {
                downloadBtn?.visibility= View.VISIBLE
            }

            downloadBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Reads `data` again at click time with the bound position, so the toast only
                    // appears when the list has changed since the bind and that index now has no
                    // materials.
                    if(data[position].homework?.materials.isNullOrEmpty())
                    {
                        Toast.makeText(
                            this@HomeWorkAdapter.context,
                            this@HomeWorkAdapter.context.getString(R.string.no_attachments_found),
                            Toast.LENGTH_LONG
                        ).show()
                    }else{
                        openDownLoadDialog(data[position].homework!!.materials!!.toMutableList())
                    }

                }
            })

            uploadBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    EventBus.getDefault().post(UploadFileEventBus(position))
                }
            })
        }

    }

    /**
     * Builds a cancelable dialog with no title and shows it before configuring the list inside,
     * because the RecyclerView is found in the dialog's content view.
     */
    private fun openDownLoadDialog(attachments :MutableList<Attachment>){
        //Dialog code ---------
        val dialog: Dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.attachments_dialog)

        dialog.show()
       var adapter = AttachmentsAdapter(context, attachments)
        // The adapter is attached first, but the layout manager and the zero-spacing vertical
        // decoration are only added in the posted block, which runs after the view is attached;
        // the list lays out once the manager is set.
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.adapter=adapter

        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.post {
            var layoutManger = LinearLayoutManager(context)
            dialog.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManger
            dialog.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
                RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL)
            )

        }

        // Runs after show(), making the window full width with a height that fits its content,
        // centred on screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)

    }
}
