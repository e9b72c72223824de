/*
 * Second step of an online admission form. It collects the parent's email, either a civil ID or a
 * passport number, a parent and a home phone number, and whether there are other children, with an
 * optional family code. onCreate wires the views: the yes/no spinner shows or hides the family
 * code field, and the two radio buttons act as an exclusive pair that records the choice in
 * civilOrPassport. The continue button runs checkValidation and, only when it passes, starts
 * AdmissionPapersActivity with the values entered here plus the student details received as extras
 * from the previous screen. If validation fails, a dialog is shown and the per-field errors set by
 * checkValidation stay on screen.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.old

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersActivity
import com.lorvatro.englishschools.utils.Util

class OnlineAdmission2Activity : AppCompatActivity() {
    /**
     * Read from the launching intent in onCreate and forwarded unchanged under the same key. It
     * stays null if the previous screen did not send it.
     */
    var selectedYearLevel: String? = null
    /**
     * Passes the base context through Util.setLocale before handing it to the framework, so
     * resource lookups such as getString in this activity use the context that call returns.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    /**
     * Starts at 0 and changes only in the two radio click listeners. checkValidation reads it to
     * decide which ID field is required, and the continue handler forwards it as a string.
     */
    var civilOrPassport = 0
    /*
     * civilOrPassport values:
     *      0 --> none
     *      1 --> civilID is true && passport is false
     *      2 --> civilID is false && passport is true
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_admission2)
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.online_admission)

        // Going back just finishes this screen; nothing typed here is saved or returned.
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Kept in a field because the continue handler forwards it later.
        selectedYearLevel = intent.extras?.getString("selectedYearLevel")
        var lastSchoolName2 = intent.extras?.getString("selectedYearLevel") ?: ""
        Log.e("lastSchoolName2", lastSchoolName2)

        // All three optional fields start hidden. The ID fields appear only after a radio button
        // is tapped, and the family code field appears only for a non-zero spinner position.
        findViewById<EditText>(R.id.civilIdET)?.visibility = View.GONE
        findViewById<EditText>(R.id.passportNumberET)?.visibility = View.GONE
        findViewById<EditText>(R.id.familyCodeET)?.visibility = View.GONE

        // The spinner entries come from R.array.yesNo. The code treats position 0 as the choice
        // that hides the family code and sends haveChildren "0".
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(this, R.layout.drop_down_text, resources.getStringArray(R.array.yesNo))
        findViewById<Spinner>(R.id.childrenATV)?.adapter = adapter

        findViewById<Spinner>(R.id.childrenATV)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, index: Int, l: Long) {
                Log.e("index: ", index.toString())
                // The family code text is cleared as well as hidden. A code typed before switching
                // back to position 0 is therefore forwarded as an empty string, not the stale
                // value.
                if (index == 0) {
                    findViewById<EditText>(R.id.familyCodeET)?.setText("")
                    findViewById<EditText>(R.id.familyCodeET)?.visibility = View.GONE
                } else {
                    findViewById<EditText>(R.id.familyCodeET)?.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }

        // Each radio listener unchecks the other button and clears and hides the other's field.
        // This leaves at most one ID value non-empty. For example, typing a passport number and
        // then tapping civil ID sends an empty passportParent.
        findViewById<RadioButton>(R.id.civilIdRadio)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                findViewById<ConstraintLayout>(R.id.civilIdLayout)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
                findViewById<ConstraintLayout>(R.id.passportLayout)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                findViewById<TextView>(R.id.tv18)?.visibility = View.GONE
                findViewById<EditText>(R.id.civilIdET)?.visibility = View.VISIBLE
                findViewById<RadioButton>(R.id.passportRadio)?.isChecked = false
                findViewById<TextView>(R.id.tv19)?.visibility = View.VISIBLE
                findViewById<EditText>(R.id.passportNumberET)?.setText("")
                findViewById<EditText>(R.id.passportNumberET)?.visibility = View.GONE

                civilOrPassport = 1
            }
        })

        findViewById<RadioButton>(R.id.passportRadio)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                findViewById<ConstraintLayout>(R.id.passportLayout)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
                findViewById<ConstraintLayout>(R.id.civilIdLayout)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                findViewById<TextView>(R.id.tv18)?.visibility = View.VISIBLE
                findViewById<EditText>(R.id.civilIdET)?.setText("")
                findViewById<EditText>(R.id.civilIdET)?.visibility = View.GONE
                findViewById<RadioButton>(R.id.civilIdRadio)?.isChecked = false
                findViewById<TextView>(R.id.tv19)?.visibility = View.GONE
                findViewById<EditText>(R.id.passportNumberET)?.visibility = View.VISIBLE

                civilOrPassport = 2
            }
        })

        // The next screen is started only after checkValidation returns true. A failed attempt
        // leaves the user here with the field errors shown.
        findViewById<MaterialButton>(R.id.continueBtn)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                Log.e("continueBtn", checkValidation().toString())
                if (checkValidation()) {
                    val intent = Intent(this@OnlineAdmission2Activity, AdmissionPapersActivity::class.java)

                    // Each value is taken with text.toString(), so a field that was cleared or
                    // never shown is sent as an empty string.
                    intent.putExtra("parentEmail", findViewById<EditText>(R.id.parentEmailET)?.text.toString())
                    intent.putExtra("civilIdParent", findViewById<EditText>(R.id.civilIdET)?.text.toString())
                    intent.putExtra("passportParent", findViewById<EditText>(R.id.passportNumberET)?.text.toString())
                    intent.putExtra("parentMobile", findViewById<EditText>(R.id.parentMobileET)?.text.toString())
                    intent.putExtra("homeMobile", findViewById<EditText>(R.id.homeMobileET)?.text.toString())
                    intent.putExtra("parentEmail", findViewById<EditText>(R.id.parentEmailET)?.text.toString())
                    // Sent as "1" or "2", since 0 cannot pass validation. The key differs from
                    // "civilOrPassport" below, which relays the previous screen's own value.
                    intent.putExtra("civilOrPassport2", civilOrPassport.toString())

                    Log.e("selectedYearLevel2", selectedYearLevel?:"")

                    // Values from the previous screen are copied by key. Any extra that screen did
                    // not set is passed on as null.
                    intent.putExtra("firstNameAr", this@OnlineAdmission2Activity.intent.extras?.getString("firstNameAr"))
                    intent.putExtra("secondNameAr", this@OnlineAdmission2Activity.intent.extras?.getString("secondNameAr"))
                    intent.putExtra("thirdNameAr", this@OnlineAdmission2Activity.intent.extras?.getString("thirdNameAr"))
                    intent.putExtra("fourthNameAr", this@OnlineAdmission2Activity.intent.extras?.getString("fourthNameAr"))
                    intent.putExtra("firstNameEn", this@OnlineAdmission2Activity.intent.extras?.getString("firstNameEn"))
                    intent.putExtra("secondNameEn", this@OnlineAdmission2Activity.intent.extras?.getString("secondNameEn"))
                    intent.putExtra("thirdNameEn", this@OnlineAdmission2Activity.intent.extras?.getString("thirdNameEn"))
                    intent.putExtra("fourthNameEn", this@OnlineAdmission2Activity.intent.extras?.getString("fourthNameEn"))
                    intent.putExtra("lastSchoolName", this@OnlineAdmission2Activity.intent.extras?.getString("lastSchoolName"))
                    intent.putExtra("selectedYearLevel", selectedYearLevel)
                    intent.putExtra("selectedApplyingForYearLevel", this@OnlineAdmission2Activity.intent.extras?.getString("selectedApplyingForYearLevel"))
                    intent.putExtra("selectedAcademicYear", this@OnlineAdmission2Activity.intent.extras?.getString("selectedAcademicYear"))
                    intent.putExtra("gender", this@OnlineAdmission2Activity.intent.extras?.getString("gender"))
                    intent.putExtra("civilId", this@OnlineAdmission2Activity.intent.extras?.getString("civilId"))
                    intent.putExtra("passport", this@OnlineAdmission2Activity.intent.extras?.getString("passport"))
                    intent.putExtra("civilOrPassport", this@OnlineAdmission2Activity.intent.extras?.getString("civilOrPassport"))
                    intent.putExtra("birthDate", this@OnlineAdmission2Activity.intent.extras?.getString("birthDate"))
                    // Converts the spinner position to a flag: position 0 gives "0", and any other
                    // position gives "1".
                    if (findViewById<Spinner>(R.id.childrenATV)?.selectedItemPosition == 0) {
                        intent.putExtra("haveChildren", "0")
                    } else {
                        intent.putExtra("haveChildren", "1")
                    }
                    intent.putExtra("familyCode", findViewById<EditText>(R.id.familyCodeET)?.text.toString())

                    startActivity(intent)

                } else {
                    // This generic message adds to the specific errors that checkValidation has
                    // already attached to each failing field.
                    Util.showMsgDialog(this@OnlineAdmission2Activity, "Some data is missing or incorrect. Please check your inserted data")
                }
            }
        })
    }

    /**
     * Checks every field without stopping at the first failure, so each invalid field gets its own
     * error. It returns false if any check fails. Fields that pass have their previous error
     * cleared, so stale messages disappear on the next attempt.
     */
    fun checkValidation(): Boolean {
        var valid = true

        // Parent's email validation
        if (findViewById<EditText>(R.id.parentEmailET)?.text.toString().length == 0) {
            findViewById<EditText>(R.id.parentEmailET)?.error = getString(R.string.empty_field)

            valid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(findViewById<EditText>(R.id.parentEmailET)?.text.toString()).matches()) {
            findViewById<EditText>(R.id.parentEmailET)?.error = getString(R.string.wrong_email_format)

            valid = false
        } else {
            findViewById<EditText>(R.id.parentEmailET)?.error = null
        }

        // Civil ID/Passport
        if (civilOrPassport == 0) {
            findViewById<TextView>(R.id.tv15)?.setError(getString(R.string.select_civil_passport))

            valid = false
        } else {
            findViewById<TextView>(R.id.tv15)?.setError(null)
        }

        // The civil ID is checked only when civilOrPassport is 1, and otherwise its error is
        // cleared. Only the length is tested: exactly 12 characters passes, while 11 or 13 shows
        // civil_validation.
        if (findViewById<EditText>(R.id.civilIdET)?.text.toString().length == 0 && civilOrPassport == 1) {
            findViewById<EditText>(R.id.civilIdET)?.error = getString(R.string.empty_field)

            valid = false
        } else if(findViewById<EditText>(R.id.civilIdET)?.text.toString().length > 0 && civilOrPassport == 1) {
            if (findViewById<EditText>(R.id.civilIdET)?.text?.length != 12) {
                findViewById<EditText>(R.id.civilIdET)?.error = getString(R.string.civil_validation)

                valid = false
            } else {
                findViewById<EditText>(R.id.civilIdET)?.error = null
            }
        } else {
            findViewById<EditText>(R.id.civilIdET)?.error = null
        }

        // The passport is checked only when civilOrPassport is 2. The elvis operator binds tighter
        // than the comparison, so a missing length counts as 0. For example, 5 characters fails
        // and 6 or more passes; there is no upper bound.
        if (findViewById<EditText>(R.id.passportNumberET)?.text.toString().length == 0 && civilOrPassport == 2) {
            findViewById<EditText>(R.id.passportNumberET)?.error = getString(R.string.empty_field)

            valid = false
        } else if(findViewById<EditText>(R.id.passportNumberET)?.text.toString().length > 0 && civilOrPassport == 2) {
            if (findViewById<EditText>(R.id.passportNumberET)?.text?.length ?: 0 < 6) {
                findViewById<EditText>(R.id.passportNumberET)?.error = getString(R.string.passport_validation)

                valid = false
            } else {
                findViewById<EditText>(R.id.passportNumberET)?.error = null
            }
        } else {
            findViewById<EditText>(R.id.passportNumberET)?.error = null
        }

        // Parent's Mobile validation
        if (findViewById<EditText>(R.id.parentMobileET)?.text.toString().length == 0) {
            findViewById<EditText>(R.id.parentMobileET)?.error = getString(R.string.empty_field)

            valid = false
        } else if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.parentMobileET)?.text.toString()).matches()) {
            findViewById<EditText>(R.id.parentMobileET)?.error = getString(R.string.phone_validation)

            valid = false
        } else {
            findViewById<EditText>(R.id.parentMobileET)?.error = null
        }

        // Home Mobile validation
        if (findViewById<EditText>(R.id.homeMobileET)?.text.toString().length == 0) {
            findViewById<EditText>(R.id.homeMobileET)?.error = getString(R.string.empty_field)

            valid = false
        } else if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.homeMobileET)?.text.toString()).matches()) {
            findViewById<EditText>(R.id.homeMobileET)?.error = getString(R.string.phone_validation)

            valid = false
        } else {
            findViewById<EditText>(R.id.homeMobileET)?.error = null
        }

        // The result is true only if no branch above set valid to false.
        return valid
    }
}
