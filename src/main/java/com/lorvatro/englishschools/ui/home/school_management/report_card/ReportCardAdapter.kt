/*
 * Binds each report card to a row showing its academic year, marking period and file name, with a
 * download button that opens the report's url through Util.openInBrowser.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

class ReportCardAdapter(
    private val context: Activity,
    var data: MutableList<ReportCardResponse.Reports>?
) : RecyclerView.Adapter<ReportCardAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.item_report_card, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        // An out-of-range position yields null, and the row then keeps whatever a recycled view
        // showed before.
        val report: ReportCardResponse.Reports? =
            if ((data?.size ?: 0) > position) data?.get(position) else null

        report?.let { item ->
            val view = holder.itemView
            view.findViewById<AppCompatTextView>(R.id.tv_academic_year)?.text =
                item.academicYear?.name
            view.findViewById<AppCompatTextView>(R.id.tv_marking_period)?.text =
                item.markingPeriod?.name
            view.findViewById<AppCompatTextView>(R.id.tv_file_name)?.text =
                item.name
            // A new listener is set on every bind, so a recycled row opens the url of the report
            // it now shows.
            view.findViewById<MaterialButton>(R.id.bt_download)?.setOnClickListener {
                Util.openInBrowser(context, item.url)
            }
        }
    }

    inner class CustomHolder(view: View) : RecyclerView.ViewHolder(view)
}
