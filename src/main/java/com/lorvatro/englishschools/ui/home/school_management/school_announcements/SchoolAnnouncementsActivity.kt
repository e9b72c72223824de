/*
 * Lists a school's announcements page by page. onCreate sets up the list and buttons, then asks
 * the presenter for page 1. The presenter answers through the view callbacks, and showResult
 * appends each page to dataList, which is the same list the adapter holds. The scroll listener
 * asks for the next page once the last item comes into view. It uses page, lastPage and isLoading
 * as shared state, so it sends nothing while a request is pending and never goes past lastPage.
 * Each show method makes one of the result, error, no-internet, no-result and progress views
 * visible and hides the others.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class SchoolAnnouncementsActivity : BaseActivity<SchoolAnnouncementsPresenter>(),
    SchoolAnnouncementsView {

    override fun instantiatePresenter(): SchoolAnnouncementsPresenter {
        // The base URL is saved before the presenter is built, so it is already in preferences
        // when the presenter's constructor runs.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools-api.example/api/v1/")
        return SchoolAnnouncementsPresenter(this)
    }

    var adapter: SchoolAnnouncementsAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    private var schoolId: Long? = null
    /**
     * page is the last page requested, and lastPage is the count reported by the latest result.
     * Both start at 1, so no further page is asked for until a result says more exist.
     */
    var page = 1
    var lastPage = 1
    /**
     * This starts true and goes back to false only in showResult, so scrolling requests nothing
     * while a page is pending or after an error or network failure.
     */
    var isLoading = true
    var dataList: MutableList<SchoolAnnouncementsResponse.Data> = mutableListOf<SchoolAnnouncementsResponse.Data>()

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_header_list_toolbar)

        // get intent extras
        // getLong gives 0 when the key is missing, so schoolId is null only when there are no
        // extras at all. The later schoolId!! then throws.
        schoolId = intent?.extras?.getLong("schoolId")
        Log.e("schoolId: ", "" + schoolId)

        // use grid layout manager for the recyclerview
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)!!.setLayoutManager(layoutManager)

        // set recyclerar spacing
        findViewById<RecyclerView>(R.id.recyclerView)!!
            .addItemDecoration(
                RecyclerViewItemDecoration((24).toInt(), RecyclerViewItemDecoration.GRID)
            )

        // show toolbar title
        findViewById<TextView>(R.id.titleTV)!!
            .text = this.getString(R.string.announcements)

        // back to previous screen
        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }

        // error button click
        findViewById<Button>(R.id.errorBtn)!!
            .setOnClickListener {
                finish()
                startActivity(intent)
            }

        // no internet button click
        findViewById<Button>(R.id.noInternetBtn)!!
            .setOnClickListener {
                finish()
                startActivity(intent)
            }

        // The adapter gets dataList itself, so the later addAll calls in showResult reach it once
        // notifyDataSetChanged runs.
        adapter = SchoolAnnouncementsAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        isLoading = true
        presenter.getSchoolAds(schoolId!!, page)

        // add scroll listener
        findViewById<RecyclerView>(R.id.recyclerView)!!
            .addOnScrollListener(recyclerViewOnScrollListener)

    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView))

        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
    }

    override fun showNetworkFailure() {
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

        findViewById<TextView>(R.id.noResultMsg)!!
            .text = this.getString(R.string.no_ads_found)
    }

    override fun showResult(
        response: List<SchoolAnnouncementsResponse.Data>,
        last: Int
    ) {

        Util.setViewVisibility(View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar))

        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))

        // Pages are appended, not replaced. An empty first page leaves the list empty and falls to
        // the no-result view, while an empty later page keeps the earlier items shown.
        lastPage = last
        isLoading = false
        dataList.addAll(response)

        if (dataList.isNotEmpty()) {
            this.adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        } else {
            showNoResult()
        }
    }

    // define a scroll listener function to help us load new data on scroll
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This skips while a request is pending, since onScrolled fires many times during one
            // scroll.
            if (isLoading) {
                return
            }
            // When the visible children plus the first visible position reach itemCount, the last
            // item is on screen. For example, with 10 items and 4 visible from position 6, 4 + 6 =
            // 10 ≥ 10, so the next page loads if lastPage > page.
            if (layoutManager!!.childCount + (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition() >= layoutManager!!.itemCount
            ) {
                Log.e("Scroll", lastPage.toString() + "")
                if (lastPage > page) {
                    page++
                    isLoading = true
                    presenter.getSchoolAds(schoolId!!, page)
                }
            }
        }
    }
}
