/*
 * Shows a paged list of discipline records for the student whose id arrives in the launching
 * intent's "STUDENT_ID" extra. onCreate wires a one-column RecyclerView to a DisciplinesAdapter
 * backed by dataList, then asks the presenter for page 1. The presenter answers through the
 * DisciplinesView callbacks, which switch between the progress, error, no-internet, no-result and
 * list views. showResult appends each page to dataList and clears isLoading, and the scroll
 * listener checks that flag before asking for the next page while lastPage is still greater than
 * page. The retry buttons restart the activity with its own intent.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines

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

class DisciplinesActivity : BaseActivity<DisciplinesPresenter>(), DisciplinesView {

    var adapter: DisciplinesAdapter?=null
    var layoutManager: LinearLayoutManager? =null
    /**
     * Page most recently requested; it starts at 1 and only the scroll listener increments it.
     */
    var page: Int = 1
    /**
     * Replaced by each showResult call; paging stops once page reaches this value.
     */
    var lastPage = 1
    /**
     * True from the moment a request is sent until showResult runs, so scrolling cannot fire a
     * second request for the same page.
     */
    var isLoading = true
    /**
     * The adapter holds this same list, so pages accumulate here rather than replacing earlier
     * ones.
     */
    var dataList = mutableListOf<DisciplinesResponse.Data>()

    // Requests the next page once the end of the list is reached
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if(isLoading)
                return

            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // The end is reached when the first visible position plus the visible child count
            // covers every item, e.g. 3 + 7 >= 10 for a 10-item list.
            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                Log.e("Scroll",lastPage.toString())
                if (lastPage > page) {
                    page++
                    isLoading = true
                    presenter.getDisciplines(intent?.extras?.getLong("STUDENT_ID"),page)
                }
            }
        }
    }

    override fun instantiatePresenter(): DisciplinesPresenter {
        // Stores the API base URL preference before the presenter is constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return DisciplinesPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the context with Util.setLocale so resources resolve in that locale.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)
        findViewById<TextView>(R.id.titleTV)!!.text = resources.getString(R.string.disciplines)
        findViewById<ImageButton>(R.id.filterBtn)!!.visibility = View.GONE

        // A GridLayoutManager with span 1 lays out like a vertical list, and as a
        // LinearLayoutManager subclass it satisfies the cast in the scroll listener.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(RecyclerViewItemDecoration(0,
                RecyclerViewItemDecoration.GRID))

        adapter = DisciplinesAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter

        isLoading = true
        // isLoading is set first, so scroll events during the initial load cannot request page 2.
        presenter.getDisciplines(intent?.extras?.getLong("STUDENT_ID")!!,page)

        findViewById<Button>(R.id.errorBtn)!!.setOnClickListener {
            // Finishing and then relaunching the same intent restarts the screen from page 1 with
            // an empty list.
            this.finish()
            this.startActivity(this.intent)
        }

        findViewById<Button>(R.id.noInternetBtn)!!.setOnClickListener {
            this.finish()
            this.startActivity(this.intent)
        }

        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView)!!.addOnScrollListener(recyclerViewOnScrollListener)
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
        findViewById<TextView>(R.id.noResultMsg)!!.text = getString(R.string.no_disciplines_found)
    }

    override fun showResult(response: List<DisciplinesResponse.Data>, last: Int) {
        Util.setViewVisibility(View.GONE,
                findViewById(R.id.noResultView),
                findViewById(R.id.errorView),
                findViewById(R.id.noInternetView),
                findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))
        lastPage = last
        isLoading = false
        // Because pages are appended before the emptiness check, the no-result view appears only
        // when nothing has been loaded at all, and a later empty page keeps the existing rows.
        dataList.addAll(response)
        if(dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }else
            showNoResult()
    }
}
