/*
 * Collects a school trip's details from a teacher and submits them through AddTripPresenter. On
 * creation the activity asks the presenter for stages and teachers. Choosing a stage requests that
 * stage's year levels, and a type-4 CheckListEventBus event then requests the matching students,
 * so the lists arrive through the AddTripView callbacks in that chained order. The selection lists
 * held as fields are handed by reference to StudentsAdapter instances, read back by
 * checkValidation and passed to addTrip. The date and time pickers write formatted text into their
 * buttons, and that text is what gets validated and submitted.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.event_bus.CheckListEventBus
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.StudentsAdapter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_trip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddTripActivity : BaseActivity<AddTripPresenter>(), AddTripView {

    override fun instantiatePresenter(): AddTripPresenter {
        // The base URL is written to shared preferences before the presenter is constructed, so it
        // is already stored when the presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return AddTripPresenter(this)
    }

    /**
     * Each adapter is rebuilt whenever its list arrives from the presenter, so these stay null
     * until the first matching callback.
     */
    private var teachersAdapter: StudentsAdapter? = null
    private var deletedStudentAdapter: StudentsAdapter? = null
    private var yearLevelsAdapter: StudentsAdapter? = null

    /**
     * Items and selections are kept apart: the items come from the presenter, and the selected ids
     * are what validation and submission read.
     */
    private var stagesList: List<IdName> = ArrayList()
    private var selectedStage: Long? = null

    private var deletedStudentsList: List<IdName> = ArrayList()
    /**
     * The activity never adds to any of the selection lists itself; they are passed into the
     * adapters, so a list must keep the same instance for the adapter and this activity to see the
     * same selection.
     */
    private var deletedStudents: MutableList<Long> = ArrayList()

    private var yearLevelList: List<IdName> = ArrayList()
    private var selectedYearLevel: MutableList<Long> = ArrayList()
    private var teachersList: List<IdName> = ArrayList()
    private var selectedTeachers: MutableList<Long> = ArrayList()
    /**
     * Used both to normalise picked values and to render button text, so these patterns fix the
     * format of the date and time strings passed to addTrip.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val formatterTime = SimpleDateFormat("HH:mm", Locale.ENGLISH)


    override fun showNoResult() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // EventBus unregistration pairs with the register call in onCreate; without it the bus
        // would keep delivering events to, and referencing, a destroyed activity.
        presenter.onViewDestroyed()
        EventBus.getDefault().unregister(this)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_trip)
        EventBus.getDefault().register(this)

        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        addBtn?.setOnClickListener {
            // The log prints the selection lists as they stand at the moment of submission.
            Log.e("lists: " , "$selectedTeachers - $selectedYearLevel - ${teachersAdapter?.selectedStudents} -" +
                    " ${teachersAdapter?.selectedStudents}")

            if (checkValidation()) {
                val bundle = intent.extras
                // Submission only reaches addTrip when the launching intent's operation extra
                // equals "add".
                if (bundle?.getString("operation") == "add") {
                    presenter.addTrip(tripNameET?.text.toString() , selectedStage , selectedYearLevel , selectedTeachers
                        , studentNumET?.text?.toString() , tripFeeET?.text?.toString() , returnDateBtn?.text?.toString() ,
                      goingDateBtn?.text?.toString(), returnTimeBtn?.text?.toString(), goingTimeBtn?.text?.toString(),
                      placesNameET?.text?.toString(), descriptionET?.text?.toString() , deletedStudents)
                }
            }
        }


        noInternetBtn?.setOnClickListener {
            // Finishing and then starting the same intent recreates the activity with its original
            // extras, which re-runs onCreate and every initial load.
            finish()
            startActivity(intent)
        }

        val bundle = intent.extras
        // Any other operation value, including missing extras, shows the edit title and the save
        // label.
        if (bundle?.getString("operation") == "add") {
            titleTV?.text = getString(R.string.add_trip)
        } else {
            addBtn?.text = getString(R.string.save_trip)
            titleTV?.text = getString(R.string.edit_trip)
        }

        backBtn?.setOnClickListener {
            finish()
        }


        // Only stages and teachers load up front; year levels wait for a stage and students wait
        // for a year-level event.
        presenter.getStages()
        presenter.getTeachers()


        goingDateBtn?.setOnClickListener {
            showDatePicker("goingDate")
        }

        returnDateBtn?.setOnClickListener {
            showDatePicker("returnDate")
        }

        goingTimeBtn?.setOnClickListener {
            showTimePicker("goingTime")
        }


        returnTimeBtn?.setOnClickListener {
            showTimePicker("returnTime")
        }

    }

    private fun showDatePicker(type: String) {
        val today = Calendar.getInstance()

        val dialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                var for_date = year.toString() + "-" + (month + 1) + "-" + dayOfMonth
                // A type string other than these two leaves both buttons unchanged.
                when(type){
                    "goingDate" -> {
                        goingDateBtn?.text = formatter.format(formatter.parse(for_date) ?: Date())
                    }
                    "returnDate" -> {
                        returnDateBtn?.text = formatter.format(formatter.parse(for_date) ?: Date())
                    }
                }
            },

            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    private fun showTimePicker(type: String) {

        val today = Calendar.getInstance()
        // The dialog opens at the current time in 24-hour mode (the final true argument).
        val hour = today.get(Calendar.HOUR_OF_DAY)
        val minute = today.get(Calendar.MINUTE)

        val dialog = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            when(type){
                "goingTime" -> {
                    // "$hourOfDay:$minute" is unpadded, e.g. 9 and 5 give "9:5", and the
                    // parse/format round trip yields "09:05"; if parse yields null, the current
                    // time is formatted instead.
                    goingTimeBtn?.text = formatterTime.format(formatterTime.parse("$hourOfDay:$minute") ?: Date())
                }
                "returnTime" -> {
                    returnTimeBtn?.text = formatterTime.format(formatterTime.parse("$hourOfDay:$minute") ?: Date())
                }
            }
        }, hour, minute, true)

        dialog.show()
    }


    /**
     * Every check runs without stopping early, so each empty field gets its own error marker, and
     * the toast appears once at the end. Only emptiness is tested; the description and deleted
     * students are not required.
     */
    fun checkValidation(): Boolean {
        var flag = true
        if (tripNameET?.text?.toString() == null || tripNameET?.text?.toString()
                .isNullOrEmpty()
        ) {
            tripNameET?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            tripNameET?.setError(null)
        }

        if (selectedStage == null) {
            // Stage, year levels and teachers are validated from the stored selections rather than
            // from view text, so typed text in stageATV alone does not satisfy this check.
            stageATV?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            stageATV?.setError(null)
        }

        if (selectedYearLevel.isEmpty()) {
            tv5?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            tv5?.setError(null)
        }

        if (selectedTeachers.isEmpty()) {
            tv3?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            tv3?.setError(null)
        }

        // The picker buttons start with whatever text the layout gives them; this test passes only
        // once that text is non-empty.
        if (goingDateBtn?.text?.toString() == null || goingDateBtn?.text?.toString()
                .isNullOrEmpty()
        ) {
            goingDateBtn?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            goingDateBtn?.setError(null)
        }

        if (returnDateBtn?.text?.toString() == null || returnDateBtn?.text?.toString()
                .isNullOrEmpty()
        ) {
            returnDateBtn?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            returnDateBtn?.setError(null)
        }

        if (goingTimeBtn?.text?.toString() == null || goingTimeBtn?.text?.toString()
                .isNullOrEmpty()
        ) {
            goingTimeBtn?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            goingTimeBtn?.setError(null)
        }

        if (returnTimeBtn?.text?.toString() == null || returnTimeBtn?.text?.toString()
                .isNullOrEmpty()
        ) {
            returnTimeBtn?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            returnTimeBtn?.setError(null)
        }

        if (placesNameET?.text?.toString() == null || placesNameET?.text?.toString()
                .isNullOrEmpty()
        ) {
            placesNameET?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            placesNameET?.setError(null)
        }

        if (studentNumET?.text?.toString() == null || studentNumET?.text?.toString()
                .isNullOrEmpty()
        ) {
            studentNumET?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            studentNumET?.setError(null)
        }

        if (tripFeeET?.text?.toString() == null || tripFeeET?.text?.toString()
                .isNullOrEmpty()
        ) {
            tripFeeET?.setError(getString(R.string.empty_field))
            flag = false
        } else {
            tripFeeET?.setError(null)
        }


        if (!flag){
            Toast.makeText(this , getString(R.string.insert_correct_complete_data_continue) ,
                Toast.LENGTH_SHORT).show()
        }
        return flag
    }


    override fun showProgressbar() {
        // Showing progress also hides the no-internet view, so a retry clears the failure state.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // containerLayout is hidden here, and showProgressbar does not make it visible again.
        Util.setViewVisibility(View.GONE, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.showMsgDialog(this, getString(R.string.error_happened))
    }

    override fun addTripSuccess() {
        Toast.makeText(this , getString(R.string.completed_successfully) , Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showStages(response: List<IdName>) {
        // Copying into an ArrayList is what lets handleStagesATV and the other handlers treat
        // these lists as mutable.
        stagesList = ArrayList(response)
        handleStagesATV()
    }
    override fun showStudents(response: List<IdName>) {
        deletedStudentsList = ArrayList(response)
        handleDeletedStudent()
    }

    override fun showYearsLevel(response: List<IdName>) {
        yearLevelList = ArrayList(response)
        handleYearLevel()
    }

    override fun showTeachers(response: List<IdName>) {
        teachersList = ArrayList(response)
        handleTeachers()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleStagesATV() {
        // The stage list is shown through ATVAdapter as a drop-down that the user picks from
        // rather than types into.
        var adapter = ATVAdapter(this, R.layout.drop_down_text, stagesList)
        stageATV?.setAdapter(adapter)
        stageATV?.threshold = 1
        // An inputType of 0 stops the keyboard from opening, so the field acts as a picker and its
        // items keep stagesList order.
        stageATV?.inputType = 0
        Log.e("adapter count: ", adapter.count.toString())
        stageATV?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (stagesList.isNotEmpty()) {
                    stageATV?.showDropDown()
                }
            }
            // Passing the event on to the view's own onTouchEvent keeps the default touch handling
            // after the drop-down is opened.
            v?.onTouchEvent(event) ?: true
        }
        stageATV?.setOnItemClickListener { adapterView, view, i, l ->
            selectedStage = stagesList[i].id
            // clear() empties the list in place, so the year-level adapter's reference stays
            // valid; the old choices belong to the previous stage.
            selectedYearLevel.clear()
            presenter.getYearsLevel(selectedStage!!)
        }
    }

    private fun handleTeachers() {
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        teachersRecyclerView?.layoutManager = layoutManager
        // The cast holds because showTeachers always stores an ArrayList. The last argument
        // differs per list (1 teachers, 3 deleted students, 4 year levels), and 4 is the value
        // checkType reacts to.
        teachersAdapter = StudentsAdapter(this, teachersList as MutableList<IdName>, selectedTeachers, 2 , 1)
        teachersRecyclerView?.adapter = teachersAdapter
    }

    private fun handleDeletedStudent() {
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        deletedStudentsRecyclerView?.layoutManager = layoutManager
        // Each delivery of students replaces the adapter, but the same deletedStudents list is
        // passed again, so earlier choices stay in it.
        deletedStudentAdapter = StudentsAdapter(this, deletedStudentsList as MutableList<IdName>, deletedStudents, 2 , 3)
        deletedStudentsRecyclerView?.adapter = deletedStudentAdapter
    }

    private fun handleYearLevel() {
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        yearlevelRecyclerView?.layoutManager = layoutManager
        // Passing selectedYearLevel by reference is how the year levels chosen in the list reach
        // checkValidation and addTrip.
        yearLevelsAdapter = StudentsAdapter(this, yearLevelList as MutableList<IdName>, selectedYearLevel, 2 , 4)
        yearlevelRecyclerView?.adapter = yearLevelsAdapter
    }

    // Type 4 marks a change in the selected year levels, so the students list is reloaded
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkType(obj: CheckListEventBus) {
        Log.e("EventBus_CreateGroup", obj.type.toString())

        // Events whose type is null or not 4 are ignored. A type-4 event reloads the students for
        // the current year-level selection, which reaches the activity through showStudents.
        if (obj.type != null) {
            if (obj.type == 4) {
                presenter.getStudents(selectedYearLevel)
            }
        }
    }

}
