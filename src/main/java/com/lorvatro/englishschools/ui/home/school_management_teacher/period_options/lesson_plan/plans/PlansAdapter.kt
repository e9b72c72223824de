/*
 * Lists a teacher's lesson plans in a RecyclerView. Each row shows one PlansResponse.Data and
 * offers four actions: a full-screen details dialog with attachment and video lists, opening the
 * plan's hyperlink in a browser, opening AddPlanActivity in edit mode with the plan and this
 * screen's subject, date, year level, period and class group as extras, and a confirmation dialog
 * that passes deletion to the presenter. Every handler reads the mutable data list by the position
 * captured at bind time.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans

import android.app.Activity
import android.app.Dialog
import android.content.Intent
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
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan.AddPlanActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.message_dialog_2button.*
import kotlinx.android.synthetic.main.plans_teacher_list_item.view.*
import kotlinx.android.synthetic.main.plans_teacher_view.*

class PlansAdapter(
    val context: Activity,
    var data: MutableList<PlansResponse.Data>,
    val presenter: PlansPresenter,
    val subject: IdName?,
    val date: String?,
    val yearLevel: YearLevelResponse.Data?,
    val periodId: Int?,
    val classGroup: Int?,
) : RecyclerView.Adapter<PlansAdapter.CustomHolder>() {

    override fun getItemCount(): Int = data.size

    // The parent is passed with attachToRoot false, so the row gets the parent's layout params but
    // RecyclerView adds the view itself.
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val v: View =
            LayoutInflater.from(context).inflate(R.layout.plans_teacher_list_item, viewGroup, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        with((holder.itemView)) {
            subjectTV?.text = data[position].subject?.name
            planTitleTV?.text = data[position].title
            // Uses the name of the first class's lessonClass, then the name of the first students
            // group, then an empty string. For example, a plan with no classes and groups [A, B]
            // shows "A".
            classTV?.text = if (!data[position].classes.isNullOrEmpty())
                data[position].classes?.get(0)?.lessonClass?.name
            else if (!data[position].studentsGroups.isNullOrEmpty())
                data[position].studentsGroups?.get(0)?.name
            else ""
            dateTV?.text = data[position].date
            periodTV?.text = data[position].period_id.toString()
            hyperLinkTV?.text = data[position].hyper_link

            // Listeners are set again on every bind, so a recycled row view always acts on the row
            // it currently shows.
            viewBtn?.setOnClickListener {
                showViewDialog(position)
            }

            if (!data[position].hyper_link.isNullOrBlank()) {
                hyperLinkTV?.setOnClickListener {
                    Util.openInBrowser(
                        this@PlansAdapter.context,
                        data[position].hyper_link
                    )
                }
            } else {
                // Clearing is needed because views are recycled: without it, a row with no link
                // could open the link of an earlier row bound to the same view.
                hyperLinkTV?.setOnClickListener(null)
            }

            editBtn?.setOnClickListener {
                val i = Intent(this@PlansAdapter.context, AddPlanActivity::class.java)
                i.putExtra("operation", "edit")
                i.putExtra("plan", data[position])
                i.putExtra("yearLevel", yearLevel)
                // A missing date becomes "" and a missing period or class group becomes 0, because
                // the Int putExtra overload needs a non-null value.
                i.putExtra("date", date ?: "")
                i.putExtra("subject", subject)
                i.putExtra("periodId", periodId ?: 0)
                i.putExtra("class_group", classGroup ?: 0)

                this@PlansAdapter.context.startActivity(i)
            }

            deleteBtn?.setOnClickListener {
                deleteDialog(position)
            }
        }
    }

    // Builds a new dialog on each call. The synthetic view lookups on the dialog resolve only
    // after setContentView, so the fields are filled after the layout is set and the dialog is
    // shown.
    private fun showViewDialog(position: Int) {
        val dialog: Dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.plans_teacher_view)
        dialog.show()

        dialog.closeBtn?.setOnClickListener {
            dialog.dismiss()
        }

        // This dialog is new each time, so there is no earlier listener to clear when the link is
        // blank.
        if (!data[position].hyper_link.isNullOrBlank()) {
            dialog.hyperLinkTV?.setOnClickListener {
                Util.openInBrowser(
                    context,
                    data[position].hyper_link
                )
            }
        }

        with(dialog) {
            subjectTV?.text = data[position].subject?.name
            // Unlike the list row, this falls back straight to "" and never shows student group
            // names.
            classesTV?.text =
                if (!data[position].classes.isNullOrEmpty()) data[position].classes?.get(0)?.lessonClass?.name
                else ""
            objectiveTV?.text = data[position].objective
            notesTV?.text = data[position].note
            dateTV?.text = data[position].date
            periodTV?.text = data[position].period_id.toString()
            hyperLinkTV?.text = data[position].hyper_link

            if (!data[position].attachments.isNullOrEmpty()) {
                val attachmentsUrls = ArrayList<String>()
                for (att in data[position].attachments ?: kotlin.collections.ArrayList()) {
                    attachmentsUrls.add(att.url ?: "")
                }

                val adapter = AttachmentsAdapter(
                    this@PlansAdapter.context,
                    data[position].attachments?.toMutableList() ?: kotlin.collections.ArrayList()
                )
                attachmentsRecyclerView?.adapter = adapter
                // The layout manager and divider are applied in post, which runs after the list
                // has been attached and laid out inside the shown dialog.
                attachmentsRecyclerView?.post {
                    attachmentsRecyclerView?.layoutManager =
                        LinearLayoutManager(this@PlansAdapter.context)
                    attachmentsRecyclerView?.addItemDecoration(
                        RecyclerViewItemDecoration(
                            0,
                            RecyclerViewItemDecoration.VERTICAL
                        )
                    )
                }
            } else {
                // With no attachments, both the heading view tv8 and the list are hidden.
                tv8?.visibility = View.GONE
                attachmentsRecyclerView?.visibility = View.GONE
            }

            if (!data[position].videos.isNullOrEmpty()) {
                val videosUrls = ArrayList<String>()
                for (att in data[position].videos!!) {
                    videosUrls.add(att.url!!)
                }

                val adapter = VideosAdapter(this@PlansAdapter.context, data[position].videos!!.toMutableList())
                videosRecyclerView?.adapter = adapter
                videosRecyclerView?.post {
                    // One grid column per 100dp of list width
                    val dps =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            100f,
                            this@PlansAdapter.context.resources.displayMetrics
                        )
                            .toInt()
                    // The width is read inside post because it is only known after layout. For
                    // example, a 1080px-wide list at density 3.0 gives dps = 300 and 1080 / 300 =
                    // 3 columns.
                    val noOfCollums = (videosRecyclerView?.width ?: 0) / dps
                    val lm = GridLayoutManager(this@PlansAdapter.context, noOfCollums)
                    videosRecyclerView?.layoutManager = lm
                }
            } else {
                // With no videos, both the heading view tv9 and the grid are hidden.
                tv9?.visibility = View.GONE
                videosRecyclerView?.visibility = View.GONE
            }
        }

        // MATCH_PARENT in both directions makes the details dialog fill the screen. The delete
        // dialog only wraps its height.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
    }

    // Asks for confirmation before deleting. Agreeing dismisses the dialog, then gives the
    // presenter the plan id and the row position from bind time, which the presenter can use to
    // update the list.
    private fun deleteDialog(position: Int) {
        val dialog: Dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)
        dialog.msg2TV?.text = context.getString(R.string.want_delete_plan)

        dialog.agreeBtn?.setOnClickListener {
            dialog.dismiss()
            presenter.deletePlans(data[position].id, position)
        }

        dialog.cancelBtn?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        // Sized after show(), full width with height wrapping the message and buttons.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // Holds no view references of its own; onBindViewHolder reaches the row's views through
    // synthetic accessors on itemView.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
