/*
 * Shows a paged ad list that can be filtered by category inside the navigation drawer's body. The
 * presenter does the fetching and calls back into this activity to render results. onCreate
 * requests the categories and page 1, using the school-specific endpoint for two selected schools
 * and the general one otherwise. showResult and showAdsResult fill separate lists for those two
 * sources into one AdsAdapter. The scroll listener requests the next page at the list's end, and
 * the EventBus subscriber restarts paging when a category is picked, with page, isLoading and
 * noMorePages gating the scroll-triggered requests.
 */
package com.lorvatro.englishschools.ui.home.school.ads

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
import com.lorvatro.englishschools.ui.common.event_bus.CategoriesEventBus
import com.lorvatro.englishschools.ui.home.school.news.CategoriesAdapter
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdsActivity : BaseNavigationDrawerActivity<AdsPresenter>(), AdsView {

    var adapter: AdsAdapter? = null
    var categoriesAdapter: CategoriesAdapter? = null
    var layoutManager: GridLayoutManager? = null
    /**
     * Page number sent to the presenter, starting at 1; a response arriving while it is 1 replaces
     * the list instead of appending to it.
     */
    var page = 1
    /**
     * Starts true so scroll events before the first response request nothing; only the two result
     * callbacks clear it.
     */
    var isLoading = true
    /**
     * Items from the general endpoint; dataAdsList below holds school-endpoint items, and each
     * adapter built here is given one of the two lists and null for the other.
     */
    var dataList: MutableList<AdsResponse>? = ArrayList()
    var dataAdsList: MutableList<SchoolAdsResponse>? = ArrayList()
    /**
     * Set once an empty page arrives and cleared only by a category change, stopping further
     * scroll paging.
     */
    var noMorePages = false
    /**
     * 0 means the unfiltered list, matching the id of the entry prepended in showCategoriesResult;
     * any other value routes requests to filterAds.
     */
    var selectedCategoryId: Long = 0

    override fun instantiatePresenter(): AdsPresenter {
        // Runs before AdsPresenter is constructed, so CURRENT_BASE_URL already holds the
        // getWordPressURl value when the presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this))
        return AdsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Pairs with the register call in onCreate so the subscriber stops receiving events once
        // the activity is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Inflates the list layout into the drawer base's bodyLayout; every findViewById below
        // depends on this step.
        layoutInflater.inflate(R.layout.activity_school_news, findViewById<ConstraintLayout>(R.id.bodyLayout))

        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.school_ads)

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))

        // A span count of 1 makes the grid a single column, and because GridLayoutManager extends
        // LinearLayoutManager, the cast in onScrolled holds.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        presenter.getAdsCategories()
        isLoading = true

        // Schools 8 and 9 load their ads from the school-specific endpoint
        if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
            SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL
        ) {
            presenter.getSchoolAds(page)
        } else presenter.getAds(page)

        // Finishing and restarting with the same intent reruns onCreate, reloading categories and
        // page 1 from scratch.
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Leaves the list's visibility unchanged, so items already shown stay visible while a later
     * page loads.
     */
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

    /**
     * Each failure-state method hides the list, the progress bar and the other two state views,
     * then shows only its own view.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById<View>(R.id.noInternetView)
        )
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById<View>(R.id.errorView)
        )
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<RecyclerView>(R.id.recyclerView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById<View>(R.id.noResultView)
        )
    }

    override fun showCategoriesResult(response: ArrayList<NewsCategoriesResponse>) {
        // Prepends an entry with id 0 labelled all_ads to the received list, giving the category
        // row a way back to the unfiltered list.
        response.add(0, NewsCategoriesResponse(0L, getString(R.string.all_ads)))

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.layoutManager = mLayoutManager
        categoriesAdapter = CategoriesAdapter(this, response, selectedCategoryId)
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.adapter = categoriesAdapter
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.HORIZONTAL)
        )
    }

    override fun showResult(response: List<AdsResponse>) {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))
        // A fresh list on page 1 drops items from an earlier category or load.
        if (page == 1) dataList = ArrayList()
        // An empty page marks the end: for example, if page 3 returns nothing, noMorePages becomes
        // true, the list keeps pages 1 and 2, and scrolling requests no more.
        if (response.isEmpty()) noMorePages = true else dataList!!.addAll(response)

        // The list is empty only when page 1 returned nothing, which shows the no-result view
        // instead of the list.
        if (dataList == null || dataList!!.isEmpty()) showNoResult()
        else {
            // Later pages only notify the existing adapter. Page 1, or a result arriving with no
            // adapter yet, builds a new AdsAdapter on dataList.
            if (adapter != null && page != 1) {
                adapter!!.notifyDataSetChanged()
            } else {
                adapter = AdsAdapter(this, dataList!!, null)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            }
        }
        // Clearing the flag re-enables scroll paging for the next page.
        isLoading = false
    }

    /**
     * Works like showResult for the school-specific endpoint, passing its list as the adapter's
     * third argument.
     */
    override fun showAdsResult(response: List<SchoolAdsResponse>) {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))
        if (page == 1) dataAdsList = ArrayList()
        if (response.isEmpty()) noMorePages = true else dataAdsList?.addAll(response)
        if (dataAdsList == null || dataAdsList!!.isEmpty()) showNoResult()
        else {
            if (adapter != null && page != 1) {
                adapter!!.notifyDataSetChanged()
            } else {
                adapter = AdsAdapter(this, null, dataAdsList!!)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            }
        }
        isLoading = false
    }

    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Ignores scrolling while a page request is outstanding, so one scroll cannot trigger
            // several requests.
            if (isLoading) return
            val visibleItemCount: Int = layoutManager?.childCount ?: 0
            val totalItemCount: Int = layoutManager?.itemCount ?: 0
            // Triggers at the end of the list: with 5 children on screen, the first visible at
            // position 15 and 20 items in total, 5 + 15 >= 20, so the next page is requested.
            val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                Log.e("Scroll", "End of attachmentsLink")
                if (noMorePages) return
                page++
                isLoading = true
                // Uses the same routing as onCreate: category 0 goes to the school or general
                // endpoint, and any other category goes to filterAds with its id and the page.
                if (selectedCategoryId == 0L) {
                    if (SharedPreferenceHelper.getSelectedSchool(this@AdsActivity)?.id == SchoolConstant.ACADEMY ||
                        SharedPreferenceHelper.getSelectedSchool(this@AdsActivity)?.id == SchoolConstant.ALGAMEEL
                    ) {
                        presenter.getSchoolAds(page)
                    } else presenter.getAds(page)
                } else {
                    presenter.filterAds(selectedCategoryId, page)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedCategoryUpdated(obj: CategoriesEventBus) {
        Log.e("EventBus_CreateGroup", obj.categoryId.toString())
        selectedCategoryId = obj.categoryId
        // Redraws the category row so it reflects the new selectedCategoryId.
        categoriesAdapter?.notifyDataSetChanged()
        page = 1
        noMorePages = false
        dataAdsList = ArrayList()
        dataList = ArrayList()
        // Swaps in an empty adapter so the previous category's items disappear before the new page
        // 1 arrives.
        adapter = AdsAdapter(this, ArrayList(), ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        if (selectedCategoryId == 0L) {
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL
            ) {
                presenter.getSchoolAds(page)
            } else presenter.getAds(page)
        } else {
            presenter.filterAds(selectedCategoryId, page)
        }
    }
}
