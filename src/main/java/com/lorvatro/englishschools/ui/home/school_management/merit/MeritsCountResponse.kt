/*
 * Serializable response model for the merit count request, holding merit and demerit tallies,
 * certificate and medal counts, and appreciation certificate attachments under data.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import com.lorvatro.englishschools.ui.common.response.Attachment

import java.io.Serializable


data class MeritsCountResponse(val status: Int?, val message: String?, val errors:Any?,val data : Data?): Serializable{

    data class Data(val merit:Int?,
                    val demerit:Int?,
                    val number_of_certificates:Int?,
                    val number_of_medals:Int?,
                    val appreciation_certificate:List<Attachment>?):Serializable
}
