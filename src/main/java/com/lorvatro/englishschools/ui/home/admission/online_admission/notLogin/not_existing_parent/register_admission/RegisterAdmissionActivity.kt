/*
 * Runs a parent registration form for online admission: it validates the entered name, email,
 * phone and password locally and hands them to the presenter, which answers through the view
 * callbacks below. On success the screen closes and opens the admission steps, carrying the school
 * and academic year ids it was launched with. Network failure swaps the form for a retry panel
 * that relaunches this same screen. The presenter is released in onDestroy.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsActivity
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_register_admission.*

class RegisterAdmissionActivity : BaseActivity<RegisterAdmissionPresenter>(), RegisterAdmissionView {
    // Set only by the client-data callbacks and not read anywhere in this screen.
    var clientDataAvailable = false
    // Stays null only when the launching intent had no extras, and then a successful registration
    // does not navigate.
    var selectedSchool: Long? = null
    private var deviceInfoRequested = false

    override fun instantiatePresenter(): RegisterAdmissionPresenter {
        // The base URL is stored before the presenter is constructed, so it is already saved when
        // the presenter exists.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-portal.example/api/v1/")
        return RegisterAdmissionPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_admission)
        containerLayout?.visibility = View.VISIBLE
        if (intent != null && intent.extras != null) {
            // Bundle.getLong returns 0 when the key is absent, so any extras bundle makes
            // selectedSchool non-null, possibly 0.
            selectedSchool = intent.extras!!.getLong("SELECTED_SCHOOL")
        }

        registerBtn?.setOnClickListener {
            // Invalid input still reaches the presenter never; each bad field shows its own error
            // and the toast gives a general prompt.
            if (checkValidation()) {
                val name = nameET?.text.toString()
                val email = emailET?.text.toString()
                val phone = phoneET?.text.toString()
                val password = passwordET?.text.toString()
                presenter.registerService(name, email, phone, password)
            } else {
                Toast.makeText(
                    this@RegisterAdmissionActivity,
                    getString(R.string.insert_correct_complete_data_continue),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        termsBtn?.setOnClickListener {
            // Finishing first means going back from the terms screen does not return to this form.
            finish()
            val termsIntent = Intent(this, TermsConditionsActivity::class.java)
            startActivity(termsIntent)
        }

        titleTV?.text = getString(R.string.register)

        backBtn?.setOnClickListener { finish() }

        noInternetBtn?.setOnClickListener {
            finish()
            // Relaunching with the original intent keeps the school and academic year extras for
            // the retry.
            startActivity(intent)
        }
    }

    // Every field is checked without stopping at the first failure, so all error markers update in
    // one pass. Email and phone must be non-empty and match the Android Patterns regexes.
    fun checkValidation(): Boolean {
        var isValid = true

        if (nameET?.text.toString().isEmpty()) {
            isValid = false
            nameET?.error = getString(R.string.empty_field)
        } else {
            nameET?.error = null
        }
        if (emailET?.text.toString().isEmpty()) {
            isValid = false
            emailET?.error = getString(R.string.empty_field)
        } else if (Patterns.EMAIL_ADDRESS.matcher(emailET?.text.toString()).matches()) {
            emailET?.error = null
        } else {
            isValid = false
            emailET?.error = getString(R.string.wrong_email_format)
        }
        if (phoneET?.text.toString().isEmpty()) {
            isValid = false
            phoneET?.error = getString(R.string.empty_field)
        } else if (Patterns.PHONE.matcher(phoneET?.text.toString()).matches()) {
            phoneET?.error = null
        } else {
            isValid = false
            phoneET?.error = getString(R.string.phone_validation)
        }
        if (passwordET?.text.toString().isEmpty()) {
            isValid = false
            passwordET?.error = getString(R.string.empty_field)
        } else {
            passwordET?.error = null
        }
        // Both password fields empty counts as a match here, leaving only the empty-field error on
        // the password box.
        if (confirmPasswordET?.text.toString() != passwordET?.text.toString()) {
            isValid = false
            confirmPasswordET?.error = getString(R.string.confirm_password_not_match)
        } else {
            confirmPasswordET?.error = null
        }

        return isValid
    }

    override fun registerSuccess() {
        if (selectedSchool != null) {
            finish()
            val stepsIntent = Intent(this, AdmissionStepsActivity::class.java)
            stepsIntent.putExtra("operation", "add")
            stepsIntent.putExtra("SELECTED_SCHOOL", selectedSchool)
            // Like the school id, this reads 0 if the key is missing from the extras.
            stepsIntent.putExtra("SELECTED_ACADEMIC_YEAR", intent?.extras?.getLong("SELECTED_ACADEMIC_YEAR"))
            startActivity(stepsIntent)
        }
    }

    override fun registerFailed() {
    }

    override fun clientDataSuccess() {
        clientDataAvailable = true
    }

    override fun clientDataFailed() {
        clientDataAvailable = false
        // Device info is requested only when client data could not be loaded, once per screen.
        if (!deviceInfoRequested) {
            deviceInfoRequested = true
            presenter.getDeviceInfo()
        }
    }

    override fun showProgressbar() {
        // Hiding the no-internet panel lets a retried request show only the spinner.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showError() {
    }

    override fun showNoResult() {
    }

    override fun showNetworkFailure() {
        // The form is hidden as well, so the no-internet panel with its retry button is all that
        // remains visible.
        Util.setViewVisibility(View.GONE, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }
}
