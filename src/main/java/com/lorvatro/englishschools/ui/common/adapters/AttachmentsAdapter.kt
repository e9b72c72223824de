/*
 * RecyclerView adapter for a list of attachments. Each row shows a file name, opens its link in a
 * browser when tapped and can offer a delete button. The adapter edits the caller's mutable list
 * in place: addAttachment appends, delete removes, and getAttachmentsList returns that same list,
 * so the caller sees every change.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.Util
import java.io.File

/**
 * isView defaults to true, which hides the delete button. Any other value, null included, shows
 * it.
 */
class AttachmentsAdapter(private val context: Activity, private val data: MutableList<Attachment>, private val isView: Boolean? = true)
    : RecyclerView.Adapter<AttachmentsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.attachments_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        val itemView = holder.itemView
        itemView.findViewById<AppCompatImageButton>(R.id.bt_delete)?.visibility = if (isView == true) View.GONE else View.VISIBLE
        itemView.findViewById<AppCompatTextView>(R.id.tv_file_name)?.let {
            it.text = data[position].name ?: ""
        }

        val link = if (data[position].url.isNullOrBlank())
            ""
        else {
            if (data[position].url?.contains("https://") == true)
                data[position].url
            else if (data[position].url?.contains("http://") == true) {
                data[position].url
            } else {
                "https://schools.example/storage/" + data[position].url
            }
        }
        if (!link.isNullOrBlank()) {
            itemView.setOnClickListener {
                Util.openInBrowser(context, link)
            }
        } else {
            // Rows are recycled, so the listener is cleared here; otherwise a row with no link
            // would keep the previous item's click action.
            itemView.setOnClickListener(null)
        }
        itemView.findViewById<AppCompatImageButton>(R.id.bt_delete)?.let { it ->
            it.setOnClickListener {
                // position was captured at bind time, so the bounds check stops a stale tap from
                // removing past the end. notifyDataSetChanged rebinds every row, so later taps
                // capture fresh positions.
                if (position < data.size) {
                    data.removeAt(position)
                    notifyDataSetChanged()
                }
            }
        }

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Adds an entry only when both the Uri and the file are present. The name comes from the file
     * and the MIME type from the content resolver.
     */
    fun addAttachment(fileUri: Uri?, photoFile: File?) {
        if (fileUri != null && photoFile != null) {
            data.add(Attachment(null, photoFile.name, null, context.contentResolver.getType(fileUri), null, null, null, null, fileUri, photoFile))
            notifyDataSetChanged()
        }
    }

    fun getAttachmentsList() = data
}
