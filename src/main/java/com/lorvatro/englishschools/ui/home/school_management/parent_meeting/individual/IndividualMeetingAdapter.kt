/*
 * Shows each individual parent meeting as a card with the teacher, subject, class, date and time
 * window, and lets the signed-in parent reserve or cancel a slot. For each row, onBindViewHolder
 * reads the meeting's reservations and picks one of three states. The row can show an "available"
 * label with a reserve button, or a horizontal strip of slots with either a reserve or a cancel
 * button. For the strip, handleReservations rebuilds meeting.availableReservations in place. A
 * posted runnable then hands that list to IndividualMeetingSlotsAdapter once the inner
 * RecyclerView has a measured width. The reserve and cancel dialogs pass the row position to
 * ParentMeetingPresenter, and showTimePicker writes HH:mm:ss text that the reserve dialog parses
 * again.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.ParentMeetingPresenter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class IndividualMeetingAdapter(
    val context: Activity, var data: List<IndividualMeetingResponse.Data>,
    val presenter: ParentMeetingPresenter
) :
    RecyclerView.Adapter<IndividualMeetingAdapter.CustomHolder>() {
    /**
     * Display format for times on a 12-hour clock: formatter1 parses "14:30:00" and this prints it
     * as "02:30 PM".
     */
    val formatter = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
    /**
     * Format of the meeting and reservation times, used for parsing, sorting, comparing and
     * writing back gap times. A string with no date part parses onto the same default day, so
     * comparisons between two parsed values depend only on the time of day.
     */
    val formatter1 = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    /**
     * Display format for the meeting date, which formatter3 reads from the yyyy-MM-dd value.
     */
    val formatter2 = SimpleDateFormat("dd MMMM yyyy",Locale.ENGLISH)
    val formatter3 = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The item is inflated with attachToRoot false because the RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(
                R.layout.meeting_individual_list_item,
                viewGroup,
                false
            )
        )
    }


    /**
     * The holder caches no views, so onBindViewHolder looks up every child by id on each bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val convertView = holder.itemView
        val nameTV =
            convertView.findViewById<TextView>(R.id.nameTV) as TextView
        nameTV.text = data[position].meeting?.teacher?.name

        val subjectTV =
            convertView.findViewById<TextView>(R.id.subjectTV) as TextView

        subjectTV.text = "${context.getString(R.string.subject2)} ${data[position].subject?.name}"
        val classTV =
            convertView.findViewById<TextView>(R.id.classTV) as TextView
        classTV.text =
            "${context.getString(R.string._class)} ${data[position].meeting?.classroom?.name}"
        val teacherTimeTV =
            convertView.findViewById<TextView>(R.id.teacherTimeTV) as TextView

        // The meeting date is converted from yyyy-MM-dd to a form like "05 March 2024" on every
        // bind.
        teacherTimeTV.text = formatter2.format(formatter3.parse(data[position].meeting?.date))

        val fromDateTV =
            convertView.findViewById<MaterialButton>(R.id.fromDateTV) as MaterialButton
        // The start and end times are shown in 12-hour form, so "09:00:00" becomes "09:00 AM".
        fromDateTV.text = formatter.format(formatter1.parse(data[position].meeting?.from_time))
        val toDateTV =
            convertView.findViewById<MaterialButton>(R.id.toDateTV) as MaterialButton
        toDateTV.text = formatter.format(formatter1.parse(data[position].meeting?.to_time))

        // There are three cases: no reservations, every reservation canceled, or at least one
        // active reservation. Only the last case builds the slot strip and checks whether the
        // current parent holds a booking.
        if (!data[position].meeting?.reservations.isNullOrEmpty()) {
            Log.e("Step${position}::", "1")
            val cancelledReservations = data[position].meeting!!.reservations?.filter {
                it.canceled == 1
            }
            // The count comparison means every reservation has canceled == 1. For example, three
            // reservations that are all canceled give 3 >= 3, and the row falls back to the same
            // "available" layout as an empty list.
            if (!cancelledReservations.isNullOrEmpty() &&
                cancelledReservations.size >= data[position].meeting?.reservations!!.size
            ) {
                Log.e("Step${position}::", "2")
                val slotsRV =
                    convertView.findViewById<RecyclerView>(R.id.slotsRecyclerview) as RecyclerView
                slotsRV.visibility = View.GONE
                val reserve =
                    convertView.findViewById<MaterialButton>(R.id.reserveBtn) as MaterialButton
                reserve.visibility = View.VISIBLE

                val cancel =
                    convertView.findViewById<MaterialButton>(R.id.cancelReservationBtn) as MaterialButton
                cancel.visibility = View.GONE

                val slotTV = convertView.findViewById<TextView>(R.id.slotTV) as TextView
                slotTV.setText(context.resources.getString(R.string.available))
            } else {
                Log.e("Step${position}::", "4")
                val slotsRV =
                    convertView.findViewById<RecyclerView>(R.id.slotsRecyclerview) as RecyclerView
                slotsRV.visibility = View.VISIBLE

                val slotTV = convertView.findViewById<TextView>(R.id.slotTV) as TextView
                slotTV.setText("")

                // This call must run before the post below, because the runnable reads the
                // availableReservations list that it fills.
                handleReservations(position)
                // The work is deferred with post so that it runs after layout. By then
                // slotsRecycler.width is measured and can be passed to the slots adapter to size
                // the slots.
                convertView.findViewById<RecyclerView>(R.id.slotsRecyclerview)!!.post(
                    Runnable {
                        val slotsRecycler = convertView.findViewById<RecyclerView>(R.id.slotsRecyclerview) as RecyclerView
                        Log.e("slotsRecycler width:", slotsRecycler.width.toString())
                        // A fresh horizontal layout manager is set on every bind, so a recycled
                        // row never keeps the previous meeting's scroll state.
                        var linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        slotsRecycler.layoutManager = linearLayoutManager
                        // Rows are recycled, so without this guard each rebind would add another
                        // decoration to the same RecyclerView.
                        if (slotsRecycler.itemDecorationCount === 0) {
                            slotsRecycler.addItemDecoration(
                                RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.HORIZONTAL)
                            )
                        }

                            val adapter =
                            IndividualMeetingSlotsAdapter(context,
                                this.data[position].meeting?.availableReservations!!, this.data[position].meeting?.from_time, this.data[position].meeting?.to_time, (slotsRecycler.width))

                            slotsRecycler.adapter = adapter

                    }
                )

                Log.e("availableReser${position}::", data[position].meeting?.availableReservations!!.toString())
                //check my meeting
                val myId = SharedPreferenceHelper.getUserData(context)?.user?.parent?.id
                Log.e("mu id:", "${myId}")

                // This finds reservations made by the signed-in parent that are not canceled. A
                // non-empty result switches the row from the reserve button to the cancel button.
                val myReservation = (data[position].meeting!!.reservations?.filter {
                    it.parent?.id == myId && it.canceled != 1
                })!!
                if (myReservation.isNotEmpty() && myReservation[0].canceled != 1) {
                    Log.e("Step${position}::", "6")
                    val cancel =
                        convertView.findViewById<MaterialButton>(R.id.cancelReservationBtn) as MaterialButton
                    cancel.visibility = View.VISIBLE

                    val reserve =
                        convertView.findViewById<MaterialButton>(R.id.reserveBtn) as MaterialButton
                    reserve.visibility = View.GONE
                } else {
                    Log.e("Step${position}::", "5")
                    val cancel =
                        convertView.findViewById<MaterialButton>(R.id.cancelReservationBtn) as MaterialButton
                    cancel.visibility = View.GONE

                    val reserve =
                        convertView.findViewById<MaterialButton>(R.id.reserveBtn) as MaterialButton
                    reserve.visibility = View.VISIBLE
                }
            }
        } else {
            Log.e("Step${position}::", "3")
            val slotsRV =
                convertView.findViewById<RecyclerView>(R.id.slotsRecyclerview) as RecyclerView
            slotsRV.visibility = View.GONE

            val reserve = convertView.findViewById<MaterialButton>(R.id.reserveBtn) as MaterialButton
            reserve.visibility = View.VISIBLE

            val cancel = convertView.findViewById<MaterialButton>(R.id.cancelReservationBtn) as MaterialButton
            cancel.visibility = View.GONE

            val slotTV = convertView.findViewById<TextView>(R.id.slotTV) as TextView
            slotTV.setText(context.resources.getString(R.string.available))
        }

        val cancelBtn =
            convertView.findViewById<MaterialButton>(R.id.cancelReservationBtn) as MaterialButton
        // Both click listeners capture the position from this bind, and the presenter calls
        // receive that same index.
        cancelBtn.setOnClickListener {
            handleCancelReservation(position)
        }

        val reserveBtn =
            convertView.findViewById<MaterialButton>(R.id.reserveBtn) as MaterialButton
        reserveBtn.setOnClickListener {
            Log.e("reserveBtn: ", data[position].meeting?.reservations.toString())
            handleReserveDialog(position)
        }
    }

    /**
     * Rebuilds availableReservations as a time-ordered timeline that covers the meeting window. It
     * starts from bookings with canceled == 0 and adds a gap entry before each booking that starts
     * after the previous booking ends, plus one gap after the last booking. For a
     * 10:00:00–12:00:00 meeting with bookings 10:30–11:00 and 11:15–11:30, the result is
     * 10:00–10:30, 10:30–11:00, 11:00–11:15, 11:15–11:30, 11:30–12:00. The list is replaced on
     * every call, so repeated binds do not pile up gaps.
     */
    fun handleReservations(position: Int) {
        data[position].meeting?.availableReservations = mutableListOf()
        if (!data[position].meeting?.reservations.isNullOrEmpty()) {
            val reservations = data[position].meeting!!.reservations?.filter {
                it.canceled == 0
            }!!.toMutableList()
            if (!reservations.isNullOrEmpty()) {
                data[position].meeting?.availableReservations!!.addAll(reservations)
                if (data[position].meeting?.availableReservations!!.size > 1) {
                    // Bookings are sorted by start time because the gap scan below assumes they
                    // are in order.
                    data[position].meeting?.availableReservations?.sortBy {
                        formatter1.parse(it.from_time)
                    }
                }
                Log.e("sortedList ${position}", data[position].meeting?.availableReservations.toString())

                val emptyReservations = mutableListOf<IndividualMeetingResponse.Meeting.Reservation>()
                // from holds the end of the previous booking, starting at the meeting's own start
                // time.
                var from = formatter1.parse(data[position].meeting?.from_time)

                data[position].meeting?.availableReservations!!.forEach {
                    // A gap is added only when the booking starts strictly later than from. A
                    // booking that begins exactly at the meeting start, or right when the previous
                    // one ends, therefore produces no gap. Gap entries use 0L as the first
                    // argument and 0 as the last.
                    if (formatter1.parse(it.from_time).after(from)) {
                        emptyReservations.add(
                            IndividualMeetingResponse.Meeting.Reservation(
                                0L, it.date, formatter1.format(
                                    from
                                ), it.from_time, null, 0
                            )
                        )
                    }
                    // from moves to this booking's end, so the next booking is compared against
                    // it.
                    from = formatter1.parse(it.to_time)
                }
                if (emptyReservations.isNotEmpty()) {
                    // Gaps are appended after the bookings, so the list is sorted again to
                    // interleave them by start time.
                    data[position].meeting?.availableReservations!!.addAll(emptyReservations)
                    if (data[position].meeting?.availableReservations!!.size > 1) {
                        data[position].meeting?.availableReservations?.sortBy {
                            formatter1.parse(it.from_time)
                        }
                    }
                }

                Log.e("emptyReservations${position}: ", emptyReservations.toString())
                Log.e("#sortedList ${position}", data[position].meeting?.availableReservations.toString())


                // A trailing gap is added when the latest-starting entry ends before the meeting's
                // end time. In the example above, 11:30 is before 12:00, so 11:30–12:00 is
                // appended.
                val actualToTime = formatter1.parse(data[position].meeting?.to_time)
                val lastReservationTo =
                    formatter1.parse(data[position].meeting?.availableReservations!![data[position].meeting?.availableReservations!!.size - 1].to_time)
                if (lastReservationTo.before(actualToTime)) {
                    data[position].meeting?.availableReservations!!.add(
                        IndividualMeetingResponse.Meeting.Reservation(
                            0L, data[position].meeting?.date, formatter1.format(
                                lastReservationTo
                            ), formatter1.format(
                                actualToTime
                            ), null, 0
                        )
                    )
                }
            }
            Log.e("##sortedList ${position}", data[position].meeting?.availableReservations!!.toString())
        }
    }

    /**
     * Asks the parent to confirm. On agreement, it sends the id of the parent's first non-canceled
     * reservation on this meeting to presenter.deleteIndividualMeeting together with the row
     * position.
     */
    private fun handleCancelReservation(position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)
        val msgTv = dialog.findViewById<TextView>(R.id.msg2TV)
        msgTv!!.text = context.getString(R.string.want_cancel_reservation)
        val acceptButton = dialog.findViewById<MaterialButton>(R.id.agreeBtn)
        acceptButton!!.setOnClickListener {
            dialog.dismiss()
            // The user id is read again when agree is tapped, not taken from the value used at
            // bind time.
            val myId = SharedPreferenceHelper.getUserData(context)?.user?.parent?.id
            Log.e("mu id:", "${myId}")
            Log.e("[position].meeting!!:", "${data[position].meeting.toString()}")
            val myReservation = (data[position].meeting!!.reservations?.filter {
                it.parent?.id == myId && it.canceled != 1
            })!!
            // If the parent has no active reservation here, the dialog closes and no request is
            // made.
            if (myReservation.isNotEmpty()) {
                presenter.deleteIndividualMeeting(myReservation[0].id!!, position)
            }
        }

        val cancelButton = dialog.findViewById<MaterialButton>(R.id.cancelBtn)
        cancelButton!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // The dialog window is stretched to full width and wrapped height after show().
        val window: Window? = dialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Opens a bottom sheet-style dialog where the parent picks start and end times through
     * showTimePicker, adds a note, and submits. The reservation goes to the presenter only when
     * both times are set and the end time is not earlier than the start time.
     */
    private fun handleReserveDialog(position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.individual_meeting_filter_dialog)
        dialog.show()

        val fromDateBtn = dialog.findViewById<MaterialButton>(R.id.fromDateBtn)
        fromDateBtn!!.setOnClickListener {
            // The button is looked up again inside the listener and handed to the picker, which
            // writes the chosen time into its text.
            showTimePicker(position, "from", dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!)

        }
        val toDateBtn = dialog.findViewById<MaterialButton>(R.id.toDateBtn)
        toDateBtn!!.setOnClickListener {
            showTimePicker(position, "to", dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!)
        }

        val reserveMeetingBtn = dialog.findViewById<MaterialButton>(R.id.reserveMeetingBtn)
        reserveMeetingBtn!!.setOnClickListener {
            // The button texts can be parsed with formatter1 because showTimePicker writes them
            // only as HH:mm:ss or clears them. Equal times pass this check, so 10:00:00 to
            // 10:00:00 is accepted, while 11:00:00 to 10:30:00 shows the Toast.
            if (dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!.text.isNotEmpty() &&
                dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!.text.isNotEmpty() &&
                !formatter1.parse(dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!.text.toString())
                    .before(formatter1.parse(dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!.text.toString()))
            ) {
                val fromDate = dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!.text.toString()
                val toDate = dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!.text.toString()

                // The request sends the meeting id, the meeting date, both HH:mm:ss times, the
                // note text and the row position.
                presenter.reserveIndividualMeeting(
                    data[position].meeting?.id!!,
                    data[position].meeting?.date!!,
                    fromDate,
                    toDate, dialog.findViewById<EditText>(R.id.noteET)!!.text.toString(),
                    position
                )

                dialog.dismiss()
            } else {
                Toast.makeText(context, context.getString(R.string.insert_correct_from_date_to_date), Toast.LENGTH_SHORT).show()
            }
        }
        val window: Window? = dialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Bottom gravity, together with the full-width layout above, places the dialog along the
        // bottom edge of the screen.
        dialog.window?.setGravity(Gravity.BOTTOM)

    }

    /**
     * Shows a 24-hour TimePickerDialog that opens at the meeting's start time for both the from
     * and the to button, so type does not change the behavior. It then writes the picked time into
     * dateBtn, but only if that time falls inside the meeting window.
     */
    fun showTimePicker(position: Int, type: String, dateBtn: MaterialButton) {
        val fromTime = formatter1.parse(data[position].meeting?.from_time)
        val toTime = formatter1.parse(data[position].meeting?.to_time)

        val mCurrentTime = Calendar.getInstance()
        mCurrentTime.setTime(fromTime)
        val hour = mCurrentTime.get(Calendar.HOUR_OF_DAY)
        val minute = mCurrentTime.get(Calendar.MINUTE)
        val mTimePicker = TimePickerDialog(
            context,
            TimePickerDialog.OnTimeSetListener() { timePicker, hourOfDay, minute ->
                val dateText = (if (hourOfDay < 10) "0$hourOfDay" else hourOfDay).toString() + ":" + (if (minute < 10) "0$minute" else minute).toString() + ":" + "00"
                Log.e("dateText: ", "${dateText.toString()}")
                val selectedDate = formatter1.parse(dateText.toString())
                // Both bounds are inclusive. For a 10:00:00–12:00:00 meeting, picking 12:00 is
                // accepted, while 12:01 clears the button and shows the allowed range.
                if ((selectedDate.after(fromTime) || selectedDate.equals(
                        fromTime
                    )) &&
                    (selectedDate.before(toTime) || selectedDate.equals(
                        toTime
                    ))
                ) {
                    dateBtn!!.text = dateText
                } else {
                    // Clearing the text makes the empty-text check in handleReserveDialog reject
                    // the reservation until a valid time is picked.
                    dateBtn!!.text = ""
                    Toast.makeText(context, context.getString(R.string._select_time_between)+" "+"${data[position].meeting?.from_time} and ${data[position].meeting?.to_time}", Toast.LENGTH_SHORT).show()
                }
            }, hour, minute, true
        )
        mTimePicker!!.setTitle(context.getString(R.string.select_time))
        mTimePicker!!.show()
    }

}
