package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options

import android.content.Intent
import com.google.gson.Gson
import com.lorvatro.englishschools.host.Host
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse

/**
 * Opens the period options grid as a tapped timetable period does (TimeTablePeriodAdapter's
 * extras), for a period of class 3B (English, period 2) or of the Grade 3 music group (period 4)
 * of the seed's period_* data; the timetable itself is served by another issue's routes.
 */
object TimetablePeriod {
    const val DATE = "2024-03-10"

    fun open(host: Host, group: Boolean = false): Host {
        val gson = Gson()
        val intent = Intent(host.activity, PeriodOptionsActivity::class.java)
            .putExtra("type", "timetable").putExtra("date", DATE)
            .putExtra("periodId", if (group) 4 else 2)
            .putExtra("subject", gson.fromJson(if (group) """{"id":4,"name":"Music"}""" else """{"id":3,"name":"English"}""", IdName::class.java))
            .putExtra("yearLevel", gson.fromJson("""{"id":3,"name":"Grade 3","full_name":"Grade 3 (Primary)"}""", YearLevelResponse.Data::class.java))
        if (group) intent.putExtra("class_group", 1).putExtra("groupId", 1L)
        else intent.putExtra("class_group", 0).putExtra("class", gson.fromJson("""{"id":5,"name":"3B"}""", Class::class.java))
        host.activity!!.startActivity(intent)
        return host.settle()
    }
}
