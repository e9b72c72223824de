/*
 * Fills the navigation drawer's list with menu entries chosen by login state, user type and
 * selected school, all read from SharedPreferenceHelper. setUpTitles builds the title list once,
 * when the adapter is created. getCount and getView then place those titles between a header row
 * at position 0 and a login/logout row after the last title. Each row's click handler closes the
 * drawer and picks a screen by comparing the row's shown text with the same string resources, so
 * the list and the dispatch must stay in step. Logging out goes through a confirmation dialog in
 * handleLogout, which posts a sticky LogoutBus event.
 */
package com.lorvatro.englishschools.ui.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.event_bus.LogoutBus
import com.lorvatro.englishschools.ui.home.school.about.AboutActivity
import com.lorvatro.englishschools.ui.home.school.activities.ActivitiesActivity
import com.lorvatro.englishschools.ui.home.school.ads.AdsActivity
import com.lorvatro.englishschools.ui.home.school.details.ListTextActivity
import com.lorvatro.englishschools.ui.home.school.news.NewsActivity
import com.lorvatro.englishschools.ui.home.notification.NotificationsActivity
import com.lorvatro.englishschools.ui.home.school_management.SchoolManagementActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.PeriodOptionsActivity
import com.lorvatro.englishschools.ui.user.ProfileActivity
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import com.lorvatro.englishschools.ui.user.login.profile.ProfileTeacherActivity
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import org.greenrobot.eventbus.EventBus

/**
 * Holds the host activity, used for resources, preferences and starting screens, and the drawer
 * that each click closes.
 */
class NavigationDrawerAdapter(
    internal val context: Activity,
    val drawerLayout: DrawerLayout
) : BaseAdapter() {

    /**
     * Titles in drawer order, without the header and sign-out rows. Row position p, from 1 to
     * size, shows titles[p - 1].
     */
    private var titles: MutableList<String>? = null

    /**
     * Each adapter keeps its own activity's inflater.
     */
    private var inflater: LayoutInflater? = null

    private var initialTime: Boolean = true

    init {
        setUpTitles()
    }

    /**
     * Starts from all eight entries, then removes or inserts entries by their text. Example: a
     * logged-out user with ESG selected loses school management, profile and activities, which
     * leaves five titles and a count of seven.
     */
    private fun setUpTitles() {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        titles = mutableListOf()

        titles?.add(context.resources.getString(R.string.home))
        titles?.add(context.resources.getString(R.string.about_schools))
        titles?.add(context.resources.getString(R.string.school_management_systems))
        titles?.add(context.resources.getString(R.string.school_news))
        titles?.add(context.resources.getString(R.string.notifications))
        titles?.add(context.resources.getString(R.string.school_activities))
        titles?.add(context.resources.getString(R.string.profile))
        titles?.add(context.resources.getString(R.string.settings))

        // An empty saved value means nobody is logged in, so guests see neither school management
        // nor profile.
        if(SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED").isEmpty()){
            titles?.remove(context.resources.getString(R.string.school_management_systems))
            titles?.remove(context.resources.getString(R.string.profile))
        }
        else {
            // A parent/student keeps every entry and an admission user loses school management.
            // Teachers and any other type fall through with nothing removed.
            if(SharedPreferenceHelper.getSavedValue(context, "USER_TYPE_LOGGED")
                == "USER_TYPE_PARENT_STUDENT"){
            } else if(SharedPreferenceHelper.getSavedValue(context, "USER_TYPE_LOGGED")
                == "USER_TYPE_ADMISSION"){
                titles?.remove(context.resources.getString(R.string.school_management_systems))
            }
        }

        // With no selected school the id is null, so neither school check matches and the list
        // stays as built.
        if(SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ESG ){
            titles?.remove(context.resources.getString(R.string.school_activities))
        }

        if(SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ACADEMY
            || SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ALGAMEEL
        ){
            // Ads go just before settings, which is always present at this point. Settings
            // therefore stays the last title.
            titles?.add(
                titles?.indexOf(context.resources.getString(R.string.settings)) ?: -1,
                context.resources.getString(R.string.school_ads)
            )
        }

        Log.e("init::", titles?.size.toString())
    }

    // One extra row for the header and one for the sign-out entry
    override fun getCount(): Int {
        // Example: six titles give eight rows, with the header at 0 and the sign-out row at 7.
        return titles!!.size + 2
    }

    override fun getItem(position: Int): Any {
        return titles!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, row: View?, parent: ViewGroup): View {

        var rowView = row

        // Recycled rows are reused. One layout serves all three roles, so every branch below sets
        // all three visibilities; otherwise a recycled header row could keep its image.
        if (rowView == null)
            rowView = inflater?.inflate(R.layout.navigation_drawer_item, parent, false)

        if (position == 0) {
            rowView?.findViewById<RelativeLayout>(R.id.headerImg)?.visibility = View.VISIBLE
            rowView?.findViewById<TextView>(R.id.titleTv)?.visibility = View.GONE
            rowView?.findViewById<LinearLayout>(R.id.signoutLayout)?.visibility = View.GONE

        } else if (position == (titles!!.size + 1)) {
            rowView?.findViewById<RelativeLayout>(R.id.headerImg)?.visibility = View.GONE
            rowView?.findViewById<TextView>(R.id.titleTv)?.visibility = View.GONE
            rowView?.findViewById<LinearLayout>(R.id.signoutLayout)?.visibility = View.VISIBLE

            // The label is read each time the row is bound, so it follows the current login state
            // even though the title list was fixed at construction.
            if(SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED").isNotEmpty()){
                rowView?.findViewById<TextView>(R.id.loginSignOut)?.text = context.resources.getString(R.string.logout)
            } else {
                rowView?.findViewById<TextView>(R.id.loginSignOut)?.text =
                    context.resources.getString(R.string.login)
            }


        } else {
            rowView?.findViewById<RelativeLayout>(R.id.headerImg)?.visibility = View.GONE
            rowView?.findViewById<TextView>(R.id.titleTv)?.visibility = View.VISIBLE
            rowView?.findViewById<LinearLayout>(R.id.signoutLayout)?.visibility = View.GONE
            Log.e("position: ", "$position - ${titles?.size}")
            // Subtract one to skip the header row at position 0.
            rowView?.findViewById<TextView>(R.id.titleTv)?.text = titles?.get(position - 1)
        }


        // This listener is attached to every row, but signoutLayout is visible only on the last
        // row, so only that row can take these clicks.
        rowView?.findViewById<LinearLayout>(R.id.signoutLayout)?.setOnClickListener(object:
        View.OnClickListener{
            override fun onClick(view: View) {
                drawerLayout.closeDrawers()

                // Login state is read again at click time rather than taken from when the row was
                // bound.
                if(SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED").isNotEmpty()){
                    handleLogout()
                } else {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                }
            }

        })

        rowView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                drawerLayout.closeDrawers()

                // The header and sign-out rows hide titleTv, so title is null there and matches no
                // branch below. A click on them only closes the drawer.
                val title =
                    rowView?.findViewById<TextView>(R.id.titleTv)?.takeIf { it.visibility == View.VISIBLE }?.text

                val intent : Intent

                // Dispatch compares the shown text with the same resources used in setUpTitles. If
                // two entries resolved to the same text, both would take the first matching
                // branch.
                when (title) {
                    context.resources.getString(R.string.home) -> {
                        intent = Intent(context, HomeActivity::class.java)
                        context.startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    context.resources.getString(R.string.about_schools) -> {
                        intent = Intent(context, AboutActivity::class.java)
                        context.startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    context.resources.getString(R.string.school_management_systems) -> {
                        // The guest branch is reached only if the user logged out after the list
                        // was built, because setUpTitles removes this entry for guests.
                        if(SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED").isNotEmpty()) {
                            if(SharedPreferenceHelper.getSavedValue(context, "USER_TYPE_LOGGED")
                                == "USER_TYPE_PARENT_STUDENT"){
                                intent = Intent(context, SchoolManagementActivity::class.java)
                                context.startActivity(intent)
                            } else if(SharedPreferenceHelper.getSavedValue(context, "USER_TYPE_LOGGED")
                                == "USER_TYPE_TEACHER"){
                                // Teachers go to period options with type "teacherHome". Any other
                                // logged-in type, such as admission, opens nothing here.
                                intent = Intent(context, PeriodOptionsActivity::class.java)
                                    intent.putExtra("type",
                                            "teacherHome"
                                    )
                                context.startActivity(intent)
                            }
                        } else {
                            // Shows the login prompt message and passes a lambda that starts
                            // LoginActivity.
                            Util.showMessageTwoButtonsDialog(
                                context,
                                context.resources.getString(R.string.login_header_msg),
                            ) {
                                context.startActivity(Intent(context, LoginActivity::class.java))
                            }
                        }

                    }
                    context.resources.getString(R.string.school_news) -> {
                        intent = Intent(context, NewsActivity::class.java)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.notifications) -> {
                        // Notifications are listed for guests too, so login is checked here at
                        // click time instead.
                        if(SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED").isNotEmpty()) {
                            intent = Intent(context, NotificationsActivity::class.java)
                            context.startActivity(intent)
                        }
                        else {
                            Util.showMessageTwoButtonsDialog(
                                context,
                                context.resources.getString(R.string.login_header_msg),
                            ) {
                                context.startActivity(Intent(context, LoginActivity::class.java))
                            }
                        }
                    }
                    context.resources.getString(R.string.school_activities) -> {
                        intent = Intent(context, ActivitiesActivity::class.java)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.school_ads) -> {
                        intent = Intent(context, AdsActivity::class.java)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.profile) -> {
                        // Any type other than parent/student, including teacher and admission,
                        // opens the teacher profile.
                        if(SharedPreferenceHelper.getSavedValue(context, "USER_TYPE_LOGGED")
                            == "USER_TYPE_PARENT_STUDENT"){
                            intent = Intent(context, ProfileActivity::class.java)
                            context.startActivity(intent)
                        } else {
                            intent = Intent(context, ProfileTeacherActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                    context.resources.getString(R.string.settings) -> {
                        // Settings reuses ListTextActivity, which is told which screen to show
                        // through the SCREEN_TYPE extra.
                        intent = Intent(context, ListTextActivity::class.java)
                        intent.putExtra(
                            "SCREEN_TYPE",
                            "SETTINGS"
                        )
                        context.startActivity(intent)
                    }
                }
            }
        })

        // If the inflater yields no view, a blank View is returned so getView never returns null.
        return rowView ?: return View(context)
    }

        /**
         * Asks for confirmation; the actual logout happens in HomeActivity, which subscribes to LogoutBus.
         */
        private fun handleLogout(){
            // A new dialog is built on each call, untitled and dismissable by back or an outside
            // tap.
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.message_dialog_2button)

            // Casting to a nullable type means a missing view leaves msgTV null, and the setter
            // below is skipped.
            val msgTV = dialog.findViewById(R.id.msg2TV) as TextView?
            msgTV?.text = context.resources.getString(R.string.sign_out_msg)

            val agreeBtn = dialog.findViewById(R.id.agreeBtn) as MaterialButton?
            agreeBtn?.setOnClickListener {
                dialog.dismiss()
                // The dialog is dismissed first, then the logout event is posted. Only HomeActivity
                // logs out: with none open (a parent lands on SchoolManagement) one is started and
                // takes the event when it registers.
                if (!EventBus.getDefault().hasSubscriberForEvent(LogoutBus::class.java))
                    context.startActivity(Intent(context, HomeActivity::class.java))
                EventBus.getDefault().postSticky(LogoutBus())
            }

            val cancelBtn = dialog.findViewById(R.id.cancelBtn) as MaterialButton?
            cancelBtn?.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
            val window = dialog.window
            // The layout is set after show(), making the dialog span the screen width with height
            // wrapping its content.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }


}
