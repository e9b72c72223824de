/*
 * Shows a student's report cards as a paged list for the id in the STUDENT_ID intent extra.
 * onCreate requests page 1 through the presenter. The presenter's callbacks update the shared
 * page, lastPage and isLoading state. Results are appended to dataList, which the adapter shows
 * directly. The scroll listener asks for the next page once the last row is visible and lastPage
 * is still ahead of page.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ReportCardActivity : BaseActivity<ReportCardPresenter>(), ReportCardView {

    private var adapter: ReportCardAdapter? = null

    // Pagination Variables & Methods
    private var page = 1
    /**
     * This is updated from each response, and loading stops once page reaches it.
     */
    private var lastPage = 1
    /**
     * It starts true so the scroll listener stays idle until the first page arrives.
     */
    private var isLoading = true

    private val dataList = mutableListOf<ReportCardResponse.Reports>()

    /**
     * This wraps the base context with Util.setLocale before any resources are read, so this
     * screen's strings resolve through that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_report_card)
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.report_card)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        // The adapter holds dataList itself, so rows appended later show after
        // notifyDataSetChanged.
        adapter = ReportCardAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recycler_report_card)?.adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_report_card)
            ?.addOnScrollListener(recyclerViewOnScrollListener)
        isLoading = true

        // A missing STUDENT_ID extra gives 0 from getLong, and a null extras bundle passes null.
        presenter.getReports(
            intent?.extras?.getLong("STUDENT_ID"),
            page
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun instantiatePresenter(): ReportCardPresenter {
        SharedPreferenceHelper.saveValue(this@ReportCardActivity, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return ReportCardPresenter(this)
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showResult(response: List<ReportCardResponse.Reports>?, last: Int) {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recycler_report_card))
        this.lastPage = last
        response?.let {
            dataList.addAll(it)
        }
        isLoading = false
        // This checks the accumulated list, so an empty later page keeps earlier rows visible;
        // only having no rows at all shows the empty view.
        if (dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        } else {
            showNoResult()
        }
    }

    override fun showError() {
        // This undoes the scroll listener's increment so the next scroll retries the same page;
        // page 1 is never lowered.
        if (page > 1) page--
        isLoading = false
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.recycler_report_card),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)?.text =
            getString(R.string.no_report_card_found)
    }

    override fun showNetworkFailure() {
        if (page > 1) page--
        isLoading = false
    }

    /**
     * It is initialized with the activity, so it already exists when onCreate registers it.
     */
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)

            if (!isLoading) {
                // These casts require a LinearLayoutManager on the list, otherwise they throw
                // ClassCastException.
                val visibleItemCount: Int =
                    (recyclerView.layoutManager as LinearLayoutManager).childCount
                val totalItemCount: Int =
                    (recyclerView.layoutManager as LinearLayoutManager).itemCount
                val firstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // This fires when the last row is on screen: with 10 items and 4 visible from
                // position 6, 4 + 6 = 10 reaches the total.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    Log.e("Scroll", lastPage.toString())
                    if (lastPage > page) {
                        // isLoading is raised before the request, so scroll events while it runs
                        // send nothing more.
                        page++
                        isLoading = true
                        presenter.getReports(
                            intent?.extras?.getLong("STUDENT_ID"),
                            page
                        )
                    }
                }
            }
        }
    }
}
