/*
 * Lets a user request a password reset by entering a phone number and picking a user type from a
 * spinner. On send, checkValidation rejects an empty field and passes the number and spinner
 * position to ForgetPasswordPresenter. The presenter calls one of two endpoints and reports back
 * through the ForgetPasswordView callbacks here: progress, a no-internet panel, or success, which
 * replaces this screen with ForgetPasswordSuccessActivity.
 */
package com.lorvatro.englishschools.ui.user.forget_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ForgetPasswordActivity : BaseActivity<ForgetPasswordPresenter>(), ForgetPasswordView {
    override fun instantiatePresenter(): ForgetPasswordPresenter {
        // Stores the API base URL in shared preferences under CURRENT_BASE_URL each time a
        // presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")

        return ForgetPasswordPresenter(this)
    }

    override fun onDestroy(){
        super.onDestroy()
        // Disposes the presenter's pending request so no callback reaches this destroyed activity.
        this.getPresenter().onViewDestroyed()
    }

    /**
     * Spinner position of the chosen user type, 0 until onItemSelected reports otherwise; it
     * decides which endpoint checkValidation calls.
     */
    var selectedUserType: Int = 0

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.forget_password)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener(View.OnClickListener { finish() })

        findViewById<MaterialButton>(R.id.sendBtn)?.setOnClickListener(View.OnClickListener {
            checkValidation(findViewById<EditText>(R.id.phoneET)!!.text.toString())
        })


        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(this, R.layout.drop_down_text, resources.getStringArray(R.array.userType2))

        findViewById<android.widget.Spinner>(R.id.userTypeSpinner)?.adapter = adapter

        findViewById<android.widget.Spinner>(R.id.userTypeSpinner)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    Log.e("position:", position.toString())
                    // The raw position is sent as the user type, so the order of entries in
                    // R.array.userType2 decides the number the server receives.
                    selectedUserType = position
                }
            }
        // Reload the screen after a network failure
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener { finish(); startActivity(intent)}

    }

    fun checkValidation(phone: String?) {

        var isValidate = true

        // Only null or empty text is rejected, so a string of spaces passes. A valid entry clears
        // the field error so an old message does not stay.
        if (phone.isNullOrEmpty()) {
            findViewById<EditText>(R.id.phoneET)?.error = resources.getString(R.string.empty_field)

            isValidate = false
        } else {
            findViewById<EditText>(R.id.phoneET)?.error = null

        }

        if (isValidate) {
            // Position 3 goes to the reset endpoint and every other position to the forget
            // endpoint. For example, picking the fourth entry calls handleResetPasswordService.
            // The !! cannot fail here because isValidate stays true only for non-empty text.
            if(selectedUserType == 3){
                getPresenter().handleResetPasswordService(phone!!, selectedUserType)
            }else {
                getPresenter().handleForgetPasswordService(phone!!, selectedUserType)
            }
        }
    }

    override fun showError() {
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNoResult() {
    }

    /**
     * Hides the form container as well as the progress bar. showProgressbar never shows the
     * container again, so the no-internet button recreates the activity to bring the form back.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ConstraintLayout>(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun forgetPasswordSuccess() {
        finish()
        getContext().startActivity(Intent(this, ForgetPasswordSuccessActivity::class.java))
    }

}
