/*
 * A ViewPager2 adapter over a ready-made list of PendingHomeworkFragment instances. The list
 * decides both the page count and the page order.
 */
package com.lorvatro.englishschools.ui.common.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details.PendingHomeworkFragment

class MyPagerAdapter(
    fa: FragmentActivity,
    private val fragments: ArrayList<PendingHomeworkFragment>
) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance rather than creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
