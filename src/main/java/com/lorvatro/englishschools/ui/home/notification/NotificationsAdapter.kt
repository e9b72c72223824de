/*
 * Binds each notification to a notification_list_item row, setting its text and date from the
 * item. The attachment area shows only when the item has attachments, and then only the first
 * attachment is displayed. The row's download button opens that attachment's url through
 * Util.openInBrowser.
 */
package com.lorvatro.englishschools.ui.home.notification

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

/**
 * data is a var so the activity can replace the whole list and then call notifyDataSetChanged.
 */
class NotificationsAdapter(val context: Activity, var data: List<NotificationResponse.Data>)
    : RecyclerView.Adapter<NotificationsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.typeTV)?.text = context.getString(R.string.new_notification)
        holder.itemView.findViewById<TextView>(R.id.notificationTV)?.text = item.notification
        holder.itemView.findViewById<MaterialButton>(R.id.dateBtn)?.text = item.date

        // isNullOrEmpty covers both a missing and an empty attachment list. Visibility is set in
        // both branches because a recycled row keeps the state of the item it showed before.
        if (item.attachments.isNullOrEmpty())
            holder.itemView.findViewById<View>(R.id.attachLayout)?.visibility = View.GONE
        else {
            holder.itemView.findViewById<View>(R.id.attachLayout)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.fileNameTV)?.text = item.attachments[0]?.name
        }

        // The listener is replaced on every bind so it refers to the current item. For an item
        // without attachments, a click does nothing.
        holder.itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.setOnClickListener {
            if (!item.attachments.isNullOrEmpty())
                Util.openInBrowser(context, item.attachments[0]?.url)

        }

    }


    inner class CustomHolder(view: View) : RecyclerView.ViewHolder(view)
}
