/*
 * Shows one editable row per AddBrotherRequest and writes edits straight back into the shared data
 * list. Each bind fills the name and year-level fields from the list, attaches a fresh year-level
 * dropdown, and swaps the name TextWatcher kept in the view's tag, so a recycled view writes only
 * to its current row. Choosing a year stores its id; delete removes the item and rebinds the rows
 * after it.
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

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse

import kotlinx.android.synthetic.main.add_brother_list_item.view.*

class AddBrotherAdapter(
    val context: Activity,
    var data: MutableList<AddBrotherRequest>,
    var yearLevelList: List<YearLevelResponse.Data>
) : RecyclerView.Adapter<AddBrotherAdapter.CustomHolder>() {


    inner class CustomHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {
    }

    override fun getItemCount() = data.size


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.add_brother_list_item, viewGroup, false)

        return CustomHolder(view, 0)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val v: View = holder.itemView
        (v.nameET?.getTag(R.id.nameET) as? TextWatcher)?.let { v.nameET?.removeTextChangedListener(it) }
        v.nameET?.setText(data[position].name)
        // Uses the first year level whose id matches; if none matches, the field keeps whatever
        // text it had.
        if (data[position].year_level_id != null) {
            val selectedYearLevel: MutableList<YearLevelResponse.Data> = ArrayList()
            for (i in yearLevelList) {
                if (i.id == data[position].year_level_id) {
                    selectedYearLevel.add(i)
                }
            }
            if (selectedYearLevel.isNotEmpty()) {
                v.yearLevelATV?.setText(selectedYearLevel[0].name)
            }
        } else {
            v.yearLevelATV?.setText("")
        }


        val yearLevelAdapter: ATVAdapter<YearLevelResponse.Data> =
            ATVAdapter(context, R.layout.drop_down_text, yearLevelList)
        v.yearLevelATV?.setAdapter(yearLevelAdapter)
        v.yearLevelATV?.threshold = 1
        // Input type 0 stops typing, so a year can only be picked from the dropdown, opened on
        // each touch-down below.
        v.yearLevelATV?.inputType = 0
        Log.e("adapter count: ", yearLevelAdapter.count.toString())
        v.yearLevelATV?.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                v.yearLevelATV?.showDropDown()
            }
            view?.onTouchEvent(event) ?: true
        }

        val nameWatcher = object : TextWatcher {
            override fun afterTextChanged(txt: Editable) {
                try {
                    // Uses the holder's current position; if it has none (-1), indexing throws and
                    // the exception is only logged.
                    data[holder.adapterPosition].name = txt.toString()
                } catch (ex: Exception) {
                    Log.e("Eception: ", ex.message.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        v.nameET?.addTextChangedListener(nameWatcher)
        v.nameET?.setTag(R.id.nameET, nameWatcher)

        v.yearLevelATV?.setOnItemClickListener { _, _, i, _ ->
            data[position].year_level_id = yearLevelList[i].id
        }

        v.deleteBtn?.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            data.removeAt(pos)
            notifyItemRemoved(pos)
            // Rebinding the following rows refreshes the position captured by their item-click
            // listeners, which now point one index lower.
            notifyItemRangeChanged(pos, data.size)
        }
    }
}
