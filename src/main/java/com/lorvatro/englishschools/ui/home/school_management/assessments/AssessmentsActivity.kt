/*
 * Shows a paged list of a student's assessments, with a bottom-sheet style dialog to filter the
 * list by subject and date. On create, the student id from the launching intent drives the first
 * request, which is for subjects. When the subjects arrive, the first page of assessments is
 * requested. Each result page is appended to dataList, and the scroll listener then asks for the
 * next page until lastPage is reached. Applying a filter resets the paging state and the adapter,
 * and copies the chosen values into appliedSubjectId and appliedFilterDate so that later pages
 * keep using them. The presenter reports back through the AssessmentsView callbacks, each of which
 * shows one of the list, empty, error or no-internet views.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AssessmentsActivity : BaseActivity<AssessmentsPresenter>(), AssessmentsView {
    private val formatter1: SimpleDateFormat = SimpleDateFormat("MM yyyy", Locale.ENGLISH)
    private val formatter2: SimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    private val formatter3: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    var layoutManager: GridLayoutManager? = null
    var adapter: AssessmentsAdapter? = null
    private var dialog: Dialog? = null
    /**
     * Page number of the most recent request. It is compared with lastPage, which the last
     * response supplies, to decide whether another page exists.
     */
    var page: Int = 1
    var lastPage: Int = 1
    /**
     * Starts true so the scroll listener requests nothing until the first showResult has set it to
     * false.
     */
    var isLoading: Boolean = true
    private var filterDate: String? = null
    /**
     * Raw date built by the date picker as year-month-day without zero padding. It is only turned
     * into filterDate when the filter is applied.
     */
    private var selectedDateMonth: String? = null
    private var subjectsList: List<IdName>? = null
    private var selectedSubjectId: Long? = null
    /**
     * The appliedSubjectId and appliedFilterDate values survive clearFilterVariables, so pages
     * after the first still use the filter that was applied.
     */
    private var appliedSubjectId: Long? = null
    private var appliedFilterDate: String? = null
    private var studentId: Long? = null
    private var isFilter = false //to check if selected filter or not

    var dataList = mutableListOf<AssessmentsResponse.Data>()
    override fun instantiatePresenter(): AssessmentsPresenter {
        // Stores a base URL preference before the presenter is created, so it is already saved
        // when the presenter is built.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://school-portal.example/api/v1/"
        )
        return AssessmentsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone so it can stop work tied to this activity.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Uses the context returned by Util.setLocale, so resources resolve in that locale.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)

        val intent = intent
        // Bundle.getLong returns 0 when the extras exist but lack the key. If there are no extras
        // at all, studentId stays null and no data is ever requested.
        studentId = intent?.extras?.getLong("STUDENT_ID")

        // A grid with a span count of 1 lays out as a single column. It is still a
        // LinearLayoutManager subclass, which the cast in the scroll listener depends on.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                10,
                RecyclerViewItemDecoration.GRID
            )
        )

        adapter = AssessmentsAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        studentId?.let {
            // Subjects are loaded first, and showSubjects then starts the first assessments
            // request.
            presenter.getSubjects(it)
        }

        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            // Restarts this screen with the same intent and extras, which reruns the whole load
            // from page 1.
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
        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.assessments)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)
    }

    private fun showDatePicker() {
        val c = Calendar.getInstance()

        // set on date set listener
        val datePickerDialog =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                selectedDateMonth = "$year-${month + 1}-$dayOfMonth"
                val monthBtn = dialog?.findViewById(R.id.monthBtn) as MaterialButton?
                monthBtn?.text =
                    formatter3.format(formatter3.parse(selectedDateMonth.toString()) ?: Date())
                Log.e("Date: ", "" + selectedDateMonth.toString())
            }


        DatePickerDialog(
            this, datePickerDialog,
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        ).show()

    }

    private fun showFilterDialog() {
        // Each opening creates a new dialog and keeps it in the field, so the date picker callback
        // updates the button in the dialog currently shown.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.subject_month_filter_dialog)

        dialog?.show()
        val dateTV = dialog?.findViewById(R.id.dateTV) as TextView?
        dateTV?.visibility = View.GONE

        val monthBtn = dialog?.findViewById(R.id.monthBtn) as MaterialButton?
        monthBtn?.visibility = View.GONE

        monthBtn?.setOnClickListener { showDatePicker() }

        val titleTV = dialog?.findViewById(R.id.titleTV) as TextView?
        titleTV?.text = getString(R.string.filter_assessment)

        val subjectATV = dialog?.findViewById(R.id.subjectATV) as AutoCompleteTextView?

        val subjectAdapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)

        subjectATV?.setAdapter(subjectAdapter)
        subjectATV?.threshold = 1
        // An input type of 0 makes the field non-editable, so a subject can only be chosen from
        // the drop-down.
        subjectATV?.inputType = 0

        subjectATV?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (subjectsList != null && !subjectsList!!.isEmpty())
                    // The drop-down opens on touch down only when subjects have loaded. This keeps
                    // the popup from opening over an empty list.
                    dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.showDropDown()
            }
            return@setOnTouchListener v?.onTouchEvent(event) ?: true
        }
        subjectATV?.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, index: Int, _: Long ->
                selectedSubjectId = subjectsList?.get(index)?.id
            }

        val applyFilterBtn = dialog?.findViewById(R.id.applyFilterBtn) as MaterialButton?


        applyFilterBtn?.setOnClickListener {
            // Needs at least one criterion. A subject alone, a date alone or both may be applied.
            if (selectedSubjectId == null && selectedDateMonth == null) {
                Toast.makeText(this, getString(R.string.select_subject_date), Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (selectedDateMonth != null) {
                    filterDate =
                        formatter3.format(formatter3.parse(selectedDateMonth.toString()) ?: Date())
                    Log.e("filterDate: ", filterDate.toString())
                    Log.e("selectedDateMonth: ", selectedDateMonth.toString())
                }


                isFilter = true
                // Resets paging and swaps in a new list and adapter, so the filtered results
                // replace the old ones rather than being appended.
                page = 1
                lastPage = 1
                dataList = ArrayList()
                adapter = AssessmentsAdapter(this, dataList)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
                // Reads the id again from the intent. The `!!` below throws if the activity was
                // opened without extras.
                studentId = intent?.extras?.getLong("STUDENT_ID")
                appliedSubjectId = selectedSubjectId
                appliedFilterDate = filterDate
                presenter.getAssessments(studentId!!, selectedSubjectId, filterDate, page)
                dialog?.dismiss()
                // Clears the selections after the request, so the next dialog starts empty while
                // the applied values keep driving paging.
                clearFilterVariables()
            }
        }

        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)


    }

    /**
     * Resets only the dialog selections. appliedSubjectId and appliedFilterDate are left alone on
     * purpose.
     */
    private fun clearFilterVariables() {
        selectedSubjectId = null
        selectedDateMonth = null
        filterDate = null
    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!isLoading) {
                val visibleItemCount = layoutManager?.childCount ?: 0
                val totalItemCount = layoutManager?.itemCount ?: 0
                val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Loads more when the last item is visible. For example, 5 visible children
                // starting at position 15 of 20 items gives 20 >= 20. With lastPage 3 and page 1,
                // page 2 is then requested.
                if (visibleItemCount + firstVisibleItemPosition
                    >= totalItemCount
                ) {
                    Log.e("Scroll", lastPage.toString())
                    if (lastPage > page) {
                        page++
                        isLoading = true
                        presenter.getAssessments(
                            studentId ?: 0,
                            appliedSubjectId,
                            appliedFilterDate,
                            page
                        )
                    }
                }
            }
        }
    }

    /**
     * Hides the empty and error states but leaves the list visible, so earlier pages stay on
     * screen while the next one loads.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
            GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView)
        )
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(VISIBLE, findViewById<View>(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_assessments_found)
    }

    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        // Starts the first assessments load once subjects are known. The filter fields are
        // normally null here and the page is 1.
        presenter.getAssessments(studentId!!, selectedSubjectId, filterDate, page)
        Log.e("showSubjects: ", response.toString())
    }

    override fun showResult(response: List<AssessmentsResponse.Data>, last: Int) {
        Util.setViewVisibility(
            GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))
        // Updates lastPage from each response, so the scroll listener knows whether more pages
        // remain.
        lastPage = last
        isLoading = false

        dataList.addAll(response)
        // Checks the accumulated list rather than this response. An empty later page therefore
        // keeps the earlier results instead of showing the no-result view.
        if (dataList.isEmpty()) {
            showNoResult()
        } else {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }

    }
}
