/*
 * Shows one student's grades for a gradebook column as a list of editable boxes, and sends each
 * typed value to the presenter as an edit or an add. Each bound row gets a fresh TextWatcher that
 * records the latest text and starts one background thread. That thread waits until typing has
 * stopped for 2 seconds, then returns to the UI thread to check the period end date and the weight
 * before calling the presenter. A touch listener runs the same date and weight checks when the box
 * is pressed. The holder keeps the watcher so that the next bind can detach it.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.grades_input_list_item.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ColumnGradesAdapter(
    val context: Activity,
    val gradesList: MutableList<GradesTeacherResponse.Grade>,
    val maximumRecords: Int,
    val presenter: GradeBookTeacherPresenter,
    val student_id: Long, val column_id: Long, val markingPeriodId: Long, val gradeBookId: Long, val endAt: String?
    ,val weight:Int?
) : RecyclerView.Adapter<ColumnGradesAdapter.CustomHolder>() {

    var isTyping: Boolean = false

    override fun getItemCount(): Int {
        // The row count is maximumRecords, not the list size, so rows past the loaded grades
        // appear as empty slots for new grades.
        return maximumRecords
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewtype: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(
                R.layout.grades_input_list_item,
                viewGroup, false
            )
        )
    }


    /**
     * Formatting and then parsing the current date cuts it to midnight, so comparisons use whole
     * days.
     */
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            // Holders are recycled, so the watcher from the previous bind is removed before
            // setText; otherwise it would fire and act on the position it captured earlier.
            holder.watcher?.let { inputET.removeTextChangedListener(it) }

            // Rows with an index inside gradesList show the stored grade; for example, with 3
            // grades, rows 0 to 2 are filled and later rows start empty.
            if (position <= gradesList.size - 1) {
                findViewById<EditText>(R.id.inputET)?.setText("${gradesList.get(position).grade}")

            } else {
                findViewById<EditText>(R.id.inputET)?.setText("")
            }

            // Pressing Done only logs the text and returns true to mark the action handled; saving
            // is left to the watcher.
            inputET.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    var grade = inputET.text.toString()
                    Log.e("grade txt3: ", grade)
                    true
                } else
                    false
            }


            val watcher = object : TextWatcher {

                // The latest text, copied in onTextChanged and read later by the worker thread.
                var gradeValue: String? = null
                // Holds the pending worker; while it is non-null, further edits only move the
                // deadline forward.
                var thread: Thread? = null


                private val runnableEditTextWatcher = Runnable {

                    // wait until no text change happened for 2 seconds
                    while ((System.currentTimeMillis() - after) <= 2000);
                        Log.e("Debug_EditTEXT_watcher", "(System.currentTimeMillis()-after)>600 ->  " + (System.currentTimeMillis() - after) + " > " + gradeValue)

                        // Dialogs, setText and the presenter calls run on the UI thread, so the
                        // check is posted there.
                        this@ColumnGradesAdapter.context.runOnUiThread{
                            // Empty or non-numeric text such as "abc" gives null here.
                            if (gradeValue?.toFloatOrNull() == null){
                                // nothing usable entered, so the API is not called
                            }
                            else {
                                var date = formatter.parse(formatter.format(Date()))
                                // before() is false when endAt is today, so grades can still
                                // change on the last day and are blocked from the next day on.
                                if (endAt != null && formatter.parse(endAt).before(date)) {

                                    Util.showMsgDialog(
                                        context,
                                        context!!.getString(R.string.cant_add_edit_grades) + " " + endAt
                                    )
                                }
                                else{
                                    //validation of entered grade to check if it's grater than the period weight
                                    if (weight != null && gradeValue!!.toFloat() > weight) {
                                        // Clearing the box fires the watcher again with "", which
                                        // finds no number and makes no call.
                                        inputET.setText("")
                                        Util.showMsgDialog(
                                            context,
                                            context!!.getString(R.string.grade_value_mustt_grater_than) + " " + weight
                                        )
                                    }
                                    else {
                                        // Example with 3 stored grades: row 1 edits an existing
                                        // grade, row 3 adds a new one, and row 4 is refused until
                                        // row 3 is filled.
                                        if(position <= gradesList.size - 1) {
                                            var  grade = gradesList.get(position)
                                            // Updates the local model so that a later rebind of
                                            // this row shows the new value.
                                            grade.grade = gradeValue!!.toFloat()
                                            presenter.editGrades(
                                                grade.grade_book_student_id!!, column_id, grade.id!!,
                                                gradeValue.toString().toFloat()
                                            )
                                        }
                                        else if (position > gradesList.size){
                                            inputET.setText("")
                                            Util.showMsgDialog(
                                                context,
                                                context!!.getString(R.string.add_grades_previous_field)
                                            )
                                        }
                                        else {
                                            presenter.addGrades(
                                                student_id,
                                                column_id,
                                                markingPeriodId!!,
                                                gradeBookId!!,
                                                gradeValue.toString().toFloat()

                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // Reset so that the next afterTextChanged starts a new worker.
                        this.thread = null
                    }

                // Time of the most recent edit; the worker keeps waiting while less than 2000 ms
                // have passed since it.
                var after: Long = 0
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {


                }

                override fun onTextChanged(ss: CharSequence, start: Int, before: Int, count: Int) {
                    // Entered string
                    this.gradeValue = ss.toString()

                }

                override fun afterTextChanged(txt: Editable) {
                    after = System.currentTimeMillis();
                    if (this.thread == null) {
                        this.thread = Thread(runnableEditTextWatcher)
                        this.thread!!.start()
                    }

                    Log.e("grade txt: ", txt.toString())

                }
            }
            // Added after setText above, so filling the box during bind does not start a worker.
            inputET.addTextChangedListener(watcher)
            holder.watcher = watcher

            inputET.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Action 0 is ACTION_DOWN, so the checks run once when a press starts.
                    if (event?.action == 0) {
                        Log.e("beforeTextChanged", "" + inputET.toString())
                        var date = formatter.parse(formatter.format(Date()))
                        if (endAt != null && formatter.parse(endAt).before(date)) {

                            Util.showMsgDialog(
                                context,
                                context!!.getString(R.string.cantـaddـorـeditـgrades) + " " + endAt
                            )
                        } else {

                            if (inputET.text.length > 0){
                                // Text that is not a number counts as 0, so no dialog is shown;
                                // with weight 20, a box holding 25 shows it.
                                if (weight != null && (inputET.text.toString().toFloatOrNull() ?: 0f) > weight) {

                                    Util.showMsgDialog(
                                        context,
                                        context!!.getString(R.string.grade_value_mustt_rater_than) + " " + weight
                                    )
                                }
                            }

                        }

                        Log.e("beforeTextChanged2", "" + inputET.toString())

                    }
                    // Passes the event on to the view's own handling so focus and cursor still
                    // work.
                    return v?.onTouchEvent(event) ?: true
                }

            })

        }
    }


    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var watcher: TextWatcher? = null
    }
}
