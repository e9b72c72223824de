/*
 * Shows a paged list of parent messages inside the navigation drawer screen. onCreate sets up the
 * RecyclerView and asks the presenter for page 1. The presenter then calls back one of the show
 * methods, and each of them hides the other state views and shows one. showResult appends every
 * non-empty page to dataList, which the adapter shares, and clears isLoading, which is what lets
 * the scroll listener request the next page. An empty page sets noMorePages, and after that
 * scrolling requests nothing more.
 */
package com.lorvatro.englishschools.ui.home.parent_message

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseNavigationDrawerActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ParentMessageActivity : BaseNavigationDrawerActivity<ParentMessagePresenter>(), ParentMessageView{


    var adapter: ParentMessageAdapter? = null
    /**
     * Starts true and is cleared only in showResult, so after an error or network failure the
     * scroll listener requests no pages until the screen is restarted.
     */
    var isLoading = true
    /**
     * Last page requested; the scroll listener increments it before each further request.
     */
    var page = 1
    /**
     * Set once a page arrives empty; from then on, reaching the end of the list requests nothing.
     */
    var noMorePages = false
    /**
     * Holds every page received so far, in order; the adapter is given this same list.
     */
    var dataList: MutableList<ParentMessageResponse>? = mutableListOf()
    override fun instantiatePresenter(): ParentMessagePresenter? {
        // The WordPress URL is saved under CURRENT_BASE_URL before the presenter is constructed.
        SharedPreferenceHelper.saveValue(this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this))
        return ParentMessagePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.onViewDestroyed()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Util.setLocale(base))
    }
    var layoutManager: LinearLayoutManager? = null

    // Loads the next page once the list is scrolled to its end
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isLoading) return
                val visibleItemCount: Int = layoutManager?.childCount ?: 0
                val totalItemCount: Int = layoutManager?.itemCount ?: 0
                // The cast holds because layoutManager is a GridLayoutManager, which is a subclass
                // of LinearLayoutManager.
                val linearLayoutManager =
                    recyclerView.getLayoutManager() as LinearLayoutManager
                val pastVisibleItems: Int = linearLayoutManager.findFirstVisibleItemPosition()
                // Example: with 10 rows on screen, the first at position 40 and 50 items in total,
                // 40 + 10 >= 50, so page goes from 2 to 3 and page 3 is fetched; isLoading blocks
                // further calls until it arrives.
                if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                    Log.e("Scroll", "End of attachmentsLink")
                    if (!noMorePages) {
                        page++
                        isLoading = true
                        presenter!!.getParentMessage(page)

                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_header_list, findViewById<ConstraintLayout>(R.id.bodyLayout))

        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.parents_message)

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(this.recyclerViewOnScrollListener)
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                26,
                RecyclerViewItemDecoration.VERTICAL
            )
        )
        // A one-span grid lays rows out as a single vertical list.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(layoutManager)

        isLoading = true
        presenter!!.getParentMessage(page)


        // Retry restarts the activity with its original intent, so paging begins again at page 1.
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView)
        )

        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    override fun showResult(response: List<ParentMessageResponse>) {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))
        // An empty page marks the end of the data; items already shown stay.
        if (response.isEmpty()) {
            noMorePages= true
        } else {
            dataList?.addAll(response)
        }

        // The no-result view is shown only when no page has ever returned items, and it replaces
        // the list that the lines above just made visible.
        if (dataList.isNullOrEmpty()) {
            showNoResult()
        } else {
            if(adapter == null){
                // The adapter keeps a reference to dataList, so later addAll calls reach it
                // directly; the reassignment below passes the same list, and notifyDataSetChanged
                // redraws every row.
                adapter = ParentMessageAdapter(this, dataList!!)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            } else {
                adapter?.data = dataList!!
                adapter?.notifyDataSetChanged()
            }
        }
        // Cleared last, after the view is updated, so that the scroll listener may request the
        // next page.
        isLoading = false
    }
}
