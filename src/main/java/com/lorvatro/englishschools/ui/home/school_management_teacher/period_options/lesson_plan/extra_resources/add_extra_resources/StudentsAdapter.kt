/*
 * Shows each IdName entry as a labelled checkbox row, checked when its id is in selectedStudents.
 * A click changes that list by sendTo mode (2 keeps several ids, 3 keeps one), redraws every row
 * and posts a CheckListEventBus carrying type on the default EventBus. When isEdit is true, every
 * checkbox is disabled.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.CheckListEventBus
import com.lorvatro.englishschools.ui.common.response.IdName

import kotlinx.android.synthetic.main.checkbox_item.view.*

import org.greenrobot.eventbus.EventBus

class StudentsAdapter(
    val context: Activity
    , var data: List<IdName>
    , var selectedStudents: MutableList<Long>
    , var sendTo: Int
    ,  var type: Int?
    ,  private val isEdit: Boolean? = false
) : RecyclerView.Adapter<StudentsAdapter.CustomHolder>() {

    override fun getItemCount(): Int = data.size

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.checkbox_item, viewGroup, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.checkbox?.text = data[position].name

        Log.e("check: ", selectedStudents.contains(data[position].id).toString())

        // Both branches set the checked state because a recycled row would otherwise keep the
        // previous row's state.
        if (selectedStudents.contains(data[position].id)){
            Log.e("","found")
            holder.itemView.checkbox?.isChecked = true
        }else{
            Log.e("","not found")
            holder.itemView.checkbox?.isChecked = false
        }
        // True disables the checkbox and false enables it. Null leaves whatever enabled state the
        // recycled view already had.
        isEdit?.let {
            holder.itemView.checkbox?.isEnabled = !it
        }


        // setOnClickListener only ever calls the View.OnClickListener method on this object. The
        // DialogInterface method stays empty.
        holder.itemView.checkbox?.setOnClickListener (object:DialogInterface.OnClickListener, View.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }

            override fun onClick(v: View?) {
                Log.e("","onClick(v: View?)")

                // sendTo 2 keeps several students selected, sendTo 3 keeps only the last one
                if (holder.itemView.checkbox!=null && holder.itemView.checkbox.isChecked) {
                    if (sendTo == 2) {
                        // A null id is stored as 0.
                        selectedStudents.add(data[position].id ?: 0)
                    } else if (sendTo == 3) {
                        // This rebinds the property to a new list, so a list the caller passed in
                        // stops tracking the selection. Read selectedStudents from the adapter
                        // instead.
                        selectedStudents = ArrayList()
                        selectedStudents.add(data[position].id ?: 0)
                        Log.e("adapter seStudents",selectedStudents.toString())

                    }
                } else {
                    if (sendTo == 2) {
                        selectedStudents.remove(data[position].id)
                    } else if (sendTo == 3) {
                        // Unchecking the single chosen row leaves nothing selected.
                        selectedStudents = ArrayList()
                    }
                }
                // Redrawing all rows is what unchecks the previously chosen student in mode 3. The
                // position used above is the one captured when this row was bound.
                notifyDataSetChanged()
                // Subscribers get only type; they must read the selection from the adapter.
                EventBus.getDefault().post(CheckListEventBus(type))

            }
        })

    }
}
