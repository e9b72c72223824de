/*
 * Hosts the invoices screen: it inflates the list/filter layout and implements the view callbacks
 * that the presenter invokes, each switching which of the progress, no-internet, error,
 * empty-result and list views is visible. instantiatePresenter writes a base address to
 * preferences and then builds the presenter. attachBaseContext applies the stored locale so
 * resources resolve in that language. onDestroy tells the presenter to drop its pending request.
 */
package com.lorvatro.englishschools.ui.home.invoices

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class InvoicesActivity : BaseActivity<InvoicesPresenter>(),
    InvoicesView {
    override fun instantiatePresenter(): InvoicesPresenter {
        // The value is written to preferences each time a presenter is built, before the presenter
        // object is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return InvoicesPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's request so its result is not delivered to this destroyed
        // activity.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context this early means every resource looked up later uses the locale
        // returned by Util.setLocale.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)
    }

    override fun showProgressbar() {
        // Hides the list and the three message views first so only the spinner shows while
        // loading; the ?. call skips the spinner if the layout lacks it.
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView)
        )
        (findViewById<ProgressBar?>(R.id.progressBar))?.visibility = View.VISIBLE
    }

    /**
     * Only the spinner is hidden here; whichever state view the presenter shows next decides what
     * else stays visible.
     */
    override fun hideProgressbar() {
        (findViewById<ProgressBar?>(R.id.progressBar))?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Each show method hides the other four views, the spinner included, and then shows one,
        // so a single state view is visible at a time.
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
        (findViewById<TextView?>(R.id.noResultMsg))?.text =
            getString(R.string.no_assessments_found)
    }
}
