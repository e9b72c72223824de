/*
 * Shows a student's weekly plan as a paged list and lets the user filter it by subject in a bottom
 * dialog. On creation it reads the student id from the launching intent and asks the presenter for
 * subjects. When they arrive in showSubjects, the first page of plans is requested, so the list
 * only loads after subjects are known. Each page comes back through showResult and is appended to
 * one shared dataList, and the scroll listener requests the next page while page is below
 * lastPage. Applying a filter opens FilterWeeklyPlanActivity instead of changing this list.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class WeeklyPlanActivity : BaseActivity<WeeklyPlanPresenter>(), WeeklyPlanView {
    /**
     * Holds every page received so far; showResult appends to it and hands this same list to the
     * adapter.
     */
    var dataList: MutableList<WeeklyPlanResponse.Data> = ArrayList()

    var dialog: Dialog? = null

    var adapter: WeeklyPlanAdapter? = null

    private var studentId: Long? = null
    private var subjectsList: List<IdName>? = null
    private var selectedDate: String? = null
    private var selectedSubjectId: Long? = null

    private val formatter3 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * page is the last page requested and lastPage is the count reported by the server. isLoading
     * blocks further page requests while one is in flight.
     */
    var page = 1
    var lastPage = 1
    /**
     * Starts true so scrolling cannot trigger a request before the first page has arrived.
     */
    var isLoading: Boolean = true
    private var isFilter: Boolean = false
    private var filterDate: String? = null

    var layoutManager: GridLayoutManager? = null

    override fun instantiatePresenter(): WeeklyPlanPresenter {
        // Stores a base address under the CURRENT_BASE_URL key before the presenter is built.
        SharedPreferenceHelper.saveValue(this,
                "CURRENT_BASE_URL",
                "https://school-api.example/api/v1/")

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
        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.weekly_plan)
        layoutManager = GridLayoutManager(this, 1)
        this.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = layoutManager
        }

        findViewById<RecyclerView>(
                R.id.recyclerView)!!.addItemDecoration(RecyclerViewItemDecoration(
                10, RecyclerViewItemDecoration.GRID))

        isLoading = true

        val bundle = intent
        // getLong returns 0 when the STUDENT key is absent, so studentId is null only when the
        // intent has no extras at all.
        studentId = bundle?.extras?.getLong("STUDENT")

        // Subjects are fetched first; showSubjects then starts loading page 1 of the plans.
        presenter.getSubjects(studentId!!)


        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            // Retrying is done by finishing and relaunching this activity with the same intent,
            // which resets all paging state.
            finish()
            startActivity(intent)
        }

        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.filterBtn)?.setOnClickListener {
            showFilterDialog()
        }

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(
            recyclerViewOnScrollListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showFilterDialog() {
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.subject_date_filter_dialog)
        dialog!!.show()

        // With the date label and button hidden, the dialog shows only the subject picker.
        dialog!!.findViewById<TextView>(R.id.tv1)!!.visibility = View.GONE
        dialog!!.findViewById<MaterialButton>(R.id.dateBtn)!!.visibility = View.GONE
        dialog!!.findViewById<MaterialButton>(R.id.dateBtn)!!.setOnClickListener {
            showDatePicker()
        }

        dialog!!.findViewById<TextView>(R.id._titleTV)!!.text = getString(R.string.filter_weekly_plan)

        // A new dialog and adapter are built on each filter tap, both using whatever subjectsList
        // holds at that moment.
        val adapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setAdapter(adapter)
        // start working from first character
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.threshold = 1
        // disable keyboard input
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.inputType = 0

        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!
            .setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // Opens the dropdown on any touch, since a threshold of 1 alone needs typed
                    // text. It is skipped while subjects have not loaded or are empty.
                    if (!subjectsList.isNullOrEmpty())
                        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.showDropDown()
                }
                // Passes the event on to the view's own handling so focus and clicks still work;
                // it returns true when the view is null.
                return@setOnTouchListener v?.onTouchEvent(event) ?: true
            }

        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!
            .onItemClickListener =
            AdapterView.OnItemClickListener { _, v, position, id ->
                selectedSubjectId = subjectsList!![position].id
            }

        dialog!!.findViewById<MaterialButton>(R.id.applyFilterBtn)!!.setOnClickListener {
            // A filter needs at least one of subject or date; otherwise a toast is shown and the
            // dialog stays open.
            if (selectedSubjectId == null && selectedDate == null) {
                Toast.makeText(this,
                    getString(R.string.select_subject_date),
                    Toast.LENGTH_SHORT).show()
            } else {
                if (selectedDate != null) {
                    // Parsing and reformatting pads the picked values, so a month of 3 and a day
                    // of 5 come out as 03 and 05.
                    filterDate = formatter3.format(formatter3.parse(selectedDate!!)!!)
                    Log.e("filterDate: ", filterDate!!)
                    Log.e("selectedDateMonth: ", selectedDate!!)
                }

                val intent = Intent(this, FilterWeeklyPlanActivity::class.java)
                intent.putExtra("STUDENT", studentId!!)
                // The cast picks the Serializable overload of putExtra, so a null subject id can
                // still be passed.
                intent.putExtra("SUBJECT", selectedSubjectId as Serializable?)
                intent.putExtra("DATE", selectedDate)
                startActivity(intent)
                dialog!!.dismiss()

                // Runs after the intent is built, so the next dialog starts with no selection
                // while this list stays unfiltered.
                clearFilterVariables()
            }
        }

        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setGravity(Gravity.BOTTOM)
    }

    private fun clearFilterVariables() {
        selectedSubjectId = null
        selectedDate = null
        filterDate = null
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
            selectedDate = "$year-${month + 1}-$day"
            dialog!!.findViewById<MaterialButton>(R.id.dateBtn)!!.text =
                formatter3.format(formatter3.parse(selectedDate!!)!!)
            Log.e("Date: ", selectedDate!!)
        }

        DatePickerDialog(this,
            dateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun showProgressbar() {
        // Clears any earlier state view before a load, so only the spinner shows.
        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // The network failure, error and no-result methods each hide the list, the spinner and the
        // other state views, then show exactly one message view.
        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_weekly_plan)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showResult(response: List<WeeklyPlanResponse.Data>, last: Int) {
        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))
        // lastPage is refreshed on every page, and clearing isLoading lets the scroll listener ask
        // for more.
        lastPage = last
        isLoading = false

        dataList.addAll(response)

        // The adapter is created once; later pages reuse it and redraw the whole list because
        // dataList has grown in place.
        if (adapter == null) {
            adapter = WeeklyPlanAdapter(this@WeeklyPlanActivity, dataList)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        } else {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }

        // Checked after appending, so an empty later page does not hide rows already shown. Only
        // an empty first result switches to the no-result view.
        if (dataList.isEmpty())
            showNoResult()
    }

    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        // Filter values are null unless set, so this first request loads the unfiltered page 1.
        presenter.getWeeklyPlan(studentId!!,
            selectedSubjectId,
            filterDate,
            page)
        Log.e("showSubjects: ", response.toString())
    }

    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (isLoading)
                    return

                // childCount is how many rows are laid out now and itemCount is how many rows the
                // adapter holds.
                val visibleCount: Int = layoutManager!!.childCount
                val totalCount: Int = layoutManager!!.itemCount

                // The cast succeeds because GridLayoutManager extends LinearLayoutManager. The
                // value is the first visible position, not the first completely visible one.
                val firstCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()

                // Fires when the last item is on screen. For example, with 5 visible rows starting
                // at position 10 out of 15, 10 + 5 >= 15 holds; with lastPage 3 and page 1, page
                // becomes 2 and page 2 is requested.
                if ((visibleCount + firstCompletelyVisibleItemPosition) >= totalCount) {
                    Log.e("Scroll", lastPage.toString())
                    if (lastPage > page) {
                        page++
                        isLoading = true
                        presenter.getWeeklyPlan(studentId!!,
                            selectedSubjectId,
                            filterDate,
                            page)
                    }
                }
            }
        }

}
