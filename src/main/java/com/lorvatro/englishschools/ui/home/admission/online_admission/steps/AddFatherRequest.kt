/*
 * Mutable data class carrying a father's details as plain fields, with every property nullable so
 * an instance can hold any subset of values.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import java.io.Serializable

/**
 * Serializable allows Java serialization, and every property type here (String, Long) is itself
 * serializable.
 */
data class AddFatherRequest(
    var id:  Long?,
    var first_name_ar: String?,
    var second_name_ar:String? ,
    var last_name_ar:String? ,
    var first_name_en: String?,
    var second_name_en:String?,
    var last_name_en:String?,
    var civil_id:String?,
    var occupation:String?,
    var work_address:String?,
    var work_phone:String?,
    var main_phone:String?,
    var email:String?,
    var original_nationality_id: Long?,
    var work_place_id:  Long?,
    var relationship_status_id:  Long?
): Serializable
