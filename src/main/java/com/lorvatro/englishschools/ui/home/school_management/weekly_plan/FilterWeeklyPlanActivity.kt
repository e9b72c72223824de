/*
 * Shows a student's weekly plans in a paged list and lets the user narrow it by subject and date
 * through a bottom dialog. On create it reads the student, subject and date from the intent and
 * asks the presenter for subjects; page 1 is requested only once those arrive in showSubjects.
 * Each showResult appends a page and records the last page number, which the scroll listener
 * compares with page before asking for more. The dialog edits draft values (selectedSubjectId,
 * selectedDate, filterDate) that are copied into appliedSubjectId and appliedDate on apply, and
 * later pages reuse that applied pair. The show* callbacks switch which of the list, progress,
 * error, no-internet and no-result views is visible.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_list_filter.*
import kotlinx.android.synthetic.main.subject_date_filter_dialog.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FilterWeeklyPlanActivity :
    BaseActivity<WeeklyPlanPresenter>(),
    WeeklyPlanView {
    /**
     * Used both to normalise the picker's string and to format the date shown on the dialog
     * button.
     */
    private val formatter3 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private var selectedSubjectId: Long? = null
    private var selectedDate: String? = null
    private var subjectsList: List<IdName>? = null
    private var studentId: Long? = null
    var adapter: WeeklyPlanAdapter? = null
    private var isFilter = false
    private var filterDate: String? = null
    private var appliedSubjectId: Long? = null
    private var appliedDate: String? = null
    var dialog: Dialog? = null
    var layoutManager: GridLayoutManager? = null
    /**
     * page is the last page requested; more pages are requested only while lastPage is greater
     * than it.
     */
    var page = 1
    var lastPage = 1
    /**
     * Starts true so scrolling cannot request a page before the first result arrives; showResult
     * clears it and every request sets it again.
     */
    var isLoading = true
    var dataList: MutableList<WeeklyPlanResponse.Data> = mutableListOf()
    override fun instantiatePresenter(): WeeklyPlanPresenter {
        // The base URL is stored under CURRENT_BASE_URL before the presenter is constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://app.example/api/v1/")
        return WeeklyPlanPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)
        titleTV.text = resources.getString(R.string._filter_weekly_plan)
        layoutManager = GridLayoutManager(this, 1)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                10,
                RecyclerViewItemDecoration.GRID
            )
        )
        isLoading = true
        // getLong yields 0 for a missing key when extras exist, so a 0 subject is turned into null
        // below, meaning no subject filter.
        studentId = intent?.extras?.getLong("STUDENT")
        selectedSubjectId = intent?.extras?.getLong("SUBJECT")
        filterDate = intent?.extras?.getString("DATE")
        if (selectedSubjectId == 0L)
            selectedSubjectId = null
        // The intent's filter becomes the applied one, so paging after the first load keeps it.
        appliedSubjectId = selectedSubjectId
        appliedDate = filterDate
        Log.e("Data: ", "$studentId - $selectedSubjectId - $selectedDate")
        presenter.getSubjects(studentId!!)
        // Both retry buttons restart the activity with the same intent, so the student and initial
        // filter are kept.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        filterBtn.setOnClickListener {
            showFilterDialog()
        }
        backBtn.setOnClickListener {
            finish()
        }
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)


    }

    // Loads the next page once the end of the list is reached
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        // Fires when the last item is visible: with 10 items, the first visible at 6 and 4 on
        // screen, 4 + 6 >= 10 requests page + 1 if lastPage allows.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isLoading) return
            val visibleItemCount: Int = layoutManager!!.childCount
            val totalItemCount: Int = layoutManager!!.itemCount
            val pastVisibleItems: Int =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                Log.e("Scroll", "${lastPage}")
                if (lastPage > page) {
                    page += 1
                    isLoading = true
                    presenter.getWeeklyPlan(studentId!!, appliedSubjectId, appliedDate, page)

                }
            }
        }
    }

    /**
     * A new Dialog is built and stored in the field on each open; the date listener writes to the
     * button of whichever dialog is current.
     */
    private fun showFilterDialog() {
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.subject_date_filter_dialog)
        dialog!!.show()
        dialog!!.dateBtn.setOnClickListener {
            showDatePicker()
        }
        dialog!!._titleTV.text = getString(R.string.filter_weekly_plan)
        val adapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        dialog!!.subjectATV.setAdapter(adapter)
        dialog!!.subjectATV.threshold = 1
        // TYPE_NULL keeps the keyboard away, so a subject can only be picked from the drop-down.
        dialog!!.subjectATV.inputType = InputType.TYPE_NULL
        dialog!!.subjectATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (subjectsList.isNullOrEmpty().not())
                    dialog!!.subjectATV.showDropDown()
            }
            // Returns the view's own touch handling result, or true when the view is null.
            v?.onTouchEvent(event) ?: true
        }
        dialog!!.subjectATV.setOnItemClickListener { parent, view, position, id ->
            val name = subjectsList!![position]
            selectedSubjectId = name.id!!
        }
        dialog!!.applyFilterBtn.setOnClickListener {
            // At least one of subject or date must be chosen before a request is made.
            if (selectedSubjectId == null && selectedDate == null) {
                Toast.makeText(this, getString(R.string.select_subject_date), Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (selectedDate != null) {
                    // Parsing and reformatting pads the picker's unpadded parts, so month 3 and
                    // day 5 come out as 03 and 05.
                    filterDate = formatter3.format(formatter3.parse(selectedDate.toString()))
                    Log.e("filterDate: ", "$filterDate")
                    Log.e("selectedDateMonth: ", "$selectedDate")
                }
                // Paging restarts and a fresh list and adapter replace the old ones, so earlier
                // pages are dropped before the filtered page 1 arrives.
                isFilter = true
                page = 1
                lastPage = 1
                dataList = mutableListOf()
                this@FilterWeeklyPlanActivity.adapter = WeeklyPlanAdapter(
                    this,
                    dataList
                )
                recyclerView.adapter = this@FilterWeeklyPlanActivity.adapter
                isLoading = true
                appliedSubjectId = selectedSubjectId
                appliedDate = filterDate
                presenter.getWeeklyPlan(studentId!!, appliedSubjectId, appliedDate, page)
                dialog!!.dismiss()
                // Only the drafts are cleared; appliedSubjectId and appliedDate keep the filter
                // for later pages.
                clearFilterVariables()
            }
        }
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window?.setGravity(Gravity.BOTTOM)
    }

    private fun clearFilterVariables() {
        selectedSubjectId = null
        selectedDate = null
        filterDate = null
    }

    private fun showDatePicker() {
        val myCalendar = Calendar.getInstance()
        val myDateListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                selectedDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                dialog!!.dateBtn.text =
                    formatter3.format(formatter3.parse(selectedDate.toString()))
                Log.e("Date: ", "$selectedDate")
            }
        DatePickerDialog(
            this, myDateListener,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * The recycler view stays visible during loading, so pages already shown remain on screen.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView
        )
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Shows only the no-internet view; its button restarts the activity.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(
            View.VISIBLE,
            noInternetView
        )
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(
            View.VISIBLE,
            errorView
        )
    }

    /**
     * Hides the list, so this replaces any rows shown with the no-plan message.
     */
    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(
            View.VISIBLE,
            noResultView
        )
        noResultMsg.text = getString(R.string.no_weekly_plan)
    }

    /**
     * Appends the page to dataList and records last as lastPage; clearing isLoading lets the
     * scroll listener request the next page.
     */
    override fun showResult(response: List<WeeklyPlanResponse.Data>, last: Int) {
        lastPage = last!!
        isLoading = false
        dataList.addAll(response!!)
        // dataList holds every page so far, so this is empty only when nothing has been loaded, as
        // when page 1 comes back empty.
        if (dataList.isNullOrEmpty()) {
            showNoResult()
        } else {
            recyclerView.visibility = View.VISIBLE
        }
        // adapter is null only before the first result; after a filter is applied the new adapter
        // already wraps dataList, so it is refreshed instead.
        if (adapter == null) {
            adapter = WeeklyPlanAdapter(
                this,
                dataList
            )
            recyclerView.adapter = adapter
        } else {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Subjects must be stored before the first page request so the filter dialog has a list to
     * show; at this point the draft subject and date still equal the applied ones from the intent.
     */
    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        presenter.getWeeklyPlan(
            studentId!!,
            selectedSubjectId,
            filterDate,
            page
        )
        Log.e("showSubjects: ", "${response}")
    }
}
