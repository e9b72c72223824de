/*
 * Shows one day's timetable periods as a list and opens PeriodOptionsActivity for the period the
 * user taps. onBindViewHolder fills each row from its period and tints it by dayType. A click
 * routes through openPeriodOprionsActivity, which packs the date, period id, subject, year level
 * and either the class or a group id into the launch intent. updateGroups is a second way in: it
 * stores a group list and shows a dialog whose chosen group leads to the same launch.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.PeriodOptionsActivity

/**
 * periodKey is parsed as an Int when a row is clicked and sent as the period id. selectedDay is
 * forwarded as the "date" extra, and dayType only picks the row colours.
 */
class TimeTablePeriodAdapter(val context: Activity, private val periods: List<TimeTableResponse.Period>?,private val periodKey:String,private val dayType:String,private val selectedDay:String,val presenter: TimeTablePresenter):RecyclerView.Adapter<TimeTablePeriodAdapter.CustomHolder>() {

    /**
     * This is the group list used by the filter dialog. It is empty until updateGroups replaces
     * it, and the dropdown stays closed while it is empty.
     */
    private var groupsList: List<IdName> = emptyList()
    /**
     * This holds the last clicked row index. It is written on click and only read for logging.
     */
    private var selectedPosition: Int? = null
    /**
     * The launch intent is kept in a field, and each call to openPeriodOprionsActivity overwrites
     * it.
     */
    private var myIntent: Intent? = null

    inner class CustomHolder(itemView:View):RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        Log.e("map?.size: ",periods?.size.toString())
        /**
         * A null period list counts as zero rows, so onBindViewHolder is never called for it.
         */
        return periods?.size ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):CustomHolder {
        val itemView = LayoutInflater.from(this.context).inflate(
            R.layout.time_table_period_list_item,
            viewGroup,
            false
        )
        return CustomHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomHolder,position: Int) {
        val itemView = holder.itemView

        if (!periods.isNullOrEmpty()) {
            val period = periods[position]

            // A class period hides the group label and shows the class name.
            period.classes?.let {
                itemView.findViewById<TextView?>(R.id.groupTV)?.visibility = View.GONE
                itemView.findViewById<TextView?>(R.id.yearLevelTV)?.text = it.name ?: ""
            }
            // This block runs after the class block. If a period has both a class and a
            // student_group, this block wins: the group label is shown and the year level name
            // replaces the class name.
            period.student_group?.let {
                itemView.findViewById<TextView?>(R.id.groupTV)?.visibility = View.VISIBLE
                itemView.findViewById<TextView?>(R.id.yearLevelTV)?.text = period.yearLevel?.name ?: ""
            }

            itemView.findViewById<TextView?>(R.id.subjectNameTV)?.text = period.subject?.name ?: ""
            val timing = period.timing
            // If either end of the timing is blank, "N.A" is shown. For example, from "08:00" and
            // to "" gives "N.A", while "08:00" and "08:45" gives "08:00 To 08:45".
            if (timing?.from.isNullOrBlank() || timing?.to.isNullOrBlank()){
                itemView.findViewById<TextView?>(R.id.timeTV)?.text = "N.A"
            }else{
                itemView.findViewById<TextView?>(R.id.timeTV)?.text = "${timing?.from} To ${timing?.to}"
            }
            // Only "yesterday", "today" and "tomorrow" set colours. Any other dayType leaves the
            // background and text colours as the layout or an earlier bind of this view set them.
            when(dayType){
                "yesterday" ->{
                    itemView.findViewById<ConstraintLayout?>(R.id.containerView)?.setBackgroundResource(R.drawable.rounded_corner_blue_light2)
                    itemView.findViewById<TextView?>(R.id.subjectNameTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.blue_teacher))
                    itemView.findViewById<TextView?>(R.id.yearLevelTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.blue_teacher))
                    itemView.findViewById<TextView?>(R.id.groupTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.blue_teacher))
                    itemView.findViewById<TextView?>(R.id.timeTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.blue_teacher))
                }
                "today" ->{
                    itemView.findViewById<ConstraintLayout?>(R.id.containerView)?.setBackgroundResource(R.drawable.rounded_corner_red_light)
                    itemView.findViewById<TextView?>(R.id.subjectNameTV)?.setTextColor(ContextCompat.getColor(context, R.color.red))
                    itemView.findViewById<TextView?>(R.id.yearLevelTV)?.setTextColor(ContextCompat.getColor(context, R.color.red))
                    itemView.findViewById<TextView?>(R.id.groupTV)?.setTextColor(ContextCompat.getColor(context, R.color.red))
                    itemView.findViewById<TextView?>(R.id.timeTV)?.setTextColor(ContextCompat.getColor(context, R.color.red))
                }
                "tomorrow" ->{
                    itemView.findViewById<ConstraintLayout?>(R.id.containerView)?.setBackgroundResource(R.drawable.rounded_corner_purble)
                    itemView.findViewById<TextView?>(R.id.subjectNameTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.purple))
                    itemView.findViewById<TextView?>(R.id.yearLevelTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.purple))
                    itemView.findViewById<TextView?>(R.id.groupTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.purple))
                    itemView.findViewById<TextView?>(R.id.timeTV)?.setTextColor(ContextCompat.getColor(context,
                        R.color.purple))
                }
            }
            // The listener keeps the position from this bind and reads periods again at that index
            // when clicked.
            itemView.setOnClickListener {
                val period = periods[position]
                Log.e("periodKey: ",periodKey)
                selectedPosition = position
                period.classes?.let {
                    // For a class period the path is immediate and passes no group.
                    // periodKey.toInt() throws NumberFormatException if the key is not a whole
                    // number.
                    openPeriodOprionsActivity(periodKey.toInt(), position,null)
                }
                // The group path is taken only when there is no class. It passes the period's own
                // student_group, so this click never shows the dialog.
                if (period.classes == null) period.student_group?.let {
                    openPeriodOprionsActivity(periodKey.toInt(), position,it)
                }
            }
        }
    }

    /**
     * Replaces the stored groups, then shows the picker. periodPosition must be an index into
     * periods, because openPeriodOprionsActivity reads periods at that index.
     */
    fun updateGroups(groups:List<IdName>,periodPosition:Int,periodId:Int){
        Log.e("updateGroups period",groups.toString())
        this.groupsList = groups
        showFilterDialog(periodPosition,periodId)
    }

    // Lets the user pick a student group before opening the period options
    private fun showFilterDialog(periodPos:Int,periodId: Int){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.groups_timetable_filter_dialog)
        dialog.show()

        val adapter = ATVAdapter(context, R.layout.drop_down_text, groupsList)
        dialog.findViewById<AutoCompleteTextView?>(R.id.columnATV)?.setAdapter(adapter)
        dialog.findViewById<AutoCompleteTextView?>(R.id.columnATV)?.threshold = 1
        // TYPE_NULL keeps the soft keyboard from opening, so the field acts as a pick-only
        // dropdown.
        dialog.findViewById<AutoCompleteTextView?>(R.id.columnATV)?.inputType = InputType.TYPE_NULL
        // On ACTION_DOWN the list is forced open without waiting for typed text. The view's own
        // onTouchEvent still runs, and its result is returned.
        dialog.findViewById<AutoCompleteTextView?>(R.id.columnATV)?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (groupsList.isNotEmpty()){
                    dialog.findViewById<AutoCompleteTextView?>(R.id.columnATV)?.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        dialog.findViewById<ImageButton?>(R.id.closeBtn)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<AutoCompleteTextView?>(R.id.columnATV)?.setOnItemClickListener { _, _, position, _ ->
            val group = groupsList[position]
            Log.e("selectedPosition:",selectedPosition.toString())

            openPeriodOprionsActivity(periodId, periodPos,group)
            dialog.dismiss()
        }
        // The window is sized to full width and content height after show(), then centred.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
    }

    /**
     * groupPosition is an index into periods, not into groupsList. The periods!! assertion holds
     * on the click path, because rows bind only when periods is non-empty.
     */
    private fun openPeriodOprionsActivity(periodId: Int,groupPosition:Int,group:IdName?){
        val period = periods!![groupPosition]
        myIntent = Intent(context, PeriodOptionsActivity::class.java)
        myIntent!!.putExtra("type","timetable")
        myIntent!!.putExtra("date",selectedDay)
        myIntent!!.putExtra("periodId",periodId)
        myIntent!!.putExtra("subject",period.subject)
        myIntent!!.putExtra("yearLevel",period.yearLevel)
        // class_group is 0 when the intent carries the class object and 1 when it carries groupId.
        // A class on the period overrides any group passed in.
        if (period.classes != null) {
            Log.e("type-class: ",period.classes.toString())
            myIntent!!.putExtra("class_group",0)
            myIntent!!.putExtra("class",period.classes)
        } else {
            Log.e("type-group: ",group.toString())
            myIntent!!.putExtra("class_group",1)
            myIntent!!.putExtra("groupId",group?.id)
        }
        context.startActivity(myIntent)
    }

    }
