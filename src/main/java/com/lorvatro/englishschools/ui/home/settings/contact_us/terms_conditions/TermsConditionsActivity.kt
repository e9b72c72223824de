/*
 * Screen that asks its presenter for a page and shows the returned rendered HTML in a WebView.
 * When it creates the presenter, it stores the value returned by
 * SharedPreferenceHelper.getWordPressURl under CURRENT_BASE_URL. onCreate builds the layout and
 * starts the load. The presenter then calls back into the progress, failure and result methods
 * below. A retry button restarts the activity, and onDestroy lets the presenter release its
 * pending request.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class TermsConditionsActivity : BaseActivity<TermsConditionsPresenter>(), TermsConditionsView {
    override fun instantiatePresenter(): TermsConditionsPresenter {
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this)
        )
        return TermsConditionsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with Util.setLocale so this screen's resources come from the
        // context it returns.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_conditions)
        // Must follow setContentView, because the presenter immediately calls showProgressbar,
        // which looks up views in this layout.
        presenter.getTermsConditions()
        // The non-null assertion throws if the layout has no titleTV.
        val tv:TextView = findViewById<TextView>(R.id.titleTV)!!
        tv.text = resources.getString(R.string.terms_conditions)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            // Relaunches the same intent after finishing, so the whole load runs again from
            // onCreate.
            startActivity(intent)
        }
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noInternetView))

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.visibility = View.GONE
    }

    override fun showError() {

    }

    override fun showNoResult() {

    }

    override fun showNetworkFailure() {
        // Hides both the spinner and the content container, leaving only the no-internet view
        // visible.
        Util.setViewVisibility(
            View.GONE,
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ConstraintLayout>(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showResult(response: TermsConditionsResponse) {
        // Loads only non-empty HTML; a null content, a null rendered field or an empty string
        // leaves the WebView unchanged.
        if (response.content?.rendered?.isNotEmpty() == true) {
            val html = response.content?.rendered ?: ""
            val webHtml = Util.handleWebView(html,this)
            findViewById<WebView>(R.id.contentTv)?.loadDataWithBaseURL("", webHtml, "text/html", "UTF-8", null)
        }
    }

}
