/*
 * Shows a single news item fetched by id. On creation the activity hides the detail container and
 * some unrelated sections, then asks the presenter for the item. When showNewDetails delivers it,
 * the screen fills in the title, slider images, date, HTML body and category list. The progress
 * bar follows the presenter's show and hide calls. The list, error, empty and category callbacks
 * of NewsView do nothing on this screen.
 */
package com.lorvatro.englishschools.ui.home.school.news

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseYouTubeActivity
import com.lorvatro.englishschools.ui.common.adapters.ImageSliderAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.smarteist.autoimageslider.SliderView

class NewsDetailsActivity : BaseYouTubeActivity<NewsPresenter>(), NewsView {


    /**
     * Holds the last item delivered by showNewDetails; showDetails dereferences it with !!, so it
     * must be assigned before that method runs.
     */
    var item: NewsResponse? = null

    override fun instantiatePresenter(): NewsPresenter {
        // Stores the WordPress URL under "CURRENT_BASE_URL" before the presenter is constructed.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this)
        )
        return NewsPresenter(this)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with the locale chosen by Util.setLocale, so resources
        // resolve in that language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)

        findViewById<View>(R.id.fileLayout)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv22)?.visibility = View.GONE
        findViewById<TextView>(R.id.subjectDetailsTV)?.visibility =
            View.GONE
        // The container stays hidden until data arrives; showDetails makes it visible again.
        findViewById<ConstraintLayout>(R.id.containerView)?.visibility =
            View.GONE

        // getLong yields 0 when the key is absent, and a missing extras bundle gives null, which
        // becomes 0L on the next line.
        val id = intent?.extras?.getLong("itemId")
        presenter.getNewDetails(id ?: 0L)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
    }

    private fun handleSlider(imagesList: List<String>) {
        val adapter = ImageSliderAdapter(this, imagesList, null)
        findViewById<SliderView>(R.id.imageSlider)?.setSliderAdapter(adapter)
    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showError() {
    }

    override fun showNetworkFailure() {
    }

    override fun showResult(response: List<NewsResponse>) {
    }

    override fun showNoResult() {
    }

    override fun showNewDetails(response: NewsResponse) {
        item = response
        showDetails()
    }

    private fun showDetails() {
        findViewById<ConstraintLayout>(R.id.containerView)?.visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.titleTV)?.text = item!!.title

        // School 3 shows the news gallery; every other school shows the cover image.
        var schoolID =SharedPreferenceHelper.getSelectedSchool(this)?.id
        // A school id other than IAK, including a null selection, gets a one-entry slider built
        // from the cover URL. For IAK, a null or empty gallery leaves the slider without an
        // adapter.
        if(schoolID != SchoolConstant.IAK){
            var images = arrayListOf(item?.cover?.url.toString())
            handleSlider(images)

        }else if(!item?.gallery.isNullOrEmpty()){
            handleSlider(item?.gallery ?: ArrayList())
        }

        findViewById<TextView>(R.id._titleTV)?.text =
            ""
        findViewById<TextView>(R.id._titleTV)?.visibility =
            View.GONE

        // news_date takes precedence over date; when both are null the date button is cleared and
        // hidden.
        if (item?.news_date != null) {
            findViewById<MaterialButton>(R.id.dateTV)?.text = item!!.news_date
        } else if (item?.date != null) {
            findViewById<MaterialButton>(R.id.dateTV)?.text = item!!.date
        } else {
            findViewById<MaterialButton>(R.id.dateTV)?.text = ""
            findViewById<MaterialButton>(R.id.dateTV)?.visibility =
                View.GONE
        }

        // Null or empty content leaves the WebView untouched. Otherwise the HTML is first passed
        // through Util.handleWebView and then loaded with an empty base URL.
        findViewById<WebView>(R.id.detailsTV).let {
            if (!item?.content.isNullOrEmpty()) {
                val newText = Util.handleWebView(item!!.content ?: "", this)
                it?.loadDataWithBaseURL("", newText, "text/html", "UTF-8", null)
            }
        }



        // With no categories, both the heading and the list are hidden. Otherwise the list scrolls
        // horizontally with a spacing of 10 between items.
        if(item?.news_catogries.isNullOrEmpty()){
            findViewById<TextView>(R.id.subjectTV)?.visibility= View.GONE
            findViewById<RecyclerView>(R.id.subjectsRecyclerView)?.visibility= View.GONE
        }else {
            findViewById<RecyclerView>(R.id.subjectsRecyclerView)?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.subjectsRecyclerView)?.adapter =
                SubjectsAdapter(this, item?.news_catogries ?: emptyList())
            findViewById<RecyclerView>(R.id.subjectsRecyclerView)?.addItemDecoration(
                RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.HORIZONTAL)
            )
        }

    }

    /**
     * Category results are not used on this screen.
     */
    override fun showCategoriesResult(response: ArrayList<NewsCategoriesResponse>) {
    }

}
