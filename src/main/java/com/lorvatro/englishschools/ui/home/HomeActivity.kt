/*
 * Runs the home screen. It places the home layout inside the drawer base layout, shows a grid of
 * home items, and sets up the school, notification and payment (kNetBtn) header buttons. Login
 * state and user type in shared preferences decide which stored school supplies the payment link.
 * If that link is blank, presenter.getSchools() is called, and gotPaymentLink can show the button
 * later. onResume refreshes the header name and logo and checks the payment button again. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, so a sticky LogoutBus
 * event reaches it and starts the logout through the presenter.
 */
package com.lorvatro.englishschools.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseNavigationDrawerActivity
import com.lorvatro.englishschools.ui.common.event_bus.LogoutBus
import com.lorvatro.englishschools.ui.home.notification.NotificationsActivity
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolActivity
import com.lorvatro.englishschools.ui.splash.SplashActivity
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseNavigationDrawerActivity<HomePresenter>(),
    HomeView {
    override fun instantiatePresenter(): HomePresenter {
        // The base URL is saved under "CURRENT_BASE_URL" before the presenter is built, so any
        // read of that key while the presenter is being constructed finds it.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return HomePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Pairs with the register call in onCreate. Without it, the default bus keeps a reference
        // to the destroyed activity and could still deliver LogoutBus to it.
        EventBus.getDefault()
            .unregister(this)
    }

    /**
     * Wraps the context with the locale from Util.setLocale. Resources and strings therefore
     * resolve in that locale from the start of the activity's life.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            Util.setLocale(
                newBase
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run after super.onCreate, which sets the base layout that holds homeBodyLayout. If
        // that container is not found, the root is null and the home layout is not attached.
        layoutInflater?.inflate(
            R.layout.activity_home,
            findViewById<ConstraintLayout>(R.id.homeBodyLayout)
        )

        // The LogoutBus subscriber is sticky, so registering here delivers any LogoutBus already
        // posted. A logout posted before this activity existed therefore runs during onCreate.
        EventBus.getDefault()
            .register(this)


        findViewById<ConstraintLayout>(R.id.homeBodyLayout)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.homeHeaderLayout)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.titleTV)?.text =
            getString(R.string.home)


        // Tablets get 3 columns and 10 spacing, other devices 2 columns and 8. The spacing is
        // passed to the grid item decoration below.
        val isTablet = Util.isTablet(this)
        Log.e(
            "isTablet",
            isTablet.toString()
        )
        val columns: Int
        columns =
            if (isTablet) 3 else 2
        val size: Int
        size =
            if (isTablet) 10 else 8

        val layoutManager =
            GridLayoutManager(
                this,
                columns
            )
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            layoutManager

        val adapter =
            HomeAdapter(
                this
            )
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
            adapter

        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                size,
                RecyclerViewItemDecoration.GRID
            )
        )


        findViewById<ImageButton>(R.id.schoolBtn)?.visibility =
            View.VISIBLE
        findViewById<ImageButton>(R.id.notificationBtn)?.visibility =
            View.VISIBLE
        // onResume repeats this check. On first launch it runs twice, once here and once in
        // onResume, so presenter.getSchools() may be requested twice.
        checkKNetVisibility()

        findViewById<ImageButton>(R.id.schoolBtn)?.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ChooseSchoolActivity::class.java
                )
            )
        }

        findViewById<ImageButton>(R.id.notificationBtn)?.setOnClickListener {
            // Here any non-empty USER_LOGGED value counts as logged in. checkKNetVisibility, by
            // contrast, requires exactly "true".
            if (SharedPreferenceHelper.getSavedValue(
                    this,
                    "USER_LOGGED"
                ).isNotEmpty()
            ) {
                startActivity(
                    Intent(
                        this,
                        NotificationsActivity::class.java
                    )
                )
            } else {
                // A guest gets a two-button dialog with the login message. The callback passed to
                // it opens LoginActivity.
                Util.showMessageTwoButtonsDialog(
                    this,
                    resources.getString(R.string.login_header_msg)
                ) {
                    startActivity(
                        Intent(
                            this,
                            LoginActivity::class.java
                        )
                    )
                }
                Log.e(
                    "School logo: ",
                    "null"
                )
            }
        }

    }

    /**
     * Hides the button first, so a button shown by an earlier call is cleared when no link is
     * found now. Only the branches below can make it visible again.
     */
    private fun checkKNetVisibility() {
        findViewById<ImageButton>(R.id.kNetBtn)?.visibility = View.GONE
        // Only the exact, case-sensitive string "true" passes. For example, "True" or "1" falls
        // through to the selected school.
        if (SharedPreferenceHelper.getSavedValue(
                this,
                "USER_LOGGED"
            ).isNotBlank() && SharedPreferenceHelper.getSavedValue(
                this,
                "USER_LOGGED"
            ) == "true"
        ) {
            val userType = SharedPreferenceHelper.getSavedValue(
                this,
                "USER_TYPE_LOGGED"
            )
            // User types are compared ignoring case. Any type other than parent/student or
            // teacher, such as admission, uses the selected school instead of a profile school.
            when {
                userType.equals("USER_TYPE_PARENT_STUDENT", true) -> {
                    checkUserSchoolPayment(
                        SharedPreferenceHelper.getUserData(
                            this
                        )
                    )
                }
                userType.equals("USER_TYPE_TEACHER", true) -> {
                    checkUserSchoolPayment(
                        SharedPreferenceHelper.getTeacherData(
                            this
                        )
                    )
                }
                else -> {
                    checkSavedSchoolPayment()
                }
            }
        } else {
            checkSavedSchoolPayment()
        }
    }

    private fun checkSavedSchoolPayment() {
        // With no selected school nothing is changed, so kNetBtn stays hidden.
        if (SharedPreferenceHelper.getSelectedSchool(
                this
            ) != null
        ) {
            // The selected school is read a second time after the null check. Its payment_link
            // decides between showing the button and asking the presenter.
            val selectedSchool =
                SharedPreferenceHelper.getSelectedSchool(
                    this
                )
            val schoolPaymentLink =
                selectedSchool?.payment_link
            // isNullOrBlank treats null, "" and whitespace-only links as missing. A non-blank link
            // is only checked for validity when it is clicked, in openPayment.
            if (!schoolPaymentLink.isNullOrBlank()) {
                findViewById<ImageButton>(R.id.kNetBtn)?.visibility =
                    View.VISIBLE
                // The listener captures the link as it is at this check. A later check replaces
                // the listener.
                findViewById<ImageButton>(R.id.kNetBtn)?.setOnClickListener {
                    openPayment(
                        schoolPaymentLink
                    )
                }
            } else {
                // Asks the presenter for schools. Any link found comes back through
                // gotPaymentLink.
                presenter.getSchools()
            }
        }
    }

    /**
     * Same logic as the TeacherResponse overload, but the school is read from user instead of
     * teacher. Kotlin picks the overload from the static type of what getUserData or
     * getTeacherData returns.
     */
    private fun checkUserSchoolPayment(userData: UserResponse.Data?) {
        val selectedSchool =
            userData?.user?.school
        val schoolPaymentLink =
            selectedSchool?.payment_link
        if (!schoolPaymentLink.isNullOrBlank()) {
            findViewById<ImageButton>(R.id.kNetBtn)?.visibility =
                View.VISIBLE
            findViewById<ImageButton>(R.id.kNetBtn)?.setOnClickListener {
                openPayment(
                    schoolPaymentLink
                )
            }
        } else {
            presenter.getSchools()
        }
    }

    private fun checkUserSchoolPayment(userData: TeacherResponse.Data?) {
        val selectedSchool =
            userData?.teacher?.school
        val schoolPaymentLink =
            selectedSchool?.payment_link
        if (!schoolPaymentLink.isNullOrBlank()) {
            findViewById<ImageButton>(R.id.kNetBtn)?.visibility =
                View.VISIBLE
            findViewById<ImageButton>(R.id.kNetBtn)?.setOnClickListener {
                openPayment(
                    schoolPaymentLink
                )
            }
        } else {
            presenter.getSchools()
        }
    }

    /**
     * View callback that shows the button for a link delivered from outside. Unlike the checks
     * above, it does not test the link for blankness, and openPayment validates it only on click.
     */
    override fun gotPaymentLink(paymentLink: String) {
        findViewById<ImageButton>(R.id.kNetBtn)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.kNetBtn)?.setOnClickListener {
            openPayment(
                paymentLink
            )
        }
    }

    /**
     * A link that passes Util.isValidUrl opens in the browser. Any other link shows a long toast
     * with the invalid-link message instead.
     */
    private fun openPayment(
        paymentLink: String
    ) {
        if (Util.isValidUrl(
                paymentLink
            )
        ) {
            Util.openInBrowser(
                this,
                paymentLink
            )
        } else {
            Toast.makeText(
                this,
                R.string.invalid_payment_link,
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * The header is refreshed on every resume, so changes made in the login or school-choice
     * screens appear on return. This login test uses isNotEmpty, matching the notification button.
     */
    override fun onResume() {
        super.onResume()
        if (SharedPreferenceHelper.getSavedValue(
                this,
                "USER_LOGGED"
            ).isNotEmpty()
        ) {
            val userType = SharedPreferenceHelper.getSavedValue(
                this,
                "USER_TYPE_LOGGED"
            )
            when {
                userType.equals("USER_TYPE_PARENT_STUDENT", true) -> {
                    findViewById<TextView>(R.id.headerMsg)?.text =
                        SharedPreferenceHelper.getUserData(
                            this
                        )?.user?.name
                    loadImageWithGlide(
                        this,
                        findViewById<ImageView>(R.id.schoolImg),
                        SharedPreferenceHelper.getUserData(
                            this
                        )?.user?.school?.logo
                    )
                }
                userType.equals("USER_TYPE_TEACHER", true) -> {
                    findViewById<TextView>(R.id.headerMsg)?.text =
                        SharedPreferenceHelper.getTeacherData(
                            this
                        )?.teacher?.name
                    loadImageWithGlide(
                        this,
                        findViewById<ImageView>(R.id.schoolImg),
                        SharedPreferenceHelper.getTeacherData(
                            this
                        )?.teacher?.school?.logo
                    )
                }
                // Admission users get only their name in the header; the school logo is left
                // unchanged. A user type matching no branch leaves the header untouched.
                userType.equals("USER_TYPE_ADMISSION", true) -> {
                    findViewById<TextView>(R.id.headerMsg)?.text =
                        SharedPreferenceHelper.getAdmissionUserData(
                            this
                        )?.user?.name
                }
            }
        } else {
            // A guest sees the selected school's name and logo. With no selected school both
            // values are null, so the header text is set to null.
            findViewById<TextView>(R.id.headerMsg)?.text =
                SharedPreferenceHelper.getSelectedSchool(
                    this
                )?.name
            loadImageWithGlide(
                this,
                findViewById<ImageView>(R.id.schoolImg),
                SharedPreferenceHelper.getSelectedSchool(
                    this
                )?.logo
            )
        }
        // Runs after the header update, so the payment button reflects a school chosen or a login
        // made while the activity was paused.
        checkKNetVisibility()
    }

    override fun showProgressbar() {

    }

    override fun hideProgressbar() {

    }

    override fun showNoResult() {

    }

    override fun showNetworkFailure() {

    }

    override fun showError() {

    }

    override fun logoutSuccess() {
        // User data is deleted before the splash screen starts, so that screen finds no stored
        // user.
        SharedPreferenceHelper.deleteUserData(
            this
        )

        val intent =
            Intent(
                this,
                SplashActivity::class.java
            )
        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back stack.
        // Back therefore cannot return to the logged-in screens.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(
            intent
        )
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN, sticky = true
    )
    /**
     * Delivered on the main thread, including a sticky event already posted when the activity
     * registers.
     */
    fun selectedSonUpdated(obj: LogoutBus) {
        // Removing the sticky event first consumes it. Otherwise every later registration, such as
        // the next HomeActivity, would receive it and log out again.
        EventBus.getDefault().removeStickyEvent(obj)
        presenter.handleLogout()
    }

}
