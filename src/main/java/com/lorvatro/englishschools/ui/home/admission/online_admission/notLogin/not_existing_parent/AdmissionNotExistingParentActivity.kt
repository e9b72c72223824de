/*
 * Screen that either opens RegisterAdmissionActivity for a new account or signs a parent in with
 * an email and a password before an online admission. It is driven by
 * AdmissionNotExistingParentPresenter, which reports back through the
 * AdmissionNotExistingParentView callbacks. On start it requests device info, and login is allowed
 * only once clientDataSuccess has set clientDataAvailable; a failure triggers a single automatic
 * retry. A successful login closes this screen and opens AdmissionStepsActivity with the school
 * and academic year taken from the incoming intent.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission.RegisterAdmissionActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class AdmissionNotExistingParentActivity : BaseActivity<AdmissionNotExistingParentPresenter>(),
    AdmissionNotExistingParentView {
    override fun instantiatePresenter(): AdmissionNotExistingParentPresenter {
        // The base URL preference is stored before the presenter is created, and the presenter
        // receives this activity as its view.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-portal.example/api/v1/")
        return AdmissionNotExistingParentPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    /**
     * Gate for the login button: true only between a clientDataSuccess and the next
     * clientDataFailed.
     */
    var clientDataAvailable = false
    /**
     * Never reset, so clientDataFailed retries once per activity instance; onStart and the login
     * button still request device info regardless.
     */
    private var deviceInfoRequested = false
    var selectedAcademicYear: Long? = null
    var selectedSchool: Long? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admission_not_existing_parent)
        findViewById<ScrollView>(R.id.containerLayout)?.visibility = View.VISIBLE
        // With extras present, a missing key yields 0 rather than null, so only an intent without
        // extras leaves these null.
        selectedSchool = intent?.extras?.getLong("SELECTED_SCHOOL")
        selectedAcademicYear = intent?.extras?.getLong("SELECTED_ACADEMIC_YEAR")
        // Restarting with the same intent rebuilds the screen, and onCreate shows containerLayout
        // again after showNetworkFailure hid it.
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }


    override fun onStart() {
        super.onStart()
        // Device info is requested on each start, and the click listeners are replaced each time.
        presenter.getDeviceInfo()
        findViewById<MaterialButton>(R.id.newAccountBtn)?.setOnClickListener {
            // Extras without SELECTED_SCHOOL give 0 here, which passes this check and opens
            // registration with school 0.
            if (selectedSchool != null) {
                val intent = Intent(this, RegisterAdmissionActivity::class.java)
                intent.putExtra("SELECTED_SCHOOL", selectedSchool!!)
                // The academic year is forwarded as it is, even when null.
                intent.putExtra("SELECTED_ACADEMIC_YEAR", selectedAcademicYear)
                startActivity(intent)
            }

        }
        findViewById<MaterialButton>(R.id.loginBtn)?.setOnClickListener {
            if (clientDataAvailable) {
                checkUserDataValidation(
                    findViewById<EditText>(R.id.emailET)?.text.toString(),
                    findViewById<EditText>(R.id.passwordET)?.text.toString()
                )
            } else {
                // Login is skipped until client data exists; device info is requested again so a
                // later tap can succeed.
                presenter.getDeviceInfo()
                Toast.makeText(
                    this,
                    getString(R.string.client_data_not_available_mag),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.not_existing_parent)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

    }


    /**
     * The email field's text arrives as code and is stored under LOGGED_CODE. Both fields are
     * checked so both errors appear together, and errors are cleared on filled fields. Only when
     * both are non-empty is handleAdmissionLogin called.
     */
    fun checkUserDataValidation(code: String?, password: String?) {
        var valid = true
        if (code.isNullOrEmpty()) {
            valid = false
            findViewById<EditText>(R.id.emailET)?.error = resources.getString(R.string.empty_field)
        } else {
            findViewById<EditText>(R.id.emailET)?.error = null
        }
        if (password.isNullOrEmpty()) {
            valid = false
            findViewById<EditText>(R.id.passwordET)?.error = resources.getString(R.string.empty_field)
        } else {
            findViewById<EditText>(R.id.passwordET)?.error = null
        }

        if (valid) {
            // code is non-empty at this point, so the empty-string fallback is never taken.
            SharedPreferenceHelper.saveValue(this, "LOGGED_CODE", code ?: "")
            SharedPreferenceHelper.saveValue(this, "LOGGED_PASSWORD", password!!)
            presenter.handleAdmissionLogin(code ?: "", password)
        }
    }

    override fun showError() {
    }

    override fun showProgressbar() {
        // Only the no-internet view is hidden; the form returns only through the retry button's
        // restart.
        Util.setViewVisibility(View.GONE, findViewById<LinearLayout>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE

    }

    override fun showNoResult() {
    }

    override fun showNetworkFailure() {
        // Hides both the spinner and the form so only the no-internet view and its retry button
        // remain.
        Util.setViewVisibility(
            View.GONE,
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ScrollView>(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<LinearLayout>(R.id.noInternetView))
    }

    override fun loginSuccess() {
        // Logged at error level on every success, even when navigation is skipped.
        Log.e("loginSuccess", "admission")
        // If either id is null, the screen stays open; the new intent is built before finish() is
        // called.
        if (selectedSchool != null && selectedAcademicYear != null) {

            val intent = Intent(this, AdmissionStepsActivity::class.java)
            intent.putExtra("operation", "add")
            intent.putExtra("SELECTED_SCHOOL", selectedSchool)
            intent.putExtra("SELECTED_ACADEMIC_YEAR", selectedAcademicYear)
            finish()
            startActivity(intent)

        }

    }

    override fun clientDataFailed() {
        // While false, taps on the login button show the toast until a later clientDataSuccess.
        clientDataAvailable = false
        // Device info is requested again only once per screen.
        if (!deviceInfoRequested) {
            deviceInfoRequested = true
            presenter.getDeviceInfo()
        }
    }

    override fun clientDataSuccess() {
        clientDataAvailable = true
    }

    override fun loginFailed() {
    }

}
