/*
 * Picks the first screen after launch from saved preferences and connectivity. When offline it
 * only shows the network dialog and stays put. On a first run it waits, then opens the intro. A
 * user who is not logged in goes to Home if a school is saved, otherwise to school selection. For
 * a logged user it asks the presenter for device info and leaves routing to the LoginView
 * callbacks below. Those callbacks either re-check the stored credentials or fall back to the same
 * Home-or-ChooseSchool rule. Every route calls finish() before startActivity, and the token worker
 * is started on every onCreate.
 */
package com.lorvatro.englishschools.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolActivity
import com.lorvatro.englishschools.ui.user.login.LoginView
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.startTokenWorker

class SplashActivity : BaseActivity<SplashPresenter>(), LoginView {
    private val delayTime = 3000
    /**
     * Built during construction on the main thread, so the no-argument constructor ties it to the
     * main looper; onDestroy clears its queue.
     */
    private val splashHandler = Handler()
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending first-run callback so a destroyed splash cannot still open
        // StartingActivity.
        splashHandler.removeCallbacksAndMessages(null)
        presenter.onViewDestroyed()
    }
    override fun instantiatePresenter(): SplashPresenter {
        // Writes the base URL key on every launch, before the presenter is constructed.
        SharedPreferenceHelper.saveValue(
                this,
                "CURRENT_BASE_URL",
                "https://school-api.example/api/v1/"
        )
        return SplashPresenter(this)
    }
    override fun attachBaseContext(newBase: Context) {
        // Every activity in this module wraps its context with Util.setLocale in the same way.
        super.attachBaseContext(Util.setLocale(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The offline branch navigates nowhere; the user is left on the splash with the network
        // dialog.
        if (Util.isConnected(this.baseContext)) {
            // An empty FIRST_TIME_OPEN means the intro was never finished; StartingActivity stores
            // "true" when its last button is pressed.
            if (SharedPreferenceHelper.getSavedValue(this, "FIRST_TIME_OPEN").isEmpty()) {
                // Only this branch waits, for delayTime ms (3000 ms = 3 s). The callback is
                // removed if the activity is destroyed during the wait.
                splashHandler.postDelayed({
                    val intent = Intent(this, StartingActivity::class.java)
                    // Finishing first keeps the splash out of the back stack, so Back from the
                    // next screen does not return here.
                    finish()
                    startActivity(intent)
                }, delayTime.toLong())
            } else {
                // An empty USER_LOGGED value routes the user as a guest.
                if (SharedPreferenceHelper.getSavedValue(
                                this,
                                "USER_LOGGED"
                        ).isEmpty()
                ) {
                    if (SharedPreferenceHelper.getSelectedSchool(
                                    this
                            ) != null
                    ) {
                        finish()
                        startActivity(Intent(this, HomeActivity::class.java))
                    } else {
                        finish()
                        startActivity(Intent(this, ChooseSchoolActivity::class.java))
                    }
                } else {
                    Log.e(
                            "Firebase_token: ",
                            SharedPreferenceHelper.getSavedValue(
                                    this,
                                    "FIRE_BASE_TOKEN"
                            )
                    )
                    Log.e("UserData: ", SharedPreferenceHelper.getUserData(this).toString())
                    // Nothing navigates in this branch; the next screen is chosen by the callbacks
                    // that follow.
                    presenter.getDeviceInfo()
                }
            }
        } else {
            Util.showNetworkDialog(this)
        }
        // Runs in every branch, offline included, because it sits outside the connectivity check.
        startTokenWorker(this)
    }
    /**
     * Maps the stored user type to a numeric code for validation, for example "USER_TYPE_TEACHER"
     * becomes 1. Any other value calls nothing, and the activity stays on the splash.
     */
    override fun clientDataSuccess() {
        val loginCode = SharedPreferenceHelper.getSavedValue(this, "LOGGED_CODE")
        val loginPassword = SharedPreferenceHelper.getSavedValue(this, "LOGGED_PASSWORD")
        Log.e("clientDataSuccess", loginCode)
        if (SharedPreferenceHelper.getSavedValue(
                        this,
                        "USER_TYPE_LOGGED"
                ) == "USER_TYPE_PARENT_STUDENT"
        ) {
            presenter.checkUserDataValidation(loginCode, loginPassword, 0)
        } else if (SharedPreferenceHelper.getSavedValue(
                        this,
                        "USER_TYPE_LOGGED"
                ) == "USER_TYPE_TEACHER"
        ) {
            presenter.checkUserDataValidation(loginCode, loginPassword, 1)
        } else if (SharedPreferenceHelper.getSavedValue(
                        this,
                        "USER_TYPE_LOGGED"
                ) == "USER_TYPE_ADMISSION"
        ) {
            presenter.checkUserDataValidation(loginCode, loginPassword, 2)
        }
    }
    /**
     * Requests device info again and routes without validating credentials, using the saved-school
     * rule.
     */
    override fun clientDataFailed() {
        presenter.getDeviceInfo()
        if (SharedPreferenceHelper.getSelectedSchool(
                        this
                ) != null
        ) {
            finish()
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            finish()
            startActivity(Intent(this, ChooseSchoolActivity::class.java))
        }
    }
    override fun loginSuccess() {
        finish()
        startActivity(Intent(this, HomeActivity::class.java))
    }
    /**
     * Clears the stored user data before routing, so the next launch takes the not-logged-in path.
     */
    override fun loginFailed() {
        SharedPreferenceHelper.deleteUserData(this)
        if (SharedPreferenceHelper.getSelectedSchool(
                        this
                ) != null
        ) {
            finish()
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            finish()
            startActivity(Intent(this, ChooseSchoolActivity::class.java))
        }
    }
    override fun showProgressbar() {}
    override fun hideProgressbar() {}
    /**
     * Handled the same way as loginFailed: stored user data is removed and the user is routed as a
     * guest.
     */
    override fun showError() {
        SharedPreferenceHelper.deleteUserData(this)
        if (SharedPreferenceHelper.getSelectedSchool(
                        this
                ) != null
        ) {
            finish()
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            finish()
            startActivity(Intent(this, ChooseSchoolActivity::class.java))
        }
    }
    override fun showNetworkFailure() {}
    override fun showNoResult() {}
}
