/*
 * Holds one record for a school's students-and-parents details as plain immutable data, with no
 * behaviour of its own. The outer class pairs a nullable id with a nested Acf object. Acf carries
 * dozens of nullable values: text fields as String, most image, video, fee and table fields typed
 * Any?, and one field, bus_table, typed as the shared Table class. Callers must null-check every
 * property before use, since any of them, including acf itself, may be missing.
 */
package com.lorvatro.englishschools.ui.home.school.details

import com.lorvatro.englishschools.ui.common.response.Table
import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString, copy and componentN come from the two constructor
 * properties, so two responses compare equal when id and acf are equal. The class declares
 * Serializable, so it can be passed through Java serialization APIs; acf is read by callers and
 * never processed here.
 */
data class StudentsParentsResponse(
    val id: Long?,
    val acf: Acf?
) : Serializable {
    /**
     * Its properties keep the snake_case and mixed-case names exactly, such as ADMISSION_image and
     * patents_video_url. Renaming one changes the generated accessors and copy parameters. The
     * Any? properties carry no type, so callers must check or cast them before reading them.
     */
    data class Acf(
        val activities_p: String?,
        val activities_img: Any?,
        val athletics_p: String?,
        val athletics_img: Any?,
        val parents_p: String?,
        val patents_video_url: Any?,
        val school_uniform: String?,
        val school_uniform_img1: Any?,
        val school_uniform_img2: Any?,
        val school_uniform_img3: Any?,
        val consulting_text: String?,
        val consulting_img: Any?,
        val reception_content: String?,
        val early_years_foundation_image: String?,
        val early_years_foundation_stage_image: Any?,
        val primary_text: String?,
        val primary_img: String?,
        val secondary_text: String?,
        val secondary_image: String?,
        val igcsei: String?,
        val arabic_islam: String?,
        val technology_integration: String?,
        val arabic_islam_img: Any?,
        val technology_img: Any?,
        val alumni: String?,
        val img_alumni: Any?,
        val buses: String?,
        val buses_img: Any?,
        val pastoral: String?,
        val pastoral_img: Any?,
        val our_staff_content: String?,
        val professional_development: String?,
        val professional_development_video: String?,
        val why_content: String?,
        val why_img: Any?,
        val vacancies_content: String?,
        val support_txt: String?,
        val vacancies_pdf: String?,
        val staff_housing_content: String?,
        val staff_housing_img: Any?,
        val alltxt: String?,
        val img1: Any?,
        val img2: Any?,
        val img3: Any?,
        val img4: Any?,
        val img5: Any?,
        val txt3: String?,
        val txt3_copy: String?,
        val prince_msg: String?,
        val admission_content: String?,
        val ADMISSION_image: Any?,
        val school_fees_image: Any?,
        val school_fees: Any?,
        val bus_fees: Any?,
        val tax_table: Any?,
        val bus_table: Table?,
        val process_content: String?,
        val process_image: Any?,
        val school_policy_paragraph: String?,
        val school_policy_image: Any?,
        val admission_department_letter_paragraph: String?,
        val registration_procedure_image_1: String?,
        val registration_procedure_image_2: String?,
        val registration_procedure_title_1: String?,
        val registration_procedure_paragraph_1: String?,
        val registration_procedure_title_2: String?,
        val registration_procedure_paragraph_2: String?,
        val guidelines_content: String?,
        val guidelines_image3: Any?,
        val guidelines_image1: Any?,
        val guidelines_image2: Any?,
        val sporting: String?,
        val help_txt: String?,
        val img6: Any?,
        val active_txt: String?,
        val parent: String?,
        val parent_img: Any?,
        val school_wear: String?,
        val uniform_img_1: Any?,
        val uniform_img_2: Any?,
        val uniform_img_3: Any?,
        val img: String?
    )
}
