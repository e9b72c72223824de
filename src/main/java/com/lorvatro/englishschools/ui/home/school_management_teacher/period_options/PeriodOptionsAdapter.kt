/*
 * Builds the list of teacher options for a class period and opens the matching screen when one is
 * tapped. The constructor picks one of three fixed title and icon lists from the type string,
 * onBindViewHolder fills each row from the same index of both lists, and the click listener
 * matches the row's shown title against string resources to choose the target activity. The period
 * context given to the constructor (date, class, group id, subject, year level, period id, class
 * group) is passed on as intent extras to most targets. The lesson plan option reopens
 * PeriodOptionsActivity with type "lessonPlan", so the same adapter then shows the second-level
 * list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttendanceTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting.GroupMeetingTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades.GradesTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.IncidentsTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.IndividualMeetingTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.AssessmentsTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.ExtraResourcesTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.PlansActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.MeritsTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests.PickupRequestsActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.TripsTeacherActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTableActivity
import com.lorvatro.englishschools.utils.loadImageWithGlide

/**
 * The context is an Activity because it inflates rows, reads string resources and starts
 * activities directly. The fields after type are not read here; they are only copied into intents,
 * and a null value is passed on as a null extra.
 */
class PeriodOptionsAdapter(val context: Activity , val type : String?, val date: String?,  val _class: Class?, val groupId: Long?, val subject: IdName? , val yearLevel: YearLevelResponse.Data?, val periodId: Int?, private val classGroup: Int?) : RecyclerView.Adapter<PeriodOptionsAdapter.CustomHolder>() {
    /**
     * Drawable ids kept parallel to parentTitles, so index i of each list describes the same row.
     */
    private var parentsIcons : List<Int>? = null
    private var parentTitles : List<String>? = null
    init {
        // "timetable" gives six options and "lessonPlan" gives three. Any other value, including
        // null, falls to the last branch with five options.
        if (type == "timetable")
        {
            // The title order must match the icon order below, one for one. For example, index 1
            // is the lesson plan title and takes the second icon id in parentsIcons.
            parentTitles = mutableListOf(context.resources.getString(R.string.attendance), context.resources.getString(R.string.lesson_plan) , context.resources.getString(R.string.merits) , context.resources.getString(R.string.grades),
            context.resources.getString(R.string.parents_meeting), context.resources.getString(R.string.individual_meetings))
            parentsIcons = mutableListOf(R.drawable.group10267,R.drawable.group8543,R.drawable.group10269,
            R.drawable.group10270, R.drawable.group10272, R.drawable.group10271)
        }
        else if (type == "lessonPlan")
        {
            // These three titles only appear after the lesson plan option has been tapped on a
            // timetable list, because that branch passes type "lessonPlan".
            parentTitles = mutableListOf(context.resources.getString(R.string.plans), context.resources.getString(R.string.extra_resources), context.resources.getString(R.string.assessments))
            parentsIcons = mutableListOf(R.drawable.group10267,R.drawable.group8795,R.drawable.group8793)

        }else
        {
            // The default list mixes screens that get the full period context (pickup requests)
            // with screens that get no extras at all (timetable, homework, trips, incidents).
            parentTitles = mutableListOf(context.resources.getString(R.string.timetable), context.resources.getString(R.string.home_work), context.resources.getString(R.string.trips), context.resources.getString(R.string.parent_pickup_requests)
                , context.resources.getString(R.string.incidents))
            parentsIcons = mutableListOf(R.drawable.group1,R.drawable.group10269,R.drawable.group10250,R.drawable.group10266,
                R.drawable.group8767)
        }

    }
    /**
     * The holder stores no view references, so onBindViewHolder looks up the image and title with
     * findViewById on every bind.
     */
    inner class CustomHolder(itemView:View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each init branch assigns both lists, so the count is 6, 3 or 5. The count comes from the
     * icon list, while binding also indexes the title list, so the two lists need the same length
     * or get(position) throws.
     */
    override fun getItemCount(): Int {
        return parentsIcons?.size ?: 0
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType : Int) : CustomHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself. The parent
        // is passed only so the layout params are resolved.
        val listItem = LayoutInflater.from(context).inflate(R.layout.school_management_list_item, viewGroup, false)
        return CustomHolder(listItem)
    }
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        // The icon is a local drawable id, sent through loadImageWithGlide with a Glide
        // RoundedCorners transform of radius 16 pixels.
        loadImageWithGlide(context, itemView.findViewById<ImageView>(R.id.img), parentsIcons?.get(position), RequestOptions().transform(RoundedCorners(16)))
        itemView.findViewById<TextView>(R.id.titleTV)?.text = parentTitles?.get(position)
        // Opens the screen matching the tapped option's title
        itemView.setOnClickListener {
            // The target is picked by comparing the text shown in the row with freshly read string
            // resources, not by position. Titles in one list must therefore be distinct, and a
            // title that matches no branch does nothing on tap. Renaming a string resource changes
            // both the list entry and its branch together.
            when(itemView.findViewById<TextView>(R.id.titleTV)?.text)
            {
                // Reopens this same options screen with type "lessonPlan" and all seven period
                // extras, so Plans, Extra resources and Assessments get the same context one level
                // down.
                context.resources.getString(R.string.lesson_plan)  -> {
                    val intent = Intent(context, PeriodOptionsActivity::class.java)
                    intent.putExtra("type", "lessonPlan")
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                // Attendance, Grades, Merits, Pickup requests, Plans, Extra resources and
                // Assessments all use the same seven extra keys. A change to one key has to be
                // made in every branch.
                context.resources.getString(R.string.attendance)  -> {
                    val intent = Intent(context, AttendanceTeacherActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                context.resources.getString(R.string.grades)  -> {
                    val intent = Intent(context, GradesTeacherActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                context.resources.getString(R.string.merits)  -> {
                    val intent = Intent(context, MeritsTeacherActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                // Pickup requests is only in the default list, yet it still gets the period
                // extras, whatever the constructor received. For a non-timetable caller these
                // values may be null.
                context.resources.getString(R.string.parent_pickup_requests)  -> {
                    val intent = Intent(context, PickupRequestsActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                // Plans is reached only from the lessonPlan list, so its extras are the ones
                // carried forward by the lesson plan branch above.
                context.resources.getString(R.string.plans)  -> {
                    val intent = Intent(context, PlansActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                // Homework starts with no extras, unlike the lesson plan screens next to it.
                context.resources.getString(R.string.home_work)  -> {
                    val intent = Intent(context, HomeworkTeacherActivity::class.java)
                    context.startActivity(intent)
                }
                // Extra resources gets the same seven extras as Plans and Assessments.
                context.resources.getString(R.string.extra_resources)  -> {
                    val intent = Intent(context, ExtraResourcesTeacherActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                context.resources.getString(R.string.assessments)  -> {
                    val intent = Intent(context, AssessmentsTeacherActivity::class.java)
                    intent.putExtra("date", date)
                    intent.putExtra("class", _class)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("subject", subject)
                    intent.putExtra("yearLevel", yearLevel)
                    intent.putExtra("periodId", periodId)
                    intent.putExtra("class_group", classGroup)
                    context.startActivity(intent)
                }
                // Timetable opens TimeTableActivity with no extras. Note that the timetable option
                // sits in the default list, while the "timetable" type selects a different list.
                context.resources.getString(R.string.timetable) -> {
                    val intent = Intent(context, TimeTableActivity::class.java)
                    context.startActivity(intent)
                }
                // Individual meetings and parents meeting appear in the timetable list, but they
                // start their screens without the period context.
                context.resources.getString(R.string.individual_meetings) -> {
                    val intent = Intent(context, IndividualMeetingTeacherActivity::class.java)
                    context.startActivity(intent)
                }
                context.resources.getString(R.string.parents_meeting)  -> {
                    val intent = Intent(context, GroupMeetingTeacherActivity::class.java)
                    context.startActivity(intent)
                }
                // Trips opens with no extras.
                context.resources.getString(R.string.trips)  -> {
                    val intent = Intent(context, TripsTeacherActivity::class.java)
                    context.startActivity(intent)
                }
                // Incidents opens with no extras, and it is the last entry in the default list.
                context.resources.getString(R.string.incidents)  -> {
                    val intent = Intent(context, IncidentsTeacherActivity::class.java)
                    context.startActivity(intent)
                }

            }
        }
    }
}
