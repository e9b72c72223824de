/*
 * Shows a teacher's trips in a paged, filterable list, fetching each page through the presenter
 * and adding each returned page to the list. Loads start from onResume, the filter dialog's apply
 * button and the scroll listener, and each one passes the current trip name, date range and page
 * number. The presenter answers through the view callbacks: showTrips adds a page and clears
 * isLoading, and the other callbacks each switch the screen to a single state view. The fields
 * page, lastPage, isLoading, the filter values and dataList are shared by all of these paths.
 * Every path that starts a new search resets them before it calls the presenter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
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
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip.AddTripActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The presenter is built in instantiatePresenter and used throughout, so no load can begin before
 * that call.
 */
class TripsTeacherActivity : BaseActivity<TripsTeacherPresenter>(), TripsTeacherView {
    /**
     * Holds every page loaded so far for the current search. Pages are appended in showTrips, and
     * the list is replaced with a new empty list whenever a search restarts.
     */
    var dataList = mutableListOf<TripsResponse.Data>()
    var adapter: TripsTeacherAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * page is the number of the last page requested. lastPage is the highest page number the
     * presenter has reported, so more pages exist only while lastPage > page.
     */
    var page = 1
    var lastPage = 1
    /**
     * Filter values that are sent with every request. They start as null and are set only when the
     * filter dialog is applied.
     */
    var fromDate: String? = null
    var toDate: String? = null
    var tripName: String? = null
    /**
     * Starts as true so that scrolling cannot ask for a page before the first response arrives.
     * showTrips sets it back to false after each page arrives.
     */
    var isLoading = true
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Ignores scrolling while a request is in progress, so one scroll gesture cannot ask
            // for the same page several times.
            if (isLoading) return
            // childCount is the number of items currently laid out on screen, not the size of the
            // whole list.
            val totalItemCount: Int = layoutManager!!.childCount
            // load the next page once the end of the list is visible
            if ((totalItemCount + (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()) >= layoutManager!!.itemCount) {
                // The check is true once the last item is on screen. For example, 5 visible
                // children plus a first visible position of 15 gives 20, which meets an itemCount
                // of 20.
                Log.e("Scroll", lastPage.toString())
                // Stops at the last page. With page 3 and lastPage 3, scrolling to the end
                // requests nothing more.
                if (lastPage > page) {
                    ++page
                    // The page number is increased and isLoading is set before the request is
                    // sent. This way the next page number is already recorded and further
                    // scrolling is blocked until showTrips runs.
                    isLoading = true
                    presenter.getTeacherTrips(
                        tripName,
                        fromDate,
                        toDate,
                        page
                    )
                }
            }
        }
    }
    override fun instantiatePresenter(): TripsTeacherPresenter {
        // Stores a base URL under the CURRENT_BASE_URL key before the presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return TripsTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone, so it can stop calling back into a destroyed
        // activity.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with Util.setLocale before the activity uses it, so resources
        // load through the wrapped context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_meeting)
        // The navigation-bar and status-bar colour setters need API 21, so older devices keep
        // their default colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        // The adapter receives the presenter and also takes dataList as its starting data.
        // updateData later gives it the current list.
        adapter = TripsTeacherAdapter(this, dataList, presenter)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)

        //views fields
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.trips)
        findViewById<TextView>(R.id.addTV)?.text = getString(R.string.add_trip)


        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        //region filter
        findViewById<ImageButton>(R.id._filterBtn)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id._filterBtn)?.setOnClickListener {
            openFilterDialog()
        }
        //endregion

        //region error and no internet
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            // Restarts the screen with its own intent, which reruns onCreate and onResume and so
            // reloads from page 1.
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        //endregion

        findViewById<MaterialButton>(R.id.addBtn)?.setOnClickListener {
            val i = Intent(this, AddTripActivity::class.java)
            i.putExtra("operation", "add")
            startActivity(i)
        }

    }

    /**
     * The list is reloaded from page 1 every time the screen comes back to the front, for example
     * after returning from AddTripActivity. Any filter already applied is kept for this reload.
     */
    override fun onResume() {
        super.onResume()
        // The list is replaced with a new empty list, not cleared in place. The adapter keeps the
        // old list until updateData gives it the new one.
        dataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getTeacherTrips(
            tripName,
            fromDate,
            toDate,
            page
        )
    }

    override fun showProgressbar() {
        // Hides the error and no-internet views so they do not stay on screen behind the spinner.
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView)
        )
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Hides the list, spinner and other state views so that only the no-internet view is left
        // showing.
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))

    }

    override fun showError() {
        // Works like showNetworkFailure, but leaves only the error view showing.
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))

    }

    override fun showNoResult() {
        // Also hides the list, so an empty search shows only the no-result message.
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById<View>(R.id.noResultView)
        )
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_trips_found)
    }

    override fun showTrips(response: List<TripsResponse.Data>, last: Int) {
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        // lastPage is refreshed on every response, so the scroll check always uses the latest
        // value reported by the presenter.
        this.lastPage = last
        dataList.addAll(response)
        isLoading = false
        updateData()
    }

    private fun updateData() {
        // An empty dataList after a response means the search found nothing, so the no-result view
        // is shown instead.
        if (dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
            Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView))
        } else {
            showNoResult()
        }
    }

    private fun showDatePicker(btn: MaterialButton?) {
        val myCalendar = Calendar.getInstance()
        val format = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(format, Locale.ENGLISH)
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val selectedDate: String = "$year-${monthOfYear + 1}-$dayOfMonth"
                val d1 = sdf.parse(selectedDate)
                // If parsing returns null, today's date is written instead.
                val outputSelectedDate: String = sdf.format(d1 ?: Date())
                btn?.text = outputSelectedDate
            }
        // The picker opens on today's date, whatever is already shown on the button.
        DatePickerDialog(
            this,
            dateSetListener,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun openFilterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.filter_from_to_date_dialog)
        dialog.show()

        // views
        dialog.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<MaterialButton>(R.id.fromDateBtn)?.setOnClickListener {
            showDatePicker(dialog.findViewById<MaterialButton>(R.id.fromDateBtn))

        }
        dialog.findViewById<MaterialButton>(R.id.toDateBtn)?.setOnClickListener {
            showDatePicker(dialog.findViewById<MaterialButton>(R.id.toDateBtn))

        }
        dialog.findViewById<TextView>(R.id.headerTV)?.text = getString(R.string.filter_trip)
        dialog.findViewById<TextView>(R.id.tv0)?.visibility = View.VISIBLE
        dialog.findViewById<EditText>(R.id.tripNameET)?.visibility = View.VISIBLE
        dialog.findViewById<MaterialButton>(R.id.filterBtn)?.setOnClickListener {
            // Applying is refused only when all three fields are blank, so any one field is enough
            // to filter.
            if (dialog.findViewById<MaterialButton>(R.id.fromDateBtn)?.text.isNullOrBlank() && dialog.findViewById<MaterialButton>(R.id.toDateBtn)?.text.isNullOrBlank() && dialog.findViewById<EditText>(R.id.tripNameET)?.text.isNullOrBlank()) {
                Toast.makeText(
                    this,
                    getString(R.string.insert_correct_from_date_to_date),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The button labels are read back as the dates, so a date never picked is stored
                // as the button's blank text rather than null.
                this.fromDate = dialog.findViewById<MaterialButton>(R.id.fromDateBtn)?.text.toString()
                this.toDate = dialog.findViewById<MaterialButton>(R.id.toDateBtn)?.text.toString()
                this.tripName = dialog.findViewById<EditText>(R.id.tripNameET)?.text.toString()
                // Resets paging and swaps in an empty list before the request, so filtered results
                // replace the old list instead of being appended to it.
                page = 1
                lastPage = 1
                isLoading = true
                dataList = mutableListOf()
                adapter?.data = dataList
                presenter.getTeacherTrips(
                    this.tripName,
                    this.fromDate,
                    this.toDate,
                    page
                )
                dialog.dismiss()
            }
        }

        // After show(), the dialog window is set to full width with content height and is pinned
        // to the bottom of the screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }
}
