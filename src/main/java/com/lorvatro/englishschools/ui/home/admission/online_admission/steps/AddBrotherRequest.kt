/*
 * One row edited by AddBrotherAdapter: id, year level id and name.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import java.io.Serializable

data class AddBrotherRequest(
    var id: Long?,
    var year_level_id: Long?,
    var name: String?
) : Serializable
