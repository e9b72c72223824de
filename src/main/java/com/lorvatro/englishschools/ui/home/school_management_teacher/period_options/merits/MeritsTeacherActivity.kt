/*
 * Shows a teacher's paged, searchable list of merits for one class, group and date, all taken from
 * the launching intent's extras. Each fetch goes through the presenter with the current page and
 * search text. The presenter answers through the view callbacks, and showHomework appends each
 * page to dataList and unfilteredDataList before updateData hands the list to the adapter.
 * Resuming, editing the search text and scrolling to the end share the page, lastPage and
 * isLoading fields: the first two restart at page 1 with empty lists, while scrolling asks for
 * page + 1 only while lastPage is higher.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit.AddMeritActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_teacher_merits.*

class MeritsTeacherActivity : BaseActivity<MeritsTeacherPresenter>(), MeritsTeacherView {

    var yearLevel: YearLevelResponse.Data? = null
    var adapter: MeritsTeacherAdapter? = null
    var subject: IdName? = null
    // List the adapter displays; each reload replaces it with a new empty list, so the adapter
    // keeps the old object until updateData assigns the new one.
    var dataList: MutableList<MeritsTeacherResponse.Data> = mutableListOf()
    // Receives every item appended to dataList, and a deletion removes the same object from it as
    // well.
    var unfilteredDataList: MutableList<MeritsTeacherResponse.Data> = mutableListOf()
    // Page last requested, starting at 1; lastPage holds the highest page number from the latest
    // response.
    var page = 1
    var lastPage = 1
    var layoutManager: LinearLayoutManager? = null

    var _class: Class? = null
    var groupId: Long? = null
    var date: String? = null
    var periodId: Int? = null
    var class_group: Int? = null

    override fun instantiatePresenter(): MeritsTeacherPresenter {
        // Saves the API base address under "CURRENT_BASE_URL" before the presenter is built.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://api.school.example/api/v1/"
        )
        return MeritsTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work once the screen is gone.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the locale that Util.setLocale picks, so resources resolve in
        // that language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_teacher_merits)

        // Navigation and status bar colors can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        date = intent?.extras?.getString("date")
        _class = intent?.extras?.getSerializable("class") as? Class
        groupId = intent?.extras?.getLong("groupId")
        // A missing group is passed as 0
        if (groupId == 0L) groupId = null

        subject = intent?.extras?.getSerializable("subject") as? IdName
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data
        // Bundle.getInt returns 0 for a missing key, so periodId and class_group become 0 rather
        // than null when absent, unlike groupId.
        periodId = intent?.extras?.getInt("periodId")
        class_group = intent?.extras?.getInt("class_group")

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.VERTICAL
            )
        )

        recyclerView.visibility = View.VISIBLE
        // The adapter gets the presenter and the same context values that the add screen receives.
        adapter = MeritsTeacherAdapter(
            this, dataList, presenter, subject, _class, groupId, periodId,
            yearLevel, class_group, date
        )
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)

        searchET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(txt: Editable) {
                // A new search discards the loaded pages and restarts at page 1. isLoading blocks
                // the scroll listener until that page arrives, and the date extra must be present
                // or the !! throws.
                dataList = mutableListOf()
                unfilteredDataList = mutableListOf()
                page = 1
                lastPage = 1
                isLoading = true
                presenter.getTeacherMerits(_class?.id, groupId, date!!, page, txt.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        titleTV.text = getString(R.string.merits)

        backBtn.setOnClickListener {
            finish()
        }

        addBtn.setOnClickListener {
            // Passes every context value on with operation "add"; onResume reloads the list when
            // this screen comes back.
            val intent = Intent(this, AddMeritActivity::class.java)
            intent.putExtra("operation", "add")
            intent.putExtra("yearLevel", yearLevel)
            intent.putExtra("date", date)
            intent.putExtra("subject", subject)
            intent.putExtra("periodId", periodId)
            intent.putExtra("class_group", class_group)
            intent.putExtra("class", _class)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }

        errorBtn.setOnClickListener {
            // Restarts the screen with its own intent, so the same extras drive a fresh load.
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
        // Reloads from page 1 on every resume, the first one included, and keeps the current
        // search text.
        dataList = mutableListOf()
        unfilteredDataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getTeacherMerits(_class?.id, groupId, date!!, page, searchET?.text?.toString())
    }

    override fun showProgressbar() {
        // Starting a load hides the error and offline views, so a retry does not leave them
        // showing.
        Util.setViewVisibility(View.GONE, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Each state callback hides the other state views and shows only its own.
        Util.setViewVisibility(View.GONE, noResultView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView, noInternetView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_merits_found)
    }

    override fun showHomework(response: List<MeritsTeacherResponse.Data>, last: Int) {
        // last is the highest page number. The response is appended rather than replacing the
        // lists, so pages build up in the order they arrive.
        lastPage = last
        dataList.addAll(response)
        unfilteredDataList.addAll(response)
        isLoading = false
        updateData()
    }

    override fun deleteHomeworkSuccess(position: Int) {
        // Removes by object from the unfiltered list first, because the position refers only to
        // dataList.
        unfilteredDataList.remove(dataList[position])
        dataList.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so their positions stay correct. For example,
        // removing position 1 of 5 leaves 4 items and refreshes rows 1 to 3.
        adapter?.notifyItemRangeChanged(position, dataList.size - position)
        Toast.makeText(
            context,
            getText(R.string.completed_successfully),
            Toast.LENGTH_SHORT
        ).show()
    }

    fun updateData() {
        if (dataList.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            Util.setViewVisibility(View.GONE, noResultView)
            // Assigned each time because reloads replace dataList with a new list object.
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        } else {
            // An empty first page shows the no-result view. A later empty page keeps the rows
            // already shown.
            showNoResult()
        }
    }

    // Loads the next page when the list is scrolled to its end
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (!isLoading) {
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val pastVisibleItems =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // Fires once the last item is in view. For example, 4 visible rows starting at
                // position 16 of 20 gives 4 + 16 >= 20.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    Log.e("Scroll", lastPage.toString())
                    // Requests more only while the response reported pages beyond the current one.
                    // Setting isLoading stops repeat requests until showHomework answers.
                    if (lastPage > page) {
                        page += 1
                        isLoading = true
                        presenter.getTeacherMerits(_class?.id, groupId, date!!, page, searchET?.text?.toString())
                    }
                }
            }
        }
    }

    // Starts true so scrolling fetches nothing before the first response arrives; showHomework
    // clears it.
    var isLoading = true

}
