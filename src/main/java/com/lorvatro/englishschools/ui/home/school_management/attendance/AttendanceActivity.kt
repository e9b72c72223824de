/*
 * Shows one student's attendance for a chosen day of the week, with an absence count, a horizontal
 * strip of school days and an optional subject and date filter. onCreate asks the presenter for
 * the absence count, the days and the subjects. The days reply goes to showDays, which runs
 * checkDayIndex to map each day to a date and load page 1 of attendance for filterDate. After
 * that, picking a day (EventBus), applying the filter, resetting it or scrolling to the end each
 * reset or advance page and call getAttendance again. Each reply comes back through showResult,
 * which also re-enables paging.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.adapters.DaysAdapter
import com.lorvatro.englishschools.ui.common.event_bus.DaysEventBus
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_attendance.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttendanceActivity : BaseActivity<AttendancePresenter>(), AttendanceView {
    var adapter: AttendanceAdapter? = null

    /**
     * Kept as a field so the scroll listener can read child counts without casting; it is actually
     * a one-column GridLayoutManager.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * page is the last page requested, and lastPage is the page count from the latest reply;
     * paging stops once page reaches lastPage.
     */
    var page: Int = 1
    var lastPage: Int = 1
    /**
     * Starts true so the scroll listener does nothing until showResult delivers the first page and
     * sets it false.
     */
    var isLoading: Boolean = true
    var isFilter: Boolean = false
    var dataList: MutableList<AttendanceResponse.Data> = mutableListOf()
    private var studentId: Long? = null
    private var selectedSubjectId: Long? = null

    private var dialog: Dialog? = null
    private var daysList: List<DaysResponse.Days.Day> = listOf()
    private var subjectsList: List<IdName> = listOf()
    private var daysAdapter: DaysAdapter? = null
    private var monthDaysCount: Int? = null

    /**
     * Holds the whole picked date as year-month-day without zero padding, or null when no date was
     * picked for the filter.
     */
    private var selectedDateMonth: String? = null
    private var selectedDateDay: Int? = null
    private var filterDate: String? = null
    /**
     * Every date stored, sent to the presenter or compared in checkDayIndex uses this yyyy-MM-dd
     * pattern, so string equality there means the same calendar day.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private var selectedDayId: Int? = null

    /**
     * Dates of the current week for the days in daysList, in order: the Saturday slot for id 0,
     * then Sunday to Friday for ids 1 to 6, each only if such a day exists.
     */
    private var dateList: ArrayList<String> = arrayListOf()
    private var selectedDayPosition: Int? = null

    override fun instantiatePresenter(): AttendancePresenter {
        // The base URL is stored under "CURRENT_BASE_URL" before the presenter is constructed.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://api.school.example/api/v1/"
        )
        return AttendancePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Matches the register call in onCreate; without it EventBus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this)

    }

    override fun attachBaseContext(newBase: Context?) {
        // newBase is force-unwrapped, so a null base context throws here.
        super.attachBaseContext(Util.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_attendance)
        titleTV?.text = resources.getString(R.string._attendance_timetable)

        // Bundle.getLong returns 0 when the key is missing, but null extras leave studentId null
        // and the !! calls below throw.
        studentId = intent?.extras?.getLong("STUDENT_ID")

        Util.setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            recyclerView,
            progressBar,
            daysRecyclerView
        )

        layoutManager = GridLayoutManager(this, 1)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.GRID
            )
        )
        adapter = AttendanceAdapter(this, dataList, filterDate)
        recyclerView?.adapter = adapter
        // Only the days reply starts the attendance load, through showDays and checkDayIndex;
        // nothing here requests attendance directly.
        presenter.getAbsenceCount(studentId!!)
        presenter.getDays(studentId!!)
        presenter.getSubjects(studentId!!)

        // Both retry buttons restart the activity with the same intent, so all three requests run
        // again from a clean state.
        errorBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        // One button does two jobs: it opens the filter dialog when no filter is active, and
        // otherwise asks for confirmation and then resets.
        filterBtn?.setOnClickListener {
            if (!isFilter)
                showFilterDialog()
            else
                Util.showMessageTwoButtonsDialog(
                    this,
                    resources.getString(R.string.reset_filter_meaasege)
                ) {
                    resetFilter()
                }
        }
        backBtn?.setOnClickListener {
            finish()
        }

        recyclerView?.addOnScrollListener(recyclerViewOnScrollListener)
    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isLoading) {
                return
            }
            val layoutManager = layoutManager
            val visibleItemCount = layoutManager?.childCount ?: 0
            val totalItemCount = layoutManager?.itemCount ?: 0
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // True once the last item is on screen; for example, 10 items with the first visible
            // at 6 and 4 visible gives 10 >= 10.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                Log.e("Scroll", lastPage.toString())
                if (lastPage > page) {
                    // isLoading is set before the request, so further scroll events are ignored
                    // until showResult clears it.
                    page++
                    isLoading = true
                    presenter.getAttendance(
                        studentId ?: 0,
                        selectedSubjectId,
                        filterDate,
                        page
                    )
                }
            }
        }
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    selectedDateMonth = "$year-${monthOfYear + 1}-$dayOfMonth"
                    dialog?.findViewById<MaterialButton>(R.id.dateBtn)
                        ?.text = formatter.format(formatter.parse(selectedDateMonth.toString()) ?: Date())
                    Log.e("Date: ", selectedDateMonth.toString())
                }

        // The picker opens on today's date, not on a previously picked one.
        DatePickerDialog(
            this, dateSetListener,

            // pass the current year, month, and day for the picker to show on startup
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    internal fun showFilterDialog() {
        // A new Dialog is built on each call, so its listeners always read the current
        // subjectsList.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.subject_date_filter_dialog)
        dialog?.show()

        dialog?.findViewById<MaterialButton>(R.id.dateBtn)?.setOnClickListener {
            showDatePicker()
        }

        dialog?.findViewById<TextView>(R.id._titleTV)?.text = getString(R.string.filter_student_attendance)

        Log.e("adapter: ", subjectsList.toString())
        val adapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)
            ?.setAdapter(adapter)
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.threshold = 1
        // TYPE_NULL stops the keyboard from opening, so the field works only as a drop-down
        // selector.
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())

        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                if (subjectsList.isNotEmpty())
                    dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.showDropDown()
            }
            // The touch is still passed to the view's own handler so it keeps its normal focus and
            // click behaviour.
            if (v != null) v.onTouchEvent(event) else true
        }

        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)
            ?.setOnItemClickListener { _, _, it, _ ->
                selectedSubjectId = subjectsList[it].id
            }

        dialog?.findViewById<MaterialButton>(R.id.applyFilterBtn)?.setOnClickListener {
            // At least one of subject or date is required; if only a subject is chosen, the
            // current filterDate (today, or an earlier date) is kept.
            if (selectedSubjectId == null && selectedDateMonth == null) {
                Toast.makeText(
                    this,
                    getString(R.string.select_subject_date),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                isFilter = true
                if (selectedDateMonth.isNullOrEmpty()) {
                    page = 1
                    lastPage = 1
                    // dataList is replaced rather than cleared; showResult binds a new adapter for
                    // page 1, so old rows drop out then.
                    dataList = mutableListOf()
                    presenter.getAttendance(
                        studentId!!,
                        selectedSubjectId,
                        filterDate,
                        page
                    )
                } else {
                    // filterDate becomes the picked date in yyyy-MM-dd, which checkDayIndex then
                    // uses to rebuild the week around that date.
                    filterDate = formatter.format(formatter.parse("${selectedDateMonth}-${selectedDateDay}") ?: Date())
                    Log.e("selectedDateMonth: ", "$selectedDateMonth")
                    page = 1
                    lastPage = 1
                    dataList = mutableListOf()
                    recyclerView?.adapter = AttendanceAdapter(this, dataList, filterDate)
                    checkDayIndex()
                }
                dialog?.dismiss()
                titleTV.text = resources.getString(R.string.filter_attendance)
                // The refresh icon shows that a filter is active; resetFilter puts back the filter
                // icon.
                filterBtn.setImageResource(R.drawable.ic_baseline_refresh_24)
            }
        }

        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * filterDate is not cleared here, so a reset keeps showing the last filtered date.
     */
    private fun clearFilterVariables() {
        selectedSubjectId = null
        monthDaysCount = null
        selectedDateDay = null
        selectedDateMonth = null
        selectedDayId = null
        selectedSubjectId = null
    }

    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE, noResultView, errorView,
            noInternetView
        )
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE, noResultView, errorView,
            containerLayout,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE, noResultView, noInternetView,
            containerLayout,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE, noInternetView,
            errorView, recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg?.text = getString(R.string.no_attendance_found)
    }

    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        Log.e("showSubjects: ", response.toString())
    }

    override fun showDays(response: List<DaysResponse.Days.Day>?) {
        daysList = response.orEmpty()
        // The first load always centres on today, and only the days reply triggers it.
        filterDate = formatter.format(Date())
        checkDayIndex()
        val layoutManagerHor = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        daysRecyclerView?.layoutManager = layoutManagerHor
        daysRecyclerView?.addItemDecoration(
            RecyclerViewItemDecoration(
                10,
                RecyclerViewItemDecoration.HORIZONTAL
            )
        )
        Util.setViewVisibility(View.VISIBLE, daysRecyclerView)
    }

    private fun checkDayIndex() {
        dateList = arrayListOf()
        page = 1

        val calendar = Calendar.getInstance()
        // filterDate must be set and in yyyy-MM-dd form before this runs; parse throws on anything
        // else.
        calendar.time = formatter.parse(filterDate)
        // here set it on sunday
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        // Setting DAY_OF_WEEK to Sunday keeps the calendar within the current week, and stepping
        // back one day gives the Saturday used for day id 0.
        calendar.add(Calendar.DAY_OF_WEEK, -1)

        if (daysList.filter { it?.id == 0 }.size > 0)
            dateList.add(formatter.format(calendar.time))

        calendar.add(Calendar.DAY_OF_WEEK, 1)
        // Covers Sunday to Friday as ids 1 to 6; for example, days with ids 0, 1 and 3 give
        // dateList = [Saturday, Sunday, Tuesday].
        repeat(6) { index ->
            Log.e("day: ", formatter.format(calendar.time))
            if (daysList.filter { it?.id == index + 1 }.size > 0)
                dateList.add(formatter.format(calendar.time))
            calendar.add(Calendar.DATE ,1)
        }

        // If filterDate matches none of the built dates, selectedDayPosition stays null.
        selectedDayPosition = null
        for (i in 0 until dateList.size) {
            if (filterDate == dateList[i]) {
                selectedDayPosition = i
                break
            }
        }
        Log.e("dateList: ", dateList.toString())
        selectedDayId = selectedDayPosition?.let {
            // A position in dateList is used as an index into daysList, so the two line up only
            // when daysList has each id once and in ascending order.
            daysList[it]?.id
        }
        Log.e("selectedDayId: ", "$selectedDayId - $selectedDayPosition")
        // A fresh DaysAdapter is bound on each call so the highlighted day and filter state follow
        // selectedDayId and isFilter.
        daysAdapter = DaysAdapter(
            this,
            daysList,
            isFilter,
            selectedDayId
        )
        daysRecyclerView.adapter = daysAdapter

        daysAdapter!!.notifyDataSetChanged()

        Log.e("filter: ", "$studentId - $selectedSubjectId - $filterDate")
        // page was set to 1 above, but dataList is not cleared here; callers that reload must
        // empty it first.
        presenter.getAttendance(
            studentId!!,
            selectedSubjectId,
            filterDate,
            page
        )
    }

    override fun showResult(response: AttendanceResponse, last: Int) {
        Util.setViewVisibility(
            View.GONE, noResultView, errorView,
            noInternetView, progressBar
        )
        Util.setViewVisibility(
            View.VISIBLE, containerLayout,
            recyclerView
        )

        // Storing the reply's page count and clearing isLoading is what lets the scroll listener
        // request the next page.
        lastPage = last
        isLoading = false
        // New rows are appended to the list the adapter holds; a null data field throws here.
        dataList.addAll(response.data!!)
        Log.e("step", "1")
        if (dataList.isNotEmpty()) {
            Log.e("step", "2")
            Log.e("Data:: ", "$dataList")
            // A fresh adapter, which sorts dataList by period, is bound for page 1 only, so later
            // pages are appended and keep the scroll position.
            if (page == 1) {
                adapter = AttendanceAdapter(this, dataList, filterDate)
                recyclerView?.adapter = adapter
            }
            adapter?.data = dataList
            adapter?.filterDate = filterDate
            adapter?.notifyDataSetChanged()
            Log.e("step", "3")
        } else {
            // An empty list after appending means page 1 returned nothing for this day and filter.
            showNoResult()
        }
    }

    override fun absenceCountSuccess(response: AbsenceCountResponse.Data?) {
        absenceDaysTV?.text = "${response?.count} ${getString(R.string.days)}"
    }

    /**
     * Runs on the main thread because it changes adapter data and views directly.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedDayUpdated(obj: DaysEventBus) {
        Log.e("EventBus_dayId", "${obj.position} - $dateList[obj.position]")
        selectedDayId = obj.dayId
        // obj.position must be a valid index into dateList, since the date is looked up by
        // position.
        filterDate = dateList[obj.position]
        dataList = mutableListOf()
        page = 1
        // The old day's rows are cleared at once so they do not stay visible while the new day
        // loads.
        adapter?.data = dataList
        adapter?.filterDate = filterDate
        adapter?.notifyDataSetChanged()
        presenter.getAttendance(
            studentId ?: 0,
            selectedSubjectId,
            filterDate,
            page
        )
    }

    internal fun resetFilter() {
        isFilter = false
        // Clears in place the list the current adapter holds, so its rows go away before
        // checkDayIndex reloads.
        dataList.clear()
        clearFilterVariables()
        // Only sets today's date if no date was ever set; otherwise the reload stays on the last
        // filtered date.
        if (filterDate == null)
            filterDate = formatter.format(Date())

        checkDayIndex()

        titleTV?.text = resources.getString(R.string.attendance_timetable)
        filterBtn.setImageResource(R.drawable.filter)
    }
}
