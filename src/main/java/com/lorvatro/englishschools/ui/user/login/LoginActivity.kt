/*
 * Runs the sign-in screen: each start asks the presenter for device info, fills the user-type
 * spinner and wires the buttons. The login button submits credentials only after clientDataSuccess
 * has set the availability flag; otherwise it requests device info again and shows a toast. Valid
 * credentials are saved to shared preferences, then routed by spinner position to one of three
 * presenter sign-in calls. The presenter answers through the LoginView callbacks, and loginSuccess
 * clears the task and opens the next screen based on the saved school and the chosen user type.
 */
package com.lorvatro.englishschools.ui.user.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolActivity
import com.lorvatro.englishschools.ui.home.school_management.SchoolManagementActivity
import com.lorvatro.englishschools.ui.user.forget_password.ForgetPasswordActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {


    /**
     * Spinner positions for each user type; they must follow the order of the userType string
     * array, because selectedUserType holds the raw position and is compared against these values.
     */
    var parent = 0
        private set
    val teacher = 1
    val admissionUser = 2

    /**
     * Changed only by the client-data callbacks; while false, the login button retries the request
     * instead of signing in.
     */
    private var clientDataAvailable = false
    /**
     * Never reset, so the automatic retry in clientDataFailed cannot repeat even though onStart
     * requests device info again.
     */
    private var deviceInfoRequested = false
    /**
     * Starts at position 0 (parent); written by the spinner listener and read both when submitting
     * and when routing after success.
     */
    private var selectedUserType = parent

    override fun instantiatePresenter(): LoginPresenter {
        // Writes the base URL into preferences every time the presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return LoginPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone, after the base teardown has run.
        presenter.onViewDestroyed()
    }


    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with the locale chosen by Util.setLocale before the activity
        // uses it for resources.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Restarts the screen by finishing it and relaunching its own intent, which reruns
                // onCreate and onStart and so the device-info request.
                finish()
                startActivity(intent)
            }
        })


    }


    override fun onStart() {
        super.onStart()
        // Runs on every start; the outcome comes back through clientDataSuccess or
        // clientDataFailed.
        presenter.getDeviceInfo()

        findViewById<MaterialButton>(R.id.forgetPasswordBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginActivity, ForgetPasswordActivity::class.java))
            }

        })

        // Spinner items come from the userType array, whose positions map onto parent, teacher and
        // admissionUser.
        val adapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this@LoginActivity,
            R.layout.drop_down_text,
            resources.getStringArray(R.array.userType) as Array<out Any?>
        )
        findViewById<Spinner>(R.id.userTypeSpinner)?.adapter = adapter

        findViewById<Spinner>(R.id.userTypeSpinner)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    Log.e("position:", position.toString())
                    selectedUserType = position
                    // Teacher and admission users sign in by email, parents by username code; for
                    // example, picking position 2 relabels the field to email.
                    if (position == teacher || position == admissionUser)
                        findViewById<TextView>(R.id.textView1)?.text =
                            getString(R.string.email)
                    else
                        findViewById<TextView>(R.id.textView1)?.text =
                            getString(R.string.username_code)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {

                }

            }


        findViewById<MaterialButton>(R.id.loginBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (clientDataAvailable) {
                    checkUserDataValidation(
                        findViewById<EditText>(R.id.emailET)?.text.toString(),
                        findViewById<EditText>(R.id.passwordET)?.text.toString(),
                        selectedUserType
                    )
                } else {
                    presenter.getDeviceInfo()
                    Toast.makeText(
                        this@LoginActivity,
                        getString(R.string.client_data_not_available_mag),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        })

    }

    /**
     * Checks both fields separately so each empty one shows its own error, and clears the error on
     * a filled field; credentials are stored and sent only when both are filled.
     */
    private fun checkUserDataValidation(email: String?, password: String?, selectedUserType: Int) {
        var valid = true
        if (email.isNullOrEmpty()) {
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
            // Both values are non-null here because valid stays true only when neither
            // isNullOrEmpty check matched.
            SharedPreferenceHelper.saveValue(this, "LOGGED_CODE", email!!)
            SharedPreferenceHelper.saveValue(this, "LOGGED_PASSWORD", password!!)
            // A position outside 0..2 matches no branch, so no sign-in call is made.
            when (selectedUserType) {
                parent ->
                    presenter.handleSignInService(email, password)
                teacher ->
                    presenter.handleTeacherSignInService(email, password)
                admissionUser -> presenter.handleAdmissionLogin(email, password)
            }


        }
    }

    override fun showError() {
    }

    override fun showNoResult() {
    }

    override fun showProgressbar() {
        // Hides the no-internet panel so a new request shows only the progress bar.
        Util.setViewVisibility(View.GONE, findViewById(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Hides the progress bar and the form, leaving only the no-internet view whose button
        // restarts the screen.
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))

    }

    override fun loginSuccess() {
        // Finishes this activity and those below it in the task before the next screen starts, so
        // back does not return to login.
        finishAffinity()
        // With no saved school the user picks one first; otherwise parents go to school management
        // with HOME_BACK set, and teacher and admission users go to home.
        if (SharedPreferenceHelper.getSelectedSchool(this) == null) {
            context.startActivity(Intent(this,ChooseSchoolActivity::class.java))
        } else {
            if (selectedUserType == parent) {
                val intent = Intent(this, SchoolManagementActivity::class.java)
                intent.putExtra("HOME_BACK", true)
                startActivity(intent)
            } else {
                context.startActivity(Intent(this, HomeActivity::class.java))
            }
        }

    }

    override fun loginFailed() {

    }

    override fun clientDataSuccess() {
        clientDataAvailable = true
    }

    override fun clientDataFailed() {
        // Clearing the flag keeps the login button in retry mode until a later success.
        clientDataAvailable = false
        // Device info is requested again only once per screen.
        if (!deviceInfoRequested) {
            deviceInfoRequested = true
            presenter.getDeviceInfo()
        }
    }


}
