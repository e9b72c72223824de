/*
 * Screen for changing the stored email address, acting as the passive view for
 * ChangeEmailPresenter. It lays out the form, asks the presenter to fill the field, and forwards
 * the save tap to it. The presenter then drives the UI through the view methods: reading and
 * writing the email field, swapping the save button for a progress bar while a request runs, and
 * showing error dialogs.
 */
package com.lorvatro.englishschools.ui.user.change_email

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ChangeEmailActivity : BaseActivity<ChangeEmailPresenter>(), ChangeEmailView {

    override fun attachBaseContext(newBase: Context?) {

        // Wrapping the base context with the app locale makes strings from getString follow the
        // chosen language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)

        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.email)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        // Must follow setContentView, because the email setter it triggers finds the field by id.
        presenter.onCreate()

        // Validation and the request happen in the presenter, not here.
        findViewById<MaterialButton>(R.id.bt_save)?.setOnClickListener { presenter.saveClicked() }
    }

    //region ChangeEmailView
    override var email: String
        get() = findViewById<AppCompatEditText>(R.id.et_email)?.text?.toString() ?: ""
        set(value) {
            // If the field is absent the value is dropped silently; the getter likewise returns an
            // empty string.
            findViewById<AppCompatEditText>(R.id.et_email)?.setText(value)
        }

    override fun showError(errorMessage: String) {
        Util.showMsgDialog(this, errorMessage)
    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progress_saving)?.visibility = View.VISIBLE
    }


    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progress_saving)?.visibility = View.GONE
    }

    override fun showSave() {
        findViewById<MaterialButton>(R.id.bt_save)?.visibility = View.VISIBLE
    }

    override fun hideSave() {
        findViewById<MaterialButton>(R.id.bt_save)?.visibility = View.GONE
    }

    /**
     * These BaseView hooks do nothing here; errors reach the user only through showError(String).
     */
    override fun showError() {}

    override fun showNetworkFailure() {}

    override fun showNoResult() {}
    //endregion


    //region BasePresenter
    override fun instantiatePresenter(): ChangeEmailPresenter? {
        // Written before the presenter is constructed, so the preference is already set when
        // anything in the presenter runs.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return ChangeEmailPresenter(this)
    }
    //endregion BasePresenter

}
