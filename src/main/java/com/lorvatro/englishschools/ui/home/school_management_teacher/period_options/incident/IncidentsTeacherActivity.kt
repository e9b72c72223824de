/*
 * Shows a teacher's incidents in a paged RecyclerView and lets the teacher narrow them by year
 * level, class, student and date range in a filter dialog. The presenter does the loading:
 * onCreate asks it for year levels, onResume loads page 1, and it answers through the view
 * callbacks (showIncidents, classesSuccess, showStudents and the progress, error and no-result
 * states). Filter choices, paging counters and the isLoading flag are activity fields shared by
 * the scroll listener, the dialog and onResume, so each new query resets page, lastPage, isLoading
 * and dataList before calling getIncidents. Picking a year level fetches its classes and picking a
 * class fetches its students, and each pick clears the narrower selections.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident.AddIncidentActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class IncidentsTeacherActivity : BaseActivity<IncidentsTeacherPresenter>(), IncidentsTeacherView {
    override fun instantiatePresenter(): IncidentsTeacherPresenter {
        // Stores a base URL under the "CURRENT_BASE_URL" preference key before the presenter is
        // built, so the value is saved before any presenter exists.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return IncidentsTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter once the base class teardown has run, so it can stop delivering
        // results to this screen.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with the locale from Util.setLocale so strings and resources
        // load in that language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    /**
     * Incidents from every loaded page. showIncidents appends to it, while onResume and the filter
     * button replace it with a new empty list.
     */
    var dataList: MutableList<DisciplinesResponse.Data> = mutableListOf()
    var adapter: IncidentsTeacherAdapter? = null

    /**
     * Current filter selections, passed unchanged to getIncidents. Null means nothing is chosen at
     * that level.
     */
    var selectedStudent: Long? = null
    var selectedYearLevel: Long? = null
    var selectedClass: Long? = null

    /**
     * Dates read from the dialog's date buttons when a filter is applied. They are in yyyy-MM-dd
     * form once a date has been picked.
     */
    var fromDate: String? = null
    var toDate: String? = null

    /**
     * page is the last page requested and lastPage is the page count from the latest response.
     * isLoading starts true so no scroll can ask for more before the first response arrives.
     */
    var page = 1
    var lastPage = 1
    var isLoading = true
    var layoutManager: LinearLayoutManager? = null

    /**
     * Options for the three dialog drop-downs. Each list is replaced whole when its presenter
     * callback arrives.
     */
    var yearLevelList: MutableList<IdName> = mutableListOf()
    var classesList: MutableList<IdName> = mutableListOf()
    var studentList: MutableList<IdName> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout's title and add label are overwritten below with incident strings.
        setContentView(R.layout.activity_teacher_meeting)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        // Kept in a field because the scroll listener reads its child and item counts.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //initRecyclerview
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20,RecyclerViewItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        //adapter
        adapter = IncidentsTeacherAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)
        findViewById<TextView>(R.id.addTV)?.text = getString(R.string.add_incident)
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.incidents)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id._filterBtn)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id._filterBtn)?.setOnClickListener {
            openFilterDialog()
        }
        // Retry finishes the screen and restarts it with the same intent, so all state is rebuilt
        // from scratch.
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<MaterialButton>(R.id.addBtn)?.setOnClickListener {
            // When the add screen closes, onResume reloads page 1, so the list is fetched again.
            startActivity(Intent(this, AddIncidentActivity::class.java).putExtra("operation", "add"))

        }
        // Year levels are fetched once here. Classes and students load only after a selection in
        // the dialog.
        presenter.getYearsLevel()
    }

    /**
     * Loads the next page when the user scrolls to the end of the list.
     */
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Ignore scroll events while a request is in flight, so a burst of events cannot
            // request the same page twice.
            if (isLoading)
                return

            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // True once the last item is on screen: 6 visible children from position 14 of 20
            // items gives 20 >= 20. With lastPage 3 and page 2, page becomes 3 and is requested.
            // At page 3, nothing more is asked for.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                Log.e("Scroll", lastPage.toString())
                if (lastPage > page) {
                    page += 1
                    isLoading = true
                    presenter.getIncidents(selectedStudent,  selectedYearLevel,selectedClass, fromDate, toDate, page)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts from page 1 with the current filters each time the screen returns to the
        // foreground, including the first time it is shown after onCreate.
        dataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading =true
        presenter.getIncidents(selectedStudent, selectedYearLevel,selectedClass, fromDate, toDate, page)
    }

    override fun showProgressbar() {
        // Hides the failure panels so the spinner is not shown on top of an older error.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * This and the other state screens below hide the list, the spinner and the other panels, so
     * only one state panel is visible.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView),
            findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
        // Sets the incident-specific message on the shared no-result panel.
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_incidents_found)
    }

    /**
     * Appends one page, records the page count, and clears isLoading so scrolling may fetch the
     * next page.
     */
    override fun showIncidents(response: List<DisciplinesResponse.Data>, last: Int) {
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        this.lastPage = last
        dataList.addAll(response)
        isLoading = false
        // If the list is still empty after appending, which happens only when the first page is
        // empty, the no-result panel is shown.
        updateData()
    }

    /**
     * Only stores the list. The year-level adapter is built when the dialog opens, so these
     * options appear from the next time the dialog is opened.
     */
    override fun yearsLevelSuccess(response: List<IdName>) {
        yearLevelList = mutableListOf()
        yearLevelList.addAll(response)
    }

    /**
     * Rebinds the class drop-down at once, because this result usually arrives while the dialog is
     * open after a year level was picked. With no dialog, the dialog?. calls do nothing.
     */
    override fun classesSuccess(response: List<IdName>) {
        classesList = mutableListOf()
        classesList.addAll(response)
        handleClassATV()
    }

    /**
     * Rebinds the student drop-down in the same way once a class's students arrive.
     */
    override fun showStudents(response: List<IdName>) {
        studentList = mutableListOf()
        studentList.addAll(response)
        handleStudentATV()
    }

    private fun updateData() {
        if (dataList.isNotEmpty()) {
            // Reassigned every time because dataList may be a new list object after a reset.
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
            Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView))
        } else {
            showNoResult()
        }
    }


    //filter dialog
    var dialog: Dialog? = null

    /**
     * Opens a picker set to today and writes the chosen date as the text of btn. The filter button
     * later reads that text back.
     */
    private fun showDatePicker(btn: MaterialButton) {
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The month from the picker is zero-based, hence m + 1. Parsing and then formatting
        // zero-pads the parts, so month index 2 and day 5 give "-3-5" and then "-03-05". If
        // parsing returns null, today's date is formatted instead.
        val datePickerDialog = DatePickerDialog(
            this, DatePickerDialog.OnDateSetListener { view, y, m, d ->

                val formatedDate = format.format(format.parse("$y-${m + 1}-$d") ?: Date())
                btn.text = formatedDate
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    private fun openFilterDialog() {
        // A new Dialog is built on each open, so its fields start empty even though the selected
        // ids from earlier picks stay in the activity fields.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.filter_incidents_dialog)
        dialog?.show()

        dialog?.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener {
            dialog?.dismiss()
        }

        dialog?.findViewById<MaterialButton>(R.id.fromDateBtn)?.setOnClickListener {
            // Passes the tapped button itself, so the picked date lands on that button.
            showDatePicker(dialog?.findViewById(R.id.fromDateBtn)!!)
        }
        dialog?.findViewById<MaterialButton>(R.id.toDateBtn)?.setOnClickListener {
            showDatePicker(dialog?.findViewById(R.id.toDateBtn)!!)
        }

        dialog?.findViewById<TextView>(R.id.headerTV)?.text = getString(R.string.filter_incidents)

        // Binds all three drop-downs to the current lists, so class and student show options left
        // over from earlier picks.
        handleYearLevel()
        handleClassATV()
        handleStudentATV()
        dialog?.findViewById<MaterialButton>(R.id.filterBtn)?.setOnClickListener {

            // Rejects the filter only when no criterion at all is set. Any single date or
            // selection is enough to proceed.
            if ((dialog?.findViewById<MaterialButton>(R.id.fromDateBtn)?.text.isNullOrBlank())
                && (dialog?.findViewById<MaterialButton>(R.id.toDateBtn)?.text.isNullOrBlank())
                && selectedStudent == null
                && selectedYearLevel == null
                && selectedClass == null
            ) {
                Toast.makeText(
                    this, getString(R.string.insert_correct_from_date_to_date), Toast.LENGTH_SHORT
                ).show()
            } else {
                fromDate = (dialog?.findViewById<MaterialButton>(R.id.fromDateBtn)?.text).toString()
                toDate = (dialog?.findViewById<MaterialButton>(R.id.toDateBtn)?.text).toString()
                // Resets paging and empties the list so the filtered results start at page 1
                // instead of being appended to the old pages.
                page = 1
                lastPage = 1
                isLoading = true
                dataList = mutableListOf()
                adapter?.data = dataList
                presenter.getIncidents(selectedStudent, selectedYearLevel,selectedClass, fromDate, toDate, page)
                dialog?.dismiss()
            }
        }
        // Makes the dialog full width and centres it.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)

    }

    /**
     * Binds the year-level field to yearLevelList. TYPE_NULL blocks typing, so the field only
     * works as a picker.
     */
    private fun handleYearLevel() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, yearLevelList)
        dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setAdapter(adapter)
        dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.threshold = 1
        dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.inputType =
            InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        // A press opens the list only when there are options. The view's own onTouchEvent result
        // is returned, so normal touch handling still happens.
        dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)
            ?.setOnTouchListener { view, motionEvent ->
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    Log.e("yearLevelList: ", yearLevelList.toString())
                    if (yearLevelList.isNotEmpty())
                        dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.showDropDown()
                }
                view?.onTouchEvent(motionEvent) ?: true
            }
        // The position i indexes yearLevelList, the same list the adapter was built with.
        dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                selectedYearLevel = yearLevelList[i].id
                // Clears class and student because they belonged to the previous year level.
                selectedClass = null
                selectedStudent = null
                if (selectedYearLevel != null)
                    presenter.getTeacherClasses(selectedYearLevel ?: 0L)
            }
    }

    private fun handleClassATV() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, classesList)
        dialog?.findViewById<AutoCompleteTextView>(R.id.classATV)?.setAdapter(adapter)
        dialog?.findViewById<AutoCompleteTextView>(R.id.classATV)?.threshold = 1
        dialog?.findViewById<AutoCompleteTextView>(R.id.classATV)?.inputType =
            InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        // Same touch handling as the year-level field, guarded by classesList.
        dialog?.findViewById<AutoCompleteTextView>(R.id.classATV)
            ?.setOnTouchListener { view, motionEvent ->
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    if (classesList.isNotEmpty())
                        dialog?.findViewById<AutoCompleteTextView>(R.id.classATV)?.showDropDown()
                }
                view?.onTouchEvent(motionEvent) ?: true
            }
        // Picking a class clears the student and requests that class's students, which arrive in
        // showStudents.
        dialog?.findViewById<AutoCompleteTextView>(R.id.classATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                selectedClass = classesList[i].id
                selectedStudent = null
                if (selectedClass != null)
                    presenter.getStudents(selectedClass)
            }
    }

    private fun handleStudentATV() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, studentList)
        dialog?.findViewById<AutoCompleteTextView>(R.id.studentATV)?.setAdapter(adapter)
        dialog?.findViewById<AutoCompleteTextView>(R.id.studentATV)?.threshold = 1
        dialog?.findViewById<AutoCompleteTextView>(R.id.studentATV)?.inputType =
            InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        // Same touch handling, guarded by studentList.
        dialog?.findViewById<AutoCompleteTextView>(R.id.studentATV)
            ?.setOnTouchListener { view, motionEvent ->
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    if (studentList.isNotEmpty())
                        dialog?.findViewById<AutoCompleteTextView>(R.id.studentATV)?.showDropDown()
                }
                view?.onTouchEvent(motionEvent) ?: true
            }
        // Student is the last level, so storing its id triggers no further load.
        dialog?.findViewById<AutoCompleteTextView>(R.id.studentATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                selectedStudent = studentList[i].id
            }
    }
}
