/*
 * Shows one group meeting's time slots to the signed-in parent, marking each slot as available,
 * selected by this parent, or taken, and printing its start and end times. Tapping an available
 * slot first checks every slot for a live reservation by this parent for the same subject, then
 * opens a confirm dialog; confirming posts a GroupMeetingReseveEventBus on the default EventBus.
 * The cancel button opens a second dialog that posts a GroupMeetingCancelEventBus. The adapter
 * never edits data itself, so reservation changes only show once a new list is supplied or the
 * rows are rebound.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.GroupMeetingCancelEventBus
import com.lorvatro.englishschools.ui.common.event_bus.GroupMeetingReseveEventBus
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * meetingId, teacherId and meetingPosition are passed unchanged into the posted events; subjectId
 * also limits which reservations count as this parent's.
 */
class GroupMeetingSlotsAdapter(
    val context: Activity,
    val data: List<GroupMeetingResponse.Data.Slot>,
    val meetingId: Long,
    val teacherId: Long,
    val meetingPosition: Int,
    val subjectId:Long
) : RecyclerView.Adapter<GroupMeetingSlotsAdapter.CustomHolder>() {


    /**
     * Read once when the adapter is built, and each reservation's parent_id is compared against it
     * when a row is bound or tapped.
     */
    val myParentId = SharedPreferenceHelper.getUserData(context)?.user?.parent?.id
    /**
     * Holds the positions confirmed in the reserve dialog and drives the orange time border;
     * adding to it does not refresh any row.
     */
    var selectedSlots: MutableList<Int> = mutableListOf()

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.group_meeting_slots_item, viewGroup, false)
        return CustomHolder(v)
    }


    /**
     * The 24-hour "HH" parse pattern and Locale.ENGLISH keep the AM/PM text English on any device,
     * e.g. "09:30:00" becomes "09:30 AM".
     */
    val formatter = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    val formatter2 = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val item = holder.itemView

        // Only the first reservation's canceled flag is checked, so a slot counts as available
        // when it has no reservations or when reservation[0].canceled == 1.
        if (data[position].reservation.isNullOrEmpty() || data[position].reservation?.get(0)?.canceled == 1) {
            item.findViewById<TextView>(R.id.slotTV)!!.apply {
                background = ContextCompat.getDrawable(context, R.drawable.rounded_corner_top_blue_light5)
                text = context.getString(R.string.available)
            }
            item.findViewById<ImageButton>(R.id.cancelBtn)!!.visibility = View.GONE
        }

        else {
            // This filter ignores canceled, so a slot shows "selected" if any reservation in it is
            // this parent's for this subject, and "taken" otherwise.
            val reservationList: List<GroupMeetingResponse.GroupReservation>? = data[position].reservation?.filter {
                (it.parent_id == myParentId && it.subject_id == subjectId)
            }

            if(!reservationList.isNullOrEmpty()){
                item.findViewById<TextView>(R.id.slotTV)!!.apply {
                    background = ContextCompat.getDrawable(context, R.drawable.rounded_corner_top_yellow)
                    text = context.getString(R.string.selected)
                }
                item.findViewById<ImageButton>(R.id.cancelBtn)!!.visibility = View.VISIBLE
            }
            else{
                item.findViewById<TextView>(R.id.slotTV)!!.apply {
                    background = ContextCompat.getDrawable(context, R.drawable.rounded_corner_top_black)
                    text = context.getString(R.string.taken)
                }
                item.findViewById<ImageButton>(R.id.cancelBtn)!!.visibility = View.GONE
            }
        }

        // Rows are recycled, so both branches set the background; without the else, a reused view
        // would keep a stale orange border.
        if(selectedSlots.contains(position)){
            item.findViewById<TextView>(R.id.slotDateTv)!!.apply{
                background = ContextCompat.getDrawable(context, R.drawable.rounded_stroke_orange_bottom)
            }
        }
        else{
            item.findViewById<TextView>(R.id.slotDateTv)!!.apply{
                background = ContextCompat.getDrawable(context, R.drawable.rounded_stroke_gray_bottom)
            }
        }

        // from_time and to_time must be non-null and match "HH:mm:ss", or parse throws while
        // binding.
        item.findViewById<TextView>(R.id.slotDateTv)!!.apply {
            text = "${
                formatter2.format(formatter.parse(data[position].from_time))
            }\n/\n${
                formatter2.format(formatter.parse(data[position].to_time))
            }"
        }


        // The listener captures the position given to this bind and is replaced on every bind, so
        // it always matches the slot currently shown.
        item.findViewById<LinearLayout>(R.id.contentLayout)!!.setOnClickListener {
            val currentLanguage =
                SharedPreferenceHelper.getSavedValue(context, "APP_LANG")
            Log.e("SharedPref: ", currentLanguage.toString() + " %%%%")

            // This is the same availability test as the one used for display, so the tap branch
            // matches the label the user sees.
            if (data[position].reservation.isNullOrEmpty() || data[position].reservation?.get(0)?.canceled == 1) {


                var reserved = false

                /** checking whether this parent already reserved a slot for this subject **/
                for (slot in data) {
                    // Unlike the display filter, this one skips canceled reservations. For
                    // example, if slot 0 has this parent's reservation for subjectId with canceled
                    // = 1 and slot 3 is empty, tapping slot 3 still opens the confirm dialog.
                    val reservation: List<GroupMeetingResponse.GroupReservation>? = slot.reservation?.filter { (it.parent_id == myParentId && it.subject_id == subjectId && it.canceled != 1) }
                    if(!reservation.isNullOrEmpty()){
                        reserved = true
                        Util.showMsgDialog(context, context.getString(R.string.reserved_another_meeting))
                        // Stopping at the first match means only one message dialog appears,
                        // however many slots match.
                        break
                    }
                }

                if(reserved){
                    return@setOnClickListener
                }

                handleMeetingReservation(item, position, subjectId)
            }

            else{

                /** checking if this slot already reserved by this person **/
                val reservation: List<GroupMeetingResponse.GroupReservation>? = data[position].reservation?.filter { (it.parent_id == myParentId && it.subject_id == subjectId) }

                // An empty result here means the slot's live reservation belongs to another parent
                // or another subject.
                if(reservation.isNullOrEmpty()){
                    //reserved by other parent
                    Util.showMsgDialog(context, context.getString(R.string.meeting_reserved_another_person))
                }
                else{
                    //reserved by this parent
                    Util.showMsgDialog(context, context.getString(R.string.reserved_meeting_before))
                }

            }


        }


        item.findViewById<ImageButton>(R.id.cancelBtn)!!.setOnClickListener {
            handleCancelReservation(position)
        }

    }


    /**
     * The subjectId parameter shadows the property; the call above passes the property, so the two
     * values are the same.
     */
    private fun handleMeetingReservation(view: View, position: Int, subjectId: Long) {
        val builder = Dialog(context)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.setCancelable(true)
        builder.setContentView(R.layout.confirm_reserve_dialog)

        val confirmBtn = builder.findViewById<MaterialButton>(R.id.confirmBtn)
        confirmBtn!!.setOnClickListener {
            builder.dismiss()
            // The position is recorded before the null check, so it is stored even when no event
            // is posted.
            selectedSlots.add(position)


            // An event is posted only when both times exist. It carries meetingPosition and the
            // slot position so that a receiver can tell which meeting and slot were picked.
            if(data[position].from_time != null && data[position].to_time != null){
                EventBus.getDefault().post(
                    GroupMeetingReseveEventBus(
                        data[position].from_time!!,
                        data[position].to_time!!,
                        meetingId,
                        teacherId,
                        meetingPosition,
                        position,
                        subjectId
                    )
                )
            }
        }

        val closeBtn = builder.findViewById<ImageView>(R.id.closeBtn)
        closeBtn!!.setOnClickListener {
            builder.dismiss()
        }
        builder.show()

        val windowLayout = builder.window
        // The window is sized after show(), so the dialog fills the screen width while its height
        // wraps the content.
        windowLayout?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }


    /**
     * The posted id is always reservation[0]'s, even though the cancel button is shown when any
     * reservation in the slot matches this parent and subject.
     */
    private fun handleCancelReservation(position: Int) {
        val builder = Dialog(context)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.setCancelable(true)
        builder.setContentView(R.layout.cancel_reserve_dialog)

        // cancelBtn is looked up inside the dialog's own layout, not the row's cancel button with
        // the same id.
        val confirmBtn = builder.findViewById<MaterialButton>(R.id.cancelBtn)
        confirmBtn!!.setOnClickListener {
            builder.dismiss()

            if (!data[position].reservation.isNullOrEmpty()) {
                EventBus.getDefault()
                    .post(GroupMeetingCancelEventBus(data[position].reservation!![0].id!!, meetingPosition, position))
            }
        }

        val closeBtn = builder.findViewById<ImageView>(R.id.closeBtn2)
        closeBtn!!.setOnClickListener {
            builder.dismiss()
        }
        builder.show()

        val windowLayout = builder.window
        windowLayout?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }


    /**
     * The holder caches no views, so every bind looks up each view again with findViewById.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
