/*
 * Adapter that shows exams in rows inflated from grades_list_item, one row per entry in data.
 * Binding sets only a click handler on each row: it logs that exam's id, finishes the hosting
 * activity and opens HomeActivity.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.HomeActivity

class ExamsAdapter(val context: Activity, val data: List<ExamsResponse.Data>) :
    RecyclerView.Adapter<ExamsAdapter.CustomHolder>() {
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(R.layout.grades_list_item, viewGroup, false)
        )
    }

    /**
     * The row's fields are not filled from item; the click handler is the only binding.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val item = data[position]

        holder.itemView.setOnClickListener {
            Log.e("SELECTED_SCHOOL", data[position].id.toString())
            val intent = Intent(context, HomeActivity::class.java)
            // The current screen is finished before HomeActivity starts, so going back from home
            // does not return to this list.
            context.finish()
            context.startActivity(intent)
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
