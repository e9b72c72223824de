/*
 * Shows a list of grades that GradesPresenter loads, switching between a progress bar, the list,
 * an empty-result view, an error view and a no-internet view as the presenter calls back through
 * GradesView. onCreate sets the layout, title and button handlers, then asks the presenter for
 * grades. Each state method hides the other state views before showing its own, so one state is on
 * screen at a time. The retry buttons restart the activity with its own intent, and the filter
 * button opens a dialog at the bottom of the screen.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.GridLayoutManager

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_list_filter.*

class GradesActivity : BaseActivity<GradesPresenter>(),
    GradesView {

    // Each time a presenter is created, this saves a base address in shared preferences under
    // CURRENT_BASE_URL, then passes this activity to the presenter as its view.
    override fun instantiatePresenter(): GradesPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return GradesPresenter(this)
    }

    // Disposing the presenter's request stops its callbacks from reaching an activity that has
    // been destroyed.
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    // The activity is built on the context returned by Util.setLocale, so the resources it loads
    // come from that context.
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)

        titleTV.text = resources.getString(R.string.grades)
        // The request starts only after setContentView, because the presenter calls
        // showProgressbar right away and needs the views to exist.
        presenter.getGrades()

        // Retry finishes the activity and starts it again with the same intent, so onCreate runs
        // again and sends a new request.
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

    }

    // The window size and gravity are set after show(), which makes the dialog span the full
    // width, take its content height and sit at the bottom.
    fun showFilterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.drop_down_list_filter_dialog)
        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.BOTTOM)

    }


    // The list is left as it is here, and the later result or failure callback hides it or shows
    // it.
    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE, noResultView, errorView, noInternetView
        )
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    // Each failure state also hides the progress bar, so the spinner never stays visible behind
    // the message.
    override fun showNetworkFailure() {

        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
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
            View.VISIBLE, errorView
        )
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(
            View.VISIBLE, noResultView
        )
        noResultMsg.text = getString(R.string.no_grades_found)
    }

    override fun showResult(response: List<GradesResponse.Data>) {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView,
            progressBar
        )
        Util.setViewVisibility(
            View.VISIBLE, recyclerView
        )
        // A grid with a span count of 1 lays the items out as a single column, and each call gives
        // the list a new adapter over the response.
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        recyclerView.adapter = GradesAdapter(this, response)
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.GRID
            )
        )
    }

}
