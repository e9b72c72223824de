/*
 * Shows the details of one activity item passed in the intent, reusing the news details layout.
 * onCreate fills the cover slider, title, date, HTML content and category chips from that item,
 * then asks the presenter for more details by id. The presenter answers through showDetails, which
 * builds the photo grid and either a YouTube player or a plain link button. showDetails stores the
 * YouTube id in videoUrl before starting player initialization, and onInitializationSuccess reads
 * it to cue the video.
 */
package com.lorvatro.englishschools.ui.home.school.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseYouTubeActivity
import com.lorvatro.englishschools.ui.common.adapters.ImageSliderAdapter
import com.lorvatro.englishschools.ui.common.adapters.ImagesAdapter
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse
import com.lorvatro.englishschools.ui.home.school.news.SubjectsAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_news_details.*

class ActivitiesDetailsActivity : BaseYouTubeActivity<ActivitiesPresenter>(), ActivitiesView,
    YouTubePlayer.OnInitializedListener {

    override fun instantiatePresenter(): ActivitiesPresenter {
        // Stores the WordPress URL under CURRENT_BASE_URL before returning the presenter.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this@ActivitiesDetailsActivity))
        return ActivitiesPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter know the view is gone once the activity's own teardown has run.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with the locale from Util.setLocale before the activity uses
        // it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    // YouTube video id. It stays null until showDetails finds a YouTube link, and it is set before
    // handleYoutubeVideo runs so the init callback can cue it.
    private var videoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        // The file section and its label are hidden because this screen never fills them.
        fileLayout?.visibility = View.GONE
        tv22?.visibility = View.GONE
        // The activity must be started with an ActivitiesResponse under "item". A missing extra
        // makes this cast throw.
        val item = intent?.getSerializableExtra("item") as ActivitiesResponse
        backBtn?.setOnClickListener { finish() }
        titleTV?.text = resources.getString(R.string.activity_details)
        // The slider gets a one-image list holding only the cover URL.
        handleSlider(arrayListOf(item.cover?.url.toString()))
        titleTV?.text = item.title
        _titleTV?.text = ""
        _titleTV?.visibility = View.GONE
        // A date_to value gives a range, for example date_from "1/3" and date_to "5/3" show "1/3
        // To 5/3". Otherwise the single date is shown, and with neither value the field is hidden.
        if (!item.date_to.isNullOrEmpty()) {
            dateTV?.text = item.date_from + " To " + item.date_to
        } else if (!item.date.isNullOrEmpty()) {
            dateTV?.text = item.date.toString()
        } else {
            dateTV?.text = ""
            dateTV?.visibility = View.GONE
        }
        // With no content the details block is hidden. Otherwise the HTML from Util.handleWebView
        // is loaded into the web view with an empty base URL.
        if (item.content.isNullOrEmpty()) {
            subjectDetailsTV?.visibility = View.GONE
        } else {
            val webHtml = Util.handleWebView(item.content ?: "", this)
            detailsTV?.loadDataWithBaseURL("", webHtml, "text/html", "UTF-8", null)
        }
        subjectsRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // cat takes priority over activity_catogries. When both are empty, the label and the list
        // are hidden and an empty adapter is still attached.
        val adapter: SubjectsAdapter =  if (!item.cat.isNullOrEmpty()) {
                SubjectsAdapter(this, item.cat)
            } else if (!item.activity_catogries.isNullOrEmpty()) {
                SubjectsAdapter(this, item.activity_catogries)
            } else {
                subjectTV?.visibility = View.GONE
                subjectsRecyclerView?.visibility = View.GONE
                SubjectsAdapter(this, arrayListOf())
            }
        subjectsRecyclerView?.adapter = adapter
        subjectsRecyclerView?.addItemDecoration(
            RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.HORIZONTAL))
        // The details request is sent only when the item has an id. Its result comes back through
        // showDetails.
        item.id?.let { presenter.getActivityDetails(it) }
    }

    private fun handleSlider(list: List<String>) {
        val adapter = ImageSliderAdapter(this, list, null)
        imageSlider?.setSliderAdapter(adapter)
    }

    // Null or empty gallery entries are dropped. The grid and its label only appear when at least
    // one URL remains.
    override fun showDetails(response: ActivitiesResponse) {
        if (!response.gallery.isNullOrEmpty()) {
        Log.e("PhotoAlbumsResponse: ",response.toString())
        val list = ArrayList<String>()
        response.gallery?.forEach {
            if (!it.isNullOrEmpty())
                list.add(it)
        }
        recyclerView?.visibility = View.VISIBLE
        if (list.isNotEmpty()){
            // The grid setup is posted so it runs after layout, when the list's width is known.
            recyclerView?.post{
                // column width in dp, converted to pixels
                val desiredWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (Util.isTablet(this)){220f}else{110f},
                    resources.displayMetrics
                ).toInt()
                // Whole columns that fit the measured width, at least one. For example, on a phone
                // at density 2 a 110dp column is 220px, so a 720px-wide list gets 3 columns.
                val columnCount = maxOf(1, (recyclerView?.width ?: 0) / desiredWidth)
                Log.e("columnCount: ", columnCount.toString())
                val gridLayoutManager = GridLayoutManager(this, columnCount)
                tv2?.visibility = View.VISIBLE
                recyclerView?.layoutManager = gridLayoutManager
                val adapter = ImagesAdapter(this, list)
                recyclerView?.adapter = adapter
                recyclerView?.addItemDecoration(
                    RecyclerViewItemDecoration(8, RecyclerViewItemDecoration.GRID)
                )
            }
        }else{
            recyclerView?.visibility = View.GONE
            tv2?.visibility = View.GONE
        }

        } else {
            recyclerView?.visibility = View.GONE
            tv2?.visibility = View.GONE
        }
        // A link containing "youtu" is reduced to a video id for the embedded player. Any other
        // link is shown as button text and opens in the browser when tapped.
        if(!response.video_link.isNullOrEmpty()){
            tv3?.visibility = View.VISIBLE
            if (response.video_link?.contains("youtu") == true){
                youTubePlayerView?.visibility = View.VISIBLE
                videoUrl = Util.getYouTubeId(response.video_link!!)
                handleYoutubeVideo()
            }else{
                youTubePlayerView?.visibility = View.GONE
                linkBtn?.text = response.video_link
                linkBtn?.setOnClickListener {
                    Util.openInBrowser(this, response.video_link)
                }
            }
        }else{
            tv3?.visibility = View.GONE
            youTubePlayerView?.visibility = View.GONE
            linkBtn?.visibility = View.GONE
        }

    }
    private fun handleYoutubeVideo(){
        // Initializes the player with the API_KEY string. The outcome arrives in
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerView?.initialize(getString(R.string.API_KEY), this)
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider, player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // A null player gives nothing to cue.
        if (player == null) return
        // A restored player keeps its own state, so the video is cued only on a fresh
        // initialization.
        if (!wasRestored) {
            // cueVideo() method cues the specified video for playback, but not play it
            player.cueVideo(videoUrl)
        }
    }
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        result: YouTubeInitializationResult
    ) {
        Log.e("Youtube: ","Failed to initialize.")
    }

    override fun showProgressbar() {
        // Hides views through Util.setViewVisibility before showing the spinner.
        Util.setViewVisibility(View.GONE)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    // The remaining view callbacks are left empty on this screen.
    override fun showResult(response: List<ActivitiesResponse>) {
    }

    override fun showCategories(response: ArrayList<NewsCategoriesResponse>) {
    }

    override fun showError() {
    }

    override fun showNetworkFailure() {
    }

    override fun showNoResult() {
    }

}
