/*
 * Builds the home-screen menu for the selected school and the logged-in user, and opens the
 * matching screen when an entry is tapped. The init block fills two parallel lists, titles and
 * icons, then removes, renames or appends entries based on saved preferences: login state, user
 * type, selected school id and selected grade. getItemCount and onBindViewHolder read both lists
 * at the same position, so the lists must have the same length and order once init has run. Taps
 * are routed by the text shown in the item's title view, not by position, so each renamed title
 * needs its own branch in the click handler.
 */
package com.lorvatro.englishschools.ui.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.announcement.AnnouncementActivity
import com.lorvatro.englishschools.ui.home.events_calendar.EventsCalendarActivity
import com.lorvatro.englishschools.ui.home.parent_message.ParentMessageActivity
import com.lorvatro.englishschools.ui.home.school.about.AboutActivity
import com.lorvatro.englishschools.ui.home.school.activities.ActivitiesActivity
import com.lorvatro.englishschools.ui.home.school.ads.AdsActivity
import com.lorvatro.englishschools.ui.home.school.details.DetailsActivity
import com.lorvatro.englishschools.ui.home.school.details.ListTextActivity
import com.lorvatro.englishschools.ui.home.school.news.NewsActivity
import com.lorvatro.englishschools.ui.home.school_management.SchoolManagementActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.PeriodOptionsActivity
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide

/**
 * The list is built only once, in init, so later changes to the saved login, school or grade show
 * up only when a new adapter is created.
 */
class HomeAdapter(val context: Context) : RecyclerView.Adapter<HomeAdapter.CustomHolder>() {

    /**
     * Entry labels, index-aligned with icons; the size of this list is the item count.
     */
    private var titles: MutableList<String>? = null

    /**
     * Drawable ids for the entries, read at the same position as titles, so every add or remove
     * here must be matched in titles.
     */
    private var icons: MutableList<Int>? = null

    /**
     * Keeps no view references, so onBindViewHolder looks up the image and title views with
     * findViewById on each bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    /**
     * Each step below starts from the result of the previous one, so the order of the school
     * checks matters; for example, the ACADEMY branch renames entries that earlier branches may
     * already have removed.
     */
    init {
        // The starting order here sets the display order; later steps insert replacement titles at
        // the old index to keep an entry in its place.
        titles = mutableListOf(
            context.resources.getString(R.string._school_management_system),
            context.resources.getString(R.string._principal_message),
            context.resources.getString(R.string._about_schools),
            context.resources.getString(R.string._academic_life),
            context.resources.getString(R.string._students_parents),
            context.resources.getString(R.string._teaching_staff),
            context.resources.getString(R.string._admission),
            context.resources.getString(R.string._events_calendar),
            context.resources.getString(R.string._school_activities),
            context.resources.getString(R.string._school_ads),
            context.resources.getString(R.string._announcements),
            context.resources.getString(R.string._schools_news)
        )

        // Listed in the same order as titles, so index 0 of each describes the same entry.
        icons = mutableListOf(
            R.drawable.schoolmanagementsystem,
            R.drawable.principals,
            R.drawable.aboutschools,
            R.drawable.academicslife,
            R.drawable.student_parents,
            R.drawable.teachingstaff,
            R.drawable.addmission,
            R.drawable.calendar_home,
            R.drawable.schoolactivities,
            R.drawable.schoolads,
            R.drawable.announcements,
            R.drawable.schoolnews
        )

        titles?.remove(context.resources.getString(R.string.invoices))
        icons?.remove(R.drawable.invoices)
        titles?.remove(context.resources.getString(R.string.payment))
        icons?.remove(R.drawable.payment)


        // Passes only when a login value is saved and the saved user type is exactly
        // USER_TYPE_ADMISSION; such users do not see the school management system entry.
        if (SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED")
                .isNotEmpty() &&
            SharedPreferenceHelper.getSavedValue(
                context, "USER_TYPE_LOGGED"
            ) != "USER_TYPE_PARENT_STUDENT" &&
            SharedPreferenceHelper.getSavedValue(
                context, "USER_TYPE_LOGGED"
            ) == "USER_TYPE_ADMISSION"
        ) {
            titles?.remove(context.resources.getString(R.string._school_management_system))
            icons?.remove(R.drawable.schoolmanagementsystem)
        }

        Log.e(
            "init::",
            "${SharedPreferenceHelper.getSelectedSchool(context)?.id} - ${SharedPreferenceHelper.getSelectedSchool(context)?.name}"
        )
        // A missing selected school gives a null id here, which does not match, so nothing is
        // removed.
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.OXFORD) {
            titles?.remove(context.resources.getString(R.string._school_ads))
            icons?.remove(R.drawable.schoolads)

        }
        // The elvis operator binds tighter than ==, so this reads (id ?: 1L) == ESG, and a missing
        // selected school is compared as 1L. The same form is used in the checks below.
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id ?: 1L == SchoolConstant.ESG) {
            titles?.remove(context.resources.getString(R.string._school_activities))
            icons?.remove(R.drawable.schoolactivities)
            titles?.remove(context.resources.getString(R.string._school_ads))
            icons?.remove(R.drawable.schoolads)
        }
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id ?: 1L == SchoolConstant.IAK) {
            // Captures the position before removal so the renamed title goes back into the same
            // slot; icons is left as is, so that slot keeps the academicslife icon.
            val index = titles?.indexOf(context.resources.getString(R.string._academic_life))
            titles?.remove(context.resources.getString(R.string._academic_life))
            // Falls back to index 0 only when titles is null, in which case add does nothing
            // anyway.
            titles?.add(
                index ?: 0,
                context.resources.getString(R.string._learning_teaching)
            )
            titles?.remove(context.resources.getString(R.string._school_ads))
            icons?.remove(R.drawable.schoolads)
        }
        // For these two schools, a management entry is appended at the end, and several entries
        // are removed from both lists or renamed in place.
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id ?: 1L == SchoolConstant.ACADEMY
            || SharedPreferenceHelper.getSelectedSchool(context)?.id ?: 1L == SchoolConstant.ALGAMEEL
        ) {
            // Added to both lists at the end, so alignment holds; the click handler sends this
            // title to DetailsActivity with MANAGEMENT.
            titles?.add(context.resources.getString(R.string._school_management))
            icons?.add(R.drawable.managment)

            titles?.remove(
                context.resources.getString(R.string._principal_message),
            )
            icons?.remove(R.drawable.principals)

            titles?.remove(
                context.resources.getString(R.string._announcements),
            )
            icons?.remove(R.drawable.announcements)

            titles?.remove(context.resources.getString(R.string._academic_life))
            icons?.remove(R.drawable.academicslife)

            // This looks up R.string.admission, a different resource from the _admission title in
            // the starting list; the result decides where _registration_acceptance is inserted.
            val indexOf = titles?.indexOf(
                context.resources.getString(R.string.admission)

            )
            titles?.remove(
                context.resources.getString(R.string.admission),
            )
            indexOf?.let {
                titles?.add(
                    it,
                    context.resources.getString(R.string._registration_acceptance)
                )
            }

            // Renames the calendar entry in place; icons is untouched, so the calendar_home icon
            // stays with the new title, and the click handler accepts both calendar titles.
            val indexOf1 = titles?.indexOf(
                context.resources.getString(R.string._events_calendar)

            )
            titles?.remove(
                context.resources.getString(R.string._events_calendar),
            )
            indexOf1?.let {
                titles?.add(
                    it,
                    context.resources.getString(R.string._school_calendar)
                )
            }

            // Applies only to ACADEMY when the saved grade string is exactly "4"; ALGAMEEL never
            // reaches this step.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id ?: 1L == SchoolConstant.ACADEMY &&
                SharedPreferenceHelper.getSavedValue(context, "SELECTED_GRADE") == "4"
            ) {
                titles?.remove(
                    context.resources.getString(R.string._students_parents),
                )
                // The title is already gone, so its old slot is found through icons, which still
                // holds student_parents at that position. For example, with no earlier removals,
                // the steps above leave student_parents at index 2 in both lists, so
                // _parents_message is inserted at 2 and keeps that icon.
                val indexOfParentMesg = icons?.indexOf(R.drawable.student_parents)
                indexOfParentMesg?.let {
                    titles?.add(
                        it,
                        context.resources.getString(R.string._parents_message)
                    )
                }
            }
        }
    }

    /**
     * A null titles list shows as an empty menu.
     */
    override fun getItemCount(): Int {
        return titles?.size ?: 0
    }

    /**
     * Every entry uses the same layout; viewType is not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.home_list_item, viewGroup, false)
        return CustomHolder(itemView)
    }

    /**
     * Reads icons and titles at the same position, which relies on init leaving both lists the
     * same length.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        // the adapter's context, not the item view's
        val context = this.context
        holder.itemView.apply {
            loadImageWithGlide(
                context,
                findViewById(R.id.img),
                icons?.get(position)
            )
            // An absent title is shown as an empty string, which matches no branch in the click
            // handler, so tapping it does nothing.
            findViewById<TextView>(R.id.titleTV)?.text = titles?.get(position) ?: ""

            // The target screen is chosen by comparing the title view's current text with resource
            // strings, checked in order. The first match wins, and text that matches no branch
            // starts no activity.
            setOnClickListener {
                val res = context.resources
                Log.e(
                    "Home setOnClickListener",
                    "$position - ${findViewById<TextView>(R.id.titleTV)?.text} - ${res.getString(R.string._students_parents)}"
                )
                // Requires a saved login. With no login, a two-button dialog is shown and
                // LoginActivity opens from its callback. Logged-in parents or students go to
                // SchoolManagementActivity, teachers go to PeriodOptionsActivity, and any other
                // user type gets no action.
                if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._school_management_system)) {

                    if (SharedPreferenceHelper.getSavedValue(context, "USER_LOGGED")
                            .isEmpty()
                    ) {
                        Util.showMessageTwoButtonsDialog(
                            context,
                            context.resources.getString(R.string.login_header_msg)
                        ) {
                            context.startActivity(Intent(context, LoginActivity::class.java))

                        }
                    } else {
                        if (SharedPreferenceHelper.getSavedValue(
                                context, "USER_TYPE_LOGGED"
                            ) == "USER_TYPE_PARENT_STUDENT"
                        ) {
                            val intent =
                                Intent(context, SchoolManagementActivity::class.java)
                            context.startActivity(intent)
                        } else if (SharedPreferenceHelper.getSavedValue(
                                context, "USER_TYPE_LOGGED"
                            ) == "USER_TYPE_TEACHER"
                        ) {
                            val intent =
                                Intent(
                                    context,
                                    PeriodOptionsActivity::class.java
                                )
                            // The "type" extra set to teacherHome is read by
                            // PeriodOptionsActivity, which is not shown.
                            intent.putExtra("type", "teacherHome")
                            context.startActivity(intent)
                        }
                    }
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._about_schools)) {
                    val intent =
                        Intent(context, AboutActivity::class.java)
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._schools_news)) {
                    val intent =
                        Intent(context, NewsActivity::class.java)
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._students_parents)) {
                    Log.e(
                        "Screen: ",
                        "res.getString(R.string._students_parents)"
                    )
                    val intent =
                        Intent(context, ListTextActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "STUDENTS_PARENTS")
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._parents_message)) {
                    val intent =
                        Intent(context, ParentMessageActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "STUDENTS_PARENTS")
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._school_activities)) {
                    val intent =
                        Intent(context, ActivitiesActivity::class.java)
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._school_ads)) {
                    val intent =
                        Intent(context, AdsActivity::class.java)
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._teaching_staff)) {
                    val intent =
                        Intent(context, ListTextActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "TEACHING_STAFF")
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(
                        R.string._academic_life
                    ) || findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._learning_teaching)
                ) {
                    val intent =
                        Intent(context, ListTextActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "ACADEMIC_LIFE")
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._announcements)) {
                    val intent =
                        Intent(context, AnnouncementActivity::class.java)
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._admission) || findViewById<TextView>(
                        R.id.titleTV
                    )?.text == res.getString(R.string._registration_acceptance)
                ) {
                    val intent =
                        Intent(context, ListTextActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "ADMISSION")
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._principal_message)) {
                    val intent =
                        Intent(context, DetailsActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "PRINCIPAL_MESSAGES")
                    intent.putExtra("PAGE_NAME", "PRINCIPAL_MESSAGES")
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text == res.getString(R.string._events_calendar) || findViewById<TextView>(
                        R.id.titleTV
                    )?.text == res.getString(R.string._school_calendar)
                ) {
                    val intent =
                        Intent(context, EventsCalendarActivity::class.java)
                    context.startActivity(intent)
                } else if (findViewById<TextView>(R.id.titleTV)?.text != res.getString(R.string.invoices)
                    && findViewById<TextView>(R.id.titleTV)?.text != res.getString(R.string.payment)
                    && findViewById<TextView>(R.id.titleTV)?.text == res.getString(
                        R.string._school_management
                    )
                ) {
                    val intent =
                        Intent(context, DetailsActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "MANAGEMENT")
                    intent.putExtra(
                        "PAGE_NAME",
                        "MANAGEMENT"
                    )
                    context.startActivity(intent)
                }
            }
        }
    }

}
