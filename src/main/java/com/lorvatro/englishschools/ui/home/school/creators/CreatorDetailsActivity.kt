/*
 * Shows one creator's details. The activity reads a serialized CreatorsResponse from the intent
 * extra "item" and asks the presenter to fetch the full record by its id. The presenter then calls
 * back into the state methods here: progress, network failure, error, no result or result. Each
 * state method hides the other state views and shows its own. showResult fills the text fields,
 * renders the HTML content in a WebView and loads the cover or a fallback drawable, then lays out
 * the gallery as a grid whose column count depends on the RecyclerView's measured width.
 */
package com.lorvatro.englishschools.ui.home.school.creators

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ImagesAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide

class CreatorDetailsActivity : BaseActivity<CreatorDetailsPresenter>(), CreatorDetailsView {

    override fun instantiatePresenter(): CreatorDetailsPresenter {
        // The WordPress URL is stored under "CURRENT_BASE_URL" before the presenter is
        // constructed, so the preference is already set when the presenter exists.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this)
        )

        return CreatorDetailsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending request so its callbacks no longer reach this destroyed activity's
        // views.
        presenter.onViewDestroyed()
    }


    override fun attachBaseContext(newBase: Context?) {
        // The context returned by Util.setLocale becomes the base, so getString and layout
        // inflation here resolve against it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.creator_details)

        val containerLayout = findViewById<ConstraintLayout>(R.id.containerLayout)
        // The content stays hidden until showResult makes it visible; only the state views show
        // before then.
        containerLayout?.visibility = View.GONE

        // The cast is non-null, so a missing "item" extra throws here. If the id is null, no
        // request is made and the content stays hidden.
        val item: CreatorsResponse = intent?.extras?.getSerializable("item") as CreatorsResponse
        if (item.id != null) {
            presenter.getCreatorDetails(item.id!!)
        }

        findViewById<ImageButton>(R.id.backBtn)?.apply {
            setOnClickListener {
                finish()
            }
        }

        findViewById<Button>(R.id.errorBtn)?.apply {
            setOnClickListener {
                // Finishing and restarting with the same intent recreates the activity, so
                // onCreate runs the fetch again. The no-internet button below retries the same
                // way.
                finish()
                startActivity(intent)
            }
        }

        findViewById<Button>(R.id.noInternetBtn)?.apply {
            setOnClickListener {
                finish()
                startActivity(intent)
            }
        }

    }

    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView)
        )
        // The containerLayout is left as it is, so content already shown stays visible while
        // loading.
        findViewById<ProgressBar>(R.id.progressBar)?.apply { visibility = View.VISIBLE }

    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.apply { visibility = View.GONE }
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.containerLayout),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.containerLayout),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.containerLayout),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
    }

    override fun showResult(response: CreatorsResponse) {

        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar)
        )
        // The gallery RecyclerView is shown here and is hidden again further down when the gallery
        // is null or empty.
        Util.setViewVisibility(
            View.VISIBLE, findViewById(R.id.recyclerView),
            findViewById(R.id.containerLayout)
        )

        findViewById<TextView>(R.id.titleTV)?.apply {
            text = getString(R.string.creator_details)

        }


        findViewById<TextView>(R.id.nameTV)?.apply {

            text = response.title
        }

        findViewById<TextView>(R.id.gradeTV)?.apply {

            text = response.grade
        }

        findViewById<TextView>(R.id.projectNameTV)?.apply {

            text = response.project_name
        }


        val content = response.content
        // With null or empty content, both tv1 and the WebView are hidden rather than left showing
        // a blank page.
        if (content.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv1)?.visibility = View.GONE
            findViewById<WebView>(R.id.detailsTV)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv1)?.visibility = View.VISIBLE
            val mimeType = "text/html"
            val encoding = "UTF-8"
            var html = content


            // The raw HTML passes through Util.handleWebView before it is loaded; its result is
            // what the WebView renders.
            html = Util.handleWebView(html, this)



            findViewById<WebView>(R.id.detailsTV)?.loadDataWithBaseURL("", html, mimeType, encoding, null)

        }

        // The `is String` check is false when cover or its url is null, so the profile drawable is
        // used instead. Both branches apply the same center crop and 10-pixel rounded corners.
        if (response.cover?.url is String) {
            val imagePath: String = response.cover?.url.toString()
            val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(10))
            loadImageWithGlide(this, findViewById<ImageView>(R.id.img), imagePath, requestOptions)
        } else {
            val imagePath: Int = R.drawable.profile
            val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(10))
            loadImageWithGlide(this, findViewById<ImageView>(R.id.img), imagePath, requestOptions)
        }

        // setPadding takes pixels, so these are 16 raw pixels on every side, not dp.
        findViewById<RecyclerView>(R.id.recyclerView)?.setPadding(16, 16, 16, 16)

        if (!response.gallery.isNullOrEmpty()) {

            Log.e("PhotoAlbumsResponse: ", response.toString())
            // Posting defers the grid setup until after layout, so the RecyclerView width read
            // below is the measured one.
            findViewById<RecyclerView>(R.id.recyclerView)?.post {

                val dp = if (Util.isTablet(this@CreatorDetailsActivity)) 220F else 110F
                val itemWidthDp = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    resources.displayMetrics
                ).toInt()

                // Integer division of the width by the item width gives the columns. For example,
                // a phone at density 2.0 gives 110dp → 220px, and a 1000px-wide view then gets
                // 1000/220 = 4 columns. On a tablet at the same density, 220dp → 440px gives 2
                // columns. The ?: 0 applies when the view is not found.
                val columns = findViewById<RecyclerView>(R.id.recyclerView)?.width?.div(itemWidthDp) ?: 0

                Log.e("columnCount: ", columns.toString())

                val gridLayoutManager = GridLayoutManager(this@CreatorDetailsActivity, columns)
                findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = gridLayoutManager
                val adapter = ImagesAdapter(this@CreatorDetailsActivity, response.gallery as List<String>)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

                findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
                    RecyclerViewItemDecoration(
                        8,
                        RecyclerViewItemDecoration.GRID
                    )
                )

            }
        } else {
            // An empty or null gallery hides both the grid and tv2, overriding the VISIBLE set
            // earlier in this method.
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv2)?.visibility = View.GONE
        }

    }

}
