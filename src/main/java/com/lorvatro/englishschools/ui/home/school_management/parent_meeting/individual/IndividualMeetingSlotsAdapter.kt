/*
 * Draws the reservation slots of one individual parent meeting as a row of blocks, each as wide as
 * its share of the meeting's length. The meeting length is computed once at construction from
 * fromTime and toTime, and each bind divides the slot's own length by it. Each slot is coloured
 * and labelled as available, selected by the signed-in parent, or taken. Each slot also shows its
 * start time converted from HH:mm:ss to 12-hour form.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.SharedPreferenceHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IndividualMeetingSlotsAdapter(
    val context: Activity,
    var data: List<IndividualMeetingResponse.Meeting.Reservation>,
    val fromTime: String?,
    val toTime: String?,
    val totalWidth: Int
) : RecyclerView.Adapter<IndividualMeetingSlotsAdapter.CustomHolder>() {

    @SuppressLint("SimpleDateFormat")
    val formatter = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    /**
     * The 12-hour display format, also used to parse times that contain AM or PM.
     */
    @SuppressLint("SimpleDateFormat")
    val formatter2 = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)

    /**
     * This must stay below both formatters, because property initializers run in order and
     * getReservationMinutes needs them already set; it is the divisor of every slot width.
     */
    var meetingMinutes: Long = getReservationMinutes(fromTime, toTime)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.individual_meeting_slots_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view = holder.itemView
        Log.e("view2", view.width.toString())
        // This is read again on every bind, and a missing user or parent leaves parentId null.
        val sharedUser = SharedPreferenceHelper.getUserData(context)

        val parentId = sharedUser?.user?.parent?.id
        val linearLayout = view.findViewById<LinearLayout>(R.id.containerLayout)
        val layoutParams: ViewGroup.LayoutParams = linearLayout!!.layoutParams
        val slotMinutes = getReservationMinutes(data[position].from_time, data[position].to_time)
        // Four slots or fewer split totalWidth; with more, the whole meeting maps to 5000 pixels.
        // Example: a 30-minute slot in a 90-minute meeting with totalWidth 900 gives 30*900/90 =
        // 300, and with five or more slots 30*5000/90 = 1666.
        val divider = if (data.size <= 4) {
            (((slotMinutes * totalWidth / meetingMinutes)))
        } else {
            ((((slotMinutes * 100) * 50) / meetingMinutes))
        }
        when {
            // An id of 0 marks a free slot, and a null id falls through. This branch is tested
            // first, so a free slot is never shown as selected.
            data[position].id?.equals(0L) == true -> {
                Log.e("Slot: ", "Available")
                layoutParams.width = (divider).toInt()
                view.findViewById<TextView>(R.id.slotTV)!!
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.blue_light5))
                view.findViewById<TextView>(R.id.slotTV)!!.text = context.getString(R.string.available)
                view.findViewById<TextView>(R.id.slotDateTv)!!.text =
                    formatter2.format(formatter.parse(data[position].from_time))
            }
            // When both the signed-in parent's id and the slot's parent id are null, they compare
            // equal here and the slot shows as selected.
            parentId == data[position].parent?.id -> {
                Log.e("Slot: ", "Selected")
                layoutParams.width = (divider).toInt()
                view.findViewById<TextView>(R.id.slotTV)!!
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.yellow))
                view.findViewById<TextView>(R.id.slotTV)!!.text = context.getString(R.string.selected)
                view.findViewById<TextView>(R.id.slotDateTv)!!.text =
                    formatter2.format(formatter.parse(data[position].from_time))
            }
            else -> {
                Log.e("Slot: ", "Selected")
                Log.e("Slot: ", "Taken")
                layoutParams.width = (divider).toInt()
                view.findViewById<TextView>(R.id.slotTV)!!
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.text_color))
                view.findViewById<TextView>(R.id.slotTV)!!.text = context.getString(R.string.taken)
                view.findViewById<TextView>(R.id.slotDateTv)!!.text =
                    formatter2.format(formatter.parse(data[position].from_time))
            }
        }
        // Assigning the params back makes the width chosen above take effect on the item view.
        view.layoutParams = layoutParams
    }

    /**
     * return total slot time
     */
    @SuppressLint("SimpleDateFormat")
    fun getReservationMinutes(fromTime: String?, toTime: String?): Long {
        Log.e("from -to:", "$fromTime - $toTime")

        val sFrom: Date
        val sTo: Date
        // Only fromTime is tested for AM or PM, in any case, so toTime must be written in the same
        // form.
        if (fromTime?.contains("AM", true) == true || fromTime?.contains(
                "PM",
                true
            ) == true
        ) {
            sFrom = formatter2.parse(fromTime)
            sTo = formatter2.parse(toTime)
        } else {
            sFrom = formatter.parse(fromTime)
            sTo = formatter.parse(toTime)
        }

        // Both times parse onto the same default date, so this is just the time-of-day gap; for
        // example, 09:00:00 to 10:30:00 gives 5,400,000 ms.
        val different: Long = sTo.time - sFrom.time

        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        // This splits the gap into whole days, hours and minutes, dropping seconds: 5,400,000 ms
        // gives 0 days, 1 hour and 30 minutes, so the total is 90.
        val elapsedDays = different / daysInMilli
        val different1 = different % daysInMilli

        var elapsedHours = different1 / hoursInMilli
        val different2 = different1 % hoursInMilli

        val elapsedMinutes = different2 / minutesInMilli

        // the hour part is always counted as a positive amount
        if (elapsedHours < 0L) {
            elapsedHours = -elapsedHours
        }

        //calculate total minutes in all elements
        val totalMinutes = (elapsedDays * 24) * 60 + (elapsedHours * 60) + elapsedMinutes
        Log.e("totalMinutes", " :: $elapsedDays - $elapsedHours - $elapsedMinutes = $totalMinutes")

        return totalMinutes
    }

    inner class CustomHolder(view: View) : RecyclerView.ViewHolder(view)
}
