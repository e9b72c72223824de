/*
 * Shows a paged news list under a horizontal strip of category filters, inside the navigation
 * drawer's body layout. onCreate loads the categories and the first page through the presenter,
 * and the NewsView overrides switch which one of the progress, error, no-internet, no-result and
 * list views is visible. Paging state is shared by showResult, the scroll listener and the
 * EventBus category handler. A request raises isLoading and showResult lowers it. A category event
 * resets to page 1 and fetches either all news or the filtered list.
 */
package com.lorvatro.englishschools.ui.home.school.news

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
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsActivity : BaseNavigationDrawerActivity<NewsPresenter>(), NewsView {

    /**
     * Recreated with an empty list on every category change; showResult then points its data at
     * dataList.
     */
    var adapter: NewsAdapter? = null
    var layoutManager: GridLayoutManager? = null
    /**
     * Set once a request returns an empty page; the scroll listener asks for no more pages until a
     * category change clears it.
     */
    var noMorePages = false
    /**
     * 0 stands for the unfiltered list, matching the id of the "all" entry that
     * showCategoriesResult puts first.
     */
    var selectedNewsCategoryId: Long = 0
    /**
     * One-based page counter; showResult treats page 1 as a fresh list and later pages as appends.
     */
    var page = 1
    /**
     * Starts true so the scroll listener requests nothing before the first page arrives; only
     * showResult sets it back to false.
     */
    var isLoading = true
    private var categoriesAdapter: CategoriesAdapter? = null
    /**
     * Accumulates pages; the same instance goes to the adapter in onCreate, but showResult may
     * swap in a new list and reassign adapter.data.
     */
    var dataList: ArrayList<NewsResponse>? = arrayListOf()

    override fun instantiatePresenter(): NewsPresenter {

        // Saved before NewsPresenter is constructed, so the key already holds the WordPress URL by
        // the time the presenter exists.
        SharedPreferenceHelper.saveValue(
            context = this,
            key = "CURRENT_BASE_URL",
            value = SharedPreferenceHelper.getWordPressURl(this)
        )
        return NewsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Pairs with the register call in onCreate so the event bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)

    }

    override fun attachBaseContext(newBase: Context) {
        // The context returned by Util.setLocale is the one the activity is built on, so it must
        // be swapped in before super is called.
        val newConfig = Util.setLocale(newBase)
        super.attachBaseContext(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val bodyLayout = findViewById<ConstraintLayout>(R.id.bodyLayout)
        // The news layout is inflated into the drawer's body, so every findViewById below for the
        // list and state views depends on this step running first.
        layoutInflater.inflate(R.layout.activity_school_news, bodyLayout)
        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.news)
        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(
            recyclerViewOnScrollListener
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.VERTICAL
            )
        )
        // One span makes the grid act as a vertical list; as a LinearLayoutManager subclass it
        // also satisfies the cast in the scroll listener.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        // The !! holds because dataList starts as an empty list.
        adapter = NewsAdapter(this, dataList!!)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // isLoading is raised before getNews so that scrolling during the first load cannot start
        // a request for the next page.
        presenter.getNewsCategories()
        isLoading = true
        presenter.getNews(page)
        // Both retry buttons relaunch the activity with its own intent, which starts over from
        // page 1 with no category filter.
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
     * Runs on the main thread because it touches adapters and views. It expects
     * showCategoriesResult to have run already, since categoriesAdapter is asserted non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedCategoryUpdated(obj: CategoriesEventBus) {


        Log.e("EventBus_CreateGroup", obj.categoryId.toString())
        selectedNewsCategoryId = obj.categoryId
        categoriesAdapter!!.notifyDataSetChanged()

        // Paging restarts here: page 1 makes showResult discard the old dataList, and the empty
        // adapter clears the visible list until results arrive.
        page = 1
        noMorePages = false
        adapter = NewsAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        if (selectedNewsCategoryId == 0L)
            presenter.getNews(page)
        else
            presenter.filterNews(selectedNewsCategoryId, page)


    }

    /**
     * The list stays visible, so the progress bar can show while later pages load beneath existing
     * items.
     */
    override fun showProgressbar() {
        val viewsToBeHidden = arrayOf<View?>(
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
        )
        Util.setViewVisibility(View.GONE, *viewsToBeHidden)
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE

    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * Each state method below hides the other state views, the list and the progress bar, then
     * shows only its own view.
     */
    override fun showNetworkFailure() {
        val viewsToBeHidden = arrayOf<View?>(
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.GONE, *viewsToBeHidden)
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        val viewsToBeHidden = arrayOf<View?>(
            findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.GONE, *viewsToBeHidden)
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        val viewsToBeHidden = arrayOf<View?>(
            findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.GONE, *viewsToBeHidden)
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))

    }

    override fun showCategoriesResult(response: ArrayList<NewsCategoriesResponse>) {
        // A pseudo-category with id 0 is inserted at the front of the caller's list, so picking it
        // maps to the unfiltered request in selectedCategoryUpdated and the scroll listener.
        val all = NewsCategoriesResponse(0, getString(R.string.all_news))
        response.add(0, all)
        val horizontalLayoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.layoutManager =
            horizontalLayoutManager
        categoriesAdapter = CategoriesAdapter(this, response, selectedNewsCategoryId)
        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.adapter = categoriesAdapter


        findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                10,
                RecyclerViewItemDecoration.HORIZONTAL
            )
        )
    }


    override fun showResult(response: List<NewsResponse>) {
        val viewsToBeHidden = arrayOf<View?>(
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.GONE, *viewsToBeHidden)
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))
        // Earlier pages are dropped on page 1; for example, after a category change page is reset
        // to 1 and only the new category's items remain.
        if (page == 1) {
            dataList = arrayListOf()
        }

        // An empty page marks the end and leaves the list as it was, so if page 1 is empty
        // dataList stays empty and showNoResult runs.
        if (response.isEmpty()) {
            noMorePages = true
        } else {
            dataList?.addAll(response)
        }
        if (dataList.isNullOrEmpty())
            showNoResult()
        else {
            // Drop duplicate news items, keeping the first occurrence of each id
            val newsList = dataList?.distinctBy { it.id }
            // Rewritten in place so dataList keeps its identity; for example, ids 5, 7, 5 become
            // 5, 7.
            dataList?.clear()
            dataList?.addAll(newsList ?: emptyList())
            Log.e("dataList", dataList.toString())

            // Handed to the adapter by reference, which also covers the case where dataList was
            // replaced on page 1.
            adapter?.data = dataList ?: arrayListOf()
            adapter?.notifyDataSetChanged()
        }
        isLoading = false


    }

    override fun showNewDetails(response: NewsResponse) {

    }


    // Requests the next page when the list is scrolled to its end
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Fires when the last visible position reaches the item count. For example, childCount
            // 5 plus first visible 15 against itemCount 20 gives 20 >= 20, so the next page is
            // requested with the current category filter.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isLoading) {
                    val visibleItemCount = layoutManager!!.childCount
                    val totalItemCount = layoutManager!!.itemCount
                    val pastVisibleItems =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        Log.e("Scroll", noMorePages.toString())

                        if (!noMorePages) {
                            // page++ and isLoading change together, so further scroll events
                            // before showResult cannot request the same page again.
                            page++
                            isLoading = true
                            if (selectedNewsCategoryId == 0L)
                                presenter.getNews(page)
                            else
                                presenter.filterNews(selectedNewsCategoryId, page)
                        }
                    }
                }
            }
        }

}
