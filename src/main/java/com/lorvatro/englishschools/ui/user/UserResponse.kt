/*
 * Models a user-related API response as data classes whose fields are mostly nullable. The
 * top-level envelope carries status, message and error fields. Its Data holds the user, their
 * students and token strings. The nested types School, YearLevel, IdName, Label and Parent
 * describe the sub-objects that User and Student point to. Every class here implements
 * java.io.Serializable, and property names match the JSON keys except Student's class field.
 */
package com.lorvatro.englishschools.ui.user

import com.google.gson.annotations.SerializedName
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import java.io.Serializable

/**
 * Both msg and message, and errors, error and error_description, are separate nullable fields, so
 * any one of them, or none, may hold the server's text.
 */
data class UserResponse(
    val status: Int?,
    val msg: String?,
    val message: String?,
    val data: Data?,
    val errors: String?,
    val error: String?,
    val error_description: String?
) : Serializable {
    /**
     * Token type, access token and refresh token are kept as raw strings, with no parsing or
     * expiry handling here.
     */
    data class Data(
        val user: User?,
        val students: List<Student>?,
        val token_type: String?,
        val access_token: String?,
        val refresh_token: String?
    ) : Serializable

    /**
     * Only name and email are var, so those two can be changed on an existing instance; every
     * other field is fixed once built.
     */
    data class User(
        val id: Long?,
        var name: String?,
        val mobile: String?,
        val sn: String?,
        var email: String?,
        val address: String?,
        val type: Int?,
        val school: SchoolsResponse.Data?,
        val year_level: String?,

        val parent: Parent?,

        val first_name_en: String?,
        val second_name_en: String?,
        val last_name_en: String?,
        val first_name_ar: String?,
        val second_name_ar: String?,
        val last_name_ar: String?
    ) : Serializable

    /**
     * Keys are taken from property names as written, so yearLevel (camelCase) and year_level_id
     * (snake_case) are read from differently styled JSON keys.
     */
    data class Student(
        val id: Long?,
        val family_id: Long?,
        val name: String?, val full_name: String?,
        val first_name_ar: String?,
        val second_name_ar: String?,
        val third_name_ar: String?,
        val family_name_ar: String?,
        val first_name_en: String?,
        val second_name_en: String?,
        val third_name_en: String?,
        val family_name_en: String?,
        val religion: Label?,
        val current_nationality: IdName?,
        val original_nationality: IdName?,
        val place_of_birth: String?,
        val civil_id: String?,
        val civil_id_serial: String?,
        val school: School?,
        val res_expire_date: String?,
        val data_of_birth: String?,
        val birth_cert_no: String?,
        val birth_cert_date: String?,
        val yearLevel: YearLevel?,
        val year_level_id: Long?,
        @SerializedName("class")
        val _class: Class?
    ) : Serializable

    data class School(
        val id: Long?,
        val name: String?,
        val website: String?,
        val logo: String?,
        val payment_link: String?
    ) : Serializable

    data class YearLevel(
        val id: Long?,
        val name: String?,
        val full_name: String?,
        val has_groups: Boolean?,
        val has_interview: Boolean?,
        val has_test: Boolean?
    ) : Serializable

    data class IdName(
        val id: Long?,
        val name_ar: String?,
        val name_en: String?
    ) : Serializable

    data class Label(
        val id: Long?,
        val label: String?
    ) : Serializable

    /**
     * Unlike the other fields in this file, parents is declared non-null and mutable.
     */
    data class Family(
        val id: Long?,
        val label: String?,
        val parents: MutableList<Parent>
    ) : Serializable

    /**
     * Names appear in several forms (Arabic, English and unsuffixed), and all are nullable, so any
     * of them may be absent.
     */
    data class Parent(
        val id: Long?,
        val family_id: Long?,
        val name: String?,
        val full_name: String?,
        val first_name_ar: String?,
        val second_name_ar: String?,
        val last_name_ar: String?,
        val family_name_ar: String?,
        val first_name_en: String?,
        val second_name_en: String?,
        val last_name_en: String?,
        val first_name: String?,
        val second_name: String?,
        val last_name: String?,
        val name_ar: String?,
        val phone1: String?,
        val phone2: String?,
        val email: String?
    ) : Serializable
}
