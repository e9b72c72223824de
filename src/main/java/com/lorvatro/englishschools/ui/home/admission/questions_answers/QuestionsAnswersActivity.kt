/*
 * Shows a screen of question-and-answer entries loaded by QuestionsAnswersPresenter and switches
 * between five views: progress, no internet, error, no result and the list. onCreate registers
 * with EventBus, picks a title for the selected school, sets up the RecyclerView and then starts
 * the request. The presenter answers through the show* callbacks, and showResult copies the rows
 * into dataList for showDataList to render. A CategoriesEventBus event instead rebuilds dataList
 * from the matching entry of departmentResponse. The EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.lorvatro.englishschools.ui.home.admission.questions_answers

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.event_bus.CategoriesEventBus
import com.lorvatro.englishschools.ui.common.response.QuestionAnswer
import com.lorvatro.englishschools.ui.home.school.news.CategoriesAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionsAnswersActivity : BaseActivity<QuestionsAnswersPresenter>(),
    QuestionsAnswersView {

    override fun instantiatePresenter(): QuestionsAnswersPresenter {
        // The WordPress URL is stored under "CURRENT_BASE_URL" before the presenter is
        // constructed, so the value is already saved when the presenter exists.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this)
        )
        return QuestionsAnswersPresenter(this)
    }


    var adapter: QuestionsAnswersAdapter? = null
    var categoriesAdapter: CategoriesAdapter? = null
    /**
     * This holds the last category id received from CategoriesEventBus and starts at 0 before any
     * event arrives.
     */
    var selectedCategoryId: Long = 0
    var page = 1
    var layoutManager: GridLayoutManager? = null
    var dataList: ArrayList<QuestionAnswer>? = null
    /**
     * This is true from the moment the request starts until showResult runs.
     */
    var isLoading = true
    /**
     * getDepartmentQuestions searches this list by id, and it starts as an empty list rather than
     * null.
     */
    var departmentResponse: ArrayList<QuestionAnswer>? = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        // The presenter disposes its pending request here, so no show* callback reaches an
        // activity that has already been destroyed.
        presenter.onViewDestroyed()
        // This undoes the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun attachBaseContext(newBase: Context) {
        // The context returned by Util.setLocale becomes the base context, so every resource
        // lookup in this activity goes through it, including the title strings.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity must be registered before any CategoriesEventBus event is posted, or
        // selectedCategoryUpdated will not be called.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_list_header)

        // Only the ALGAMEEL and ACADEMY ids get the common_questions title. Any other id, or no
        // selected school at all, gets frequently_asked_questions, because the null-safe call
        // compares null with the constant and yields false.
        if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL || SharedPreferenceHelper.getSelectedSchool(
                this
            )?.id == SchoolConstant.ACADEMY
        ) {
            findViewById<TextView>(R.id.titleTV)?.setText(resources.getString(R.string.common_questions))
        } else {
            findViewById<TextView>(R.id.titleTV)?.setText(resources.getString(R.string.frequently_asked_questions))
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.VERTICAL
            )
        )

        // A grid with one column shows the rows as a single vertical list.
        layoutManager =
            GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

        // The presenter calls showProgressbar at once, and that happens before isLoading is set on
        // the next line.
        presenter.getAskedQuestions()
        isLoading = true

        // Retry works by finishing the activity and starting it again with the same intent, which
        // runs onCreate again and with it the request.
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

    }


    /**
     * The list and all three state views are hidden, so only the spinner shows while loading.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView),
        )
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE

    }

    /**
     * Only the spinner is hidden here, and the other views stay as they are. The show* call that
     * follows decides which view becomes visible.
     */
    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE

    }

    /**
     * Like showError, showNoResult and showResult, this hides the other four views and shows one,
     * so at most one of the five is visible.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar),
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
    }


    override fun showResult(response: List<QuestionAnswer>) {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar),
        )
        isLoading = false
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))
        // The response goes into a new list, so rebuilding dataList later for a category does not
        // change the response object.
        dataList = arrayListOf()
        dataList?.addAll((response))
        showDataList()
    }

    /**
     * Finds the category with this id and turns each FAQ entry into one row, with element 0 as the
     * question and element 1 as the answer. Example: two entries give two rows. Each entry needs
     * at least two elements. An unknown id leaves the list empty, which shows the no-result view.
     */
    private fun getDepartmentQuestions(id: Long) {
        val itemSelected = departmentResponse?.filter { it.id == id }
        dataList = arrayListOf()
        if (!itemSelected.isNullOrEmpty()) {
            itemSelected[0].FAQ?.forEach {
                dataList?.add(
                    QuestionAnswer(
                        title = null,
                        question = it[0],
                        answer = it[1],
                        id = null,
                        FAQ = null
                    )
                )
            }
        }
        showDataList()
    }

    /**
     * An empty list calls showNoResult and then still attaches an adapter with zero rows. A new
     * adapter is built on every call instead of the old one being notified.
     */
    private fun showDataList() {
        dataList!!.let {
            Log.e("showDataList: ", it.toString())
            if (it.isEmpty())
                showNoResult()
            adapter = QuestionsAnswersAdapter(this, it)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can change views
     * directly. It stores the id, refreshes the categories adapter and then rebuilds the rows for
     * that category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedCategoryUpdated(obj: CategoriesEventBus) {
        Log.e("EventBus_CreateGroup", obj.categoryId.toString())
        selectedCategoryId = obj.categoryId
        categoriesAdapter!!.notifyDataSetChanged()
        getDepartmentQuestions(selectedCategoryId)
    }
}
