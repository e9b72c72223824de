package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.util.Patterns
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName

/**
 * The selections below are filled in elsewhere; checkValidationStep2 reads them to decide whether
 * each picker counts as set.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    private var gender: Int? = null

    private var selectedApplyingForYearLevel: Long? = null

    private var selectedStudentNationality: IdName? = null

    private var selectedReligions: IdName? = null

    /**
     * 1 makes whichClassET required in step two; any other value clears its error and skips the
     * check. It starts at 1, so the field is required until this changes.
     */
    private var hasSibling = 1

    // Checks every step-two field, shows an error on each one that fails and returns whether all passed.
    fun checkValidationStep2(): Boolean {
        // Failures set this flag instead of returning, so every invalid field shows its error in
        // one pass.
        var success = true
        //validate AR name
        val firstNameArET: EditText? = findViewById(R.id.firstNameArET)
        if (firstNameArET?.text.isNullOrEmpty()) {
            firstNameArET?.error = getString(R.string.empty_field)
            success = false
        } else if (!firstNameArET?.text.toString().matches("[\u0621-\u064a.? ]*".toRegex())) {
            firstNameArET?.error = getString(R.string.only_arabic)
            success = false
        } else {
            firstNameArET?.error = null
        }

        val secondNameArET: EditText? = findViewById(R.id.secondNameArET)
        if (secondNameArET?.text.isNullOrEmpty()) {
            secondNameArET?.error = getString(R.string.empty_field)
            success = false
        } else if (!secondNameArET?.text.toString().matches("[\u0621-\u064a.? ]*".toRegex())) {
            secondNameArET?.error = getString(R.string.only_arabic)
            success = false
        } else {
            secondNameArET?.error = null
        }

        val thirdNameArET: EditText? = findViewById(R.id.thirdNameArET)
        if (thirdNameArET?.text.isNullOrEmpty()) {
            thirdNameArET?.error = getString(R.string.empty_field)
            success = false
        } else if (!thirdNameArET?.text.toString().matches("[\u0621-\u064a.? ]*".toRegex())) {
            thirdNameArET?.error = getString(R.string.only_arabic)
            success = false
        } else {
            thirdNameArET?.error = null
        }

        val fourthNameArET: EditText? = findViewById(R.id.fourthNameArET)
        if (fourthNameArET?.text.isNullOrEmpty()) {
            fourthNameArET?.error = getString(R.string.empty_field)
            success = false
        } else if (!fourthNameArET?.text.toString().matches("[\u0621-\u064a.? ]*".toRegex())) {
            fourthNameArET?.error = "Only arabic letters is allowed"
            success = false
        } else {
            fourthNameArET?.error = null
        }
        //validate EN name
        val firstNameEnET: EditText? = findViewById(R.id.firstNameEnET)
        if (firstNameEnET?.text.isNullOrEmpty()) {
            firstNameEnET?.error = getString(R.string.empty_field)
            success = false
        } else if (!firstNameEnET?.text.toString().matches("[a-zA-Z.? ]*".toRegex())) {
            firstNameEnET?.error = getString(R.string.only_english)
            success = false
        } else {
            firstNameEnET?.error = null
        }

        val secondNameEnET: EditText? = findViewById(R.id.secondNameEnET)
        if (secondNameEnET?.text.isNullOrEmpty()) {
            secondNameEnET?.error = getString(R.string.empty_field)
            success = false
        } else if (!secondNameEnET?.text.toString().matches("[a-zA-Z.? ]*".toRegex())) {
            secondNameEnET?.error = getString(R.string.only_english)
            success = false
        } else {
            secondNameEnET?.error = null
        }

        val thirdNameEnET: EditText? = findViewById(R.id.thirdNameEnET)
        if (thirdNameEnET?.text.isNullOrEmpty()) {
            thirdNameEnET?.error = getString(R.string.empty_field)
            success = false
        } else if (!thirdNameEnET?.text.toString().matches("[a-zA-Z.? ]*".toRegex())) {
            thirdNameEnET?.error = getString(R.string.only_english)
            success = false
        } else {
            thirdNameEnET?.error = null
        }

        val fourthNameEnET: EditText? = findViewById(R.id.fourthNameEnET)
        if (fourthNameEnET?.text.isNullOrEmpty()) {
            fourthNameEnET?.error = getString(R.string.empty_field)
            success = false
        } else if (!fourthNameEnET?.text.toString().matches("[a-zA-Z.? ]*".toRegex())) {
            fourthNameEnET?.error = getString(R.string.only_english)
            success = false
        } else {
            fourthNameEnET?.error = null
        }

        val applyingForATV: AutoCompleteTextView? = findViewById(R.id.applyingForATV)
        if (selectedApplyingForYearLevel == null) {
            applyingForATV?.error = getString(R.string.empty_field)
            success = false
        } else {
            applyingForATV?.error = null
        }

        // The gender error is shown on the tv14 label, since there is no input field to attach it
        // to.
        val tv14: TextView? = findViewById(R.id.tv14)
        if (gender == null) {
            tv14?.error = getString(R.string.select_gender)
            success = false
        } else {
            tv14?.error = null
        }

        // Any non-empty text counts as a chosen birth date; its format is not checked.
        val sBirthDateTv: TextView? = findViewById(R.id.sBirthDateTv)
        if (sBirthDateTv?.text.isNullOrEmpty()) {
            sBirthDateTv?.error = getString(R.string.empty_field)
            success = false
        } else {
            sBirthDateTv?.error = null
        }

        val birthPlaceET: EditText? = findViewById(R.id.birthPlaceET)
        if (birthPlaceET?.text.isNullOrEmpty()) {
            birthPlaceET?.error = getString(R.string.empty_field)
            success = false
        } else {
            birthPlaceET?.error = null
        }


        val nationalityATV: AutoCompleteTextView? = findViewById(R.id.nationalityATV)
        if (selectedStudentNationality == null) {
            nationalityATV?.error = getString(R.string.empty_field)
            success = false
        } else {
            nationalityATV?.error = null
        }

        val religionATV: AutoCompleteTextView? = findViewById(R.id.religionATV)
        if (selectedReligions == null) {
            religionATV?.error = getString(R.string.empty_field)
            success = false
        } else {
            religionATV?.error = null
        }

        if (selectedApplyingForYearLevel == null) {
            applyingForATV?.error = getString(R.string.empty_field)
            success = false
        } else {
            applyingForATV?.error = null
        }


        val studentCivilIdET: EditText? = findViewById(R.id.studentCivilIdET)
        if (studentCivilIdET?.text.isNullOrEmpty()) {
            studentCivilIdET?.error = getString(R.string.empty_field)
            success = false
        } else if (!studentCivilIdET?.text.isNullOrEmpty() && studentCivilIdET?.text?.length != 12) {
            studentCivilIdET?.error = getString(R.string.civil_validation)
            success = false
        } else {
            studentCivilIdET?.error = null
        }

        // The expiry date is read from the button label, so any non-empty label passes.
        val expiryDateBtn: MaterialButton? = findViewById(R.id.expiryDateBtn)
        if (expiryDateBtn?.text.isNullOrEmpty()) {
            expiryDateBtn?.error = getString(R.string.empty_field)
            success = false
        } else {
            expiryDateBtn?.error = null
        }
        //validation Address
        val homeAddressET: EditText? = findViewById(R.id.homeAddressET)
        if (homeAddressET?.text.isNullOrEmpty()) {
            homeAddressET?.error = getString(R.string.empty_field)
            success = false
        } else {
            homeAddressET?.error = null
        }

        val homeTelephoneET: EditText? = findViewById(R.id.homeTelephoneET)
        if (homeTelephoneET?.text.toString().isEmpty()) {
            homeTelephoneET?.error = getString(R.string.empty_field)
            success = false
        } else if (!Patterns.PHONE.matcher(homeTelephoneET?.text.toString()).matches()) {
            homeTelephoneET?.error = getString(R.string.phone_validation)
            success = false
        } else {
            homeTelephoneET?.error = null
        }

        val languageHomeET: EditText? = findViewById(R.id.languageHomeET)
        if (languageHomeET?.text.isNullOrEmpty()) {
            languageHomeET?.error = getString(R.string.empty_field)
            success = false
        } else {
            languageHomeET?.error = null
        }

        val whichClassET: EditText? = findViewById(R.id.whichClassET)
        // This check comes last, so returning false here skips nothing; every other field already
        // has its error set.
        if (hasSibling == 1) {
            if (whichClassET?.text.isNullOrEmpty()) {
                whichClassET?.error = getString(R.string.empty_field)
                return false
            } else {
                whichClassET?.error = null
            }
        } else {
            whichClassET?.error = null
        }
        return success
    }

}
