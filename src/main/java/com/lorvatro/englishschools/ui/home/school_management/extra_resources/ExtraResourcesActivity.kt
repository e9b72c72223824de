/*
 * Shows a student's extra resources as a paged list, with a subject filter and an in-page video
 * player. At start, onCreate reads the student id and asks the presenter for subjects.
 * showSubjects then requests the first page, and each showResult appends its items, records the
 * last page number and clears isLoading. The scroll listener uses page, lastPage and isLoading to
 * ask for the next page once the end of the list is visible. Applying a filter resets the paging
 * and the list before loading again. Item taps arrive as EventBus events and open that item's
 * first video.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources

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
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseYouTubeActivity
import com.lorvatro.englishschools.ui.common.event_bus.ExtraResourceEventBus
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and as the YouTube player's init listener. It stays registered on
 * the default EventBus from onCreate until onDestroy.
 */
class ExtraResourcesActivity: BaseYouTubeActivity<ExtraResourcesPresenter>(), ExtraResourcesView,
    YouTubePlayer.OnInitializedListener {

    /**
     * Holds the URL of the video last opened by handleVideo. onInitializationSuccess reads it
     * later, so it must be set before the YouTube player is initialized.
     */
    var video_url: String? = null
    /**
     * Taken from the STUDENT_ID extra and force-unwrapped in every presenter call below, so the
     * activity needs intent extras to work.
     */
    private var studentId: Long? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Filter values sent with every page request. They are null when no filter is set.
     */
    private var selectedSubjectId: Long? = null
    /**
     * Raw date text from the picker, with no zero padding, built as year-month-day.
     */
    private var selectedDateMonth: String? = null
    /**
     * Normalized form of selectedDateMonth, passed to the presenter as the date filter.
     */
    private var filterDate: String? = null
    private val formatter1 = SimpleDateFormat("MM yyyy", Locale.ENGLISH)
    private val formatter2 = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    /**
     * Parsing and then formatting with this pattern pads single digits, so month 3 and day 5 come
     * out as 03 and 05.
     */
    private val formatter3 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * The current filter dialog. The date picker's listener writes into it, so that listener
     * depends on the dialog still existing.
     */
    private var dialog: Dialog? = null
    private var isFilter = false
    var adapter: ExtraResourcesAdapter? = null
    /**
     * Backing list for the adapter. showResult appends to it, and applying a filter replaces it
     * with a new empty list.
     */
    var dataList: MutableList<ExtraResourcesResponse.Data> = mutableListOf()
    /**
     * Paging state, in which page is the last page requested and lastPage is the total reported by
     * the latest result. For example, with page 1 and lastPage 3, reaching the end requests page
     * 2.
     */
    var page = 1
    var lastPage = 1
    /**
     * Starts true so that scroll events before the first result arrives cannot request a page.
     */
    var isLoading = true
    private var subjectsList: List<IdName>? = null
    /**
     * Loads the next page when the list is scrolled to its end.
     */
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled (recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Blocks new requests while one is still pending, so a fast scroll cannot request
                // the same page twice.
                if (isLoading){
                    return
                }
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val pastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // True when the last item is on screen. For example, with 4 children visible, the
                // first at position 6 and 10 items in all, 4 + 6 >= 10.
                if (visibleItemCount + pastVisibleItem >= totalItemCount) {
                    Log.e("Scroll", lastPage.toString())
                    if (lastPage > page) {
                        // The page number is increased before the call and isLoading stays set
                        // until showResult clears it.
                        page += 1
                        isLoading = true
                        presenter.getExtraResources(studentId!!, selectedSubjectId, filterDate, page)
                    }
                }
            }
        }

    /**
     * Stores a fixed API base URL under "CURRENT_BASE_URL" in shared preferences, then builds the
     * presenter with this activity as its view.
     */
    override fun instantiatePresenter(): ExtraResourcesPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return ExtraResourcesPresenter(this)
    }

    /**
     * Detaches the view from the presenter and undoes the EventBus registration made in onCreate.
     */
    override fun onDestroy (){
        super.onDestroy()
        presenter.onViewDestroyed()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the base context with the locale from Util.setLocale, so resources load in that
     * language.
     */
    override fun attachBaseContext (newBase: Context?){
        super.attachBaseContext(Util.setLocale(newBase));
    }

    override fun onCreate (savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extra_resoureces)
        // The video overlay stays hidden until handleVideo opens a video.
        findViewById<ConstraintLayout?>(R.id.videoLayout)!!.visibility = View.GONE
        EventBus.getDefault().register(this);

        findViewById<TextView?>(R.id.titleTV)!!.setText(resources.getString(R.string.extra_resources))
        // A one-column GridLayoutManager. It is a LinearLayoutManager, which the scroll listener's
        // cast and findFirstVisibleItemPosition rely on.
        layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView?>(R.id.recyclerView)!!.layoutManager = layoutManager
        findViewById<RecyclerView?>(R.id.recyclerView)!!.addItemDecoration(RecyclerViewItemDecoration(
            10,
            RecyclerViewItemDecoration.GRID
        )
        )

        adapter = ExtraResourcesAdapter(this, dataList)
        findViewById<RecyclerView?>(R.id.recyclerView)!!.adapter = adapter

        // getLong gives 0 when extras exist but lack the key, and the safe calls give null when
        // there are no extras.
        studentId = intent?.extras?.getLong("STUDENT_ID")
        // Subjects are loaded first. showSubjects then starts the first page load, so the list
        // waits for this call.
        presenter.getSubjects(studentId = studentId!!)
        // Both retry buttons restart the activity with the same intent, which reloads subjects and
        // page 1 from scratch.
        findViewById<Button?>(R.id.errorBtn)!!.setOnClickListener(View.OnClickListener {
            finish()
            startActivity(getIntent());
        })
        findViewById<Button?>(R.id.noInternetBtn)!!.setOnClickListener(View.OnClickListener {
            finish()
            startActivity(getIntent());
        })

        // set click listener for filter btn
        findViewById<ImageButton?>(R.id.filterBtn)!!.setOnClickListener(View.OnClickListener {
            showFilterDialog()
        })

        // set click listener back button
        findViewById<ImageButton?>(R.id.backBtn)!!.setOnClickListener(View.OnClickListener {
            finish()
        })
        // set scroll listener into recyler view
        findViewById<RecyclerView?>(R.id.recyclerView)!!.addOnScrollListener(recyclerViewOnScrollListener)
        // Stops the VideoView and hides the whole video overlay.
        findViewById<ImageButton?>(R.id.clodeBtn)!!.setOnClickListener(View.OnClickListener {
            findViewById<VideoView?>(R.id.videoView)!!.stopPlayback()
            findViewById<ConstraintLayout?>(R.id.videoLayout)!!.visibility = View.GONE
        })
    }

    /**
     * Opens a date picker set to today. Its listener adds 1 to the month because Calendar months
     * start at 0.
     */
    private fun showDatePicker () {
        val c = Calendar.getInstance()
        val mDateSetListener = DatePickerDialog.OnDateSetListener {
                view, year, month, dayOfMonth ->
            selectedDateMonth = "$year-${month + 1}-$dayOfMonth"
            // Shows the normalized date on the dialog's month button.
            dialog!!.findViewById<MaterialButton>(R.id.monthBtn)!!.setText(formatter3.format(formatter3.parse(selectedDateMonth.toString())))
            Log.e("Date: ", selectedDateMonth.toString())
        }
        DatePickerDialog(this, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Every time the dialog opens, the subject, date and filterDate are cleared first.
     */
    private fun showFilterDialog () {
        selectedSubjectId = null
        selectedDateMonth = null
        filterDate = null
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.subject_month_filter_dialog)

        dialog!!.show()
        // With the date label and button hidden, the dialog offers only a subject choice.
        dialog!!.findViewById<TextView>(R.id.dateTV)!!.visibility = View.GONE
        dialog!!.findViewById<MaterialButton>(R.id.monthBtn)!!.visibility = View.GONE
        dialog!!.findViewById<MaterialButton>(R.id.monthBtn)!!.setOnClickListener {
            showDatePicker()
        }
        dialog!!.findViewById<TextView>(R.id.titleTV)!!.text = getString((R.string.filter_extrra_resources))
        // Built from subjectsList, or from an empty list when subjects have not arrived.
        // ArrayAdapter shows each IdName through its toString.
        val subjectsAdapter = ArrayAdapter<IdName>(
            this, R.layout.drop_down_text, subjectsList ?: arrayListOf()
        )
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setAdapter(subjectsAdapter)
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.threshold = 1;
        // TYPE_NULL stops the keyboard from opening, so the field works as a pick-only dropdown.
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.inputType = InputType.TYPE_NULL
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setOnTouchListener {
            v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!subjectsList.isNullOrEmpty()) {
                    dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!
            .setOnItemClickListener { parent, view, position, id ->
                selectedSubjectId = subjectsList!![position].id!!
            }
        dialog!!.findViewById<MaterialButton>(R.id.applyFilterBtn)!!.setOnClickListener {
            // The filter cannot be applied until a subject or a date has been chosen.
            if (selectedSubjectId == null && selectedDateMonth == null) {
                Toast.makeText(this, getString(R.string.select_subject_date), Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (selectedDateMonth != null) {
                    filterDate =
                        formatter3.format(formatter3.parse(selectedDateMonth.toString()))
                    Log.e("filterDate: ", filterDate.toString())
                    Log.e("selectedDateMonth: ", selectedDateMonth.toString())
                }
                // Paging and the list are reset before the request, so the filtered results start
                // a fresh list on page 1 instead of being added to the old items.
                isFilter = true
                page = 1
                lastPage = 1
                this.dataList = arrayListOf()
                findViewById<RecyclerView?>(R.id.recyclerView)!!.adapter = ExtraResourcesAdapter(this, this.dataList)
                Log.e(
                    "filter data:",
                    "$studentId $selectedSubjectId $filterDate $page"
                )
                presenter.getExtraResources(studentId!!, selectedSubjectId, filterDate, page)
                dialog!!.dismiss()
                // The selected values are kept so later pages are requested with the same filter.
            }
        }
        // Makes the dialog full width, sized to its content and shown at the bottom of the screen.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setGravity(Gravity.BOTTOM)


    }

    /**
     * Hides the empty, error and offline views while a request is running.
     */
    override fun showProgressbar () {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView), findViewById(R.id.noInternetView) )

        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
    }
    override fun hideProgressbar () {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
    }

    /**
     * Like showError and showNoResult, this hides the list, progress bar and other state views,
     * then shows its own view.
     */
    override fun showNetworkFailure () {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView), findViewById(R.id.recyclerView)
            , findViewById(R.id.progressBar) )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError () {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView), findViewById(R.id.recyclerView)
                    , findViewById(R.id.progressBar) )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult () {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noInternetView),
            findViewById(R.id.errorView), findViewById(R.id.recyclerView)
            , findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
        // Sets the message specific to this screen in the shared no-result layout.
        findViewById<TextView>(R.id.noResultMsg)!!.text = getString(R.string.no_extra_resources_found)

    }

    /**
     * Keeps only the non-null subjects, then loads the current page with the current filter. At
     * start that is page 1 with no filter.
     */
    override fun showSubjects (response: List<IdName?>?) {
        subjectsList = response?.filterNotNull()
        isLoading = true
        presenter.getExtraResources(studentId = studentId!!, subject = selectedSubjectId,
            date = filterDate, page = page)
        Log.e("showSubjects: ", response.toString())
    }

    /**
     * Hides the state views, shows the list and appends the non-null items. It stores the last
     * page number and clears isLoading so scrolling can request more.
     */
    override fun showResult(response: List<ExtraResourcesResponse.Data?>, last : Int) {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView), findViewById(R.id.noInternetView)
            , findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))
        lastPage = last
        isLoading = false
        dataList.addAll(response.filterNotNull())
        Log.e("steps", "2")
        Log.e(
            "Data: ${response}",
            "%% ${dataList}"
        )
        when {
            // dataList holds every page loaded so far, so the no-result view appears only when
            // nothing at all has loaded.
            dataList.isNotEmpty() -> {
                adapter = ExtraResourcesAdapter(this, dataList)
                // Refreshes whichever adapter is currently attached to the RecyclerView.
                findViewById<RecyclerView?>(R.id.recyclerView)!!.adapter?.notifyDataSetChanged()
                Log.e("stepss", "3")
            }
            else -> {
                showNoResult()
            }
        }
    }

    /**
     * Unless the player restored its own state, loads the video id taken from video_url without
     * starting playback.
     */
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        if (player == null) return
        if (!wasRestored) {
            Log.e("Youtube: ", video_url.toString())
            player.cueVideo(Util.getYouTubeId(video_url!!))
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        Log.e("Youtube: ", "Failed to initialize.")
    }

    /**
     * Runs on the main thread. The event's position is used as an index into dataList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun HandleVideoEvent(obj: ExtraResourceEventBus){
        Log.e("EventBus_Extra: ", obj.position.toString())
        handleVideo(obj.position)
    }

    // YouTube links go to the YouTube player, any other link plays in the VideoView
    fun handleVideo(index: Int){
        // Only the item's first video is used, and an item with no videos does nothing. A URL
        // containing "youtube.com" goes to the YouTube player. Any other URL plays in the
        // VideoView, with a MediaController anchored to it.
        if (!dataList[index].videos.isNullOrEmpty()){
            video_url = dataList[index].videos?.get(0)?.url
            findViewById<ConstraintLayout?>(R.id.videoLayout)!!.visibility = View.VISIBLE
            if (video_url != null && video_url!!.contains("youtube.com")){
                findViewById<VideoView?>(R.id.videoView)!!.visibility = View.GONE
                findViewById<YouTubePlayerView?>(R.id.youTubePlayerView)!!.visibility = View.VISIBLE
                findViewById<YouTubePlayerView?>(R.id.youTubePlayerView)!!.initialize(getString(R.string.API_KEY), this)
            }
            else{
                findViewById<YouTubePlayerView?>(R.id.youTubePlayerView)!!.visibility = View.GONE
                findViewById<VideoView?>(R.id.videoView)!!.visibility = View.VISIBLE
                val mediaController = MediaController(this)
                mediaController.setAnchorView(findViewById<VideoView?>(R.id.videoView))
                findViewById<VideoView?>(R.id.videoView)!!.setMediaController(mediaController)
                findViewById<VideoView?>(R.id.videoView)!!.setVideoURI(Uri.parse(video_url))
                findViewById<VideoView?>(R.id.videoView)!!.start()
            }
        }
    }

}
