/*
 * Shows a grid menu of period options for a teacher, built from values in the launching intent.
 * onCreate reads the date, class, subject, year level, period, group, class group and type extras.
 * It sets the title from the type and passes all of these values to PeriodOptionsAdapter, which
 * fills the grid. Header buttons open reminders or the parents list, or close the screen.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list.ParentsListActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.reminders.RemindersActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util

class PeriodOptionsActivity : AppCompatActivity() {

    /**
     * The base context passes through Util.setLocale before the activity attaches it, so later
     * resource lookups use the returned context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_period_options)

        // These window colour properties exist only from Lollipop, so older devices keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)

        }

        // Tablets get three columns; other devices get two.
        val layoutManager = if (Util.isTablet(this))
            GridLayoutManager(this, 3)
        else
            GridLayoutManager(this, 2)
        // Each lookup uses ?., so if the layout has no recyclerView these steps are skipped
        // instead of throwing.
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.GRID
            )
        )
        // Any value here is null when the intent carries no extras; serializable extras of the
        // wrong type also become null through as?.
        val date = intent?.extras?.getString("date")
        val clazz = intent?.extras?.getSerializable("class") as? Class?
        val subject = intent?.extras?.getSerializable("subject") as? IdName?
        val yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data?
        val periodId = intent?.extras?.getInt("periodId")
        // A missing group id comes back as 0 and is treated as no group
        val groupId = intent?.extras?.getLong("groupId")?.let { if (it == 0L) null else it }
        val classGroup = intent?.extras?.getInt("class_group")
        val type = intent?.extras?.getString("type")

        // String?.equals is null-safe, so a null or unknown type matches no branch and the title
        // keeps its layout text.
        if (type.equals("timetable")) {
            // For example, year level "Grade 5" and subject "Math" give "Grade 5 / Math".
            findViewById<TextView>(R.id.titleTV)?.text = "${yearLevel?.full_name} / ${subject?.name ?: null}"

        } else if (type.equals("lessonPlan")) {
            findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.lesson_plan)
        } else if (type.equals("teacherHome")) {
            findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.teacher_home)
            // The chat button is made visible only on the teacher home path, but its click
            // listener is set for every type.
            findViewById<ImageButton>(R.id.chatBtn)?.visibility = View.VISIBLE
        }
        findViewById<ImageButton>(R.id.remindersBtn)?.setOnClickListener {
            startActivity(Intent(this, RemindersActivity::class.java))
        }
        findViewById<ImageButton>(R.id.chatBtn)?.setOnClickListener{
            startActivity(Intent(this, ParentsListActivity::class.java))
        }
        // The adapter gets every extra as read, except groupId, which has already had 0 turned
        // into null.
        val adapter = PeriodOptionsAdapter(
            this,
            type,
            date,
            clazz,
            groupId,
            subject,
            yearLevel, periodId, classGroup
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        // Back only finishes this activity and passes no result to the caller.
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener{
            finish()
        }
    }


}
