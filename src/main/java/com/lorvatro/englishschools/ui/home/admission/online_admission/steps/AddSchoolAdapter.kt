/*
 * Shows one RecyclerView row per previous-school entry and writes every edit straight back into
 * the shared `data` list. A spinner switches a row between a typed school name (`inside_kuwait` 0)
 * and a pick from `previousSchoolList` (1). Changing that choice, or picking a school, rebinds all
 * rows through `notifyDataSetChanged`. Text watchers are kept as view tags, so a recycled row can
 * drop its old watcher before new text is set. The year comes from a year-only picker dialog, and
 * delete removes the entry and then renotifies the rows after it.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.whiteelephant.monthpicker.MonthPickerDialog
import kotlinx.android.synthetic.main.add_school_list_item.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddSchoolAdapter(
    val context: Activity,
    var data: MutableList<AddSchoolRequest>,
    var previousSchoolList: List<IdName>
) :
    RecyclerView.Adapter<AddSchoolAdapter.CustomHolder>() {
    var dates: MutableList<String>? = mutableListOf()

    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * One adapter shared by every row's spinner. Its entry order must match the `inside_kuwait`
     * codes, because the selected position is stored as that value.
     */
    val spinnerAdapter =
        ArrayAdapter(
            context,
            R.layout.drop_down_text,
            context.resources.getStringArray(R.array.inside_outside_array)
        )


    override fun getItemCount(): Int {
        Log.e("Data after remove2", "" + data.size)
        return data.size
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): AddSchoolAdapter.CustomHolder {
        // Inflates with the parent for layout params but does not attach it; RecyclerView attaches
        // the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.add_school_list_item, viewGroup, false)
        return CustomHolder(view,0)
    }


    override fun onBindViewHolder(holder: AddSchoolAdapter.CustomHolder, position: Int) {

        // The previous bind's watchers are removed before `setText`. Otherwise they would copy
        // this row's text into the entry they were bound to.
        with(holder.itemView) {

            (schoolNameET?.getTag(R.id.schoolNameET) as? TextWatcher)?.let { schoolNameET?.removeTextChangedListener(it) }
            (countryET?.getTag(R.id.countryET) as? TextWatcher)?.let { countryET?.removeTextChangedListener(it) }

            schoolNameET?.setText(data[position].name)
            countryET?.setText(data[position].country)


            yearsET?.setText(data[position].year)

            // 0 shows the free-text name and 1 shows the picker field. A null or other value
            // leaves visibility as the recycled view had it.
            if (data[position].inside_kuwait == 0) {

                schoolATV?.visibility = View.GONE
                schoolNameET?.visibility = View.VISIBLE
                if (data[position].name.isNullOrEmpty()) {
                    schoolNameET?.setText("")
                } else {
                    schoolNameET?.setText(data[position].name)
                }
            } else {
                if (data[position].inside_kuwait == 1) {
                    schoolATV?.visibility = View.VISIBLE
                    schoolNameET?.visibility = View.GONE
                    // Finds the name by `previous_school_id`; when no entry has that id, the field
                    // is cleared.
                    val filteredList =
                        previousSchoolList.filter { it.id == data[position].previous_school_id }
                    Log.e("Filtered list: ", "$filteredList")
                    if (filteredList.isNotEmpty()) {
                        schoolATV?.setText(filteredList[0].name)
                    } else {
                        schoolATV?.setText("")
                    }
                }
            }
            // The `!= false` also covers a null adapter, so the shared adapter is set only when it
            // is missing or empty.
            if (placeSpinner?.adapter?.isEmpty != false) {
                placeSpinner?.adapter = spinnerAdapter
            }

            // A null `inside_kuwait` shows position 0.
            placeSpinner?.setSelection(data[position].inside_kuwait ?: 0)

            placeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    pos: Int,
                    l: Long
                ) {
                    // Stores the spinner position as the code, e.g. the second entry gives 1, then
                    // rebinds all rows so the matching field shows.
                    data[position].inside_kuwait = pos
                    notifyDataSetChanged()
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {

                }
            }


            // Opens the picker on press and still passes the event to the view's own handling.
            yearsET?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    showYearPicker(position)
                }
                v?.onTouchEvent(event) ?: true
            }



            val nameWatcher = object : TextWatcher {
                override fun afterTextChanged(txt: Editable) {
                    Log.e("Data after remove3", "" + data.toString())

                    // `position` is fixed at bind time. If it no longer indexes `data`, the
                    // exception is only logged.
                    try {
                        data[position].name = txt.toString()
                    } catch (e: Exception) {
                        Log.e("Exception", e.message.toString())

                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            }
            schoolNameET?.addTextChangedListener(nameWatcher)
            // Stored so the next bind of this view can find and remove it.
            schoolNameET?.setTag(R.id.schoolNameET, nameWatcher)

            val countryWatcher = object : TextWatcher {
                override fun afterTextChanged(txt: Editable) {
                    try {
                        data[position].country = txt.toString()
                    } catch (e: Exception) {
                        Log.e("Eception: ", e.message.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            }
            countryET?.addTextChangedListener(countryWatcher)
            countryET?.setTag(R.id.countryET, countryWatcher)


            // A new `ATVAdapter` is made on each bind, over the same `previousSchoolList`.
            val atvAdapter = ATVAdapter(this@AddSchoolAdapter.context, R.layout.drop_down_text, previousSchoolList)
            schoolATV?.setAdapter(atvAdapter)
            schoolATV?.threshold = 1
            // Selection only: no keyboard input
            schoolATV?.inputType = 0

            // The field takes no typing, so a press opens the dropdown, but only when there are
            // choices.
            schoolATV?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (previousSchoolList?.isNotEmpty() == true) {

                        schoolATV?.showDropDown()
                    }
                }
                v?.onTouchEvent(event) ?: true
            }
            // The clicked index is read as a position in `previousSchoolList`. Its id is stored,
            // `previous_school` is set to 1, and all rows rebind so the chosen name shows.
            schoolATV?.setOnItemClickListener { _, _, index, _ ->

                data[position].previous_school_id =
                    previousSchoolList[index].id
                data[position].previous_school = 1
                notifyDataSetChanged()

            }

            // Removes the entry at the bind-time position. It then renotifies from there to the
            // end, so later rows rebind and their listeners capture the shifted positions.
            deleteBtn?.setOnClickListener {
                data.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, data.size)
            }
        }

    }


    /**
     * Plain holder; each row reaches its views through synthetic properties on `itemView`.
     */
    inner class CustomHolder(
        itemView: View,
        type: Int
    ) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Year-only dialog that opens on the current year Y and allows Y-50 to Y. The chosen year is
     * stored as a string and only that row is rebound.
     */
    private fun showYearPicker(position: Int) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        MonthPickerDialog.Builder(
            context, object : MonthPickerDialog.OnDateSetListener {
                override fun onDateSet(selectedMonth: Int, selectedYear: Int) {

                    data[position].year = selectedYear.toString()
                    this@AddSchoolAdapter.notifyItemChanged(position)
                    Log.e("SelectedYear: ", selectedYear.toString())

                }
            }, currentYear, 0
        ).showYearOnly()
            .setYearRange(currentYear - 50, currentYear)
            .build()
            .show()
    }
}
