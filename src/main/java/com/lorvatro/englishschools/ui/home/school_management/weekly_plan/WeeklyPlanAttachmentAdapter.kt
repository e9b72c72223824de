package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.Util

class WeeklyPlanAttachmentAdapter(
    val context: Activity,
    var data: List<Attachment>
) : RecyclerView.Adapter<WeeklyPlanAttachmentAdapter.CustomHolder>() {

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.weekly_plan_attachment_list_items, viewGroup, false)

        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, @SuppressLint("RecyclerView") i: Int) {
        val itemView = holder.itemView
        // Only the name is shown; the url is looked up only when the row is tapped.
        val attachment = data[i]
        itemView.findViewById<TextView>(R.id.linkTV)!!.text = attachment.name

        // The click reads data[i] when tapped, not the attachment captured at bind time.
        itemView.setOnClickListener {
            if (!data[i].url.isNullOrBlank()) {
                // Full links open as they are, relative paths are resolved against the storage host
                if (data[i].url?.contains("https://") == true || data[i].url?.contains("http://") == true) {
                    Util.openInBrowser(context, data[i].url)
                } else {
                    // For example, "docs/plan.pdf" opens as the storage base followed by
                    // "docs/plan.pdf", because it contains neither scheme.
                    Util.openInBrowser(context, "https://schools.example/storage/" + data[i].url)

                }
            }
        }
    }
}
