/*
 * Covers both ways into the admission steps. A new admission is first refused for an empty
 * required field and then, once the form is filled, stored with its birth date, year, previous
 * school and street before the papers screen opens. A stored admission reopened from its comments
 * loads its saved values into every step, and a changed building number is written back while the
 * guardian type is kept.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.widget.EditText
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.home.admission.AdmissionFlow
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionCommentsActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmissionStepsTest : HostTest() {

    @Test
    fun fourStepsAreCheckedAndTheAdmissionIsStoredThenPapersOpen() {
        AdmissionFlow.precheck(AdmissionFlow.open(launchAsGuest()), "2020-01-15", 1)
        host.type("emailET", "A4001").type("passwordET", "admission123").tap("loginBtn").settle().tap("continue2Btn")
        // Continuing from the first step with nothing typed marks the Arabic first-name field with
        // the required error and leaves the screen where it is.
        assertEquals("This field is required", host.activity!!.findViewById<EditText>(R.id.firstNameArET)!!.error.toString())
        AdmissionFlow.fillForm(host)
        assertTrue(host.activity is AdmissionPapersActivity)
        val stored = server.store.first("admissions", "student_civil_id", "320011512345")!!
        assertEquals("2020-01-15", stored.get("birth_of_date").asString)
        assertEquals(2L, stored.get("academic_year_id").asLong)
        assertEquals(1L, stored.getAsJsonArray("schools")[0].asJsonObject.get("previous_school_id").asLong)
        // The admission holds only a street id, so the name is checked by resolving that id in the
        // streets table.
        assertEquals("Elm Street", server.store.find("streets", stored.get("street_id").asLong)!!.get("name").asString)
    }

    @Test
    fun editLoadsTheStoredAdmissionFromItsCommentsAndSavesTheChange() {
        loginAs("A4001", "admission123", 2).tap("Admission").tap("Admission requests").settle()
        // notedBtn belongs to the request whose status is noted, and it leads to that request's
        // comments.
        host.tap("notedBtn").settle()
        assertTrue(host.activity is AdmissionCommentsActivity)
        assertTrue(host.screen().contains("building number is missing"))
        // The longer settle gives the steps screen time to load the stored admission before its
        // fields are read.
        host.tap("editBtn").settle(3000)
        val steps = host.activity as AdmissionStepsActivity
        assertEquals("Lily", steps.findViewById<EditText>(R.id.firstNameEnET)!!.text.toString())
        assertEquals(1, steps.findViewById<android.widget.Spinner>(R.id.siblingSpinner)!!.selectedItemPosition)
        host.tap("continue2Btn").settle()
        assertTrue(host.screen().contains("Little Oaks Nursery"))
        // The guardian spinner is read only after these taps reach the guardian step, once it has
        // its entries.
        host.tap("continue3Btn").tap("guardianDetailsBtn")
        // The stored guardian (Other, type 3) stays selected once the spinner has its entries.
        assertEquals(2, steps.findViewById<android.widget.Spinner>(R.id.guardianSpinner)!!.selectedItemPosition)
        assertTrue(host.screen(), host.screen().contains("gcivilIdET: 255040312345"))
        host.tap("continue4Btn")
        assertTrue(host.screen().contains("streetATV: Elm Street"))
        host.type("buildingNumberET", "14").tap("continue5Btn").settle(3000)
        // The edit updates the row with id 1 in place rather than adding a new admission.
        val saved = server.store.find("admissions", 1)!!
        assertEquals(listOf("14", "3"), listOf(saved.get("building").asString, saved.get("guardian_type").asString))
    }
}
