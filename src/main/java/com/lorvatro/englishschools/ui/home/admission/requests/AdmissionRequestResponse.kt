/*
 * Models a paged server reply about admission requests: a status and message envelope, a list of
 * Data records, one per student application, and Pagination meta. Each Data record holds the
 * student's names, health flags, address parts, family members, school and year level, and an
 * interview and a test, both typed as Interview, each of which may carry an InterviewRequest.
 * Every class implements java.io.Serializable, so Java serialization works only if every non-null
 * nested value, including whatever errors holds, is serializable too.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Pagination
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionPapersResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AddBrotherRequest
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AddFatherRequest
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AddSchoolRequest
import com.lorvatro.englishschools.ui.user.UserResponse

import java.io.Serializable

data class AdmissionRequestResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val msg: String?,
    val data: List<Data>?,
    val meta: Pagination?,
) : Serializable {

    /**
     * Most properties are var, so equals and hashCode change after a mutation; don't change a
     * record while it sits in a hash-based set or map. gender is the only non-nullable property
     * and must always be supplied.
     */
    data class Data(
        var id: Long?,
        var first_name_ar: String?,
        var second_name_ar: String?,
        var third_name_ar: String?,
        val fourth_name_ar: String?,
        var first_name_en: String?,
        var second_name_en: String?,
        var third_name_en: String?,
        var fourth_name_en: String?,
        val gender: Int,
        var student_civil_id: String?,
        val birth_of_date: String?,
        var place_of_birth: String?,
        var original_nationality_id: Long?,
        var religion_id: Long?,
        var year_level_applying_for_id: Long?,
        var is_waiting_list: Int?,
        var expiry_date: String?,

        var address: String?,
        var home_mobile_number: String?,
        var home_language: String?,
        var has_siblings: Int?,
        var siblings_class: String?,
        var schools: List<AddSchoolRequest>?,

        var father: AddFatherRequest?,
        var mother: AddFatherRequest?,
        var brothers: List<AddBrotherRequest>?,

        var guardian_type: IdName?,
        var guardian: AddFatherRequest?,

        var blood_disease: Int?,
        var diabetes: Int?,
        var epilepsy: Int?,
        var allergy: Int?,
        var mumps: Int?,
        var asthma: Int?,
        var rheumatic_fever: Int?,
        var cardiac: Int?,
        var health_note: String?,
        var other_chronic_medical_condition: String?,

        var district_id: Long?,
        var area_id: Long?,
        var block_id: Long?,
        var street_id: Long?,

        var building: String?,
        var unit: String?,

        var status: Int?,
        var school_id: Long?,
        var admission_date: String?,
        var request_to_shift_interview: Int?,
        var yearLevelApplyingFor: UserResponse.YearLevel?,
        var school: UserResponse.School?,

        var note: String?,
        var required_papers: List<AdmissionPapersResponse.Data>?,

        var interview: Interview?,
        var test: Interview?,

        val academic_year_id: Long?,
        val academicYear: AcademicYearResponse.Data?,
    ) : Serializable

    /**
     * Shared by the interview and test slots of Data, which tell the two apart.
     */
    data class Interview(
        val id: Long?,
        val request_id: Long?,
        val name: String?,
        val date: String?,
        val from_time: String?,
        val to_time: String?,
        val day: String?,
        val status: String?,
        val max_no_of_interviews: Int?,
        val num_of_requested_interviews: Int?,
        val interview_request: InterviewRequest?,
        val type: IdName?,
    ) : Serializable {
        /**
         * Replaces the generated data-class text, so string templates and concatenation show only
         * the date; a null date prints as "null".
         */
        override fun toString(): String {
            return date.toString()
        }
    }

    /**
     * Snapshot of the booking linked to a schedule, whose own status is kept separately from the
     * schedule's status.
     */
    data class InterviewRequest(
        val admission_user_id: Long?,
        val interview_schedule_id: Long?,
        val status: String?,
        val from_time: String?,
        val to_time: String?,
    ) : Serializable
}
