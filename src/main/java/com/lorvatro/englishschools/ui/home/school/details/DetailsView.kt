/*
 * Declares the callbacks a details screen receives once data arrives. Three of them take a
 * StudentsParentsResponse, three take lists of management or teaching-staff responses, and one
 * takes IdName items.
 */
package com.lorvatro.englishschools.ui.home.school.details

import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.ui.common.response.IdName

interface DetailsView:BaseView {
    fun showResult(response: StudentsParentsResponse)
    fun showFeesResult(response: StudentsParentsResponse)
    fun showSchoolClubs(response: StudentsParentsResponse)
    fun showManagementResult(response: List<ManagementResponse>)
    fun showTeachingStaffTeacher(response: List<TeachingStaffTeacherResponse>)
    fun showOurStaffImages(response: List<TeachingStaffTeacherResponse>)
    fun showUniformImages(response: List<IdName>)
}
