/*
 * Callback interface, extending BaseView, that receives the about payload, the social links and
 * the facilities list for display.
 */
package com.lorvatro.englishschools.ui.home.school.about

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.home.school.details.TeachingStaffTeacherResponse
import com.lorvatro.englishschools.ui.home.settings.contact_us.SocialResponse

interface AboutView : BaseView {
    fun showResult(response: AboutResponse)
    fun showSocialResult(response: SocialResponse)
    /**
     * Facilities arrive as TeachingStaffTeacherResponse items.
     */
    fun showFacilities(response: List<TeachingStaffTeacherResponse>)
}
