/*
 * Shows a list of weekly plans, one row per plan with its title, objective, link, date range,
 * subject name and a nested list of attachments. Each bind looks up the row's views again and sets
 * every field, because rows are recycled and would otherwise keep an earlier plan's values. The
 * attachments list is built per row with its own layout manager and a new
 * WeeklyPlanAttachmentAdapter. Assigning a new list to data does not refresh the rows by itself.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util

class WeeklyPlanAdapter(
        val context: Activity,
        var data: List<WeeklyPlanResponse.Data>) : RecyclerView.Adapter<WeeklyPlanAdapter.CustomHolder>() {

    /**
     * The holder caches no views, so each bind finds the row's views with findViewById.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.filter_weekly_plan_list_item, viewGroup, false)

        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, @SuppressLint("RecyclerView") i: Int) {

        val itemView = holder.itemView
        val plan = data[i]

        // Every field is written on each bind, and a null subject becomes an empty string, so a
        // recycled row never shows the previous plan's text.
        itemView.findViewById<TextView>(R.id.planTitleTV)!!.text = plan.title
        itemView.findViewById<TextView>(R.id.objectiveTV)!!.text = plan.objective
        itemView.findViewById<TextView>(R.id.hyperLinkTV)!!.text = plan.hyper_link
        itemView.findViewById<MaterialButton>(R.id.fromDateTV)!!.text = plan.from
        itemView.findViewById<MaterialButton>(R.id.toDateTV)!!.text = plan.to
        itemView.findViewById<TextView>(R.id.subjectTV)!!.text =
                plan.subject?.name ?: ""

        // The listener is replaced on each bind and captures this plan, so a recycled row opens
        // the current plan's link; a null or empty link makes the tap do nothing.
        itemView.findViewById<TextView>(R.id.hyperLinkTV)!!.setOnClickListener {

            if (!plan.hyper_link.isNullOrEmpty()) Util.openInBrowser(context, plan.hyper_link)
        }


        // The else branch has to set VISIBLE again, because a recycled row may have been hidden by
        // an earlier plan that had no attachments.
        if (plan.attachments.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv7)!!.visibility = View.GONE
            itemView.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)!!.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv7)!!.visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)!!.visibility = View.VISIBLE

            val mLayoutManager = LinearLayoutManager(this.context)
            itemView.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)!!.layoutManager = mLayoutManager
            // The check stops a recycled row from stacking another 10-unit vertical spacing
            // decoration on every rebind.
            if (itemView.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)!!.itemDecorationCount == 0)
                itemView.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)!!
                        .addItemDecoration(RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.VERTICAL))

            // A new adapter is made on each bind, so the nested list always shows this plan's
            // attachments.
            itemView.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)!!.adapter = WeeklyPlanAttachmentAdapter(
                    this.context,
                    plan.attachments,
            )

        }

    }
}
