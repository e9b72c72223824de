/*
 * Shows photo albums in a two-column grid and loads them page by page. onCreate sets up the list
 * and asks the presenter for page 1. The presenter then calls back showProgressbar, followed by
 * showResult, showError or showNetworkFailure. When the list nears its end, the scroll listener
 * asks for the next page. isLoading keeps this to one request at a time, and noMorePages, set when
 * a page comes back empty, stops further requests. Every album fetched builds up in dataList,
 * which the adapter displays.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums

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

class PhotoAlbumsActivity : BaseActivity<PhotoAlbumsPresenter>(),PhotoAlbumsView{

    /**
     * Page number of the most recent request; it starts at 1 and only grows, so pages are fetched
     * in order.
     */
    var page = 1
    /**
     * Set once a page returns no items; after that, reaching the end of the list sends no more
     * requests.
     */
    var noMorePages = false
    var adapter: PhotoAlbumsAdapter? = null
    /**
     * True while a request is in flight. It starts true because onCreate fires the first request,
     * and showResult clears it.
     */
    var isLoading:Boolean=true
    var layoutManager: GridLayoutManager?=null
    /**
     * All albums loaded so far, in page order. The adapter is given this same list, so appending
     * to it and notifying is enough to show new pages.
     */
    val dataList: MutableList<PhotoAlbumsResponse> = ArrayList()

    override fun instantiatePresenter(): PhotoAlbumsPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this))
        return PhotoAlbumsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's pending request so its callbacks stop reaching this destroyed
        // screen.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with Util.setLocale before the activity uses it; newBase is
        // assumed non-null here.
        super.attachBaseContext(Util.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_header_list_toolbar)
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.photo_albums)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        layoutManager = GridLayoutManager(this,2)
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            // Retry finishes and restarts the screen with its own intent, so the new instance
            // begins again from page 1 with an empty list.
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)
        // These padding values are in pixels, not dp.
        findViewById<RecyclerView>(R.id.recyclerView)?.setPadding(16, 16, 16, 16)
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                8,
                RecyclerViewItemDecoration.GRID))

        adapter = PhotoAlbumsAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // Marking the load first keeps the scroll listener from sending a second page-1 request
        // while this one runs.
        isLoading=true
        presenter.getAlbums(page = page)
    }

    // Requests the next page once the last items of the list become visible
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skips the end-of-list check while a page is still loading, so a fast scroll cannot
            // request the same page twice.
            if(isLoading)
                return
            val visibleItemCount = layoutManager?.childCount?:0
            val totalItemCount = layoutManager?.itemCount?:0
            val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // For example, with the first visible item at 8, 4 items visible and 12 in total, 8 +
            // 4 >= 12, so page 2 becomes 3 and page 3 is requested.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                Log.e("Scroll", "End of attachmentsLink")
                if (!noMorePages) {
                    page++
                    isLoading=true
                    presenter.getAlbums(page = page)
                }
            }
        }
    }

    override fun showProgressbar() {
        // Hides the state views but leaves the list visible, so pages already loaded stay on
        // screen while the next one loads.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    override fun showResult(response: List<PhotoAlbumsResponse>) {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))
        // Clearing the flag lets the scroll listener request the next page.
        isLoading = false
        if (response.isNotEmpty()) {
            dataList.addAll(response)
        } else {
            // An empty page marks the end. For example, 10 albums from page 1 and none from page 2
            // leave dataList at 10 and stop further requests.
            noMorePages = true
        }
        // This assigns the same list object the adapter already holds.
        adapter?.data = dataList

        adapter?.notifyDataSetChanged()
        // Only an empty first page shows the no-result view; an empty later page keeps the albums
        // already shown.
        if (dataList.isEmpty())
            showNoResult()
    }
}
