package com.lorvatro.englishschools.ui.home.payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class PaymentDetailsActivity : BaseActivity<PaymentPresenter>(), PaymentView {

    override fun instantiatePresenter(): PaymentPresenter {
        // This stores the CURRENT_BASE_URL value first, so the preference exists by the time
        // PaymentPresenter's constructor runs.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return PaymentPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is notified after super.onDestroy has completed.
        presenter.onViewDestroyed()

    }

    override fun attachBaseContext(newBase: Context) {
        // The wrapped context returned by Util.setLocale is attached in place of newBase, so later
        // resource lookups go through it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_details)

    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.errorView),
                findViewById(R.id.noInternetView), findViewById(R.id.recyclerView))
        // The safe call leaves nothing changed when the layout has no progressBar view.
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        // The result, error and no-internet views keep their current visibility.
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.errorView),
                findViewById(R.id.recyclerView), findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.noInternetView),
                findViewById(R.id.recyclerView), findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noInternetView), findViewById(R.id.errorView),
                findViewById(R.id.recyclerView), findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))

        // This screen reuses the no_assessments_found string as its empty message, and the safe
        // call skips the update if noResultMsg is absent.
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_assessments_found)
    }

}
