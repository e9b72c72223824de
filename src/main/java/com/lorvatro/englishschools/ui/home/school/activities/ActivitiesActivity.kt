/*
 * Shows a school's activities as a paged list with a horizontal category filter, inside the
 * navigation-drawer shell of its base class. onCreate builds the list, then asks the presenter for
 * the categories and for page 1. The view callbacks switch between the progress bar, the list and
 * the no-result, error and no-internet panels. showResult appends each delivered page to dataList,
 * and the scroll listener asks for the next page while isLoading and noMorePages allow it, using
 * filterActivities whenever selectedCategoryId is not 0. A category chosen elsewhere arrives over
 * EventBus, which resets paging and fetches again.
 */
package com.lorvatro.englishschools.ui.home.school.activities

import android.app.Dialog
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
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivitiesActivity : BaseNavigationDrawerActivity<ActivitiesPresenter>(),
    ActivitiesView {
    /**
     * Writes the WordPress URL into the CURRENT_BASE_URL preference before building the presenter,
     * so that key already holds it once the presenter exists.
     */
    override fun instantiatePresenter(): ActivitiesPresenter {
        SharedPreferenceHelper.saveValue(
            context = this,
            key = "CURRENT_BASE_URL",
            value = SharedPreferenceHelper.getWordPressURl(this)
        )
        return ActivitiesPresenter(this)
    }

    /**
     * Unregisters from EventBus, matching the register call in onCreate, so no further category
     * events reach a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * The base context is replaced by whatever Util.setLocale returns before the activity attaches
     * it, so resources and strings are read through that returned context.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    var previousLayoutManager: GridLayoutManager? = null
    var nextLayoutManager: GridLayoutManager? = null

    var previousAdapter: ActivitiesAdapter? = null
    var nextAdapter: ActivitiesAdapter? = null
    var adapter: ActivitiesAdapter? = null

    private var selectedMonth = 0
    private val formatter1 = SimpleDateFormat("MM yyyy", Locale.ENGLISH)
    private val formatter2 = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    private var selectedDay = 1
    var selectedActivitiesType = "previous"
    var page: Int = 1
    /**
     * Guards the scroll listener: true while a page request is outstanding, false after
     * showResult. It starts true so scrolling cannot ask for another page before page 1 has
     * arrived.
     */
    var isLoading: Boolean = true
    /**
     * Set once an empty page comes back, and it stops further page requests until a category
     * change resets it.
     */
    var noMorePages: Boolean = false
    private var isFilter: Boolean = false
    var previousDataList: ArrayList<ActivitiesResponse>? = ArrayList()
    var nextDataList: ArrayList<ActivitiesResponse>? = ArrayList()
    var categoriesList: ArrayList<NewsCategoriesResponse>? = ArrayList()
    var categoriesAdapter: CategoriesAdapter? = null
    var layoutManager: GridLayoutManager? = null
    var dataList: ArrayList<ActivitiesResponse>? = ArrayList()
    private var dialog: Dialog? = null

    /**
     * 0 means no filter and selects getActivities, while any other id is passed to
     * filterActivities; it matches the id 0 given to the first entry added in showCategories.
     */
    var selectedCategoryId: Long = 0

    // Loads the next page once the end of the list is reached
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isLoading)
                    return
                // Reads the activity's own layoutManager field, which is the GridLayoutManager
                // attached to the list; the cast below works because GridLayoutManager extends
                // LinearLayoutManager.
                val visibleItemCount: Int = layoutManager?.childCount ?: 0
                val totalItemCount: Int = layoutManager?.itemCount ?: 0
                val pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // True once the last item is on screen. For example, 5 attached children, first
                // visible position 15 and 20 items give 20 >= 20, so page is raised and the next
                // page requested.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    Log.e("Scroll", "End of attachmentsLink")
                    if (!noMorePages) {
                        page++
                        isLoading = true

                        if (selectedCategoryId == 0L)
                            presenter.getActivities(page = page)
                        else
                            presenter.filterActivities(categoryId = selectedCategoryId, page = page)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy; this is what lets selectedCategoryUpdated
        // receive CategoriesEventBus posts.
        EventBus.getDefault().register(this)

        val inflater = this.layoutInflater
        // Inflates this screen's content and attaches it to the bodyLayout container found in the
        // current layout.
        inflater.inflate(R.layout.activity_school_activities, findViewById<ConstraintLayout>(R.id.bodyLayout))

        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(com.lorvatro.englishschools.R.string.school_activities)

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)

        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))

        this.layoutManager = GridLayoutManager(
            this,
            1
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = this.layoutManager
        this.adapter = ActivitiesAdapter(this, dataList ?: ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = this.adapter

        presenter.getActivitiesCategories()

        // Set before the first request so the scroll listener stays idle until showResult clears
        // it.
        isLoading = true
        presenter.getActivities(page = page)

        // Both retry buttons restart this activity with the same intent, so every field, including
        // page and the category filter, starts over.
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
     * Hides the status panels but leaves the list as it is, so items already shown stay visible
     * while a page loads.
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
     * The failure, error and no-result views each hide the list and progress bar and show only
     * their own panel; showResult makes the list visible again.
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
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(com.lorvatro.englishschools.R.string.no_activities_found)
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

    override fun showCategories(response: ArrayList<NewsCategoriesResponse>) {
        // Inserts an entry with id 0 at the front of the passed list, changing that list itself,
        // so choosing it clears the filter through the selectedCategoryId == 0L branch.
        response.add(0, NewsCategoriesResponse(0, getString(com.lorvatro.englishschools.R.string.all_activities)))
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.layoutManager = layoutManager
        this.categoriesAdapter = CategoriesAdapter(this, response, selectedCategoryId)
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.adapter = this.categoriesAdapter

        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.addItemDecoration(RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.HORIZONTAL))
    }

    override fun showResult(response: List<ActivitiesResponse>) {
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE

        // Page 1 starts a fresh list, replacing whatever earlier pages or another category left
        // behind.
        if (page == 1)
            dataList = ArrayList()

        // An empty page marks the end of paging and leaves dataList unchanged. If page 2 returns
        // nothing after 10 items on page 1, the 10 stay shown and scrolling stops asking for more.
        if (response.isEmpty())
            noMorePages = true
        else
            dataList?.addAll(response)

        // Empty only when nothing has been collected at all, for example when page 1 came back
        // empty, which switches to the no-result panel.
        if (dataList.isNullOrEmpty())
            showNoResult()
        else {
            this.adapter?.data = dataList!!
            this.adapter?.notifyDataSetChanged()
        }

        // Re-enables the scroll listener once the page is handled, in the empty and no-result
        // cases too.
        isLoading = false
    }

    override fun showDetails(response: ActivitiesResponse) {

    }

    /**
     * Runs on the main thread, as ThreadMode.MAIN requests, so the view changes below are made
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedCategoryUpdated(obj: CategoriesEventBus) {
        Log.e("EventBus_CreateGroup", obj.categoryId.toString())
        selectedCategoryId = obj.categoryId
        categoriesAdapter?.notifyDataSetChanged()
        // Resets paging so the new category is fetched from page 1 without the previous
        // end-of-list flag, and drops the old category's page request still in flight.
        presenter.subscription?.dispose()
        page = 1
        noMorePages = false
        dataList = ArrayList()
        dataList = ArrayList()
        // A new, empty adapter clears the list on screen at once. Because it is stored in adapter,
        // showResult fills this one when the new page 1 arrives.
        adapter = ActivitiesAdapter(
            this,
            ArrayList()
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        if (selectedCategoryId == 0L)
            presenter.getActivities(page = page)
        else
            presenter.filterActivities(categoryId = selectedCategoryId, page = page)
    }
}
