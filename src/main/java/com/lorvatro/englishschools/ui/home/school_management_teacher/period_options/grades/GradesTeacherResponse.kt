/*
 * Models a teacher's gradebook reply: status, message and errors wrap a Data object that pairs
 * gradebook columns with students. Each student holds per-column entries, matched to columns by
 * column_id, and each entry's grades list holds the individual marks. Every property is nullable
 * and every class implements java.io.Serializable.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import java.io.Serializable

data class GradesTeacherResponse(
    val status: Int?,
    val message: String?,
    val errors: Any?,
    val data: Data?
) : Serializable {
    data class Data(
        var columns: List<Column>?,
        var students: MutableList<Student>?
    ) : Serializable


    data class Student(
        val id: Long?,
        val student_id: Long?,
        val name: String?,
        val full_name: String?,
        var columns:  MutableList<StudentColumn>?
    ) : Serializable

    data class Column(
        val id: Long?,
        val name: String?,
        val end_at: String?,
        val weight:Int?,
        val maximum_records:Int?,
        val marking_period_id:Long?,
        val grade_book_id:Long?

    ):java.io.Serializable{
        /**
         * Gives the column name as its display text; a null name becomes the string "null".
         */
        override fun toString(): String {
            return name.toString()
        }
    }

    data class StudentColumn(
        val id: Long?,
        val column_id: Long?,
        val grade_book_id: Long?,
        val student_id:Long?,
        val marking_period_id:Long?,
        var grades:MutableList<Grade>?
    ):java.io.Serializable

    data class Grade(
        val id: Long?,
        var grade: Float?,
        val grade_book_student_id:Long?,
        val user_id:Long?,
    ) : Serializable

}
