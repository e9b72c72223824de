/*
 * Lists news categories by name and highlights one row. A click moves the highlight, rebinds every
 * row, and posts a CategoriesEventBus with the chosen category's id on the default EventBus.
 */
package com.lorvatro.englishschools.ui.home.school.news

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
import com.lorvatro.englishschools.ui.common.event_bus.CategoriesEventBus

import org.greenrobot.eventbus.EventBus

/**
 * A null category id counts as 0L, both when matching the starting row and in posted events. For
 * example, ids [5, null, 9] with selectedNewsCategoryId 0 start with index 1 highlighted.
 */
class CategoriesAdapter(
    val context: Activity,
    val data: List<NewsCategoriesResponse>,
    val selectedNewsCategoryId: Long
) : RecyclerView.Adapter<CategoriesAdapter.CustomHolder>() {

    /**
     * Position of the highlighted row; the row matching the given category starts highlighted,
     * or the first item when none matches.
     */
    private var selectedIndex = data.indexOfFirst { (it.id ?: 0L) == selectedNewsCategoryId }.coerceAtLeast(0)


    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.categories_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            Log.e("item: ", position.toString())
            // The safe calls skip any view that the row layout lacks.
            findViewById<TextView>(R.id.titleTV)?.text = data[position].name

            // Both branches set the background and the text color, so a recycled row drops the
            // styling of the row it last showed.
            if(position == selectedIndex)
            {
                findViewById<ConstraintLayout>(R.id.containerView)?.setBackgroundResource(R.drawable.rounded_corner_white)
                findViewById<TextView>(R.id.titleTV)?.setTextColor(ContextCompat.getColor(this@CategoriesAdapter.context, R.color.colorPrimary))

            }
            else {

                findViewById<ConstraintLayout>(R.id.containerView)?.setBackgroundResource(R.drawable.rounded_corner_move_light)
                findViewById<TextView>(R.id.titleTV)?.setTextColor(ContextCompat.getColor(this@CategoriesAdapter.context, R.color.white))

            }
        }

        // The listener keeps the position from bind time. notifyDataSetChanged redraws all rows so
        // the old highlight clears, and a null id is posted as 0L.
        holder.itemView.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
            EventBus.getDefault().post(CategoriesEventBus(data[position].id ?: 0L))
        }

    }
}
