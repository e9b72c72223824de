/*
 * Holds one previous-school row that `AddSchoolAdapter` edits in place; `Serializable`, so
 * instances can go through Java serialization.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import java.io.Serializable

data class AddSchoolRequest(
    var id: Long?,
    var name: String?,
    var country: String?,
    var year: String?,
    var inside_kuwait: Int?,
    var previous_school: Int?,
    var previous_school_id: Long?
):Serializable
