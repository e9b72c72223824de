package com.lorvatro.englishschools.ui.home.admission

import com.lorvatro.englishschools.host.Host

/** The admission area's common moves, as a person makes them from the guest home of school 1. */
object AdmissionFlow {
    /** From the guest home: the admission list's online admission row. */
    fun open(host: Host): Host = host.tap("Admission").tap("Online admission").settle()

    /** On the pre-check: Grade 1 of 2026-2027 with [birth]; [existingParent] 0 answers yes, 1 no. */
    fun precheck(host: Host, birth: String, existingParent: Int): Host =
        host.pick("schoolATV", "Hillside English School").settle()
            .pick("academicYearATV", "2026-2027").pick("yearLevelATV", "Grade 1")
            .tap("dateBtn").pick("@date", birth).tap("OK").settle()
            .pick("existingParentSpinner", existingParent.toString()).tap("continueBtn").settle()

    /** Fills the four steps of the form for a Grade 1 boy born 2020-01-15 and sends it. */
    fun fillForm(host: Host): Host {
        for ((id, text) in listOf("firstNameArET" to "سامي", "secondNameArET" to "جون", "thirdNameArET" to "ويلسون",
            "fourthNameArET" to "براون", "firstNameEnET" to "Sami", "secondNameEnET" to "John", "thirdNameEnET" to "Wilson",
            "fourthNameEnET" to "Brown", "studentCivilIdET" to "320011512345", "birthPlaceET" to "Springfield",
            "homeAddressET" to "9 Maple Court", "homeTelephoneET" to "+15550501", "languageHomeET" to "English")) host.type(id, text)
        host.pick("applyingForATV", "Grade 1").settle().touch("maleRadio").pick("nationalityATV", "British")
            .pick("religionATV", "Not stated").touch("expiryDateBtn").tap("OK").pick("siblingSpinner", "1").tap("continue2Btn")
        host.pick("schoolATV", "Little Oaks Nursery").type("countryET", "United Kingdom").touch("yearsET").tap("OK")
            .pick("fnationalityATV", "British").pick("mnationalityATV", "British").pick("fworkplaceATV", "Springfield Bank")
        for ((id, text) in listOf("fcivilIdET" to "285031512345", "fworkTelephoneET" to "+15550601", "fmobileET" to "+15550502",
            "femailET" to "john.wilson@example.com", "mfnameET" to "Emma", "msnameET" to "Jane", "mtnameET" to "Wilson",
            "mcivilIdET" to "288072212345", "mworkTelephoneET" to "+15550602", "mmobileET" to "+15550501",
            "memailET" to "emma.wilson@example.com")) host.type(id, text)
        host.tap("continue3Btn").tap("continue4Btn")
        host.pick("districtATV", "North District").settle(1000).pick("areaATV", "Hillside").settle(1000)
            .pick("blockATV", "Block 1").settle(1000).pick("streetATV", "Elm Street")
            .type("buildingNumberET", "9").type("unitNumberET", "2")
        return host.tap("continue5Btn").settle(3000)
    }
}
