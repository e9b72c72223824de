/*
 * Screen showing one homework's submissions split into three tabs. onCreate reads the homework
 * from the intent extras and sets the title and back button. It then builds one
 * PendingHomeworkFragment per submission state and hands them to a ViewPager2. TabLayoutMediator
 * labels each tab from a parallel list of string resources.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.MyPagerAdapter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherResponse
import com.lorvatro.englishschools.utils.Util

/**
 * Opened from the homework list's details button with the row as the "homework" extra. Shows one
 * tab per submission state; each tab is a PendingHomeworkFragment that loads the homework's
 * details itself.
 */
class HomeworkDetailsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // Passes the base context through Util.setLocale before super receives it, so every later
        // resource lookup, including tab titles, goes through the returned context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_details_teacher)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        // A missing or wrong-typed extra yields null. The title then falls back to the default
        // string, and every fragment receives a null id.
        val homework = intent?.extras?.getSerializable("homework") as? HomeworkTeacherResponse.Data

        findViewById<TextView>(R.id.titleTV)?.text =
            homework?.title ?: getString(R.string.homework_details_teacher)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }

        // Tab order: not sent yet, pending, reviewed; the type names are the ones
        // PendingHomeworkFragment dispatches on.
        val fragmentTypes = listOf("NOT_SENT_YET", "PENDING", "REVIEWED")
        val tabTitles = listOf(
            R.string.not_sent_yet_teacher,
            R.string.pending_teacher,
            R.string.reviewed_teacher
        )
        // fragmentTypes and tabTitles must keep the same length and order, because one tab
        // position indexes both lists.
        val fragments = ArrayList(fragmentTypes.map { PendingHomeworkFragment(homework?.id, it) })

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!
        viewPager.adapter = MyPagerAdapter(this, fragments)
        // attach() must come after the adapter is set, since the mediator builds its tabs from the
        // adapter's item count.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout)!!, viewPager) { tab, position ->
            tab.text = getString(tabTitles[position])
        }.attach()
    }
}
