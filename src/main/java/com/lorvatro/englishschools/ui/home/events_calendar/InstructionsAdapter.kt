/*
 * Shows calendar categories in a RecyclerView, one row per category. Each row shows the category
 * title and a color swatch filled from the category's color string. Rows are inflated from
 * instructions_list_item. Every bind looks up its views again by id and skips any view the layout
 * lacks.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R

class InstructionsAdapter(val context: Activity, val data: List<CalendarCategory>) :
    RecyclerView.Adapter<InstructionsAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.instructions_list_item, viewGroup, false)
        return CustomHolder(view)
    }


    /**
     * A non-empty color is passed to Color.parseColor unchanged, so it must be a string that
     * parseColor accepts, such as "#1E88E5".
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view = holder.itemView
        val titleTV: TextView? = view.findViewById(R.id.titleTV)
        titleTV?.let {
            titleTV.text = data[position].title
        }
        // Categories without a color fall back to black
        if (data[position].color.isNullOrEmpty()){
            val colorView: View? = view.findViewById(R.id.colorView)
            colorView?.let {
                colorView.setBackgroundColor(Color.parseColor("#000000"))
            }
        }else{
            val colorView: View? = view.findViewById(R.id.colorView)
            colorView?.let {
                colorView.setBackgroundColor(Color.parseColor(data[position].color))
            }
        }


        view.setOnClickListener {
        }
    }

    inner class CustomHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
