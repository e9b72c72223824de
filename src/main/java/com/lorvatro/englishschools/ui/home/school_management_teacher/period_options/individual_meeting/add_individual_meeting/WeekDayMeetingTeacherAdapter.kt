/*
 * Shows a list of weekday meeting rows, each edited through a day dropdown, a classroom dropdown
 * and two date pickers, and writes every choice straight back into the shared data list. Binding a
 * row rebuilds both dropdown adapters, fills the fields from that row's MeetingWeekDay, then wires
 * listeners that capture the bound position. A selection changes data at that position and calls
 * notifyItemChanged, and the rebind that follows puts the new value on screen. The delete button
 * removes the row and redraws the whole list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName

import kotlinx.android.synthetic.main.week_day_meeting_list_item.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeekDayMeetingTeacherAdapter (
    val context: Activity,
    var data : MutableList<MeetingWeekDay>,
    val presenter : AddIndividualMeetingPresenter,
    var classRoomList : List<IdName>,
    var daysList : List<IdName>,
) :RecyclerView.Adapter<WeekDayMeetingTeacherAdapter.CustomHolder>() {
    /**
     * Rebuilt on every bind; handleDaysATV reads this field, so it must be assigned before that
     * call.
     */
    var daysAdapter : ATVAdapter<IdName>? = null
    var locationAdapter : ATVAdapter<IdName>? = null
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.week_day_meeting_list_item,viewGroup, false))
    }

    /**
     * Parses the picker's unpadded year-month-day string and formats it back zero padded;
     * Locale.ENGLISH keeps the output independent of the device locale.
     */
    @SuppressLint("SimpleDateFormat")
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            daysAdapter =
                ATVAdapter(
                    this@WeekDayMeetingTeacherAdapter.context,
                    R.layout.drop_down_text,
                    daysList
                )

            locationAdapter =
                ATVAdapter(
                    this@WeekDayMeetingTeacherAdapter.context,
                    R.layout.drop_down_text,
                    classRoomList
                )
            // Cleared first because a recycled view keeps the previous row's text; then shows the
            // name of the first daysList entry whose id matches day, and stays blank when none
            // matches.
            dayATV.setText("")
            if (data[position].day != null)
                daysList.filter {
                    it.id!! == data[position].day
                }.also {
                    if (it.isNotEmpty())
                        dayATV.setText(it[0].name)
                }

            // Same cleared-then-looked-up pattern, matching the classroom id against
            // classRoomList.
            locationATV.setText("")
            if (data[position].classroom != null)
                classRoomList.filter {
                    it.id!! == data[position].classroom
                }.also {
                    if (it.isNotEmpty())
                        locationATV.setText(it[0].name)
                }

            // A null time shows an empty button, not a value left over from a recycled view.
            if (data[position].from_time != null)
                fromDateBtn.text = data[position].from_time
            else
                fromDateBtn.text = ""

            if (data[position].to_time != null)
                toDateBtn.text = data[position].to_time
            else
                toDateBtn.text = ""

            // Listeners are attached again on every bind so they capture this row's position.
            handleDaysATV(position,this)
            handleLocationATV(position,this)

            fromDateBtn.setOnClickListener {
                showDatePicker("fromDate" , position,this)
            }

            toDateBtn.setOnClickListener {
                showDatePicker("toDate" , position,this)
            }

            // Removes the row at the position captured when it was bound, then redraws every row.
            deleteDayBtn.setOnClickListener {
                data.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Makes dayATV a tap-to-pick list: TYPE_NULL blocks typing and the keyboard, ACTION_DOWN opens
     * the dropdown, and the event still goes to the view's own onTouchEvent (true when the view is
     * null) so normal touch handling continues.
     */
    private fun handleDaysATV(position: Int,view: View) {
        view.dayATV.setAdapter(daysAdapter)
        view.dayATV.threshold = 1
        view.dayATV.inputType = InputType.TYPE_NULL
        view.dayATV.setOnTouchListener { v, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                view.dayATV.showDropDown()
            }
            v?.onTouchEvent(motionEvent) ?: true
        }
        view.dayATV.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                // pos indexes daysList directly, which lines up because daysAdapter was built over
                // that same list; the rebind from notifyItemChanged shows the chosen name.
                data[position].day = daysList[pos].id
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Same setup as handleDaysATV for classrooms, except the dropdown only opens when
     * classRoomList has entries.
     */
    private fun handleLocationATV(position: Int,view: View) {
        view.locationATV.setAdapter(locationAdapter)
        view.locationATV.threshold = 1
        view.locationATV.inputType = InputType.TYPE_NULL
        view.locationATV.setOnTouchListener { v, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (classRoomList.isNotEmpty())
                    view.locationATV.showDropDown()
            }
            v?.onTouchEvent(motionEvent) ?: true
        }
        view.locationATV.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                data[position].classroom = classRoomList[pos].id
                notifyItemChanged(position)
            }
        }
    }

    /**
     * type picks which field is written; any value other than toDate or fromDate leaves data
     * unchanged. The dialog opens on the current date.
     */
    private fun showDatePicker(type : String , position: Int, view: View) {
        val cal = Calendar.getInstance()
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker, year: Int, monthOfYear: Int,
                dayOfMonth: Int
            ) {
                // monthOfYear is zero-based, so month index 2 and day 5 give Y-3-5, which the
                // parse and format round trip turns into Y-03-05.
                val date = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                when (type) {
                    "toDate"->{
                        data[position].to_time = formatter.format(formatter.parse(date))
                        notifyItemChanged(position)
                    }
                    "fromDate"->{
                        data[position].from_time = formatter.format(formatter.parse(date))
                        notifyItemChanged(position)
                    }
                }
            }
        }
        DatePickerDialog(
            context, dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Plain holder; binding reaches the child views through synthetic accessors on itemView.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
