/*
 * Shows one row per period key of a day's timetable, each row holding a nested vertical list of
 * that key's periods. The map is sorted once, when the adapter is built. Each bind finds its key
 * by row position, sets the row label, and reuses or creates that key's cached
 * TimeTablePeriodAdapter. updateGroups turns a row position back into its key and passes the
 * groups to that key's cached adapter, so it only reaches rows already bound with a non-empty
 * list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.IdName
import kotlinx.android.synthetic.main.time_table_list_item.view.*

class TimeTableAdapter(
    val context: Activity,
    map: Map<String, List<TimeTableResponse.Period>>?,
    private val dayType: String,
    private val selectedDay: String,
    val presenter: TimeTablePresenter
) :
    RecyclerView.Adapter<TimeTableAdapter.CustomHolder>() {
    // Numeric keys sort by value, so "1", "2", "10" come out in that order. Row
    // positions follow this order.
    private var sortedMap = map?.toSortedMap(compareBy<String>({ it.toIntOrNull() ?: Int.MAX_VALUE }, { it }))
    var adapter: TimeTablePeriodAdapter? = null
    // Cache keyed by period key. Entries are added only in onBindViewHolder, for non-empty lists,
    // and are never replaced, so each one keeps the periods list it was first built with.
    private val periodAdapters = mutableMapOf<String, TimeTablePeriodAdapter>()

    override fun getItemCount(): Int {
        Log.e("map?.size: ", "${sortedMap?.size}")
        // A null map gives zero rows.
        return sortedMap?.size ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(R.layout.time_table_list_item, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        with(holder.itemView) {
            // The key list is rebuilt on every bind, and position indexes the sorted key order.
            sortedMap?.keys?.toList()?.get(position)?.let {
                // A blank key skips all binding, so a recycled row keeps its old label and list.
                // Key "3" reads as period 2, and a non-numeric key falls back to 0 and reads as
                // period -1.
                if (it.isNotBlank()) {
                    // Key "1" is shown as the AM slot; the following keys are numbered from 1.
                    if (it.equals("1", true))
                        periodTV?.text = this@TimeTableAdapter.context.getString(R.string.am)
                    else
                        periodTV?.text = "${this@TimeTableAdapter.context.getString(R.string.period)} ${((it.toIntOrNull() ?: 0) - 1).toString()}"

                    if (sortedMap?.containsKey(it) == true) {
                        val periods = sortedMap?.get(it)
                        Log.e("periods: ", "$periods}")
                        // A null or empty list hides the nested list and caches no adapter for the
                        // key, so a later updateGroups for that row finds nothing.
                        if (periods.isNullOrEmpty()) {
                            recyclerView?.visibility = View.GONE
                            Log.e("empty", "periods.")
                        } else {
                            recyclerView?.visibility = View.VISIBLE
                            Log.e("empty", "not periods.")
                            // A fresh layout manager is set on every bind, even when the cached
                            // adapter is reused.
                            recyclerView?.layoutManager = LinearLayoutManager(
                                this@TimeTableAdapter.context,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            // Each period key keeps its own nested adapter, so updateGroups reaches
                            // the row it names. This field holds the one of the last row bound.
                            adapter = periodAdapters.getOrPut(it) {
                                TimeTablePeriodAdapter(
                                    this@TimeTableAdapter.context,
                                    periods,
                                    it,
                                    dayType,
                                    selectedDay,
                                    presenter
                                )
                            }
                            recyclerView?.adapter = adapter
                        }

                    }
                }
            }
        }
    }

    fun updateGroups(groups: List<IdName>, periodPosition: Int) {
        // A position outside the key range throws IndexOutOfBoundsException. A null map gives a
        // null key, which matches no cached adapter.
        val period = sortedMap?.keys?.toList()?.get(periodPosition)
        Log.e("updateGroups", groups.toString())
        // The argument is only evaluated when an adapter is cached for the key. Integer.parseInt
        // then throws NumberFormatException for a non-numeric key.
        periodAdapters[period]?.updateGroups(groups, periodPosition,if (period!=null)Integer.parseInt(period) else 0)

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
