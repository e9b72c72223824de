package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName

/**
 * Hosts the online admission steps; oldSchools is shared with AddSchoolAdapter, so rows are edited
 * in place and the list must only be grown through the listener below.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {
    var oldSchools: MutableList<AddSchoolRequest> = mutableListOf()
    private var previousSchoolList: MutableList<IdName> = mutableListOf()
    private var currentStep: Int = 2
    var oldSchoolAdapter: AddSchoolAdapter? = null

    /**
     * Exactly one step layout stays visible; add any new step layout to this hide list.
     */
    fun viewAdmission3() {
        currentStep = 3
        findViewById<View>(R.id.step2Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step4Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step5Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step3Layout)?.visibility = View.VISIBLE
    }

    /**
     * Re-running this keeps the existing school rows and adapter, because the seeding below
     * happens only while the list is empty.
     */
    fun initializeAdmission3() {
        findViewById<TextView>(R.id.fnameET)?.setText(findViewById<EditText>(R.id.firstNameEnET)?.text)
        findViewById<TextView>(R.id.snameET)?.setText(findViewById<EditText>(R.id.secondNameEnET)?.text)
        // The third and fourth English names are joined with one space into a single field.
        findViewById<TextView>(R.id.tnameET)?.setText("${findViewById<EditText>(R.id.thirdNameEnET)?.text} ${findViewById<EditText>(R.id.fourthNameEnET)?.text}")

        // TYPE_NULL stops the keyboard from opening, so these copied names are shown but not typed
        // into.
        findViewById<TextView>(R.id.fnameET)?.inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.snameET)?.inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.tnameET)?.inputType = InputType.TYPE_NULL

        if (oldSchools.isEmpty()) {
            oldSchools.add(AddSchoolRequest(null, "", "", "", 1, null, null))
            oldSchoolAdapter = AddSchoolAdapter(this, oldSchools, previousSchoolList)
            findViewById<RecyclerView>(R.id.schoolsRecyclerView)?.adapter = oldSchoolAdapter
        }
        // Both parent sections start hidden on every call, whatever state the toggle flags are in.
        findViewById<ConstraintLayout>(R.id.fatherLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.motherLayout)?.visibility = View.GONE

        // Add old school click listener
        findViewById<MaterialButton>(R.id.addSchoolBtn)?.setOnClickListener {
            // At most three schools; a fourth click does nothing and shows no message.
            if (oldSchools.size < 3) {
                Log.e("Size: ", "${oldSchools.size}")
                if (oldSchools.size > 0) {
                    var schoolStatus = true
                    for (index in 0 until oldSchools.size) {
                        Log.e("old school ${index}", "${oldSchools[index]}")
                        // A row with inside_kuwait 0 needs a name, and 1 needs a
                        // previous_school_id; any other value passes this part. Every row also
                        // needs a year and a country.
                        schoolStatus = if (oldSchools[index].inside_kuwait == 0) {
                            Log.e("schoolStatus: ", "1")
                            !(oldSchools[index].name.isNullOrEmpty())
                        } else if (oldSchools[index].inside_kuwait == 1) {
                            if (oldSchools[index].previous_school_id == null) {
                                Log.e("schoolStatus: ", "2")
                                false
                            } else {
                                Log.e("schoolStatus: ", "3")
                                true
                            }
                        } else true
                        Log.e("schoolStatus: ", "$schoolStatus - ${oldSchools[index].year.isNullOrEmpty()} - ${oldSchools[index].country.isNullOrEmpty()}")
                        // The first incomplete row stops the loop and blocks the add.
                        if (!(schoolStatus && !oldSchools[index].year.isNullOrEmpty() && !oldSchools[index].country.isNullOrEmpty())) {
                            schoolStatus = false
                            break
                        }
                    }
                    if (!schoolStatus) {
                        findViewById<TextView>(R.id.tv100)?.error = getString(R.string.insert_correct_complete_data_continue)
                        Toast.makeText(
                            this,
                            getString(R.string.insert_correct_complete_data_continue),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv100)?.error = null
                    oldSchools.add(AddSchoolRequest(null, "", "", "", 1, null, null))
                    // Only the new last row is announced, e.g. a size of 2 after the add inserts
                    // at position 1.
                    oldSchoolAdapter?.notifyItemInserted(oldSchools.size - 1)
                } else {
                    // An empty list has nothing to validate, so a blank row is added directly.
                    findViewById<TextView>(R.id.tv100)?.error = null
                    oldSchools.add(AddSchoolRequest(null, "", "", "", 1, null, null))
                    oldSchoolAdapter?.notifyDataSetChanged()
                }
            }
        }

        // Add fatherDetailsBtn click listener
        findViewById<AppCompatButton>(R.id.fatherDetailsBtn)?.setOnClickListener {
            // Each click flips the section between shown and hidden.
            showFatherLayout = !showFatherLayout
            if (showFatherLayout) {
                findViewById<ConstraintLayout>(R.id.fatherLayout)?.visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.fatherLayout)?.visibility = View.GONE
            }
        }

        // Add motherDetailsBtn click listener
        findViewById<AppCompatButton>(R.id.motherDetailsBtn)?.setOnClickListener {
            showMotherLayout = !showMotherLayout
            if (showMotherLayout) {
                findViewById<ConstraintLayout>(R.id.motherLayout)?.visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.motherLayout)?.visibility = View.GONE
            }
        }

        // Add father civil id text change listener
        findViewById<EditText>(R.id.fcivilIdET)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Runs on every keystroke. Text that is shorter than 7 characters or has non-digits is
            // skipped, and any earlier error is left on the field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isDigitsOnly(s.toString())) {
                    val txt = s.toString()
                    Log.e("Civil id: ", "${s}")
                    if (txt.length >= 7) {
                        // The first digit gives the century of the birth year
                        if (txt[0] == '2') {
                            // For example, an id starting with 2 is checked against 1900 and one
                            // starting with 3 against 2000.
                            checkCivilId(txt, 1900, "father")
                        } else if (txt[0] == '3') {
                            checkCivilId(txt, 2000, "father")
                        } else {
                            findViewById<EditText>(R.id.fcivilIdET)?.error = getString(R.string.civil_check1)
                        }
                    }
                }
            }
        })

        // Add mother civil id text change listener
        findViewById<EditText>(R.id.mcivilIdET)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Same rules as the father's id, with errors shown on the mother's field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isDigitsOnly(s.toString())) {
                    val txt = s.toString()
                    Log.e("Civil id: ", "${s}")
                    if (txt.length >= 7) {
                        // The first digit gives the century of the birth year
                        if (txt[0] == '2') {
                            checkCivilId(txt, 1900, "mother")
                        } else if (txt[0] == '3') {
                            checkCivilId(txt, 2000, "mother")
                        } else {
                            findViewById<EditText>(R.id.mcivilIdET)?.error = getString(R.string.civil_check1)
                        }
                    }
                }
            }
        })
    }

}
