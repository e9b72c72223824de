/*
 * Shows one cell per date string, with a weekday abbreviation and a two-digit day of month, and
 * highlights the cell at selectedDayIndex. Each string is parsed with a fixed yyyy-MM-dd pattern
 * in the English locale, then formatted in the locale returned by Util.getLocale. A tap stores the
 * cell's position as selected, rebinds every cell and posts a DaysEventBus holding that position
 * to the default EventBus.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.DaysEventBus
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.time_table_cal_day.view.*
import org.greenrobot.eventbus.EventBus

/**
 * A null selectedDayIndex matches no position, so every cell draws as unselected. Callers that
 * change it directly must notify the adapter themselves.
 */
class TimeTableDaysAdapter(val context: Activity, var data: List<String>, var selectedDayIndex: Int?):
    RecyclerView.Adapter<TimeTableDaysAdapter.CustomHolder>() {
    /**
     * Each entry of data must begin with a date in this pattern, otherwise parse throws
     * ParseException.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val formatterTxt = SimpleDateFormat("EEE", Locale(Util.getLocale(context)))
    /**
     * The dd pattern pads the day, so the fifth day of a month shows as "05".
     */
    private val formatterNum = SimpleDateFormat("dd", Locale(Util.getLocale(context)))


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(R.layout.time_table_cal_day, viewGroup, false)

        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        with(holder) {
            Log.e("item: ", position.toString())
            Log.e("adapter selection: ", "$selectedDayIndex")

            itemView.apply {
                data[position].let {
                    dayNameTV?.apply {
                        text = formatterTxt.format(formatter.parse(it) ?: Date())
                    }
                }
                data[position].let {
                    dayNumTV?.apply {
                        text = formatterNum.format(formatter.parse(it) ?: Date())
                    }
                }
                // Unselected cells get a flat color and dots tinted that same color. The selected
                // cell gets a rounded drawable and yellow dots.
                if (selectedDayIndex != position) {
                    containerView?.setBackgroundColor(
                        ContextCompat.getColor(
                            this@TimeTableDaysAdapter.context,
                            R.color.blue_teacher2
                        )
                    )
                    dayNameTV?.setTextColor(ContextCompat.getColor(this@TimeTableDaysAdapter.context, R.color.white))
                    dayNumTV?.setTextColor(ContextCompat.getColor(this@TimeTableDaysAdapter.context, R.color.white))
                    dotsImg?.setColorFilter(ContextCompat.getColor(this@TimeTableDaysAdapter.context, R.color.blue_teacher2), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    containerView?.setBackgroundResource(R.drawable.rounded_corner_top_white)
                    dayNameTV?.setTextColor(ContextCompat.getColor(this@TimeTableDaysAdapter.context, R.color.text_color))
                    dayNumTV?.setTextColor(ContextCompat.getColor(this@TimeTableDaysAdapter.context, R.color.text_color))
                    dotsImg?.setColorFilter(ContextCompat.getColor(this@TimeTableDaysAdapter.context, R.color.yellow), android.graphics.PorterDuff.Mode.SRC_IN);

                }
                // The listener keeps the position it was bound with. notifyDataSetChanged rebinds
                // every cell, which replaces the listeners and redraws the old and new selection.
                setOnClickListener {
                    selectedDayIndex = position
                    notifyDataSetChanged()
                    // The event's first argument is null, and the second carries the tapped
                    // position.
                    EventBus.getDefault().post(DaysEventBus(null, position))
                }
            }
        }
    }


    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
