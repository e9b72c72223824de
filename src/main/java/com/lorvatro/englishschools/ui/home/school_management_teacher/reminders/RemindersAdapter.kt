/*
 * Builds RecyclerView rows from reminders_list_item, making one CustomHolder per inflated view;
 * the row count comes from getItemCount, not from the size of data.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.reminders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendanceResponse

class RemindersAdapter(val context: Activity, val data : List<AttendanceResponse.Data>) : RecyclerView.Adapter<RemindersAdapter.CustomHolder>() {


     override fun onBindViewHolder(holder: CustomHolder, position: Int) {


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; viewGroup is passed
        // only so the row's layout params are read.
        var layoutInflater = LayoutInflater.from(context).inflate(R.layout.reminders_list_item, viewGroup, false)
        return CustomHolder(layoutInflater)
    }


    override fun getItemCount(): Int {
        return 9
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
