/*
 * Drives the payment fees screen as the view half of a presenter pair, switching among a progress
 * bar, a list, a no-internet view, an error view and a no-result view. Each show method hides the
 * other panels before revealing its own, so these methods leave one state panel on screen. The
 * presenter is created through instantiatePresenter after a base URL preference is saved, and it
 * is told when the activity is destroyed so it can cancel its pending request.
 */
package com.lorvatro.englishschools.ui.home.payment.pay_fees

import android.content.Context
import android.os.Bundle
import android.view.View

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_pay_fees.*

class PaymentFeesActivity : BaseActivity<PaymentFeesPresenter>(), PaymentFeesView {

    override fun instantiatePresenter(): PaymentFeesPresenter {
        // The API base URL is stored before the presenter issues any request
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-portal.example/api/v1/");
        return PaymentFeesPresenter(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter dispose its in-flight subscription so no callback reaches this
        // destroyed view.
        getPresenter().onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with the app locale so resources resolve in that language; a
        // null context throws at the !! here.
        super.attachBaseContext(Util.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_fees)
    }

    override fun showProgressbar() {
        // The list is hidden too, so a reload starts from a blank screen with only the spinner.
        Util.setViewVisibility(View.GONE,noResultView, errorView, noInternetView, recyclerView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        // Only the spinner is touched; the caller picks which panel to show next.
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, noResultView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE,noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView, noInternetView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE,errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE,noResultView)
        noResultMsg?.text = getString(R.string.no_assessments_found)
    }
}
