/*
 * Shows a teacher the assessments for one subject, class or group, and date, in a paged list. The
 * Intent extras are read in onCreate and passed on to the adapter and to the add screen. Each
 * onResume clears the list and asks the presenter for page 1. The presenter answers through the
 * view callbacks, and showHomework appends each page. The scroll listener asks for the next page
 * only while isLoading is false and page is below lastPage.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments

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
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment.AddAssessmentActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_plans.*
import java.util.ArrayList

class AssessmentsTeacherActivity:BaseActivity<AssessmentsTeacherPresenter>(),AssessmentsTeacherView{
    override fun instantiatePresenter(): AssessmentsTeacherPresenter {
        // Saves the API base address under CURRENT_BASE_URL before the presenter is built, so
        // anything that reads this key afterwards gets this address.
        SharedPreferenceHelper.saveValue(this,"CURRENT_BASE_URL","https://school-api.example/api/v1/")
        return AssessmentsTeacherPresenter(this)
    }

    var layoutManager: LinearLayoutManager?=null
    var adapter: AssessmentsTeacherAdapter?=null
    /**
     * Holds every page loaded so far. onResume replaces it with a new list, and the adapter only
     * picks up that new list in showHomework.
     */
    var dataList:MutableList<AssessmentsTeacherResponse.Data> = ArrayList()


    var subject:IdName?=null
    var _class:com.lorvatro.englishschools.ui.common.response.Class?=null
    var groupId:Long?=null
    var yearLevel: YearLevelResponse.Data?=null
    var date:String?=null
    var page=1
    var lastPage=1
    var periodId:Int?=null
    /**
     * Stops the scroll listener from sending a second request while one is still pending. It is
     * set true before each request and false when a page arrives.
     */
    var isLoading = true
    var class_group:Int?=null

    //behaviours
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {



        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.navigationBarColor= ContextCompat.getColor(this,R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager=LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recyclerView.layoutManager=layoutManager
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))

        date=intent?.extras?.getString("date")
        _class=intent?.extras?.getSerializable("class") as? com.lorvatro.englishschools.ui.common.response.Class
        // getLong gives 0 when the extra is missing, so 0 is turned into null to mean no group.
        groupId= intent?.extras?.getLong("groupId")
        if (groupId==0L){
            groupId=null
        }
        subject=intent?.extras?.getSerializable("subject") as? IdName
        yearLevel= intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data

        // getInt also gives 0 for a missing extra, and unlike groupId this 0 is passed on
        // unchanged.
        periodId= intent?.extras?.getInt("periodId")
        class_group= intent?.extras?.getInt("class_group")

        adapter= AssessmentsTeacherAdapter(this,dataList, presenter,subject,_class,groupId,periodId,yearLevel,class_group)
        recyclerView.adapter=adapter
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)

        titleTV.text= getString(R.string.assessments)

        backBtn.setOnClickListener{
            finish()
        }

        addBtn.setOnClickListener {
            val newIntent= Intent(this, AddAssessmentActivity::class.java)
            newIntent.putExtra("operation","add")
            newIntent.putExtra("yearLevel",yearLevel)
            newIntent.putExtra("date",date)
            newIntent.putExtra("subject",subject)
            newIntent.putExtra("periodId",periodId)
            newIntent.putExtra("class_group",class_group)
            newIntent.putExtra("class",_class)
            newIntent.putExtra("groupId",groupId)
            startActivity(newIntent)
        }

        errorBtn.setOnClickListener{
            finish()
            // Starts this screen again with the same Intent, so the same extras are read and
            // loading starts over.
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener{
            finish()
            startActivity(intent)
        }


    }

    override fun onResume() {
        super.onResume()

        // Starts a fresh load each time the screen comes back, for example after returning from
        // AddAssessmentActivity, so new items show up. The subject id and date must be present, or
        // the !! operators throw.
        dataList= ArrayList()
        page=1
        lastPage=1
        isLoading = true
        presenter.getTeacherAssessments(subject?.id!!,
            _class?.id,groupId,date!!,page)

    }

    //listeners
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)


            if (!isLoading) {

                val layoutManager: LinearLayoutManager = this@AssessmentsTeacherActivity.layoutManager!!

                // The sum reaches itemCount once the last item is on screen. For example, with 10
                // items, 4 children and the first visible at position 6, 4 + 6 = 10 starts the
                // next load.
                if (layoutManager.childCount + (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() >=
                    layoutManager.itemCount) {
                    Log.e("Scroll",lastPage.toString())

                    // With lastPage 3 and page 1, this asks for page 2. Once page equals lastPage,
                    // no more requests are sent.
                    if (lastPage > page){
                        page++
                        isLoading = true
                        presenter.getTeacherAssessments(subject?.id!!,
                            _class?.id,groupId,date!!,page)
                    }

                }
            }
        }
    }



    //view implementations
    override fun showProgressbar() {
        // Hides every status view so that only the spinner shows while a request runs.
        Util.setViewVisibility(View.GONE,noResultView, errorView, noInternetView)
        progressBar.visibility=View.VISIBLE

    }

    override fun hideProgressbar() {
        progressBar.visibility=View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE ,noResultView, errorView, recyclerView,progressBar)
        Util.setViewVisibility(View.VISIBLE ,noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE ,noResultView, noInternetView, recyclerView,progressBar)
        Util.setViewVisibility(View.VISIBLE ,errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE ,noInternetView, errorView, recyclerView,progressBar)
        Util.setViewVisibility(View.VISIBLE ,noResultView)
        noResultMsg.text=getString(R.string.no_assessments_found)
    }

    /**
     * last is the total page count from the server, and it becomes the new limit for the scroll
     * listener.
     */
    override fun showHomework(response: List<AssessmentsTeacherResponse.Data>, last: Int) {
        lastPage=last

        dataList.addAll(response)
        isLoading = false
        recyclerView.visibility=View.VISIBLE

        // The list is only empty here when both the first page and every earlier page held
        // nothing, which then shows the no-result view.
        if (dataList.isNotEmpty()){
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()

        }
        else{
            showNoResult()
        }
    }

    override fun deleteHomeworkSuccess( position: Int) {
        dataList.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so they get their new positions. For example,
        // removing position 2 from 6 items leaves 5 and rebinds positions 2 to 4.
        adapter?.notifyItemRangeChanged(position, dataList.size - position)
    }
}
