/*
 * Binds each announcement's title into an inflated list item and tints its color strip with a
 * random pick from four colors. The activity supplies the list, and the item count follows its
 * size. Rows are recycled through a holder that only wraps the item view.
 */
package com.lorvatro.englishschools.ui.home.announcement

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.IdName

import kotlinx.android.synthetic.main.announcemnet_list_item.view.*

import kotlin.random.Random

class AnnouncementAdapter(val context: Activity, val data: List<IdName>, ) :
    RecyclerView.Adapter<AnnouncementAdapter.CustomHolder>() {
    /**
     * Holds four entries, so indexes 0 to 3 match the Random.nextInt(4) pick below.
     */
    var colors = arrayListOf(R.color.yellow, R.color.blue_teacher,R.color.purple,R.color.green)

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        val v = LayoutInflater.from(context).inflate(
            R.layout.announcemnet_list_item,
            viewGroup,
            false
        )
        return CustomHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size

    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        holder.itemView.titleTV?.text = data[position].title
        // A new color is drawn on every bind, so a row scrolled away and back can change color.
        holder.itemView.colorView?.setBackgroundColor(ContextCompat.getColor(context,colors[Random.nextInt(4)]))

        holder.itemView.setOnClickListener {

        }
    }
}
