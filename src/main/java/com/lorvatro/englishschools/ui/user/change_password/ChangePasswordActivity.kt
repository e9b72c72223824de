/*
 * Collects the old, new and confirmation passwords, checks them on the device, and passes valid
 * input to the presenter. The presenter calls the server and reports back through the view methods
 * here. instantiatePresenter creates the presenter, and onDestroy tells it to drop any pending
 * request. While the request runs, the progress bar shows. A network failure hides the form and
 * shows a retry view whose button restarts this screen, and success opens the confirmation screen.
 */
package com.lorvatro.englishschools.ui.user.change_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ChangePasswordActivity :  BaseActivity<ChangePasswordPresenter>(), ChangePasswordView {

    override fun instantiatePresenter(): ChangePasswordPresenter {
        // Writes the base-address preference each time the presenter is instantiated, before the
        // presenter object is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return ChangePasswordPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(Util.setLocale(base))
    }

    // on create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        val title = findViewById<TextView>(R.id.titleTV)
        title?.text = getString(R.string.password_changed)

        val close = findViewById<ImageButton>(R.id.backBtn)
        close?.setOnClickListener {
            finish()
        }


        val sendBtn= findViewById<MaterialButton>(R.id.sendBtn)
        sendBtn?.setOnClickListener{
            val oldPass:String = findViewById<EditText>(R.id.oldPasswordET)!!.text.toString()
            val newPass:String = findViewById<EditText>(R.id.newPasswordET)!!.text.toString()
            val confirmPass:String = findViewById<EditText>(R.id.confirmPasswordET)!!.text.toString()
            checkUserDataValidation(oldPass, newPass, confirmPass)

        }



        // Retry finishes this activity and relaunches it with its original intent, giving a fresh
        // screen with the form visible again.
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }

    // validate the entered passwords, then call the presenter
    fun checkUserDataValidation(oldPassword: String?, newPassword: String?, confirmPassword: String?) {
        // Every field is checked rather than stopping at the first failure, so all errors appear
        // together, and a field that passes has any earlier error cleared.
        var valid = true
        if (oldPassword.isNullOrEmpty()) {
            findViewById<EditText>(R.id.oldPasswordET)?.error = resources.getString(R.string.empty_field)
            valid = false
        } else {
            findViewById<EditText>(R.id.oldPasswordET)?.error = null
        }

        if (newPassword.isNullOrEmpty()) {
            findViewById<EditText>(R.id.newPasswordET)?.error = resources.getString(R.string.empty_field)
            valid = false
        } else {
            findViewById<EditText>(R.id.newPasswordET)?.error = null
        }

        // Only equality with the new password is checked, so an empty confirmation next to an
        // empty new password gets no error here, though the empty new password has already failed
        // above.
        if (confirmPassword != newPassword) {
            findViewById<EditText>(R.id.confirmPasswordET)?.error = getString(R.string.confirm_password_not_match)
            valid = false
        } else {
            findViewById<EditText>(R.id.confirmPasswordET)?.error = null
        }

        if (valid) {
            // The non-null assertions hold because valid stays true only when both fields are
            // non-empty and the confirmation equals the new password.
            presenter.handleChangePasswordService(oldPassword!!, newPassword!!, confirmPassword!!)
        }
    }


    // Progress bar
    override fun showProgressbar() {
        // Hides a retry view left over from an earlier network failure before the spinner appears.
        Util.setViewVisibility(View.GONE,findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE,findViewById<ProgressBar>(R.id.progressBar), findViewById<ConstraintLayout>(R.id.containerLayout))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))

    }

    override fun showError() {

    }

    override fun showNoResult() {


    }

    override fun changePasswordSuccess() {
        val intent = Intent(this, ChangePasswordSuccessActivity::class.java)
        startActivity(intent)
    }

}
