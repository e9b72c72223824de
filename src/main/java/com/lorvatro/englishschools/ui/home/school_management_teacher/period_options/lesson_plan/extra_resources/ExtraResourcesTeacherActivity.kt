/*
 * Shows a teacher's extra resources for one subject, class, group and date as a paged vertical
 * list, and opens a screen for adding a new one. onCreate reads the filters from the launching
 * intent and builds the adapter with them. Every onResume asks the presenter for page 1, so
 * returning from the add screen reloads the list. The presenter answers through the view
 * callbacks: showHomework appends a page and removes duplicates, and the other show methods switch
 * among the progress, error, offline and empty views. page, lastPage and isLoading are shared by
 * onResume, the scroll listener and showHomework, so only one page request is in flight at a time.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.AddExtraResourceActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_plans.*

class ExtraResourcesTeacherActivity: BaseActivity<ExtraResourcesTeacherPresenter>(), ExtraResourcesTeacherView {

    override fun instantiatePresenter(): ExtraResourcesTeacherPresenter {
        // Stores the base URL preference under "CURRENT_BASE_URL" before the presenter is built,
        // so the presenter's requests can read it.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://backend.example/api/v1/")
        return ExtraResourcesTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work once the screen is gone.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the app's locale before any resources are loaded.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    var layoutManager: LinearLayoutManager? = null
    var adapter: ExtraResourcesTeacherAdapter? = null
    var dataList: MutableList<ExtraResourcesTeacherResponse.Data> =  mutableListOf()
    // page is the last page requested and lastPage is the count the server reported. isLoading is
    // true from a request until showHomework, and it blocks further scroll-triggered loads.
    var page = 1
    var lastPage = 1
    var isLoading = true

    var subject: IdName? = null
    var yearLevel: YearLevelResponse.Data? = null
    var _class: Class? = null
    var periodId: Int? = null
    var class_group: Int? = null
    var date: String? = null
    var groupId: Long? = null


    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skips the check while a page is still loading, so repeated scroll events do not
            // request the same page twice.
            if(!isLoading) {
                val lastVisibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // Fires when the last item is on screen. For example, if the first visible
                // position is 15, 5 rows are shown and there are 20 items, then 15 + 5 >= 20.
                if (firstVisibleItem + lastVisibleItemCount >= totalItemCount) {
                    Log.e("Scroll", lastPage.toString())
                    // Requests the next page only when the server reported more pages. With page 2
                    // and lastPage 2, nothing is requested.
                    if (lastPage > page) {
                        page++
                        isLoading = true
                        presenter.getTeacherExtraResources(subject!!.id!!, _class?.id, groupId, date!!, page)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)

        // Colours the system bars only on API 21 and above, where these window properties exist.
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor =  ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recyclerView.layoutManager = layoutManager
        val margin = 20
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(margin,RecyclerViewItemDecoration.VERTICAL))

        date = intent?.extras?.getString("date")
        _class = intent?.extras?.getSerializable("class") as? Class

        // getLong returns 0 when the extra is absent, which the next check turns into null.
        groupId = intent?.extras?.getLong("groupId") as Long?
        // a group id of 0 means no group was passed
        if (groupId != null && groupId == 0L) {
            groupId = null
        }

        subject = intent?.extras?.getSerializable("subject") as? IdName
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data
        // Both extras default to 0 when absent rather than null.
        periodId = intent?.extras?.getInt("periodId", 0) as Int?
        class_group = intent?.extras?.getInt("class_group", 0) as Int?
        adapter = ExtraResourcesTeacherAdapter(this, dataList, presenter, subject, _class, groupId, periodId, yearLevel, class_group, date)

        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)
        titleTV.text = getString(R.string.extra_resources)
        backBtn.setOnClickListener {
            finish()
        }

        // Passes every filter on to the add screen, so the new resource is created for the same
        // subject, class, group, period and date.
        addBtn.setOnClickListener {
            var intent = Intent(this, AddExtraResourceActivity::class.java)
            intent.putExtra("operation","add")
            intent.putExtra("yearLevel",yearLevel)
            intent.putExtra("date",date)
            intent.putExtra("subject",subject)
            intent.putExtra("periodId",periodId)
            intent.putExtra("class_group",class_group)
            intent.putExtra("class",_class)
            intent.putExtra("groupId",groupId)
            startActivity(intent)
        }

        // Inside the listener, intent is the activity's own launch intent. finish followed by
        // startActivity restarts the screen with the same extras.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
        // Starts a fresh list and resets paging, so the request below replaces the previous
        // contents instead of appending to them.
        dataList =  mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getTeacherExtraResources(subject!!.id!!, _class?.id, groupId, date!!, page)
    }

    override fun showProgressbar() {
        // Hides the error, offline and empty views so that only the spinner shows while loading.
        Util.setViewVisibility(View.GONE,noResultView,errorView,noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE,noResultView,errorView,progressBar, recyclerView)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE,noResultView,noInternetView,progressBar, recyclerView)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE,noInternetView,errorView,progressBar, recyclerView)
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_extra_resources_found)
    }

    override fun showHomework(response: List<ExtraResourcesTeacherResponse.Data>, last: Int) {
        recyclerView.visibility = View.VISIBLE
        lastPage = last
        dataList.addAll(response)
        // distinct relies on Data equality and creates a new list, which is why the adapter is
        // given dataList again below.
        dataList = dataList.distinct().toMutableList()
        isLoading =false
        // An empty result on the first page, or on any later page if nothing was kept, shows the
        // empty message instead of the list.
        if (dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }
        else showNoResult()
    }

    override fun deleteHomeworkSuccess(position: Int) {
        // The position must index dataList; the rows after it are bound again with their new positions.
        dataList.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // The size after removal minus position gives the number of rows that shifted. For
        // example, with 5 rows, deleting position 1 leaves 4 rows and rebinds 3 of them.
        adapter?.notifyItemRangeChanged(position, dataList.size - position)
    }
}
