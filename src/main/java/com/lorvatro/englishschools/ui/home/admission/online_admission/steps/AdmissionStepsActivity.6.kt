package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.util.Log
import android.util.Patterns
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    private var oldSchools: MutableList<AddSchoolRequest> = ArrayList()
    private var selectedFatherNationality: IdName? = null
    private var selectedMotherNationality: IdName? = null

    // Validates the previous schools and the father's and mother's data, marking every invalid field.
    fun checkValidationStep3(): Boolean {
        // Every check below runs with no early return, so all invalid fields are marked in one
        // pass. A field that passes has its error cleared, so old messages go away.
        var isValid = true

        // With no previous schools the block is skipped, and any earlier error on tv100 is left as
        // it was.
        if (oldSchools.size > 0) {

            var schoolStatus = true
            // Stops at the first incomplete school, and one shared error is shown on tv100, not on
            // each school.
            for (i in oldSchools.indices) {
                Log.e("old school $i", oldSchools[i].toString())
                // inside_kuwait 0 needs a typed name, and 1 needs a chosen previous_school_id. Any
                // other value passes this part, but year and country are still required below.
                schoolStatus = if (oldSchools[i].inside_kuwait == 0) {
                    Log.e("schoolStatus: ", "1")
                    !oldSchools[i].name.isNullOrEmpty()
                } else if (oldSchools[i].inside_kuwait == 1) {
                    if (oldSchools[i].previous_school_id == null) {
                        Log.e("schoolStatus: ", "2")
                        false
                    } else {
                        Log.e("schoolStatus: ", "3")
                        true
                    }
                } else {
                    true
                }
                Log.e(
                    "schoolStatus: ",
                    "$schoolStatus - ${oldSchools[i].year.isNullOrEmpty()}" + " - ${oldSchools[i].country.isNullOrEmpty()}"
                )
                if (!(schoolStatus) || oldSchools[i].year.isNullOrEmpty() || oldSchools[i].country.isNullOrEmpty()) {
                    schoolStatus = false
                    break
                }

            }

            if (!schoolStatus) {
                isValid = false
                findViewById<TextView>(R.id.tv100)?.error = getString(R.string.insert_correct_complete_data_continue)
            } else {
                findViewById<TextView>(R.id.tv100)?.error = null
            }

        }

        if (findViewById<TextView>(R.id.fnameET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<TextView>(R.id.fnameET)?.error = getString(R.string.empty_field)
        } else {
            findViewById<TextView>(R.id.fnameET)?.error = null
        }

        if (findViewById<TextView>(R.id.snameET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<TextView>(R.id.snameET)?.error = getString(R.string.empty_field)
        } else {
            findViewById<TextView>(R.id.snameET)?.error = null
        }

        // Nationality is valid only when an item has been chosen, so text typed into the field
        // without a selection still fails.
        if (selectedFatherNationality == null) {
            isValid = false
            findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.error = getString(R.string.empty_field)
        } else {
            findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.error = null
        }
        if (findViewById<EditText>(R.id.fcivilIdET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.fcivilIdET)?.error = getString(R.string.empty_field)
        } else {
            // Exactly 12 characters are needed, for example "123456789012". Only the length is
            // checked, not whether the characters are digits.
            if (!findViewById<EditText>(R.id.fcivilIdET)?.text.isNullOrEmpty() && findViewById<EditText>(R.id.fcivilIdET)?.text?.length != 12) {
                isValid = false
                findViewById<EditText>(R.id.fcivilIdET)?.error = getString(R.string.civil_validation)
            } else {
                findViewById<EditText>(R.id.fcivilIdET)?.error = null
            }
        }


        // There is no empty check here, so the work telephone is required anyway. Patterns.PHONE
        // needs at least three characters, so an empty field fails with the phone message instead
        // of empty_field.
        if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.fworkTelephoneET)?.text.toString()).matches()) {
            isValid = false
            findViewById<EditText>(R.id.fworkTelephoneET)?.error = getString(R.string.phone_validation)
        } else {
            findViewById<EditText>(R.id.fworkTelephoneET)?.error = null
        }


        if (findViewById<EditText>(R.id.fmobileET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.fmobileET)?.error = getString(R.string.empty_field)
        } else {
            // matches() tests the whole text against Patterns.PHONE. This allows a leading +,
            // groups in brackets, and spaces, dashes or dots between digits, e.g. "+965
            // 2222-3333".
            if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.fmobileET)?.text.toString()).matches()) {
                isValid = false
                findViewById<EditText>(R.id.fmobileET)?.error = getString(R.string.phone_validation)
            } else {
                findViewById<EditText>(R.id.fmobileET)?.error = null
            }
        }

        // This uses toString() instead of isNullOrEmpty(). If the view is missing, the text is
        // "null", which is not empty, so it then fails the email format check.
        if (findViewById<EditText>(R.id.femailET)?.text.toString().isEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.femailET)?.error = getString(R.string.empty_field)
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(findViewById<EditText>(R.id.femailET)?.text.toString()).matches()) {
                isValid = false
                findViewById<EditText>(R.id.femailET)?.error = getString(R.string.wrong_email_format)
            } else {
                findViewById<EditText>(R.id.femailET)?.error = null
            }
        }
        if (findViewById<EditText>(R.id.mfnameET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.mfnameET)?.error = getString(R.string.empty_field)
        } else {
            findViewById<EditText>(R.id.mfnameET)?.error = null
        }

        if (findViewById<EditText>(R.id.msnameET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.msnameET)?.error = getString(R.string.empty_field)
        } else {
            findViewById<EditText>(R.id.msnameET)?.error = null
        }


        if (findViewById<EditText>(R.id.mtnameET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.mtnameET)?.error = getString(R.string.empty_field)
        } else {
            findViewById<EditText>(R.id.mtnameET)?.error = null
        }
        if (selectedMotherNationality == null) {
            isValid = false
            findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.error = getString(R.string.empty_field)
        } else {
            findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.error = null
        }

        if (findViewById<EditText>(R.id.mcivilIdET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.mcivilIdET)?.error = getString(R.string.empty_field)
        } else {
            if (!findViewById<EditText>(R.id.mcivilIdET)?.text.isNullOrEmpty() && findViewById<EditText>(R.id.mcivilIdET)?.text?.length != 12) {
                isValid = false
                findViewById<EditText>(R.id.mcivilIdET)?.error = getString(R.string.civil_validation)
            } else {
                findViewById<EditText>(R.id.mcivilIdET)?.error = null
            }
        }

        // The mother's work telephone is required in the same way as the father's: empty text
        // fails the phone pattern.
        if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.mworkTelephoneET)?.text.toString()).matches()) {
            isValid = false
            findViewById<EditText>(R.id.mworkTelephoneET)?.error = getString(R.string.phone_validation)
        } else {
            findViewById<EditText>(R.id.mworkTelephoneET)?.error = null
        }




        if (findViewById<EditText>(R.id.mmobileET)?.text.isNullOrEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.mmobileET)?.error = getString(R.string.empty_field)
        } else {
            if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.mmobileET)?.text.toString()).matches()) {
                isValid = false
                findViewById<EditText>(R.id.mmobileET)?.error = getString(R.string.phone_validation)
            } else {
                findViewById<EditText>(R.id.mmobileET)?.error = null
            }
        }

        if (findViewById<EditText>(R.id.memailET)?.text.toString().isEmpty()) {
            isValid = false
            findViewById<EditText>(R.id.memailET)?.error = getString(R.string.empty_field)
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(findViewById<EditText>(R.id.memailET)?.text.toString()).matches()) {
                isValid = false
                findViewById<EditText>(R.id.memailET)?.error = getString(R.string.wrong_email_format)
            } else {
                findViewById<EditText>(R.id.memailET)?.error = null
            }
        }



        return isValid

    }
}
