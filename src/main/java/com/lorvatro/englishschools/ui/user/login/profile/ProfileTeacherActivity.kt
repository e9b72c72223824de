/*
 * Shows the signed-in user's profile and opens the password change screen. onCreate fills the
 * name, phone and email fields from stored admission-user or teacher data, chosen by the saved
 * USER_TYPE_LOGGED value. Any other value, or none, leaves the fields unfilled. The presenter
 * reports back through the view methods to toggle the progress and no-internet views or to report
 * success. onDestroy forwards to the presenter so that its pending request is disposed.
 */
package com.lorvatro.englishschools.ui.user.login.profile

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.user.change_password.ChangePasswordActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_profile_teacher.*

class ProfileTeacherActivity : BaseActivity<ProfilePresenter>(), ProfileTeacherView {
    override fun instantiatePresenter(): ProfilePresenter {
        SharedPreferenceHelper.saveValue(this,"CURRENT_BASE_URL","https://school.example/api/v1/")
        return ProfilePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending request here keeps presenter callbacks from reaching a destroyed
        // activity.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context is replaced by the one Util.setLocale returns, so resources such as
        // getString resolve against it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_teacher)

        // The window's status and navigation bar colors can only be set from API 21 (Lollipop),
        // hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        titleTV.text = getString(R.string.profile)
        backBtn.setOnClickListener {
            finish()
        }

        // The saved value is compared as a string, so a missing value matches neither branch.
        if (SharedPreferenceHelper.getSavedValue(this,"USER_TYPE_LOGGED")=="USER_TYPE_ADMISSION"){
            userNameTV.text = SharedPreferenceHelper.getAdmissionUserData(this)?.user?.name
            nameET.text= SharedPreferenceHelper.getAdmissionUserData(this)?.user?.name
            phoneET.text= SharedPreferenceHelper.getAdmissionUserData(this)?.user?.mobile
            emailET.text= SharedPreferenceHelper.getAdmissionUserData(this)?.user?.email

        }
        else if (SharedPreferenceHelper.getSavedValue(this,"USER_TYPE_LOGGED")=="USER_TYPE_TEACHER"){
            userNameTV.text = SharedPreferenceHelper.getTeacherData(this)?.teacher?.name
            nameET.text= SharedPreferenceHelper.getTeacherData(this)?.teacher?.name
            phoneET.text= SharedPreferenceHelper.getTeacherData(this)?.teacher?.phone
            emailET.text= SharedPreferenceHelper.getTeacherData(this)?.teacher?.email

        }



        changePasswordBtn.setOnClickListener {
            startActivity(Intent(this,ChangePasswordActivity::class.java))
        }

    }

    override fun showProgressbar() {
        // Hides the no-internet view so that the progress and offline states never show together.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE,progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        // Both overlays are cleared before the error dialog appears.
        Util.setViewVisibility(View.GONE, noInternetView, progressBar)
        Util.showMsgDialog(this, getString(R.string.error_happened))

    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView, progressBar)
        Util.setViewVisibility(View.VISIBLE)
    }


    fun checkUserDataValidation(): Boolean {
        return true
    }

    override fun editProfileSuccess() {
        Toast.makeText(this,getString(R.string.done_successfully),Toast.LENGTH_SHORT).show()
        // Closing the screen after the toast returns the user to the previous screen.
        finish()
    }

}
