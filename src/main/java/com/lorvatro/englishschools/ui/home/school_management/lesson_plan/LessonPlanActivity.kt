/*
 * Shows a paged list of lesson plans for one student, with a bottom-sheet style dialog that
 * filters by subject and date, and plays a video for a chosen item. onCreate asks the presenter
 * for subjects, and showSubjects then requests page 1 of lesson plans. showResult appends each
 * page to dataList, which the adapter shares. Scrolling to the end requests the next page while
 * page is below lastPage, reusing the saved pageSubjectId and pageFilterDate. A LessonPlanEventBus
 * event carries an item position and plays that item's first video in either a YouTube player or a
 * VideoView.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.event_bus.LessonPlanEventBus
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_list_filter.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LessonPlanActivity: BaseActivity<LessonPlanPresenter>(), LessonPlanView, YouTubePlayer.OnInitializedListener {
    var layoutManager:GridLayoutManager?=null
    private var studentId:Long?=null
    var adapter:LessonPlanAdapter? = null
    private var subjectsList: List<IdName>? = null
    private val formatter1 = SimpleDateFormat("MM yyyy", Locale.ENGLISH)
    private val formatter2 = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    /**
     * Used to parse and re-format a picked date, so an unpadded month or day such as 3 comes out
     * as 03 in yyyy-MM-dd form.
     */
    private val formatter3 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private lateinit var dialog: Dialog
    private var selectedSubjectId:Long?=null
    /**
     * Holds the picked date as year-month-day without padding, with the month shifted from the
     * picker's zero-based value.
     */
    private var selectedDateMonth:String?=null
    private var isFilter = false
    private var filterDate:String?=null
    /**
     * Hold the filter that was actually applied. They survive clearFilterVariables, so later pages
     * are fetched with the same subject and date.
     */
    private var pageSubjectId:Long?=null
    private var pageFilterDate:String?=null
    var video_url:String?=null

    /**
     * page is the last page requested and lastPage is the count reported by the server. isLoading
     * blocks scroll-triggered requests until showResult arrives.
     */
    var page = 1
    var lastPage = 1
    var isLoading = true
    /**
     * The adapter shares this list. Applying a filter replaces it with a new list rather than
     * clearing it.
     */
    var dataList = mutableListOf<LessonPlanResponse.Data>()

    override fun instantiatePresenter(): LessonPlanPresenter {
        // Stores the base address under CURRENT_BASE_URL before the presenter is built.
        SharedPreferenceHelper.saveValue(this,"CURRENT_BASE_URL", "https://lesson-portal.example/api/v1/")
        return LessonPlanPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Matches the register call in onCreate, so this activity stops receiving video events
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering lets HandleVideoEvent receive LessonPlanEventBus posts on the main thread.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_list_filter)

        titleTV.text = resources.getString(R.string.lesson_plan)

        // A grid with a span of one, so items lay out as a single vertical column.
        layoutManager= GridLayoutManager(this,1, GridLayoutManager.VERTICAL,false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.GRID))
        adapter = LessonPlanAdapter(this, dataList)
        recyclerView.adapter = adapter
        isLoading = true
        // If the extras exist but have no STUDENT_ID key, getLong yields 0.
        studentId = intent?.extras?.getLong("STUDENT_ID")
        // Only subjects are requested here. The first lesson plan page is requested from
        // showSubjects, after the subject list is known.
        presenter.getSubjects(studentId!!)

        // Retries by finishing and relaunching with the same intent, which restarts the whole load
        // sequence.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        filterBtn.setOnClickListener {
            showFilterDialog()
        }

        backBtn.setOnClickListener { finish() }

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)
    }

    private fun showDatePicker() {
        // Code to show date picker
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Opens on today's date. The callback only records the choice, and the filter is applied
        // later by applyFilterBtn.
        val monthDatePickerDialog = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, dayOfMonth ->
                // Display Selected date in TextView
                selectedDateMonth = "$selectedYear-${selectedMonth+1}-$dayOfMonth"
                // Writes the padded date onto the month button of the filter dialog. This works
                // because the date picker is only opened from inside that dialog, so dialog is
                // already initialised.
                dialog.findViewById<MaterialButton>(R.id.monthBtn)!!.text = formatter3.format(
                    formatter3.parse(
                        selectedDateMonth.toString()))
                Log.e("Date: ", selectedDateMonth.toString())
            }, year, month, day)
        monthDatePickerDialog.show()
    }

    private fun showFilterDialog() {
        // A fresh dialog is built on each open, so its listeners are bound again every time.
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.subject_month_filter_dialog)
        dialog.show()

        dialog.findViewById<MaterialButton>(R.id.monthBtn)!!.setOnClickListener {
            showDatePicker()
        }
        dialog.findViewById<TextView>(R.id.titleTV)!!.text = getString(R.string.filter_lesson_plan)
        val subjectsAdapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setAdapter(subjectsAdapter)
        // Threshold 1 together with TYPE_NULL turns the field into a pick-only list: no keyboard
        // opens, and the touch listener below shows the drop-down.
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.threshold = 1
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.inputType = InputType.TYPE_NULL

        // The drop-down opens only when the subject list has loaded and is not empty. The event is
        // then passed on to the view's normal handling.
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && !subjectsList.isNullOrEmpty())
                dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.showDropDown()
            view?.onTouchEvent(event) ?: true
        }

        // The clicked position indexes subjectsList directly to pick the subject id.
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setOnItemClickListener { _, _, position, _ ->
            selectedSubjectId = subjectsList!![position].id!!
        }

        dialog.findViewById<MaterialButton>(R.id.applyFilterBtn)!!.setOnClickListener {
            // At least one of a subject or a date must be chosen. Either one alone is enough to
            // apply a filter.
            if (selectedSubjectId==null && selectedDateMonth==null)
                Toast.makeText(this, getString(R.string.select_subject_date), Toast.LENGTH_SHORT).show()
            else{
                if (selectedDateMonth!=null){
                    filterDate = formatter3.format(formatter3.parse(selectedDateMonth.toString()))
                    Log.e("filterDate: ", filterDate.toString())
                    Log.e("selectedDateMonth: ", selectedDateMonth.toString())
                }
                isFilter = true
                studentId = intent?.extras?.getLong("STUDENT_ID")
                // Resets paging and swaps in a new list and adapter, so filtered results do not
                // append to the earlier rows.
                page = 1
                lastPage = 1
                dataList = mutableListOf<LessonPlanResponse.Data>()
                recyclerView.adapter = LessonPlanAdapter(this, dataList)
                isLoading = true
                presenter.getLessonPlans(studentId!!,selectedSubjectId,filterDate,page)
                // Saved after the request so the scroll listener keeps the same filter for later
                // pages.
                pageSubjectId = selectedSubjectId
                pageFilterDate = filterDate
                dialog.dismiss()
                // Clears the dialog selections so the next dialog starts empty. The applied filter
                // stays in pageSubjectId and pageFilterDate.
                clearFilterVariables()
            }
        }

        val window = dialog.window
        // Stretches the dialog to full width and pins it to the bottom of the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun clearFilterVariables(){
        selectedSubjectId = null
        selectedDateMonth = null
        filterDate = null
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, noResultView,errorView,noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, noResultView,errorView,recyclerView,progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView,noInternetView,recyclerView,progressBar)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView,errorView,recyclerView,progressBar)
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_lesson_plan_found)
    }

    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        // First lesson plan request, using page 1 and the current, normally null, filter values.
        presenter.getLessonPlans(studentId!!,selectedSubjectId,filterDate,page)
        Log.e("showSubjects: ",response.toString())
    }

    /**
     * Appends each page and re-enables scroll loading. On page 1 a new adapter is attached; later
     * pages only notify the existing one. An empty list as a whole switches to the no-result view.
     */
    override fun showResult(response: List<LessonPlanResponse.Data>, last: Int) {
        Util.setViewVisibility(View.GONE, noResultView,errorView,noInternetView,progressBar)
        Util.setViewVisibility(View.VISIBLE, recyclerView)

        lastPage = last
        isLoading = false
        dataList.addAll(response)
        if (dataList.isNotEmpty()){
            if (page == 1) {
                adapter = LessonPlanAdapter(this, dataList)
                recyclerView?.adapter = adapter
            }
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
            Log.e("data", adapter?.data.toString())
        }else{
            showNoResult()
        }
    }

    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (isLoading) {
                } else if (layoutManager?.childCount!! + (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() >= layoutManager?.itemCount!!) {
                    Log.e("Scroll", lastPage.toString())
                    // Requests the next page only while more pages remain. With lastPage 3,
                    // loading stops after page 3.
                    if (lastPage > page) {
                        page++
                        isLoading = true
                        presenter.getLessonPlans(studentId!!, pageSubjectId, pageFilterDate, page)
                    }
                }
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun HandleVideoEvent(obj: LessonPlanEventBus) {
        Log.e("EventBus_Extra: ", obj.position.toString())
        handleVideo(obj.position!!)
    }

    fun handleVideo(index: Int){
        val videos = dataList[index].videos
        // Only the first video of the item is used. Items with no videos leave the player hidden.
        if (videos!=null && videos.isNotEmpty()){
            video_url = videos[0]?.url
            videoLayout.visibility = View.VISIBLE
            // Links containing youtube.com go to the YouTube player. Any other link streams in the
            // VideoView with on-screen controls.
            if (video_url!=null && video_url?.contains("youtube.com")!!){
                videoView.visibility = View.GONE
                youTubePlayerView.visibility = View.VISIBLE
                val playerView = findViewById<View>(R.id.youTubePlayerView) as YouTubePlayerView
                // Initialisation is asynchronous. The video is cued in onInitializationSuccess
                // using video_url set above.
                playerView.initialize(getString(R.string.API_KEY), this)
            } else{
                youTubePlayerView.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                val mediaController = MediaController(this)
                mediaController.setAnchorView(videoView)
                videoView.setMediaController(mediaController)
                videoView.setVideoURI(Uri.parse(video_url))
                videoView.start()
            }
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        if (player == null) {
            return
        }
        // On a fresh start the video is cued, which loads it without playing. A restored player
        // keeps its existing state.
        if (!wasRestored) {
            Log.e("Youtube: ", video_url.toString())
            player.cueVideo(Util.getYouTubeId(video_url!!))
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        Log.e("Youtube: ", "Failed to initialize.")
    }
}
