/*
 * Shows announcements in a single-column list and switches among progress, result, empty, error
 * and no-network views. Building the presenter first stores the WordPress URL as the current base
 * URL. onCreate then sets up the list and asks the presenter for announcements. Each view callback
 * hides the other state views and shows one; showResult copies the response into a new list and
 * attaches the adapter on first use. The error and no-internet buttons retry by restarting the
 * activity.
 */
package com.lorvatro.englishschools.ui.home.announcement

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_announcement.*

import java.util.ArrayList

class AnnouncementActivity : BaseActivity<AnnouncementPresenter>(), AnnouncementView {
    var dataList: ArrayList<IdName>? = null
    var adapter : AnnouncementAdapter? = null
    var layoutManager: GridLayoutManager? = null
    /**
     * Starts true because onCreate issues a request right away; showResult sets it back to false.
     */
    var isLoading = true
    var page = 1
    var noMorePages = false



    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun instantiatePresenter(): AnnouncementPresenter {
        // Stores the WordPress URL under CURRENT_BASE_URL before the presenter is constructed on
        // the next line.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this))
        return AnnouncementPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement)
        titleTV?.text = resources.getString(R.string.announcements)
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        recyclerView?.setPadding(10, 10, 10, 10);
        recyclerView?.addItemDecoration(RecyclerViewItemDecoration(5, RecyclerViewItemDecoration.VERTICAL))

        // A span count of 1 makes the grid lay items out as a plain vertical list.
        layoutManager = GridLayoutManager(this, 1)
        recyclerView?.layoutManager = layoutManager

        // The request starts here, and isLoading marks it as in flight until showResult clears it.
        presenter.getAnnouncement()
        isLoading = true

        // Retry works by finishing and relaunching with the same intent, so any extras it carried
        // are used again.
        errorBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        backBtn?.setOnClickListener {
            finish()
        }
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noResultView)
    }

    override fun showResult(response: List<IdName>) {

        // The list is shown before the empty check below, which may still switch to the no-result
        // view.
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView, progressBar)
        Util.setViewVisibility(
            View.VISIBLE,
            recyclerView,
        )

        dataList=ArrayList()
        dataList!!.addAll(response)

        // An empty response goes to the no-result view, and no adapter is built for it.
        if (dataList.isNullOrEmpty()) {
            showNoResult()
        } else {
            // The adapter is created on the first non-empty result and reused on later calls.
            if (adapter == null) {
                adapter = AnnouncementAdapter(this, dataList!!)
                recyclerView?.adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
        isLoading = false

    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, noResultView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone, after the base class has handled its own teardown.
        presenter.onViewDestroyed()
    }

    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isLoading) return
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    Log.e("Scroll", "End of attachmentsLink")
                    if (noMorePages) return
                    ++page
                    isLoading = true
                    presenter.getAnnouncement()
                }
            }
        }
}
