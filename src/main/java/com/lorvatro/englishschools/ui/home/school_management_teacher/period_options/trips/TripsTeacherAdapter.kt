/*
 * Turns a list of trip records into list rows, one row per item, with each row's text filled only
 * in onBindViewHolder. Each row gets the trip name, places, stage name, dates, fee and counts. The
 * nested year-level and teacher lists are each flattened into one string. The adapter reads `data`
 * by position on every bind, so the list must still hold each position the RecyclerView asks for.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsResponse
import kotlinx.android.synthetic.main.trips_teacher_list_item.view.*

class TripsTeacherAdapter(val context: Activity, var data: List<TripsResponse.Data>, val presenter: TripsTeacherPresenter): RecyclerView.Adapter<TripsTeacherAdapter.CustomHolder>() {
    // The count follows whatever list `data` currently references. Assigning a new list does not
    // by itself redraw rows already on screen.
    override fun getItemCount() = data.size

    // Passing the parent with attachToRoot false lets the row take its layout params from the
    // RecyclerView, which attaches the view itself.
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.trips_teacher_list_item, viewGroup, false)
        )
    }

    // Every field is set on every bind, including empty strings, so a recycled row never keeps
    // text from the item it showed before.
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.tripNameTV?.text = data[position].trip_name
        holder.itemView.placesTV?.text = data[position].places
        holder.itemView.stageTV?.text = data[position].stage?.name
        // Each name is prefixed with " - " and the first separator is then removed. For names A
        // and B this gives " - A - B", then "A - B". A null entry or null name is concatenated as
        // the text "null".
        var yearLevels = ""
        if(!data[position].yearLevels.isNullOrEmpty()){
            data[position].yearLevels?.forEach {
                yearLevels += " - "+it?.name
            }
            // Case-sensitive; only the leading separator goes, because the built string always
            // starts with it.
            yearLevels = yearLevels.replaceFirst(" - ", "", false)
        }

        // With a null or empty list the label is set to an empty string rather than left
        // unchanged.
        holder.itemView.yearLevelTV?.text = yearLevels
        holder.itemView.goingDateTV?.text = data[position].going_date
        holder.itemView.returnDateTV?.text = data[position].return_date
        holder.itemView.tripFeesTV?.text = data[position].trip_fee_per_student



        // Built the same way as the year levels: teachers X, Y, Z show as "X - Y - Z".
        var teachers = ""
        if(!data[position].teachers.isNullOrEmpty()){
            data[position].teachers?.forEach {
                 teachers += " - "+it?.name
            }
            teachers = teachers.replaceFirst(" - ", "", false)
        }

        holder.itemView.teachersTV?.text = teachers
        // The numeric fields are converted with toString, so the row shows their plain decimal
        // form.
        holder.itemView.numReservationsTV?.text = data[position].number_of_reservation.toString()
        holder.itemView.collectedAmountTV?.text = data[position].collected_amount.toString()
        holder.itemView.busesTV?.text = data[position].number_of_buses.toString()
        holder.itemView.studentsTV?.text = data[position].max_num_of_student.toString()

    }

    // Holds no view references of its own; binding looks up each TextView through the synthetic
    // accessors on itemView.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    private fun showViewDialog(position: Int){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.pickup_teacher_view)
        dialog.show()

        val closeBtn = dialog.findViewById(R.id.closeBtn) as ImageButton?

        //close button click listener
        closeBtn?.setOnClickListener{
            dialog.dismiss()

        }

        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }

    private fun showAddDialog(position: Int){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.add_pickup_note_dialog)
        dialog.show()

        val closeBtn = dialog.findViewById(R.id.closeBtn) as ImageButton?
        val addBtn = dialog.findViewById(R.id.addBtn) as MaterialButton?

        //close button click listener
        closeBtn?.setOnClickListener{
            dialog.dismiss()

        }
        addBtn?.setOnClickListener{
            if(dialog.findViewById<EditText>(R.id.noteET)?.text.isNullOrEmpty()){
                dialog.findViewById<EditText>(R.id.noteET)?.error = context.getString(R.string.empty_field)
                return@setOnClickListener

            }
            dialog.dismiss()
            dialog.findViewById<EditText>(R.id.noteET)?.error = null
            presenter.addTeacherNote(data[position].id, dialog.findViewById<EditText>(R.id.noteET)?.text.toString(), position)
        }

        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }

}
