/*
 * Shows a form for creating an individual or appointment meeting, checks it, and sends it to
 * AddIndividualMeetingPresenter. Two dropdowns set integer codes in meetingType and periodically,
 * and checkViewsAppearnance shows or hides the matching section. For weekly meetings, rows of
 * MeetingWeekDay are collected in selectedDaysList, which is shared with
 * WeekDayMeetingTeacherAdapter. onCreate asks the presenter for classrooms and days, and their
 * success callbacks refill the lists used by the location dropdown and the adapter. On submit,
 * checkValidation must pass before the presenter's add call runs, and addIndividualMeetingSuccess
 * closes the screen.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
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
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.add_individual_meeting_teacher.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddIndividualMeetingActivity : BaseActivity<AddIndividualMeetingPresenter>(), AddIndividualMeetingView {

    /**
     * Starts empty and is replaced on each classRoomsSuccess, so every holder of the old list has
     * to be given the new one.
     */
    var classRoomList = mutableListOf<IdName>()
    var daysList = mutableListOf<IdName>()
    var daysAdapter: WeekDayMeetingTeacherAdapter? = null
    /**
     * Renders every picked date in the zero-padded form the three date buttons display and send.
     */
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    val formatterTime = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    /*
    1:individual
    2:appointment
     */
    var meetingType: Int? = null

    /**
     * Rows of the weekly schedule; a row is blank when added and counts as complete only once
     * classroom, day, from_time and to_time are all set.
     */
    var selectedDaysList = mutableListOf<MeetingWeekDay>()

    /*
    1:daily
    2:weekly
     */
    var periodically: Int? = null
    /**
     * Id of the classroom picked in locationATV; stays null until an item is chosen, and
     * checkValidation treats null as missing.
     */
    var selectedClassRoomId: Long? = null

    override fun instantiatePresenter(): AddIndividualMeetingPresenter {
        // Stores a fixed base URL under "CURRENT_BASE_URL" before the presenter is built, so the
        // value is already saved when the constructor runs.
        SharedPreferenceHelper.saveValue(
            this@AddIndividualMeetingActivity,
            "CURRENT_BASE_URL",
            "https://school.example/api/v1/"
        )
        return AddIndividualMeetingPresenter(this@AddIndividualMeetingActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work once the screen is gone.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the locale chosen by Util.setLocale, so the string resources
        // are read in that language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_individual_meeting_teacher)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor =
                ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor =
                ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        addBtn.setOnClickListener {
            checkValidation().let {
                if (it) {
                    // Only the "add" operation reaches the presenter; the form fields are passed
                    // as they stand, with the three dates as button text.
                    intent.extras?.getString("operation").let {
                        if (it.equals("add")) {
                            val date1 = fromDateBtn.text.toString()
                            val date2 = toDateBtn.text.toString()
                            presenter.addIndividualMeeting(meetingType,periodically,selectedClassRoomId,date1,date2,dateBtn.text.toString(),selectedDaysList)
                        }
                    }
                }
            }
        }
        weekDaysRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        weekDaysRecyclerView.addItemDecoration(RecyclerViewItemDecoration(20,RecyclerViewItemDecoration.VERTICAL))
        weekDaysRecyclerView.visibility = View.VISIBLE
        // The adapter gets selectedDaysList, the presenter, and the current classroom and day
        // lists; the two lists are swapped in again when the network results arrive.
        daysAdapter = WeekDayMeetingTeacherAdapter(
            this@AddIndividualMeetingActivity,
            selectedDaysList,
            presenter,
            classRoomList,
            daysList
        )
        weekDaysRecyclerView.adapter = daysAdapter
        addDayBtn.setOnClickListener {
            // Adds a blank row for the user to fill in; validation fails until its four fields are
            // set.
            selectedDaysList.add(MeetingWeekDay(null, null, null, null, null))
            daysAdapter?.data = selectedDaysList
            daysAdapter?.notifyDataSetChanged()
        }
        noInternetBtn.setOnClickListener {
            // Restarts the screen with the same intent, which sends the classroom and day requests
            // again.
            finish()
            startActivity(intent)
        }
        // Any operation value other than "add", including none, switches the title and button text
        // to edit mode.
        intent.extras?.getString("operation").let {
            if (it.equals("add")) {
                titleTV.text = getString(R.string.add_individual_meeting)
            } else {
                addBtn.text = getString(R.string.save_individual_meeting)
                titleTV.text = getString(R.string.edit_individual_meeting)
            }
        }
        backBtn.setOnClickListener {
            finish()
        }
        // Both requests start as soon as the screen opens; the location dropdown has no items
        // until classRoomsSuccess runs.
        presenter.getClassRooms()
        presenter.getDays()

        handleMeetingPeriodicATV()
        handleMeetingTypeATV()
        fromDateBtn.setOnClickListener {
            showDatePicker("fromDate")
        }
        toDateBtn.setOnClickListener {
            showDatePicker("toDate")
        }
        dateBtn.setOnClickListener {
            showDatePicker("date")
        }
    }

    private fun showDatePicker(type: String) {
        val cal = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val dateDash = "$year-${monthOfYear + 1}-$dayOfMonth"
                when (type) {
                    "fromDate" -> {
                        fromDateBtn.text = formatter.format(formatter.parse(dateDash))
                    }
                    "toDate" -> {
                        toDateBtn.text = formatter.format(formatter.parse(dateDash))
                    }
                    "date" -> {
                        dateBtn.text = formatter.format(formatter.parse(dateDash))
                    }
                }
            }
        DatePickerDialog(
            this,
            dateSetListener,
            // set DatePickerDialog to point to today's date when it loads up
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Checks only the fields the chosen meeting type needs, marks each missing one with an error,
     * and clears the error on the ones that are filled. For example, type 2 with a date but no
     * classroom fails on locationATV alone. If meetingType is 1 and periodically is still null,
     * only the periodicity error is set.
     */
    fun checkValidation(): Boolean {
        var isValid = true

        if (meetingType == null) {
            typeATV.error = getString(R.string.empty_field)
            isValid = false
        } else {
            typeATV.error = null
            if (meetingType == 1) {
                if (periodically == null) {
                    periodicallyATV.error = getString(R.string.empty_field)
                    isValid = false
                } else {
                    periodicallyATV.error = null
                }
            } else if (meetingType == 2) {
                //appointment
                if (dateBtn.text.isNotEmpty()) {
                    dateBtn.error = null
                } else {
                    isValid = false
                    dateBtn.error = getString(R.string.empty_field)
                }
            }
            // Daily individual meetings and appointments both need a classroom and a date range;
            // weekly meetings get these from their day rows.
            if ((meetingType == 1 && periodically == 1)||meetingType==2) {
                if (selectedClassRoomId == null) {
                    isValid = false
                    locationATV.error = getString(R.string.empty_field)
                } else {
                    locationATV.error = null
                }
                if (fromDateBtn.text.isEmpty()) {
                    fromDateBtn.error = getString(R.string.empty_field)
                    isValid = false
                } else {
                    fromDateBtn.error = null
                }
                if (toDateBtn.text.isEmpty()) {
                    toDateBtn.error = getString(R.string.empty_field)
                    isValid = false
                } else {
                    toDateBtn.error = null
                }
            }
            if (meetingType==1) {
                if (periodically == 2) {
                    if(selectedDaysList.isNotEmpty()) {
                        var allDataInserted = true
                        // A single incomplete row is enough to fail; with no rows at all, the else
                        // branch below fails with the empty-field message.
                        selectedDaysList.forEachIndexed { index, it ->
                            if (it.classroom == null || it.day == null || it.from_time.isNullOrEmpty() || it.to_time.isNullOrEmpty()) {
                                allDataInserted = false
                            }
                        }
                        Log.e("allDataInserted: ",allDataInserted.toString())
                        if (!allDataInserted) {
                            tv0.error = getString(R.string.insert_correct_complete_data_continue)
                            Toast.makeText(
                                this,
                                getString(R.string.insert_correct_complete_data_continue),
                                Toast.LENGTH_LONG
                            ).show()
                            isValid = false
                        }else{
                            tv0.error = null
                        }
                    }else{
                        tv0.error = getString(R.string.empty_field)
                        isValid = false
                    }
                }
            }
        }
        Log.e("isValid: ",isValid.toString())
        // Shows a short toast for any failure, so a weekly row failure shows both the long toast
        // above and this one.
        if (!isValid) {
            Toast.makeText(
                this,
                getString(R.string.insert_correct_complete_data_continue),
                Toast.LENGTH_SHORT
            ).show()
        }
        return isValid
    }

    override fun showProgressbar() {
        // Hides the no-internet view so a retry after a network failure shows only the spinner.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNoResult() {
    }

    override fun showNetworkFailure() {
        // Hides the whole form along with the spinner, leaving only the no-internet view and its
        // reload button.
        Util.setViewVisibility(View.GONE, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.showMsgDialog(this, getString(R.string.error_happened))
    }

    override fun addIndividualMeetingSuccess() {
        Toast.makeText(this,getString(R.string.completed_successfully),Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun classRoomsSuccess(response: List<IdName>) {
        // A new list instead of clearing the old one, which is why the location dropdown is
        // rebuilt and the adapter is given the new reference.
        classRoomList = mutableListOf()
        classRoomList.addAll(response)
        handleLocationATV()
        daysAdapter?.classRoomList = classRoomList
        daysAdapter?.notifyDataSetChanged()
    }

    override fun daysSuccess(response: List<IdName>) {
        // Replaced in the same way as classRoomList, so the adapter has to be given the new list.
        daysList = mutableListOf()
        daysList.addAll(response)
        daysAdapter?.daysList = daysList
        daysAdapter?.notifyDataSetChanged()
    }

    private fun handleMeetingTypeATV() {
        val adapter = ATVAdapter(
            this,
            R.layout.drop_down_text, resources.getStringArray(R.array.meeting_type)
        )
        typeATV.setAdapter(adapter)
        typeATV.threshold = 1
        // With TYPE_NULL the field takes no typed text, so a tap opens the list through the touch
        // listener instead of a keyboard.
        typeATV.inputType = InputType.TYPE_NULL
        typeATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                typeATV.showDropDown()
            }
            // Passes the event on to the view's own handling so the normal touch behaviour still
            // runs after the list is shown.
            v?.onTouchEvent(event) ?: true
        }
        // The code is the position plus one, so positions 0 and 1 give the codes 1 and 2 that the
        // validation and visibility checks branch on.
        typeATV.setOnItemClickListener { _, _, i, _->
            meetingType = i+1
            checkViewsAppearnance()
        }
    }

    private fun handleMeetingPeriodicATV() {
        val adapter = ATVAdapter(
            this,
            R.layout.drop_down_text, resources.getStringArray(R.array.periodically)
        )
        periodicallyATV.setAdapter(adapter)
        periodicallyATV.threshold = 1
        periodicallyATV.inputType = InputType.TYPE_NULL
        periodicallyATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                periodicallyATV.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        // Position 0 gives 1 and position 1 gives 2, the daily and weekly codes; the form layout
        // is updated right away.
        periodicallyATV.setOnItemClickListener { _, _, i, _->
            periodically = i+1
            checkViewsAppearnance()
        }
    }

    private fun handleLocationATV() {
        val adapter = ATVAdapter(
            this,
            R.layout.drop_down_text, classRoomList
        )
        locationATV.setAdapter(adapter)
        locationATV.threshold = 1
        locationATV.inputType = InputType.TYPE_NULL
        locationATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // Does not open an empty list before the classrooms have loaded.
                if(classRoomList.isNotEmpty()) {
                    locationATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        // The position indexes classRoomList directly, so the dropdown adapter must be built from
        // this same list, as it is here.
        locationATV.setOnItemClickListener { _, _, i, _->
            selectedClassRoomId = classRoomList[i].id
        }
    }

    /**
     * Called after either dropdown changes. Nothing changes while meetingType is null, and with
     * type 1 only the periodicity picker is shown until a period is chosen.
     */
    fun checkViewsAppearnance() {
        when (meetingType) {
            1 -> {
                periodicallyATV.visibility = View.VISIBLE
                tv7.visibility = View.VISIBLE
                when (periodically) {
                    1 -> {
                        //daily
                        periodicDailyLayout.visibility = View.VISIBLE
                        periodicWeeklyLayout.visibility = View.GONE
                        tv18.visibility = View.GONE
                        dateBtn.visibility = View.GONE
                    }
                    2 -> {
                        //Weekly
                        periodicDailyLayout.visibility = View.GONE
                        periodicWeeklyLayout.visibility = View.VISIBLE
                    }
                }
            }
            2 -> {
                //appointment
                periodicDailyLayout.visibility = View.VISIBLE
                periodicWeeklyLayout.visibility = View.GONE
                tv18.visibility = View.VISIBLE
                dateBtn.visibility = View.VISIBLE
                periodicallyATV.visibility = View.GONE
                tv7.visibility = View.GONE
            }
        }
    }
}
