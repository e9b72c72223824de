/*
 * Binds each ParentMessageResponse to a list row, setting its title and experience text and
 * showing the download button only when the item has a file. The activity hands in its own growing
 * list, and getItemCount follows its size.
 */
package com.lorvatro.englishschools.ui.home.parent_message

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

class ParentMessageAdapter (val context: Activity, var data: MutableList<ParentMessageResponse>) :
    RecyclerView.Adapter<ParentMessageAdapter.CustomHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.parent_message_list_item,
            viewGroup, false
        )
        return CustomHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.levelNameTV)?.text = data[position].title
        holder.itemView.findViewById<TextView>(R.id.experienceTV)?.text = data[position].experience
        val file = data[position].file

        // A null file and an empty file both hide the button.
        if(file.isNullOrEmpty()){
            holder.itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.visibility = View.VISIBLE

        }
        // The listener captures the position at bind time and reads that item's file when clicked,
        // passing it to Util.openInBrowser.
        holder.itemView.findViewById<MaterialButton>(R.id.downloadBtn)?.setOnClickListener {
            Util.openInBrowser(context,  data[position].file)
        }
    }

    inner class CustomHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
