/*
 * Shows a teacher's individual meetings in a paged RecyclerView, optionally limited to a from/to
 * date range picked in a bottom dialog. Every load goes through
 * presenter.getTeacherIndividualMeeting(fromDate, toDate, page), and the presenter answers through
 * the view callbacks. showIndividualMeeting appends a page, while the others swap in the progress,
 * error, no-internet or no-result views. The paging state (dataList, page, lastPage, isLoading) is
 * shared by onResume, the filter dialog, addIndividualMeeting and the scroll listener. Each of
 * them except the scroll listener resets it before asking for page 1.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse.Meeting
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting.AddIndividualMeetingActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_teacher_meeting.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class IndividualMeetingTeacherActivity : BaseActivity<IndividualMeetingTeacherPresenter>(),
    IndividualMeetingTeacherView {

    /**
     * Built in onCreate around the first dataList. Because dataList is later replaced by new
     * lists, the adapter only follows it when adapter.data is reassigned in updateData or
     * addIndividualMeeting.
     */
    var adapter: IndividualMeetingTeacherAdapter? = null
    var dataList = mutableListOf<Meeting>()
    /**
     * lastPage comes from the response and page is the last page requested. The next page is
     * fetched only while lastPage > page, so with lastPage 3 the list loads pages 1, 2 and 3 and
     * then stops.
     */
    var lastPage = 1
    var page = 1

    /**
     * While true, the scroll listener returns early. It starts true so that no scroll can request
     * a page before the first response arrives, and it is set back to false in
     * showIndividualMeeting.
     */
    var isLoading = true
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Both stay null until the filter is applied. They then hold the date buttons' text, which is
     * an empty string for a side the user left unset.
     */
    var fromDate: String? = null
    var toDate: String? = null

    override fun instantiatePresenter(): IndividualMeetingTeacherPresenter {
        // Stores a base URL in shared preferences under CURRENT_BASE_URL before the presenter is
        // built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://backend.example/api/v1/")
        return IndividualMeetingTeacherPresenter(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    /**
     * onResume also runs after onCreate and on every return to this screen, for example from
     * AddIndividualMeetingActivity. It therefore reloads from page 1 and keeps the current date
     * filter.
     */
    override fun onResume() {
        super.onResume()
        dataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getTeacherIndividualMeeting(fromDate, toDate, page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_meeting)
        // Setting the navigation and status bar colors needs API 21, so older devices keep their
        // default colors.
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = this@IndividualMeetingTeacherActivity.window
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)

        recyclerView.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))
        recyclerView.visibility = View.VISIBLE
        adapter = IndividualMeetingTeacherAdapter(this, dataList, presenter)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)

        titleTV.text = getString(R.string.individual_meetings)
        backBtn.setOnClickListener { finish() }
        _filterBtn.visibility = View.VISIBLE
        _filterBtn.setOnClickListener {
            openFilterDialog()
        }

        addBtn.setOnClickListener {
            val intent = Intent(this, AddIndividualMeetingActivity::class.java)
            intent.putExtra("operation", "add")
            startActivity(intent)

        }
        // Both retry buttons finish and restart this activity with its own intent, so the screen
        // is rebuilt and fetches again.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    override fun showProgressbar() {
        // Only the error views are hidden here. The RecyclerView keeps its state, so the rows
        // already loaded stay visible while a further page loads.
        Util.setViewVisibility(View.GONE, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }


    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }


    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE, noResultView, errorView, recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }


    override fun showError() {
        Util.setViewVisibility(
            View.GONE, noResultView, noInternetView, recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }


    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE, noInternetView, errorView, recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_individual_meeting_found)
    }


    /**
     * Appends the new page instead of replacing the list, then clears isLoading so that scrolling
     * can request the next page.
     */
    override fun showIndividualMeeting(response: MutableList<Meeting>, last: Int) {
        recyclerView.visibility = View.VISIBLE
        lastPage = last
        dataList.addAll(response)
        isLoading = false
        updateData()
    }

    /**
     * Clears the list and the adapter at once, so old rows vanish before page 1 is fetched again
     * with the current filter.
     */
    override fun addIndividualMeeting(type: Long, periodically: String) {
        page = 1
        dataList = mutableListOf()
        adapter?.data = dataList
        adapter?.notifyDataSetChanged()
        presenter.getTeacherIndividualMeeting(fromDate, toDate, page)
    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Skips scroll events while a request is in flight, so one page is not requested
            // twice.
            if (isLoading)
                return

            val childCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // Detects the end of the list. With 5 children shown from position 15 of 20 items, 5 +
            // 15 >= 20, so the next page is requested.
            if ((childCount + firstVisibleItemPosition >= totalItemCount)) {
                Log.e("Scroll", lastPage.toString())

                if (lastPage > page) {
                    // page is increased before the request, so it already names the page being
                    // loaded.
                    page++
                    isLoading = true
                    presenter.getTeacherIndividualMeeting(fromDate, toDate, page)
                }
            }
        }
    }

    fun updateData() {
        // An empty list after a load means nothing matched, so the no-result view is shown
        // instead.
        if (dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
            Util.setViewVisibility(View.GONE, noResultView)
        } else {
            showNoResult()
        }
    }

    private fun showDatePicker(btn: MaterialButton) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

        val dateSetListener: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, month, day ->
                val date = "$year-${month + 1}-$day"
                val date2 = dateFormat.format(dateFormat.parse(date))
                btn.text = date2
            }

        // The picker opens on today's date.
        DatePickerDialog(
            this,
            dateSetListener,
            // pass the CalendarInstance in by getting the current year, month
            // and day.
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()

    }

    private fun openFilterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.filter_from_to_date_dialog)

        dialog.show()

        // The views are read only after setContentView, so the layout's buttons exist here.
        val closeBtn = dialog.findViewById<ImageButton>(R.id.closeBtn)!!
        val fromDateBtn = dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!
        val toDateBtn = dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!
        val filterBtn = dialog.findViewById<MaterialButton>(R.id.filterBtn)!!

        closeBtn.setOnClickListener {
            dialog.dismiss()
        }

        fromDateBtn.setOnClickListener {
            showDatePicker(dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!)
        }

        toDateBtn.setOnClickListener {
            showDatePicker(dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!)
        }

        filterBtn.setOnClickListener {
            // Only an empty range is rejected. If a single date is set, the other is sent as an
            // empty string.
            if (fromDateBtn.text.isEmpty() && toDateBtn.text.isEmpty()) {
                Toast.makeText(this, getString(R.string.insert_correct_from_date_to_date), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            } else {
                fromDate = fromDateBtn.text.toString()
                toDate = toDateBtn.text.toString()
                // Resets paging and asks for page 1 with the new range before closing the dialog.
                page = 1
                lastPage = 1
                isLoading = true
                dataList = mutableListOf()
                presenter.getTeacherIndividualMeeting(fromDate, toDate, page)
                dialog.dismiss()
            }

        }
        // Applied after show(), this makes the dialog full width with content height and pins it
        // to the bottom of the screen.
        dialog.getWindow()?.setLayout(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        dialog.getWindow()?.setGravity(Gravity.BOTTOM)
    }
}
