/*
 * Builds the school management menu for one student as a RecyclerView list of rows, each with an
 * icon and a title, and opens the matching screen when a row is tapped. The init block fills two
 * parallel lists, one of titles from string resources and one of drawable ids. It then trims some
 * entries for users whose stored type is 2. getItemCount and onBindViewHolder read both lists at
 * the same position, so the lists must keep the same length and order. The click handler routes by
 * the row's shown title and passes sonId, yearLevelId or schoolId as intent extras, depending on
 * the destination.
 */
package com.lorvatro.englishschools.ui.home.school_management

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.assessments.AssessmentsActivity
import com.lorvatro.englishschools.ui.home.school_management.assignments.AssignmentsActivity
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendanceActivity
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.ContactStaffActivity
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesActivity
import com.lorvatro.englishschools.ui.home.school_management.exams.ExamsActivity
import com.lorvatro.englishschools.ui.home.school_management.extra_resources.ExtraResourcesActivity
import com.lorvatro.englishschools.ui.home.school_management.grade_book.GradeBookActivity
import com.lorvatro.englishschools.ui.home.school_management.grades.GradesActivity
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkActivity
import com.lorvatro.englishschools.ui.home.school_management.lesson_plan.LessonPlanActivity
import com.lorvatro.englishschools.ui.home.school_management.merit.MeritActivity
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.ParentMeetingActivity
import com.lorvatro.englishschools.ui.home.school_management.report_card.ReportCardActivity
import com.lorvatro.englishschools.ui.home.school_management.reports.ReportsActivity
import com.lorvatro.englishschools.ui.home.school_management.school_announcements.SchoolAnnouncementsActivity
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsActivity
import com.lorvatro.englishschools.ui.home.school_management.weekly_plan.WeeklyPlanActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.loadImageWithGlide

/**
 * context is the hosting Activity, used for resources, inflation, image loading and starting
 * screens. sonId, yearLevelId and schoolId are nullable and are forwarded as given in the intent
 * extras.
 */
class SchoolManagementAdapter(
    val context: Activity,
    private val sonId: Long?,
    val yearLevelId: Long?,
    val schoolId: Long?,
) : RecyclerView.Adapter<SchoolManagementAdapter.CustomHolder>() {
    /**
     * Row titles; the title at index i pairs with the icon at index i in parentsIcons.
     */
    private var parentTitles: MutableList<String>?=null
    /**
     * The element type is Int?, and bind passes parentsIcons?.get(position) straight through as
     * the image argument.
     */
    private var parentsIcons: MutableList<Int?>?=null


    init {
        // The order here sets the on-screen order of rows, and each title must sit at the same
        // index as its icon below; for example, index 1 is attendance_timetable paired with
        // studentattendance.
        parentTitles =mutableListOf(
            context.resources.getString(R.string.lesson_plan),
            context.resources.getString(R.string.attendance_timetable),
            context.resources.getString(R.string.assessments),
            context.resources.getString(R.string.disciplines),
            context.resources.getString(R.string.grade_book),
            context.resources.getString(R.string.home_work),
            context.resources.getString(R.string.contact_staff),
            context.resources.getString(R.string.extra_resources),
            context.resources.getString(R.string.merits),
            context.resources.getString(R.string._trips_transportation),
            context.resources.getString(R.string.announcements),
            context.resources.getString(R.string.parent_meeting),
            context.resources.getString(R.string.weekly_plan),
            context.resources.getString(R.string.report_card),
        )


        // Fourteen icons, one per title above; report_card is paired with the survey drawable, so
        // removing report_card must also remove survey.
        parentsIcons =  mutableListOf(R.drawable.lessonplan,
            R.drawable.studentattendance,
            R.drawable.assessments,
            R.drawable.disciplines,
            R.drawable.gradebook,
            R.drawable.homework,
            R.drawable.contact_staff,
            R.drawable.extra_resources,
            R.drawable.merit,
            R.drawable.trip,
            R.drawable.announcement,
            R.drawable.parent_meeting,
            R.drawable.weeklyplan,
            R.drawable.survey,
        )


        // Users of type 2 don't get these sections
        if (SharedPreferenceHelper.getUserData(context)?.user?.type==2){
            // remove drops the first element equal to its argument, not the item at an index, so
            // each title is removed together with its icon to keep both lists aligned. With all
            // five pairs gone, the 14 rows shrink to 9: lesson_plan, attendance_timetable,
            // assessments, home_work, extra_resources, merits, trips, announcements and
            // weekly_plan. If no user data is stored, the ?. chain yields null, the comparison is
            // false and all 14 rows stay.
            parentTitles!!.remove(context.resources.getString(R.string.disciplines))
            parentsIcons!!.remove(R.drawable.disciplines)
            parentTitles!!.remove(context.resources.getString(R.string.contact_staff))
            parentsIcons!!.remove(R.drawable.contact_staff)
            parentTitles!!.remove(context.resources.getString(R.string.parent_meeting))
            parentsIcons!!.remove(R.drawable.parent_meeting)
            parentTitles!!.remove(context.resources.getString(R.string.grade_book))
            parentsIcons!!.remove(R.drawable.gradebook)
            parentTitles!!.remove(context.resources.getString(R.string.report_card))
            parentsIcons!!.remove(R.drawable.survey)
        }
        // Logs the final row count at error level, for example 14 or 9.
        Log.e("init::", parentTitles?.size.toString())
    }

    /**
     * The row count follows the title list: 14 normally, 9 for type-2 users, and 0 only if the
     * list were null.
     */
    override fun getItemCount(): Int {
        return parentTitles?.size ?:0
    }
    /**
     * Inflates one row without attaching it, since RecyclerView attaches the returned holder's
     * view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val mInflater = LayoutInflater.from(context)
        val mainGroup = mInflater.inflate(R.layout.school_management_list_item, viewGroup, false)
        return CustomHolder(mainGroup)
    }

    /**
     * Binds by position into both lists, so position must be below the size of each list; a title
     * without an icon at the same index would throw here.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            // The adapter's activity, not the item view's context
            val context: Activity = this@SchoolManagementAdapter.context
            val img = findViewById<ImageView>(R.id.img)
            // Glide applies a 16-pixel corner radius to the icon, and the drawable id at this
            // position is the image source.
            context.loadImageWithGlide(img,
                parentsIcons?.get(position),
                RequestOptions()
                    .transform(
                        RoundedCorners(16)
                    ))
            // The title is written into titleTV, and the click listener below reads it back from
            // the same view to decide where to go.
            findViewById<TextView>(R.id.titleTV)?.text = parentTitles!![position]
            // Every bind sets a new listener, replacing the one from the row's previous position,
            // so a recycled view routes by its current title.
            setOnClickListener {
                // Dispatch compares the shown text with each string resource by equality, so the
                // titles set in init act as the routing keys. For example, tapping the row showing
                // attendance_timetable starts AttendanceActivity with STUDENT_ID set to sonId. A
                // title that matches no branch does nothing.
                when(findViewById<TextView>(R.id.titleTV)?.text){
                    context.resources.getString(R.string.lesson_plan) ->{
                        val intent  = Intent(context, LessonPlanActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.home_work) -> {
                        val intent  = Intent(context, HomeWorkActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.assessments) -> {
                        val intent = Intent(context, AssessmentsActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)                    }
                    context.resources.getString(R.string.extra_resources) -> {
                        val intent = Intent(context, ExtraResourcesActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)                    }
                    context.resources.getString(R.string.attendance_timetable) -> {
                        val intent = Intent(context, AttendanceActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.assignments) -> {
                        val intent = Intent(context, AssignmentsActivity::class.java)
                        intent.putExtra("SCREEN_TYPE","ASSIGNMENTS")
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.grades) -> {
                        val intent = Intent(context, GradesActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.disciplines) -> {
                        val intent = Intent(context, DisciplinesActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.exams) -> {
                        val intent = Intent(context, ExamsActivity::class.java)
                        intent.putExtra("SCREEN_TYPE","QUIZ")
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.reports) -> {
                        val intent = Intent(context, ReportsActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.grade_book) -> {
                        val intent = Intent(context, GradeBookActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.contact_staff) -> {
                        val intent = Intent(context, ContactStaffActivity::class.java)
                        intent.putExtra("STUDENT_ID",sonId)
                        context.startActivity(intent)
                    }
                    // Merits, trips, parent meeting and weekly plan pass the student id under the
                    // key STUDENT rather than STUDENT_ID, so the screens they open must read that
                    // key.
                    context.resources.getString(R.string.merits) -> {
                        val intent = Intent(context, MeritActivity::class.java)
                        intent.putExtra("STUDENT", sonId)
                        context.startActivity(intent)
                    }
                    // Trips is the only destination given all three ids, under STUDENT, YEAR_LEVEL
                    // and schoolId.
                    context.resources.getString(R.string._trips_transportation) -> {
                        val intent = Intent(context, TripsActivity::class.java)
                        intent.putExtra("STUDENT", sonId)
                        intent.putExtra("YEAR_LEVEL", yearLevelId)
                        intent.putExtra("schoolId", schoolId)
                        context.startActivity(intent)
                    }
                    // Only schoolId is passed here, with no student id.
                    context.resources.getString(R.string.announcements)->{
                        val intent = Intent(context, SchoolAnnouncementsActivity::class.java)
                        intent.putExtra("schoolId", schoolId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.parent_meeting)->{
                        val intent = Intent(context, ParentMeetingActivity::class.java)
                        intent.putExtra("STUDENT", sonId)
                        context.startActivity(intent)
                    }
                    context.resources.getString(R.string.weekly_plan)->{
                        val intent = Intent(context, WeeklyPlanActivity::class.java)
                        intent.putExtra("STUDENT", sonId)
                        context.startActivity(intent)
                    }
                    // Report card goes back to the STUDENT_ID key; its row appears only for users
                    // not of type 2, since init removes it for them.
                    context.resources.getString(R.string.report_card)->{
                        val intent = Intent(context, ReportCardActivity::class.java)
                        intent.putExtra("STUDENT_ID", sonId)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * The holder adds no fields; bind looks up img and titleTV through findViewById each time.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
