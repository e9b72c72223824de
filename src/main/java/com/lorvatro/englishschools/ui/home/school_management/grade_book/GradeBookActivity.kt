/*
 * Shows one student's grade book as an expandable list, and switches between the loading, error,
 * no-internet, no-result and list states as the GradeBookView callbacks are invoked. onCreate
 * requests page one for the student id in the launching intent. showResult appends each page to
 * dataList, which is the same list the adapter was built on, and then refreshes the adapter. The
 * error, no-internet and no-result callbacks each hide the list and the other panels before
 * showing their own.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class GradeBookActivity : BaseActivity<GradeBookPresenter>(), GradeBookView {
    var adapter: GradeBookAdapter? = null
    /**
     * page is the page number passed with the request, and lastPage is overwritten from each
     * result's last value.
     */
    var page = 1
    var lastPage = 1
    var isLoading: Boolean = true
    /**
     * The adapter holds this same list by reference, so anything appended here is what the adapter
     * shows.
     */
    var dataList = mutableListOf<GradeBookResponse.Data>()


    override fun instantiatePresenter(): GradeBookPresenter {
        // Stores the API base URL under CURRENT_BASE_URL in shared preferences before the
        // presenter is constructed.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://api.schools.example/api/v1/"
        )
        return GradeBookPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter only after the activity's own teardown has run.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with Util.setLocale, so resources for this screen load
        // through the returned context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expandable_list)
        val titleTV = findViewById<TextView>(R.id.titleTV)
        titleTV!!.text = resources.getString(R.string.grade_book)
        isLoading = true
        // No request is made when the intent lacks STUDENT_ID, and the list stays empty.
        if (intent.extras?.containsKey("STUDENT_ID") == true) {
            presenter.getGradeBook(intent.extras?.getLong("STUDENT_ID") ?: 0L, page)
        }
        // Retry relaunches the activity with the same intent and extras, so loading starts again
        // at page one with an empty list.
        findViewById<Button>(R.id.errorBtn)!!.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)!!.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }

        // Built on dataList itself, so later appends need only a notify.
        adapter = GradeBookAdapter(this, dataList)
        val listView = findViewById<ExpandableListView>(R.id.expandableListView)
        listView!!.setAdapter(adapter)
    }

    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView)
        )
        // The list's visibility is left unchanged, so rows already shown stay visible while
        // another page loads.
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar!!.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar!!.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.expandableListView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById(R.id.noInternetView)
        )
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.expandableListView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById(R.id.errorView)
        )
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.expandableListView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById(R.id.noResultView)
        )
        // Reuses the shared no-result layout but replaces its message with the grade-book text.
        var text = findViewById<TextView>(R.id.noResultMsg)
        text!!.text = getString(R.string.no_grade_book_found)
    }

    override fun showResult(response: List<GradeBookResponse.Data>, last: Int) {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            findViewById(R.id.expandableListView)
        )
        // Sets lastPage from the server's last value for this page.
        lastPage = last
        isLoading = false
        // Appends rather than replaces, which keeps earlier pages: results of 10 and then 5
        // entries leave 15 groups.
        dataList.addAll(response)
        // The no-result state appears only when the whole list is empty, so an empty page after
        // non-empty ones keeps the list shown.
        if (dataList.isNotEmpty()) {
            // Assigns the list the adapter already holds, and notifyDataSetChanged makes the list
            // view re-read counts and rows.
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        } else
            showNoResult()
    }
}
