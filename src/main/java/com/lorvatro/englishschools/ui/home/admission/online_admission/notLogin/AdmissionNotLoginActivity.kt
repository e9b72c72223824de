/*
 * Runs the first step of online admission for a user who is not logged in. It loads schools and
 * academic years through the presenter, fills read-only drop-down fields with them, and takes a
 * birth date from a date picker. Picking a school asks the presenter for that school's year
 * levels. Once a year level, an academic year and a birth date are all set, it asks whether
 * admission is available, and the reply lands in isAdmissionAvailable through isYearsLevelValid.
 * Each change to one of those three inputs clears that reply to null, so the continue button moves
 * on only after a fresh true answer, to one of two next screens picked by the existing-parent
 * spinner.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.existing_parent.AdmissionExistingParentActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.AdmissionNotExistingParentActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class AdmissionNotLoginActivity : BaseActivity<AdmissionNotLoginPresenter>(), AdmissionNotLoginView {

    override fun instantiatePresenter(): AdmissionNotLoginPresenter {
        // Writes the API base address into shared preferences under CURRENT_BASE_URL before the
        // presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return AdmissionNotLoginPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Hands the base class the context returned by Util.setLocale instead of the raw one.
        super.attachBaseContext(Util.setLocale(newBase))
    }


    override fun showError() {
    }

    override fun showNoResult() {
    }

    override fun showProgressbar() {
        // Hides any earlier no-internet view while a request is running.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Hides both the spinner and the form, leaving only the no-internet view, whose button
        // restarts this activity.
        Util.setViewVisibility(
            View.GONE,
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ScrollView>(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    /**
     * Drop-down positions index into this list, so its order must match what the school field
     * shows.
     */
    var schoolList: MutableList<SchoolsResponse.Data> = ArrayList()
    var selectedSchool: SchoolsResponse.Data? = null
    var selectedBirthDate: String? = null
    var selectedAcademicYear: AcademicYearResponse.Data? = null

    override fun schoolsSuccess(response: List<SchoolsResponse.Data>) {
        // Results are appended to what is already held, then the drop-down is rebuilt from the
        // whole list.
        schoolList.addAll(response)
        handleSchool()
    }

    var yearLevelList: MutableList<YearLevelResponse.Data> = ArrayList()
    var selectedYearLevel: YearLevelResponse.Data? = null
    override fun yearsLevelSuccess(response: List<YearLevelResponse.Data>) {
        yearLevelList.addAll(response)
        handleYearLevel()
    }

    override fun academicYearsSuccess(response: List<AcademicYearResponse.Data>) {
        academicYearList.addAll(response)
        handleAcademicYear()
    }

    /**
     * Null means no answer yet for the current inputs; the continue button treats null as still
     * waiting.
     */
    var isAdmissionAvailable: Boolean? = null
    override fun isYearsLevelValid(response: Boolean) {
        isAdmissionAvailable = response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admission_step1)
        findViewById<ScrollView>(R.id.containerLayout)?.visibility = View.VISIBLE
        // Schools and academic years load together at start; year levels wait until a school is
        // picked.
        presenter.getSchools()
        presenter.getAcademicYears(true)
        findViewById<MaterialButton>(R.id.dateBtn)?.setOnClickListener { showDatePicker() }

        // Three outcomes: null shows a please-wait toast, false shows the not-available dialog,
        // true opens the next screen. An existingParent of 0 goes to the new-parent form and 1 to
        // the existing-parent form, each given the chosen school and academic year ids.
        findViewById<MaterialButton>(R.id.continueBtn)?.setOnClickListener {
            Log.e("existingParent: ", existingParent.toString())
            if (isAdmissionAvailable != null) {
                if (isAdmissionAvailable!!) {
                    if (this.existingParent == 0) {
                        val intent = Intent(this, AdmissionNotExistingParentActivity::class.java)
                        intent.putExtra("SELECTED_SCHOOL", selectedSchool?.id!!)
                        intent.putExtra("SELECTED_ACADEMIC_YEAR", selectedAcademicYear?.id!!)
                        // This screen is finished before the next starts, so going back from the
                        // next step skips it.
                        this.finish()
                        startActivity(intent)
                    } else if (this.existingParent == 1) {
                        val intent = Intent(this, AdmissionExistingParentActivity::class.java)
                        intent.putExtra("SELECTED_SCHOOL", selectedSchool?.id!!)
                        intent.putExtra("SELECTED_ACADEMIC_YEAR", selectedAcademicYear?.id!!)
                        this.finish()
                        startActivity(intent)
                    }
                } else {
                    Util.showMsgDialog(this, getString(R.string.admission_not_available_msg))
                }
            } else {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
            }
        }

          findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.online_admission)
          findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { this.finish() }
          // Restarts this activity with its own intent, which reruns onCreate and both start-up
          // requests.
          findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
              this.finish()
              this.startActivity(this.intent)
          }
    }


     /**
      * Builds the school drop-down over a copy of schoolList and also wires the existing-parent
      * spinner.
      */
     fun handleSchool(){
        val schoolAdapter = ATVAdapter(this, R.layout.drop_down_text, schoolList.toList())
        findViewById<AutoCompleteTextView>(R.id.schoolATV)?.setAdapter(schoolAdapter)
        findViewById<AutoCompleteTextView>(R.id.schoolATV)?.threshold = 1
        // TYPE_NULL keeps the keyboard away so the field acts as a pick list; the touch listener
        // opens the list on press only when there is something to show.
        findViewById<AutoCompleteTextView>(R.id.schoolATV)?.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", schoolAdapter.count.toString())
        findViewById<AutoCompleteTextView>(R.id.schoolATV)?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && !schoolList.isNullOrEmpty()) {
                findViewById<AutoCompleteTextView>(R.id.schoolATV)?.showDropDown()
            }
            // Passes the event on to the view's own handling; with no view, the event counts as
            // consumed.
            v?.onTouchEvent(event) ?: true
        }

         findViewById<AutoCompleteTextView>(R.id.schoolATV)?.onItemClickListener = object : AdapterView.OnItemClickListener {
             override fun onItemClick(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                selectedSchool = schoolList[position]
                // A new school drops the previous year level and its availability answer.
                selectedYearLevel = null
                isAdmissionAvailable = null
                findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setText("", false)
                // A new empty list is assigned and the adapter is rebuilt over it, so old levels
                // vanish until getYearsLevel replies into this new list.
                yearLevelList = ArrayList()
                handleYearLevel()
                presenter.getYearsLevel(selectedSchool?.id!!)
            }
        }

        val yesNoList: Array<String> = resources.getStringArray(R.array.yesNo)
        val existingParentAdapter = ArrayAdapter(
            this,
            R.layout.drop_down_text, yesNoList
        )
        findViewById<Spinner>(R.id.existingParentSpinner)?.adapter = existingParentAdapter


        findViewById<Spinner>(R.id.existingParentSpinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                Log.e("position:", position.toString())
                // The first spinner entry marks an already existing parent
                existingParent = if (position == 0) 1 else 0
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
    }

    /**
     * Checks all four inputs without stopping at the first gap, so every empty field shows its
     * error at once and filled fields have theirs cleared. Returns true only when school, academic
     * year, year level and birth date are all non-null.
     */
    fun checkValidation(): Boolean {
        var isValid = true
        if (selectedSchool == null) {
            isValid = false
            findViewById<AutoCompleteTextView>(R.id.schoolATV)?.error = getString(R.string.empty_field)
        } else
            findViewById<AutoCompleteTextView>(R.id.schoolATV)?.error = null

        if (selectedAcademicYear == null) {
            isValid = false
            findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.error = getString(R.string.empty_field)
        } else
            findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.error = null

        if (selectedYearLevel == null) {
            isValid = false
            findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.error = getString(R.string.empty_field)
        } else
            findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.error = null

        if (selectedBirthDate == null) {
            isValid = false
            findViewById<MaterialButton>(R.id.dateBtn)?.error = getString(R.string.empty_field)
        } else
            findViewById<MaterialButton>(R.id.dateBtn)?.error = null

        return isValid
    }

    fun handleYearLevel(){
        // Unlike the school field, this adapter is given yearLevelList itself rather than a copy.
        val citiesAdapter = ATVAdapter(this, R.layout.drop_down_text, yearLevelList)
        findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setAdapter(citiesAdapter)
        findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", citiesAdapter.count.toString())
        findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && !yearLevelList.isNullOrEmpty()) {
                findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                selectedYearLevel = yearLevelList[position]
                // Clears the old answer, then asks again only if a birth date and academic year
                // are already set; otherwise the request waits for the last of the three inputs.
                isAdmissionAvailable = null
                if (!selectedBirthDate.isNullOrEmpty() && selectedAcademicYear != null)
                    presenter.isAdmissionAvailable(selectedYearLevel?.id!!, selectedAcademicYear?.id!!, selectedBirthDate!!)

            }
        }
    }
    /**
     * 1 marks an existing parent and 0 a new one; it starts at 1 to match the spinner's first
     * entry, and the continue button does nothing for any other value.
     */
    var existingParent: Int = 1

    var academicYearList: MutableList<AcademicYearResponse.Data> = ArrayList()
    fun handleAcademicYear(){
        val citiesAdapter = ATVAdapter(this, R.layout.drop_down_text, academicYearList)
        findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.setAdapter(citiesAdapter)
        findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && !academicYearList.isNullOrEmpty()) {
                findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                selectedAcademicYear = academicYearList[position]
                isAdmissionAvailable = null
                // Same rule as for a year level: the request goes out only when a birth date and
                // year level are already chosen.
                if (!selectedBirthDate.isNullOrEmpty() && selectedYearLevel != null)
                    selectedYearLevel?.id?.let {
                        presenter.isAdmissionAvailable(it, selectedAcademicYear?.id, selectedBirthDate ?: "")
                    }
            }
        }
    }

    /**
     * Opens on today's date. Calendar months start at 0, so the picked month is raised by one; the
     * parts are joined without padding and then normalised by formatter, e.g. month index 2 and
     * day 5 give year-3-5, re-formatted as year-03-05, which becomes both the button text and
     * selectedBirthDate.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(this,
            { view, year, month, dayOfMonth ->
                val dateString = "$year-${month + 1}-$dayOfMonth"
                val date = formatter.parse(dateString)
                if (date != null) {
                    findViewById<MaterialButton>(R.id.dateBtn)?.text = formatter.format(date)
                    selectedBirthDate = formatter.format(date)
                }
                // The old answer is cleared even if parsing failed, then requested again when a
                // year level and academic year are set.
                isAdmissionAvailable = null
                if (selectedYearLevel != null && selectedAcademicYear != null)
                    selectedYearLevel?.id?.let {
                        presenter.isAdmissionAvailable(it, selectedAcademicYear?.id, selectedBirthDate ?: "")
                    }
                Log.e("Date: ", dateString)


            }, year, month, day)
        datePickerDialog.show()
    }

    /**
     * Fixed pattern and English locale, so the parsed and stored text keep ASCII digits whatever
     * the device language. It is set at construction, before any picker callback can use it.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

}
