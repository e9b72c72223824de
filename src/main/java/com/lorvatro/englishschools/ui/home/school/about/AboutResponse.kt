/*
 * Holds an about payload as an id plus a nested Acf block of texts, images and a Table. Java
 * serialization of it works only if the Table and the runtime values in the Any? fields are
 * serializable too.
 */
package com.lorvatro.englishschools.ui.home.school.about

import com.lorvatro.englishschools.ui.common.response.Table

import java.io.Serializable

data class AboutResponse(
    val id: Long?,
    val acf: Acf?
) : Serializable {
    /**
     * Only vision_mission is declared non-null; every other field, including the parent's id and
     * acf, may be null.
     */
    data class Acf(
        val img_vision: Any?,
        val vision_mission: String,
        val text_who: String?,
        val img1_who: Any?,
        val img2_who: Any?,
        val curriculum_p: String?,
        val library_p: String?,
        val accredit_p: String?,
        val tec_p: String?,
        val f1: Table?,
        val policy: String?,
        val Policy_image: Any?,
        val mission: String?,
        val imgmsg: Any?,
        val lib_txt: String?,
        val tec_txt: String?,
        val who_txt: String?,
        val who_img1: Any?,
        val study: String?,
        val study_img: Any?,
        val acadimic_txt: String?
    ) : Serializable
}
