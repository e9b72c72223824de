/*
 * Screen that lists a student's report rows and switches between progress, result, empty, error
 * and offline views as the presenter calls back. onCreate reads STUDENT_ID from the intent, sets
 * up a one-column RecyclerView with an empty adapter, then asks ReportsPresenter for the reports.
 * Each show method hides the other state views before revealing its own. The retry buttons
 * relaunch the activity with the same intent, and onDestroy tells the presenter to cancel its
 * pending request.
 */
package com.lorvatro.englishschools.ui.home.school_management.reports

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_reports.*

class ReportsActivity : BaseActivity<ReportsPresenter>(), ReportsView {
    // Stores the API base address in shared preferences under CURRENT_BASE_URL before the
    // presenter exists, so code that reads that key later sees this address.
    override fun instantiatePresenter(): ReportsPresenter {
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://school-api.example/api/v1/"
        )
        return ReportsPresenter(this)
    }

    // Lets the presenter dispose its pending request, so a late response does not update views of
    // a destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    // Wraps the incoming context with Util.setLocale before the framework attaches it, so
    // resources loaded later come from the wrapped context.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reports)
        titleTV.text = getString(R.string.reports)

        // A span count of 1 makes the grid a single-column list.
        val gridLayoutManager = GridLayoutManager(this, 1)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.GRID
            )
        )
        // Starts with an empty adapter; showResult later swaps in a new adapter that holds the
        // loaded rows.
        val adapter = ReportsAdapter(this, arrayListOf())
        recyclerView.adapter = adapter
        // Stays 0 when the intent has no STUDENT_ID extra, and the request is still sent with id
        // 0.
        var studentId: Long = 0
        if (intent.extras?.containsKey("STUDENT_ID") == true)
            studentId = intent.extras?.getLong("STUDENT_ID") ?: 0
        presenter.getReports(studentId)

        // Retry by finishing and restarting with the same intent, which keeps STUDENT_ID, so
        // onCreate runs again and repeats the request.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        backBtn.setOnClickListener {
            finish()
        }
    }

    // The result container stays as it is here; only the empty, error and offline views are hidden
    // while loading.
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

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            containerLayout,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
        noResultMsg.text = getString(R.string.no_reports_found)
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            containerLayout,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            containerLayout,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noResultView)
    }

    // Called only with a non-empty list; it reveals the container and hides every other state
    // view.
    override fun showResult(response: List<ReportsResponse.Data>) {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, containerLayout)
        val adapter = ReportsAdapter(this, response)
        recyclerView.adapter = adapter
    }


}
