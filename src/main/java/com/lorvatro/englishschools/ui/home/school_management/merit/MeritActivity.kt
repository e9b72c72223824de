/*
 * Shows a student's merit history as a paged list, plus a summary of merit, demerit and
 * certificate counts. onCreate wires the list to MeritsAdapter and asks the presenter for page 1
 * and for the counts. The presenter answers through the MeritsView callbacks, which switch between
 * the progress, result, no-result, error and no-internet views. Each showResult appends to
 * dataList, and the scroll listener requests the next page when the last row is visible and
 * lastPage is beyond page. isLoading is set before every page request and cleared in showResult,
 * so the listener does not start another request while one is pending.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ImageIconAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class MeritActivity : BaseActivity<MeritsPresenter>(), MeritsView {


    /**
     * Last page number requested; starts at 1 and only grows in the scroll listener.
     */
    var page = 1
    /**
     * Highest page number reported by the latest showResult; paging stops once page reaches it.
     */
    var lastPage = 1
    /**
     * Starts true because onCreate requests page 1 straight away; only showResult clears it.
     */
    var isLoading = true
    /**
     * The same list instance is handed to MeritsAdapter, so appended pages appear after
     * notifyDataSetChanged.
     */
    var dataList: MutableList<MeritsResponse.Data> = ArrayList()
    var layoutManager: LinearLayoutManager? = null

    var adapter: MeritsAdapter? = null

    override fun instantiatePresenter(): MeritsPresenter {
        // Stores a fixed base URL under the CURRENT_BASE_URL preference key just before the
        // presenter is built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")

        return MeritsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with Util.setLocale before it is attached; a null base
        // context throws here.
        val newOverride = Util.setLocale(newBase!!)
        super.attachBaseContext(newOverride)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merit)

        val titleTV: TextView = findViewById<TextView>(R.id.titleTV)!!
        titleTV.text = resources.getString(R.string.merits)

        // A GridLayoutManager with one span is a LinearLayoutManager subclass, and the scroll
        // listener's cast relies on that.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            RecyclerViewItemDecoration(
                16,
                RecyclerViewItemDecoration.GRID
            )
        )

        adapter = MeritsAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        isLoading = true
        // Both requests use the STUDENT extra as the id; a missing extras bundle throws before any
        // request is made.
        presenter.getMerits("Student", intent?.extras?.getLong("STUDENT")!!, page)
        presenter.getMeritsCount(intent?.extras?.getLong("STUDENT")!!)

        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener {
            this.finish()
        }

        // Both retry buttons relaunch this activity with the same intent, so loading restarts from
        // page 1 with an empty list.
        findViewById<Button>(R.id.errorBtn)!!.setOnClickListener {
            this.finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)!!.setOnClickListener {
            this.finish()
            startActivity(intent)
        }

        findViewById<RecyclerView>(R.id.recyclerView)!!.addOnScrollListener(recyclerViewOnScrollListener)
    }

    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView)
        )

        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<ConstraintLayout>(R.id.containerLayout),
            findViewById<ProgressBar>(R.id.progressBar)
        )

        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ConstraintLayout>(R.id.containerLayout),
            findViewById<ProgressBar>(R.id.progressBar)
        )

        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<ConstraintLayout>(R.id.containerLayout),
            findViewById<ProgressBar>(R.id.progressBar)
        )

        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))

        findViewById<TextView>(R.id.noResultMsg)!!.text = getString(R.string.no_merits_found)
    }

    override fun showMeritsCount(response: MeritsCountResponse) {
        findViewById<TextView>(R.id.meritsCountTV)!!.text =
            getString(R.string.mark) + " + " + (response.data?.number_of_medals ?: 0)
        findViewById<TextView>(R.id.demeritsCountTV)!!.text =
            getString(R.string.mark) + " - " + (response.data?.demerit ?: 0)
        findViewById<TextView>(R.id.certificatesTV)!!.text =
            getString(R.string.certificates) + ": " + (response.data?.number_of_certificates ?: 0)

        val context = this
        // The medal count also sets how many mark icons ImageIconAdapter is given for the
        // horizontal strip.
        val count = response.data?.number_of_medals ?: 0
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.meritsRecycler)!!.layoutManager = layoutManager
        val adapter = ImageIconAdapter(context, R.drawable.mark, count)
        findViewById<RecyclerView>(R.id.meritsRecycler)!!.adapter = adapter

        // A null certificate list is passed through as is; CertificatesAdapter then shows no rows.
        val appreciationCertificates = response.data?.appreciation_certificate
        findViewById<RecyclerView>(R.id.certificatesRecycler)!!.adapter = CertificatesAdapter(context,appreciationCertificates)
    }

    override fun showResult(response: List<MeritsResponse.Data>, last: Int) {

        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar)
        )

        Util.setViewVisibility(View.VISIBLE, findViewById<ConstraintLayout>(R.id.containerLayout))

        // Example: on the first response with last = 3, page is 1, so scrolling to the end can
        // request pages 2 and 3.
        this.lastPage = last

        dataList.addAll(response)

        isLoading = false

        // Checks the accumulated list rather than this response, so an empty later page keeps the
        // rows already shown.
        if (dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        } else {
            showNoResult()
        }
    }

    // Requests the next page once the end of the list becomes visible
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Skips while a page request is pending, so repeated scroll events do not request
                // the same page twice.
                if (isLoading) return

                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // True once the last item is on screen. For example, 20 items with 5 children laid
                // out and the first visible at 15 gives 20 >= 20.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    Log.e("Scroll", lastPage.toString())
                    // page is advanced and isLoading is set before the call, so the next scroll
                    // event sees the request as pending.
                    if (lastPage > page) {
                        page += 1
                        isLoading = true
                        presenter.getMerits("Student", intent?.extras?.getLong("STUDENT")!!, page)
                    }
                }
            }
        }
}
