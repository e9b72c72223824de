/*
 * Shows a teacher's pickup requests as a paged list that can be filtered by date, with the data
 * supplied by the presenter. Each load goes through getTeacherPickupRequests with fromDate, toDate
 * and page, and the presenter answers through the view callbacks. Most answers reach
 * showPickupRequests, which appends the page and records the last page number. The fields
 * dataList, page, lastPage and isLoading hold the shared paging state: every fresh load resets
 * them first, and isLoading blocks more page requests until a page arrives.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_plans.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PickupRequestsActivity : BaseActivity<PickupRequestsPresenter>(), PickupRequestsView {

    /**
     * Each fresh load replaces this with a new list rather than clearing it, and the adapter only
     * sees the new list once updateData assigns it.
     */
    var dataList: MutableList<PickupRequestsResponse.Data> = mutableListOf()
    var adapter: PickupRequestsAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * The page to request next; it starts at 1 and only the scroll listener raises it.
     */
    var page: Int = 1
    var fromDate: String? = null
    var toDate: String? = null
    /**
     * The last page number reported in showPickupRequests; more pages are requested only while it
     * is greater than page.
     */
    var lastPage: Int = 1
    /**
     * Starts true so that scroll events before the first page arrives do not request page 2;
     * showPickupRequests sets it to false.
     */
    var isLoading: Boolean = true


    override fun instantiatePresenter(): PickupRequestsPresenter {
        // Each time the presenter is built, a fixed base address is stored under the
        // CURRENT_BASE_URL key before the presenter exists.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://school-portal.example/api/v1/"
        )
        return PickupRequestsPresenter(this@PickupRequestsActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Resources resolve through the context returned by Util.setLocale instead of the raw base
        // context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.VERTICAL
            )
        )
        recyclerView.visibility = View.VISIBLE
        // The adapter gets dataList now, but updateData later points it at whichever list is
        // current.
        adapter = PickupRequestsAdapter(this, dataList, presenter)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)

        titleTV.text = getString(R.string.pickup_requests)
        backBtn.setOnClickListener { finish() }
        addBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filter))
        addBtn.setOnClickListener { openFilterDialog() }

        // Restarts the activity with its original intent, and the new instance reloads from page 1
        // with null dates, so any filter is dropped.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen drops the loaded items and reloads from page 1, keeping any
        // date filter already applied.
        dataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getTeacherPickupRequests(fromDate, toDate, page)
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE, noResultView, errorView, recyclerView, progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE, noResultView, noInternetView, recyclerView, progressBar
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE, noInternetView, errorView, recyclerView, progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_pickup_requests)
    }

    override fun showPickupRequests(response: List<PickupRequestsResponse.Data>, last: Int) {
        recyclerView.visibility = View.VISIBLE
        lastPage = last
        // Appends rather than replaces, because later pages add to the items already shown; fresh
        // loads have already emptied dataList.
        dataList.addAll(response)
        isLoading = false
        updateData()
    }

    override fun addPickupSuccess(position: Int, selectedNote: String?) {
        // Ignores positions outside the current list, for example a reply that arrives after a
        // reload has emptied dataList.
        if (position !in dataList.indices) return
        dataList[position].admin_note = selectedNote
        adapter?.notifyItemChanged(position)
    }

    fun updateData() {
        if (dataList.isNotEmpty()) {
            // Data is reassigned because dataList may be a new object after a reset, and the full
            // refresh covers both a replaced list and an extended one.
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
            Util.setViewVisibility(View.GONE, noResultView)
        } else showNoResult()
    }

    // Loads the next page once the list is scrolled to its end
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skips while a page request is in flight, so repeated scroll events cannot request
            // the same page twice.
            if (isLoading) return
            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // True once the last item is on screen: with 10 items, first visible index 6 and 4
            // visible rows, 6 + 4 >= 10 starts a load.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                Log.e("Scroll", lastPage.toString())
                // With lastPage 3 and page 3 nothing more is requested; with page 2 the listener
                // asks for page 3 and sets isLoading until it arrives.
                if (lastPage > page) {
                    page += 1
                    isLoading = true
                    presenter.getTeacherPickupRequests(fromDate, toDate, page)
                }
            }
        }
    }

    private fun showDatePicker(btn: MaterialButton) {
        val myCalendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val dateStr = year.toString() + "-" + (month + 1) + "-" + day
            // Parsing and reformatting with the same pattern pads this to ...-03-05, the
            // yyyy-MM-dd form shown on the button and later sent as the filter.
            val fullDate = sdf.parse(dateStr)
            val formattedDate = sdf.format(fullDate)
            btn.text = formattedDate
        }
        // The picker always opens on today's date, not on the date already on the button.
        DatePickerDialog(
            this@PickupRequestsActivity, date,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun openFilterDialog() {
        val dialog = Dialog(this@PickupRequestsActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.filter_from_to_date_dialog)
        dialog.show()

        dialog.findViewById<ImageButton>(R.id.closeBtn)
            ?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<MaterialButton>(R.id.fromDateBtn)
            ?.setOnClickListener { showDatePicker(dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!) }
        dialog.findViewById<MaterialButton>(R.id.toDateBtn)
            ?.setOnClickListener { showDatePicker(dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!) }
        dialog.findViewById<MaterialButton>(R.id.filterBtn)?.setOnClickListener {
            // Rejects the filter only when both buttons are empty; if just one is set, the other
            // is sent as an empty string.
            if (dialog.findViewById<MaterialButton>(R.id.fromDateBtn)!!.text.isEmpty()
                && dialog.findViewById<MaterialButton>(R.id.toDateBtn)!!.text.isEmpty()
            ) {
                Toast.makeText(
                    this@PickupRequestsActivity,
                    getString(R.string.insert_correct_from_date_to_date),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                fromDate = dialog.findViewById<MaterialButton>(R.id.fromDateBtn)?.text.toString()
                toDate = dialog.findViewById<MaterialButton>(R.id.toDateBtn)?.text.toString()
                // Resets paging the same way onResume does, so the filtered results replace the
                // current list instead of being appended to it.
                page = 1
                lastPage = 1
                isLoading = true
                dataList = mutableListOf()
                presenter.getTeacherPickupRequests(fromDate, toDate, page)
                dialog.dismiss()
            }
        }

        val window = dialog.window
        // Size and gravity are applied after show(), making the dialog fill the width and sit at
        // the bottom of the screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }
}
