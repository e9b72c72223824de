/*
 * RecyclerView adapter for the rows of an add-plan form, in one of two modes set by `type`. When
 * `type` is 0, each row holds a class, a lesson date and a period. Otherwise each row holds a
 * group. Rows read and write the caller's mutable lists `selectedClassData` and `selectedGroups`
 * in place, so a dropdown pick or date choice lands directly in the request data. Periods come
 * through `presenter.getTeacherClassPeriods` tagged with the row position. `periodsData` is
 * indexed by that same position, so a row's period list is cleared and the row rebound before each
 * new fetch. Row removal goes to `AddPlanActivity.deleteClassGroup`.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan

import android.app.Activity
import android.app.DatePickerDialog
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Period
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * `type` fixes the mode for every row. The option lists `classesData`, `groupsData` and
 * `periodsData` feed the dropdowns. `subjectId` is force-unwrapped on every period request, so it
 * must be non-null once a class row has both a class and a date.
 */
class AddPlanAdapter(private val context: Activity,
                     private var type: Int,
                     private var classesData: List<IdName>?,
                     private var groupsData: List<IdName>?,
                     private var periodsData: MutableList<List<Period>>?,
                     private var presenter: AddPlanPresenter,
                     private var subjectId: Long?,
                     private var selectedClassData: MutableList<AddPlanRequest.Data>?,
                     private var selectedGroups: MutableList<Long>?) : RecyclerView.Adapter<AddPlanAdapter.CustomHolder>() {


    /**
     * Parses stored `lesson_date` strings and normalises picker output, so every date kept in
     * `selectedClassData` uses this pattern.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)



    /**
     * Keeps no view references, so `onBindViewHolder` looks up each widget on `itemView` with
     * `findViewById` every time it binds.
     */
    inner class CustomHolder (itemView: View, type: Int) : RecyclerView.ViewHolder(itemView)

    /**
     * Counts rows from the selection list of the current mode, and a null list gives zero rows.
     */
    override fun getItemCount(): Int {
        return if (type == 0)
            selectedClassData?.size ?: 0
        else
            selectedGroups?.size ?: 0

    }

    /**
     * The view type ignores `position`, so all rows share the adapter-wide mode.
     */
    override fun getItemViewType(position: Int): Int {
        return if (type == 0) 0
        else 1
    }

    /**
     * Here `type` is the view type from `getItemViewType`, which only returns 0 or 1, so one
     * branch assigns the holder before the `!!`.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): CustomHolder {
        var viewHolder : CustomHolder? = null

        val inflater = LayoutInflater.from(context)
        when(type){
            0-> {
                viewHolder = CustomHolder(inflater.inflate(R.layout.add_teacher_plan_class_list_item, viewGroup, false), 0)

            }
            1-> {
                viewHolder = CustomHolder(inflater.inflate(R.layout.add_teacher_plan_group_list_item, viewGroup, false), 1)
            }
        }
        return viewHolder!!
    }

    /**
     * Listeners capture the bind-time `position`, so they read and write that index in the shared
     * lists until the row is rebound.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view = holder.itemView

        val removeBtn = view.findViewById<ImageButton>(R.id.removeBtn)

        if (type == 0){
            // Display format follows the app locale from `Util.getLocale`. A stored date is parsed
            // with `formatter` and shown as day, full month name and year.
            val format = SimpleDateFormat("dd MMMM yyyy", Locale(Util.getLocale(context)))

            selectedClassData?.get(position)?.lesson_date?.let { date ->
                val date1 = formatter.parse(date)
                val result = format.format(date1 ?: Date())
                view.findViewById<MaterialButton>(R.id.dateBtn)?.text = result
            }

            // The remove button shows only when there is more than one class row, so the last row
            // cannot be removed from here.
            if ((selectedClassData?.size ?: 0) > 1){
                removeBtn?.visibility = View.VISIBLE
            } else {
                removeBtn?.visibility = View.GONE
            }

            // Shows the name of the first `classesData` entry whose id matches the row's
            // `lessonClass`, or clears the field when there is nothing to match.
            if (!classesData.isNullOrEmpty() && !selectedClassData.isNullOrEmpty()){
                if (selectedClassData?.get(position)?.lessonClass != null) {
                    val data = classesData?.filter {
                        it.id == selectedClassData?.get(position)?.lessonClass
                    }
                    if (!data.isNullOrEmpty())
                        view.findViewById<AutoCompleteTextView>(R.id.classATV)?.setText(data[0].name)

                    selectedClassData?.get(position)?.lesson_date?.let {
                        // Periods are requested only while none are loaded yet
                        if (periodsData.isNullOrEmpty()){
                            // Needs both class and date. The fetch result is expected to fill
                            // `periodsData` at this row's index.
                            presenter.getTeacherClassPeriods(selectedClassData?.get(position)?.lessonClass, selectedClassData?.get(position)?.lesson_date!!, subjectId!!, position)
                        }
                    }
                } else
                    view.findViewById<AutoCompleteTextView>(R.id.classATV)?.setText("")
            }else
                view.findViewById<AutoCompleteTextView>(R.id.classATV)?.setText("")

            if (!periodsData.isNullOrEmpty() && !selectedClassData.isNullOrEmpty()){

                if (selectedClassData?.get(position)?.lesson_period_id != null) {
                    // Shows the matching period name. When the stored period id is not in this
                    // row's list, the row is rebuilt without a period.
                    val data = periodsData?.get(position)?.filter {
                        it.id == selectedClassData?.get(position)?.lesson_period_id
                    }
                    if (!data.isNullOrEmpty())
                        view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setText(data[0].name)
                    else {
                        view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setText("")
                        // The stored period is no longer available, so drop it
                        selectedClassData?.set(position, AddPlanRequest.Data(selectedClassData?.get(position)?.lessonClass, selectedClassData?.get(position)?.lesson_date, null))
                    }
                } else
                    view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setText("")
            }else
                view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setText("")

            // `TYPE_NULL` keeps the soft keyboard away, so the field acts purely as a picker over
            // the adapter's entries.
            val classAdapter = ATVAdapter(context, R.layout.drop_down_text, classesData)
            view.findViewById<AutoCompleteTextView>(R.id.classATV)?.apply {
                setAdapter(classAdapter)
                threshold = 1
                inputType = InputType.TYPE_NULL
                Log.e("adapter count: ", classAdapter.count.toString())

            }

            // On `ACTION_DOWN` the dropdown opens when there are options, and the event still goes
            // to the view's normal touch handling.
            view.findViewById<AutoCompleteTextView>(R.id.classATV)?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN){
                    if (!classesData.isNullOrEmpty()){
                        view.findViewById<AutoCompleteTextView>(R.id.classATV)?.showDropDown()
                    }
                }
                v?.onTouchEvent(event) ?: true
            }



            // The chosen class id is written into the row in place. If a date is already set, this
            // row's periods are emptied and the row rebound, so stale periods from the old class
            // disappear, and then periods are requested for the new class and date.
            view.findViewById<AutoCompleteTextView>(R.id.classATV)?.setOnItemClickListener { adapterView, view, index, l ->
                selectedClassData!![position].lessonClass = classesData!![index].id!!
                if (selectedClassData!![position].lesson_date != null){
                    if (periodsData!!.size > position){
                        periodsData!![position] = mutableListOf()
                        notifyItemChanged(position)
                    }
                    presenter.getTeacherClassPeriods(selectedClassData!![position].lessonClass!!, selectedClassData!![position].lesson_date!!, subjectId!!, position)
                }
            }



            // The period picker is wired only when `periodsData` has an entry for this row.
            // Otherwise the field is cleared and its adapter and listeners are removed, so a
            // recycled view keeps no handlers from another row.
            if (!periodsData.isNullOrEmpty() && periodsData!!.size > position){
                val periodAdapter = ATVAdapter(context, R.layout.drop_down_text, periodsData?.get(position))
                view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.apply {
                    setAdapter(periodAdapter)
                    threshold = 1
                    inputType = InputType.TYPE_NULL
                    Log.e("adapter count: ", periodAdapter.count.toString())

                }

                view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setOnTouchListener { v, event ->
                    if (event?.action == MotionEvent.ACTION_DOWN){
                        if (!periodsData?.get(position).isNullOrEmpty()){
                            view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.showDropDown()
                        }
                    }
                    v?.onTouchEvent(event) ?: true
                }

                // Stores the picked period's id on the row's data object.
                view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setOnItemClickListener { adapterView, view, index, l ->
                    selectedClassData?.let {
                        it[position]?.let { data ->
                            data.lesson_period_id = periodsData?.get(position)?.get(index)?.id
                        }
                    }

                }
            } else {
                view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.setText("")
                view.findViewById<AutoCompleteTextView>(R.id.periodATV)?.apply {
                    setAdapter<ArrayAdapter<Any>>(null)
                    setOnTouchListener(null)
                    setOnItemClickListener(null)
                }

            }



            // Dates are chosen only through the dialog. The result is written back into
            // `selectedClassData` by `showDatePicker`.
            view.findViewById<MaterialButton>(R.id.dateBtn)?.setOnClickListener {
                showDatePicker(position)
            }
        }else {
            // Group mode applies the same rule: the remove button appears only when there are two
            // or more group rows.
            if ((selectedGroups?.size ?: 0) > 1){
                removeBtn?.visibility = View.VISIBLE
            } else {
                removeBtn?.visibility = View.GONE
            }

            // `0L` marks a group row with nothing chosen yet. Any other id is looked up in
            // `groupsData`, which must then be non-null.
            if (0L != selectedGroups!![position]){
                val data = groupsData!!.filter {
                    it.id == selectedGroups!![position]
                }
                if (data.isNotEmpty())
                    view.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setText(data[0].name)
            } else {
                view.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setText("")
            }

            val groupAdapter = ATVAdapter(context, R.layout.drop_down_text, groupsData)
            view.findViewById<AutoCompleteTextView>(R.id.groupATV)?.apply {
                setAdapter(groupAdapter)
                threshold = 1
                inputType = InputType.TYPE_NULL
                Log.e("adapter count: ", groupAdapter.count.toString())

            }
            view.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN){
                    if (!groupsData.isNullOrEmpty()){
                        view.findViewById<AutoCompleteTextView>(R.id.groupATV)?.showDropDown()
                    }
                }
                v?.onTouchEvent(event) ?: true
            }
            // Replaces the id at this row's index in `selectedGroups`.
            view.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setOnItemClickListener { adapterView, view, index, l ->

                selectedGroups!![position] =  groupsData!![index].id!!

            }
        }

        // Removal is handled by the hosting activity and only when the context is an
        // `AddPlanActivity`. With any other host, the button does nothing.
        removeBtn?.setOnClickListener {
            if(context is AddPlanActivity){
                context.deleteClassGroup(position)
            }
        }
    }

    /**
     * Opens a date dialog for one class row. The chosen date is saved to that row, and if the row
     * already has a class, periods are reloaded for the new date.
     */
    private fun showDatePicker(position: Int) {
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, day->
            val date = "$year-${month + 1}-$day"
            val result = formatter.format(formatter.parse(date) ?:Date())
            selectedClassData!![position].lesson_date = result
            if (selectedClassData!![position].lessonClass != null){
                // Empties this row's periods, when that slot exists, before the fetch, so the old
                // date's periods are not shown or matched while the new ones load.
                if (periodsData!!.size > position){
                    periodsData?.set(position, mutableListOf())
                    notifyItemChanged(position)
                }
                presenter.getTeacherClassPeriods(selectedClassData?.get(position)?.lessonClass!!, selectedClassData?.get(position)?.lesson_date!!, subjectId!!, position)
                notifyItemChanged(position)


            }
            Log.e("Date: ", date)
        }

        // The dialog starts on the current date from `Calendar`, not on the row's stored date.
        DatePickerDialog(context, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

}
