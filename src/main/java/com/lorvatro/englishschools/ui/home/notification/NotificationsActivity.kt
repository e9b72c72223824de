/*
 * Shows a paged, scrolling list of notifications. onCreate sets up the list and asks the presenter
 * for page 1, the presenter answers through the NotificationsView callbacks, and scrolling to the
 * end asks for the next page. page, lastPage and isLoading are shared between the scroll listener
 * and those callbacks, and isLoading blocks a new request until the current one answers. Each
 * success appends its items to dataList and hands that list to the adapter. Each show method hides
 * the other state views (progress, error, offline, empty) before showing its own.
 */
package com.lorvatro.englishschools.ui.home.notification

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

class NotificationsActivity : BaseActivity<NotificationsPresenter>(), NotificationsView {
    var adapter: NotificationsAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Last page requested; it starts at 1 and the scroll listener raises it before each further
     * request.
     */
    var page: Int = 1
    /**
     * Page count from the last successful response; the scroll listener stops asking once page
     * reaches it.
     */
    var lastPage: Int = 1
    /**
     * Starts true so scrolling cannot request a page before the first response arrives; a
     * successful load clears it, as does a failed next-page load, which also rolls page back.
     */
    var isLoading: Boolean = true

    override fun instantiatePresenter(): NotificationsPresenter {
        // Saves the API base address in preferences before the presenter is built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school.example/api/v1/")
        return NotificationsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter dispose its pending request so no result is delivered to this
        // destroyed activity.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    var dataList: MutableList<NotificationResponse.Data> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_header_list_toolbar)

        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.notifications)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

        // The adapter starts with a copy of the still empty list; notificationsSuccess later swaps
        // in dataList itself.
        adapter = NotificationsAdapter(this, dataList.toMutableList())
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)

        // Only the USER_TYPE_PARENT_STUDENT user type loads notifications. Any other saved type
        // shows the empty view at once, and because isLoading stays true, scrolling never requests
        // a page.
        if (SharedPreferenceHelper.getSavedValue(this, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT"))
            presenter.getNotifications(page)
        else
            showNoResult()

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
        // Rolls back a failed next-page request. With page 3 loading, page returns to 2 and
        // isLoading clears, so scrolling to the end asks for page 3 again. A failed first page
        // leaves isLoading true.
        if (page > 1 && isLoading) { page--; isLoading = false }
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        // Same rollback as in showNetworkFailure, for a failed next page.
        if (page > 1 && isLoading) { page--; isLoading = false }
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_notifications_found)
    }

    override fun notificationsSuccess(data: List<NotificationResponse.Data>, pageCount: Int) {
        lastPage = pageCount
        isLoading = false
        // Appends rather than replaces, so dataList holds every page loaded so far. It can be
        // empty only when the first page brought no items.
        dataList.addAll(data)
        if (dataList.isEmpty())
            showNoResult()
        else {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }

    }

    // Requests the next page once the list has been scrolled to its end.
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (isLoading) {
                return
            }

            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val pastVisibleItem: Int =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // True when the last item is on screen. For example, 5 visible children starting at
            // position 15 of 20 items gives 20 >= 20.
            if (visibleItemCount + pastVisibleItem >= totalItemCount) {
                // lastPage > page keeps requests within the reported page count. With lastPage 3
                // and page 3, nothing more is asked.
                Log.e("Scroll", lastPage.toString()); if (lastPage > page) {
                    page++
                    isLoading = true
                    presenter.getNotifications(page)
                }
            }
        }


    }
}
