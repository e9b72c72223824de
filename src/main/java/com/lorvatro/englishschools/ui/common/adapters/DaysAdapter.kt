/*
 * Adapter for a selectable list of days. Each day's English name is shown in the app's locale, and
 * the selected day is highlighted. A tap stores the new selection, redraws every row and posts a
 * DaysEventBus with the day's id and position on the default EventBus. The caller can preset
 * selectedDayId to choose which day starts highlighted.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.DaysEventBus
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class DaysAdapter(
        val context: Activity,
        val data: List<DaysResponse.Days.Day>,
        val isFilter: Boolean,
        var selectedDayId: Int?,
) : RecyclerView.Adapter<DaysAdapter.CustomHolder>() {

    // Day names arrive in English and are shown in the app's locale
    var formatterEn: SimpleDateFormat? = SimpleDateFormat("EEEE", Locale.ENGLISH)
    /**
     * Uses the language code from Util.getLocale, so the same parsed day is formatted in the app's
     * chosen language.
     */
    var formatterLocale: SimpleDateFormat? = SimpleDateFormat("EEEE", Locale(Util.getLocale(context)))

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.days_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView

        Log.e("item $position: ",data[position].toString())

        // Parses the name as a full English weekday and formats it again in the app's locale. For
        // example, "Monday" becomes that weekday's name in the current language. A name that is
        // not an English weekday makes SimpleDateFormat.parse throw ParseException.
        formatterEn?.parse(data[position].name)?.let { date ->
            formatterLocale?.format(date)
            itemView.findViewById<TextView?>(R.id.titleTV)?.text = formatterLocale?.format(date)
        }

        // Only the row whose id equals selectedDayId is highlighted; a null selection highlights
        // none. Both branches set the background and text colour because recycled rows keep their
        // old styling.
        if (selectedDayId != null && selectedDayId == data[position].id) {
            itemView.findViewById<ConstraintLayout?>(R.id.containerView)?.setBackgroundResource(R.drawable.rounded_corner_yellow)
            itemView.findViewById<TextView?>(R.id.titleTV)?.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            itemView.findViewById<ConstraintLayout?>(R.id.containerView)?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            itemView.findViewById<TextView?>(R.id.titleTV)?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }

        // notifyDataSetChanged redraws every row, which removes the highlight from the previously
        // selected day. The event is posted afterwards for any subscriber to react to.
        itemView.setOnClickListener {

            selectedDayId = data[position].id
            notifyDataSetChanged()
            EventBus.getDefault().post(DaysEventBus(data[position].id, position))

        }


    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
