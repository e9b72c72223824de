/*
 * Shows a grid of school-management items for one student, inside the navigation drawer screen
 * provided by the base class. onCreate registers on the default EventBus, inflates its layout into
 * the base body, and builds a SchoolManagementAdapter from the first student in the stored user
 * data. Type 1 users also get a horizontal student list, and a SonsEventBus event rebuilds the
 * grid for the chosen student. The presenter switches between progress, error, no-internet and
 * no-result states. onDestroy tells the presenter the view is gone and unregisters from the bus.
 */
package com.lorvatro.englishschools.ui.home.school_management

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseNavigationDrawerActivity
import com.lorvatro.englishschools.ui.common.event_bus.SonsEventBus
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.ui.home.NavigationDrawerAdapter
import com.lorvatro.englishschools.ui.home.notification.NotificationsActivity
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.TeachersListActivity
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchoolManagementActivity : BaseNavigationDrawerActivity<SchoolMangementPresenter>(), SchoolManagementView {

    private var mDrawerToggle: ActionBarDrawerToggle? = null
    private var adapter: NavigationDrawerAdapter? = null
    /**
     * Read from the HOME_BACK intent extra. When true, back closes this screen and opens
     * HomeActivity instead of the default back behaviour.
     */
    private var homeBack = false

    private var schoolAdapter: SchoolManagementAdapter? = null
    /**
     * Filled only for type 1 users. For other users it stays null, so the chat button sends a null
     * STUDENT_ID.
     */
    private var sons: List<UserResponse.Student>? = null

    /**
     * Position in sons of the selected student. It starts at 0 to match the adapter first built
     * from sons[0], selectedSonUpdated changes it, and the chat button reads it.
     */
    private var sonIndex: Int = 0

    override fun instantiatePresenter(): SchoolMangementPresenter {
        // Writes the API base URL under CURRENT_BASE_URL before the presenter is constructed, so
        // the value is already in preferences when the presenter exists.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return SchoolMangementPresenter(this)
    }

    override fun showProgressbar() {
        // Hides the three status views and the grid before showing the spinner, so a stale error
        // or empty view never shows alongside it.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView),
                findViewById<View>(R.id.noInternetView), findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Each status method follows the same pattern: hide the other four views, then show its
        // own, so only one state is visible at a time.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView),
                findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView),
                findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showResult() {}

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView),
                findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        if (homeBack) {
            // Finishes before starting HomeActivity, so this screen does not stay in the back
            // stack beneath the home screen.
            finish()
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            super.onBackPressed()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the context with Util.setLocale before the base attaches it, so resources resolve
        // through the returned context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered early, before the student data is read. An event arriving before the grid
        // exists only reaches null-safe view lookups.
        EventBus.getDefault().register(this)

        //append layout item
        val parent = findViewById<ConstraintLayout>(R.id.bodyLayout)
        // Inflates into the base layout's bodyLayout. Every later lookup of recyclerView,
        // sonsRecyclerView and the status views depends on this step.
        layoutInflater.inflate(R.layout.activity_school_management, parent)

        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.school_management_systems)

        homeBack = intent.getBooleanExtra("HOME_BACK", false)

        //show notifications and chat buttons
        findViewById<ImageButton>(R.id.notificationBtn)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.chatBtn)?.visibility = View.VISIBLE

        findViewById<ImageButton>(R.id.notificationBtn)?.setOnClickListener {
            // A non-empty USER_LOGGED value counts as logged in. Otherwise a two-button dialog
            // appears, and its confirm action opens LoginActivity.
            if (SharedPreferenceHelper.getSavedValue(this, "USER_LOGGED").isNotEmpty())
                startActivity(Intent(this, NotificationsActivity::class.java))
            else {
                Log.e("School logo: ", "null")
                Util.showMessageTwoButtonsDialog(this, resources.getString(R.string.login_header_msg)) {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
        // Type 2 users lose the chat button, which was made visible just above.
        if (SharedPreferenceHelper.getUserData(this)?.user?.type == 2)
            findViewById<ImageButton>(R.id.chatBtn)?.visibility = View.GONE

        findViewById<ImageButton>(R.id.chatBtn)?.setOnClickListener {
            val intent = Intent(this, TeachersListActivity::class.java)
            // getOrNull turns a null sons list or an out-of-range index into a null extra instead
            // of an exception.
            intent.putExtra("STUDENT_ID", sons?.getOrNull(sonIndex)?.id)
            startActivity(intent)
        }

        //initializing grid layout for school items
        val gridLayoutManager = if (Util.isTablet(this)) GridLayoutManager(this, 3) else GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = gridLayoutManager
        // Two columns on phones and three on tablets, with 20 spacing between grid cells.
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.GRID))

        Log.e("UserData: ", SharedPreferenceHelper.getUserData(this)?.students?.toString()
                ?: "")

        //apply user's students to RecyclerView
        if (SharedPreferenceHelper.getUserData(this)?.user?.type == 1) {
            sons = SharedPreferenceHelper.getUserData(this)?.students
            if (!sons.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.sonsRecyclerView)?.adapter = SonsAdapter(this, sons ?: emptyList())
                findViewById<RecyclerView>(R.id.sonsRecyclerView)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.sonsRecyclerView)?.addItemDecoration(RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.HORIZONTAL))

                // sons was checked as non-empty just above, so get(0) has an element to return.
                schoolAdapter = SchoolManagementAdapter(this, sons?.get(0)?.id, sons?.get(0)?.yearLevel?.id, sons?.get(0)?.school?.id)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = schoolAdapter
            }
        } else {
            // Other user types get no student selector. The grid uses the first stored student if
            // one exists; with none, recyclerView gets no adapter.
            findViewById<View>(R.id.sonsBckView)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.sonsRecyclerView)?.visibility = View.GONE

            if (!SharedPreferenceHelper.getUserData(this)?.students.isNullOrEmpty()) {
                schoolAdapter = SchoolManagementAdapter(this,
                        SharedPreferenceHelper.getUserData(this)?.students?.get(0)?.id,
                        SharedPreferenceHelper.getUserData(this)?.students?.get(0)?.yearLevel?.id,
                        SharedPreferenceHelper.getUserData(this)?.students?.get(0)?.school?.id)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = schoolAdapter
            }

        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, so views can be touched here. For example,
     * sonIndex 2 rebuilds the adapter from sons[2]'s id, year level id and school id, replacing
     * the old adapter rather than updating it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedSonUpdated(obj: SonsEventBus) {
        sonIndex = obj.sonIndex

        Log.e("EventBus_CreateGroup", "${obj.sonIndex} - ${sons?.get(obj.sonIndex)?.id} - ${sons?.get(obj.sonIndex)?.yearLevel?.id} - ${sons?.get(obj.sonIndex)?.school?.id}")

        schoolAdapter = SchoolManagementAdapter(this,
                sons?.get(obj.sonIndex)?.id,
                sons?.get(obj.sonIndex)?.yearLevel?.id,
                sons?.get(obj.sonIndex)?.school?.id)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = schoolAdapter
    }

}
