/*
 * Shows a list of students in a RecyclerView, highlighting one selected row and broadcasting
 * selection changes. Each bind shows the student's English first name and styles the row by
 * comparing its position with selectedIndex. A click updates selectedIndex, redraws the rows and
 * posts a SonsEventBus event with the new index.
 */
package com.lorvatro.englishschools.ui.home.school_management

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.SonsEventBus
import com.lorvatro.englishschools.ui.user.UserResponse

import kotlinx.android.synthetic.main.sons_list_item.view.*

import org.greenrobot.eventbus.EventBus

class SonsAdapter(val context: Activity, val data: List<UserResponse.Student>) :
    RecyclerView.Adapter<SonsAdapter.CustomHolder>() {

    override fun getItemCount(): Int = data.size
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private var selectedIndex: Int = 0

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(
                R.layout.sons_list_item,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(vh: CustomHolder, position: Int) {
        val itemView = vh.itemView

        Log.e("item: ", "$position")
        itemView?.apply {
            titleTV?.text = data[position].first_name_en
            // Both branches set the background and text color, because a recycled holder may still
            // carry the other style.
            if (position == selectedIndex) {
                containerView?.setBackgroundResource(R.drawable.rounded_corner_white)
                titleTV?.setTextColor(ContextCompat.getColor(this@SonsAdapter.context, R.color.colorPrimary))
            } else {
                containerView?.setBackgroundResource(R.drawable.rounded_corner_move_light);
                titleTV?.setTextColor(ContextCompat.getColor(this@SonsAdapter.context, R.color.white))
            }
            setOnClickListener {
                selectedIndex = position
                // Rebinding every row clears the highlight from the previously selected row.
                notifyDataSetChanged()
                EventBus.getDefault().post(SonsEventBus(selectedIndex))
            }
        }

    }

}
