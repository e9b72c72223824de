/*
 * Binds each discipline record to a disciplines_list_item row by copying its text fields and the
 * names of its nested category, violation, penalty and action objects. A null nested object leaves
 * its label blank. The record's date string is parsed once and then split into a month-year label
 * and a day label.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import java.text.SimpleDateFormat
import java.util.Locale

class DisciplinesAdapter(val context: Activity, var data: List<DisciplinesResponse.Data>) : RecyclerView.Adapter<DisciplinesAdapter.CustomHolder>() {

    /**
     * Fixed to English, so month names are parsed and printed in English whatever the device
     * locale is.
     */
    private val formatter1 = SimpleDateFormat("MMM yyyy",Locale.ENGLISH)
    private val formatter2 = SimpleDateFormat("dd MMMM yyyy",Locale.ENGLISH)
    private val formatter3 = SimpleDateFormat("dd",Locale.ENGLISH)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.disciplines_list_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        val currentItem = data[position]
        itemView.apply {
            findViewById<TextView>(R.id.descriptionTV)!!.text= currentItem.description
            findViewById<TextView>(R.id.violationCategoryTV)!!.text=currentItem.category_violation?.name
            findViewById<TextView>(R.id.violationTV)!!.text=currentItem.violation?.name
            findViewById<TextView>(R.id.penalityTV)!!.text=currentItem.penalty?.name
            findViewById<TextView>(R.id.actionsTV)!!.text=currentItem.action?.name
            findViewById<TextView>(R.id.locationTV)!!.text=currentItem.location_text
            findViewById<TextView>(R.id.notesTV)!!.text=currentItem.notes
            // A missing date or one not matching "dd MMMM yyyy" leaves the month and day blank.
            val monthYear = try { formatter2.parse(currentItem.date) } catch (e: Exception) { null }
            findViewById<TextView>(R.id.monthTV)!!.text=monthYear?.let { formatter1.format(it) }
            findViewById<TextView>(R.id.dayTV)!!.text=monthYear?.let { formatter3.format(it) }

            // The empty listener makes each row clickable, but a tap does nothing.
            setOnClickListener {
            }
        }
    }

    /**
     * The holder caches no views, so every bind looks each TextView up again with findViewById.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
