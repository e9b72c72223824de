/*
 * Lists a teacher's lesson plans for one subject and date and lets the teacher add or delete
 * plans. Each onResume reads the selection (subject, class, group, period, year level, date) from
 * the launching intent, rebuilds the adapter over a fresh list and asks PlansPresenter for the
 * plans. The presenter reports back through the PlansView callbacks, which swap between the
 * progress bar, the list and the empty, error and no-internet panels. The add button forwards the
 * same selection to AddPlanActivity, and onResume reloads the list on return.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan.AddPlanActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_plans.*

class PlansActivity : BaseActivity<PlansPresenter>(), PlansView {
    var subject: IdName? = null
    var groupId: Long? = null
    var yearLevel: YearLevelResponse.Data? = null
    var class_group: Int? = null
    var periodId: Int? = null
    var date: String? = null
    var _class: Class? = null
    // Backing list shared with the adapter; showPlans appends to it and deletePlanSuccess removes
    // from it by position.
    var data: MutableList<PlansResponse.Data> = mutableListOf()
    var adapter: PlansAdapter? = null

    override
    fun instantiatePresenter(): PlansPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://api.example/api/v1/")
        return PlansPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work once the screen is gone.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context so the screen uses the locale chosen by Util.setLocale.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))

        titleTV.text = getString(R.string.plans)

        backBtn.setOnClickListener { finish() }
        addBtn.setOnClickListener {
            val intent = Intent(this@PlansActivity, AddPlanActivity::class.java)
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
        // Retry: closes this screen and starts it again with the same intent and extras, which
        // repeats the request.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn.setOnClickListener {
            this@PlansActivity.finish()
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Extras are read here rather than in onCreate, so every return to the screen reloads from
        // the same selection.
        date = intent?.extras?.getString("date")
        _class = intent?.extras?.getSerializable("class") as? Class
        groupId = intent?.extras?.getLong("groupId")
        // getLong returns 0 when the extra is absent, so 0 is treated as no group and null is sent
        // to the presenter.
        if (groupId != null && groupId == 0L)
            groupId = null

        subject = intent?.extras?.getSerializable("subject") as? IdName
        periodId = intent?.extras?.getInt("periodId")
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data
        class_group = intent?.extras?.getInt("class_group")
        // A fresh list on each resume keeps showPlans, which appends, from duplicating rows after
        // returning from AddPlanActivity.
        data = mutableListOf()

        adapter = PlansAdapter(
            this,
            data,
            presenter,
            subject,
            date,
            yearLevel,
            periodId,
            class_group
        )
        recyclerView.adapter = adapter
        // The subject and date extras must be present, because the !! operators throw otherwise;
        // the class id and group may be null.
        presenter.getTeacherPlans(
            subject?.id!!,
            _class?.id,
            groupId,
            date!!
        )
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, noResultView,errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView, noInternetView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_lesson_plan_found)
    }

    override fun showPlans(response: List<PlansResponse.Data>) {
        // The list is shown before the size check; if it is still empty, showNoResult hides it
        // again and shows the empty message.
        data.addAll(response)
        recyclerView.visibility = View.VISIBLE
        if (data.isNotEmpty()) {
            adapter?.data = data
            adapter?.notifyDataSetChanged()
        } else
            showNoResult()
    }

    override fun deletePlanSuccess(position: Int) {
        data.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so their positions match again; with 5 rows,
        // deleting position 1 leaves 4 and rebinds positions 1 to 3.
        adapter?.notifyItemRangeChanged(position, data.size - position)
    }
}
