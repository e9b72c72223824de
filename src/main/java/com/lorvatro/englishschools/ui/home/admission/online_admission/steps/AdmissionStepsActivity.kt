/*
 * Drives a multi-screen admission form (steps two to five) for one student. The continue buttons
 * on steps two to four validate the visible step's fields and only then show the next layout; step
 * five's continue button sends the request, and back shows the previous layout. The operation
 * extra picks add or edit. Add either takes the school and academic year from the extras, or first
 * fetches schools and academic years for a picker dialog; edit reads a stored admission and
 * prefills the form. initializeServices asks the presenter for the lookup lists, and each success
 * callback rebinds a picker and, on edit, selects the stored entry. The address lists load one
 * level at a time, each from the choice above it, and handleSubmit packs every field and selected
 * id into one request for the presenter's add or edit call.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersActivity
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_admission_steps.*


/**
 * Form state for every step lives in these public mutable fields, so any holder of the activity
 * can read or replace it.
 *
 * The selections below are filled in elsewhere; checkValidationStep2 reads them to decide whether
 * each picker counts as set.
 *
 * Hosts the online admission steps; oldSchools is shared with AddSchoolAdapter, so rows are edited
 * in place and the list must only be grown through the listener below.
 *
 * Holds the admission form's state across the steps, builds one AddAdmissionRequest from it and
 * sends it as an add or an edit, depending on operation.
 *
 * Collects the admission form, with workplace pickers and a district, area, block, street address
 * chain whose lists load one level at a time.
 *
 * Handles the success callbacks for the nationality, workplace, district and area lists,
 * filling the pickers and pre-selecting the entries that match a saved admission.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    // Schools offered by the picker dialog. schoolsSuccess replaces this list before the dialog
    // exists, and the dialog reads it by the clicked item's position.
    var schoolList: MutableList<SchoolsResponse.Data> = mutableListOf()

    // Today's date as yyyy-MM-dd. It is set only when handleSubmit builds the request, and is sent
    // as admission_date.
    var admissionDate: String? = null
    /**
     * Locale.ENGLISH keeps the pattern's digits ASCII even when Util.setLocale switches the app
     * language; one SimpleDateFormat is not thread-safe, so keep it on one thread.
     * Locale.ENGLISH keeps the formatted digits and pattern fixed whatever the device locale is.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    // Three states. It is null while no reply has arrived, and it is reset to null whenever a new
    // birth date is read from the student civil id or a year level is picked. isYearsLevelValid
    // then sets it to true or false. The step-two continue button asks the user to wait while it
    // is null, and shows a message instead of advancing when it is false.
    var isAdmissionAvailable: Boolean? = null
    // One-shot flags for the edit prefill chain. Each is raised just before the presenter is asked
    // for the stored admission's areas, blocks or streets, and is dropped in the matching success
    // callback. Only that first reply therefore reselects the stored entry; replies that follow a
    // user's own pick only rebind the picker.
    var editArea: Boolean = false
    var editStreet: Boolean = false
    var editBlock: Boolean = false
    // Compared case-insensitively with "add" and "edit" throughout. Any other value, including
    // null from a missing extra, loads no lookups, prefills nothing, and leaves handleSubmit's
    // request unsent.
    var operation: String? = null
    // The admission being edited, read from the "item" extra. It stays null in add mode. In edit
    // mode it supplies the prefill values and the ids reused in the request.
    var oldAdmisssion: AdmissionRequestResponse.Data? = null
    // Birth date read from the student civil id, as yyyy-MM-dd. The availability check sends it
    // together with the year level and the academic year.
    var sbirthDate: String? = null
    // Set by the date picker or, on edit, copied from the stored admission. It is sent as
    // expiry_date.
    var expiryDate: String? = null
    // Key for every school-scoped lookup and for the address chain. When it is null,
    // initializeServices skips all school-scoped requests and only relationships load.
    var schoolId: Long? = null
    // Comes from the extras, from the stored admission, or from the dialog's academic-year pick.
    // The availability request and the dialog's continue check both need it set.
    var academicYearId: Long? = null
    // Only the dialog's school choice. Its id is copied into schoolId when the dialog continues.
    var selectedSchool: SchoolsResponse.Data? = null
    // Replaced on each yearsLevelSuccess. AddBrotherAdapter receives whichever list object is
    // current when the adapter is built.
    var yearLevelList: MutableList<YearLevelResponse.Data> = mutableListOf()
    // The lookup lists below are each replaced by a new list in their success callback, then given
    // to a freshly built picker adapter. The pickers read entries from these lists by the clicked
    // position.
    var nationalitiesList: MutableList<IdName> = mutableListOf()
    var workplacesList: MutableList<IdName> = mutableListOf()
    var areasList: MutableList<IdName> = mutableListOf()
    var blocksList: MutableList<IdName> = mutableListOf()
    var districtsList: MutableList<IdName> = mutableListOf()
    var streetsList: MutableList<IdName> = mutableListOf()
    // Unlike the other lists, previousSchoolsSuccess clears and refills this one in place. The
    // same object that AddSchoolAdapter was given therefore receives the new entries.
    var previousSchoolList: MutableList<IdName> = mutableListOf()
    var religionsList: MutableList<IdName> = mutableListOf()
    var relationshipsList: MutableList<IdName> = mutableListOf()
    // Id of the chosen year level, prefilled from the stored admission on edit. Step two requires
    // it, the availability and waiting-list requests send it, and both success callbacks pass it
    // as yearLevelId with a non-null assertion.
    var selectedApplyingForYearLevel: Long? = null
    // Which step layout is visible, from 2 to 5. Only the viewAdmission methods set it, and
    // handleBackBtn reads it to choose the layout to show or to close the screen.
    var currentStep = 2
    /**
     * 1 makes whichClassET required in step two; any other value clears its error and skips the
     * check. It starts at 1, so the field is required until this changes.
     * Sent as has_siblings in the request. It stays 1 unless changed elsewhere in this class.
     */
    var hasSibling = 1

    // The selected lookup entries. Each picker's item click sets one, the edit callbacks preselect
    // most of them, and handleSubmit sends only their ids, so an unset choice goes out as a null
    // id.
    var selectedStudentNationality: IdName? = null
    // father nationality
    var selectedFatherNationality: IdName? = null
    //father info
    var fselectedWorkplace: IdName? = null
    //mother info
    var mselectedWorkplace: IdName? = null
    //guardian info
    var gselectedWorkplace: IdName? = null
    // mother nationality
    var selectedMotherNationality: IdName? = null
    // guardian nationality
    var selectedGuardianNationality: IdName? = null
    // Cleared whenever a new district is picked, because the area list is then reloaded for that
    // district.
    var selectedArea: IdName? = null
    // Cleared whenever a new area is picked, because the block list is then reloaded for that
    // area.
    var selectedBlock: IdName? = null
    // Address
    var selectedDistrict: IdName? = null
    // Cleared whenever a new block is picked, because the street list is then reloaded for that
    // block.
    var selectedStreet: IdName? = null
    var selectedPreviousSchool: IdName? = null
    var selectedReligions: IdName? = null
    // relationships
    var selectedRelationShips: IdName? = null
    // Filled by academicYearsSuccess just before the school dialog opens. The dialog's
    // academic-year picker reads it by position.
    var academicYearList: MutableList<AcademicYearResponse.Data> = mutableListOf()

    // The medical flags hold 0 or 1. checkValidationStep5 rewrites each one from its checkbox
    // every time it runs, and the step-five continue button calls it just before handleSubmit
    // reads them.
    var asthma: Int = 0
    var cardiac: Int = 0
    var diabetes: Int = 0
    //Medical Report
    var blood_disease: Int = 0 // 1 = yes , 0 = no
    var epilepsy: Int = 0
    var rheumatic_fever: Int = 0
    var allergy: Int = 0 // 1 = yes , 0 = no
    var mumps: Int = 0
    // 1 for male and 2 for female, as set by the radio group. It is null until a choice is made,
    // and a null fails step two. handleSubmit sends 0 in its place.
    var gender: Int? = null
    // The guardian spinner's position plus one, so 1 to 3. Only 3 shows the guardian fields, runs
    // their checks in step four and builds guardianRequest.
    var guardianType = 1
    // 1 or 0 from the waiting-list reply, or null while that request is pending. The step-two
    // continue button waits for it as well as for isAdmissionAvailable, and it is sent as
    // is_waiting_list.
    var isWaiting: Int? = null

    // Rebuilt on every submit, with the parent requests below nested inside it.
    var admissionRequest: AddAdmissionRequest? = null
    var fatherRequest: AddFatherRequest? = null
    var motherRequest: AddFatherRequest? = null
    // Assigned only in handleSubmit, and only when guardianType is 3.
    var guardianRequest: AddFatherRequest? = null

    // Toggle states for the collapsible father, mother and guardian sections. Each details button
    // flips one flag and sets its section's visibility from it.
    var showFatherLayout: Boolean = false
    var showMotherLayout: Boolean = false
    var showGuardianLayout: Boolean = false

    // Oldschools Info
    var oldSchools: MutableList<AddSchoolRequest> = mutableListOf()
    // Created with the first blank row in step three, or by handleEdit. The add button then only
    // notifies it about new rows.
    var oldSchoolAdapter: AddSchoolAdapter? = null
    // Rows edited through AddBrotherAdapter. Step four starts the list with one blank row when it
    // is empty; on edit, yearsLevelSuccess appends the stored brothers first.
    var brothersList: MutableList<AddBrotherRequest> = mutableListOf()
    var brotherAdapter: AddBrotherAdapter? = null

    // The base URL is stored before the presenter is created so its API client uses it.
    override fun instantiatePresenter(): AdmissionStepsPresenter {
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://schools.example/api/v1/"
        )
        return AdmissionStepsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone, after the base class has run its own teardown.
        presenter.onViewDestroyed()
    }


    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the locale from Util.setLocale before any layout is
        // inflated, so this screen's strings follow that language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    // Online admission wizard: reads the opening operation ("add" or "edit") and
    // its extras, fills the parent name fields, wires the step buttons and the
    // back and error handlers, and sets up the lists and their services.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admission_steps)

        // The form container is shown here. showError and showNetworkFailure hide it again.
        mainContainerLayout?.visibility = View.VISIBLE

        // A missing extra leaves operation null, which matches neither branch below, so neither
        // lookups nor a prefill start.
        operation = intent?.extras?.getString("operation")

        if (operation.equals("add", true)) {

            // Only a user of type 1 gets names copied in. The parent's first, second and last
            // names become the student's second, third and fourth names, in Arabic and in English.
            if (SharedPreferenceHelper.getUserData(this)?.user?.type == 1) {
                secondNameArET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.first_name_ar)
                thirdNameArET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.second_name_ar)
                fourthNameArET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.last_name_ar)

                secondNameEnET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.first_name_en)
                thirdNameEnET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.second_name_en)
                fourthNameEnET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.last_name_en)
            }

            // getLong returns a primitive, so this test holds whenever extras exist. A missing key
            // reads as 0 and is handled like no school chosen.
            if (intent?.extras?.getLong("SELECTED_SCHOOL") != null) {

                if (intent?.extras?.getLong("SELECTED_SCHOOL") == 0L) {
                    Log.e("add", "null == ")
                    // With no school chosen, the school list is fetched first. schoolsSuccess then
                    // fetches academic years, and academicYearsSuccess opens the picker dialog.
                    presenter.getSchools()
                } else {
                    // A school passed in the extras skips the dialog. The academic year comes from
                    // its own extra, which also reads 0 when it is absent.
                    schoolId = intent?.extras?.getLong("SELECTED_SCHOOL")
                    Log.e("add", "null != $schoolId")
                    academicYearId = intent?.extras?.getLong("SELECTED_ACADEMIC_YEAR")
                    initializeServices()
                }

            } else {
                Log.e("add", "null == ")
                presenter.getSchools()
            }

        } else if (operation.equals("edit", true)) {
            Log.e("edit", "null != ")
            // The cast throws if "item" is missing or holds another type, so edit mode depends on
            // a serialized admission under that key.
            oldAdmisssion =
                intent.extras?.getSerializable("item") as AdmissionRequestResponse.Data
            // School, academic year and year level are taken from the stored admission before
            // initializeServices, so the lookups run for that school and yearsLevelSuccess can
            // match the year level.
            schoolId = oldAdmisssion?.school_id
            academicYearId = oldAdmisssion?.academicYear?.id
            selectedApplyingForYearLevel = oldAdmisssion?.year_level_applying_for_id
            Log.e("Old Admission:: ", oldAdmisssion.toString())
            initializeServices()
        }


        // The recycler layout managers are set here, before steps three and four or handleEdit
        // attach any adapter.
        commomInitialize()

        // Step two is shown first. Steps three to five are reached only through the continue
        // buttons.
        viewAdmission2()
        initializeAdmission2()
        // After the step's spinners have their adapters, so the stored choices stay selected.
        if (operation.equals("edit", true)) handleEdit()

        // Passing the field checks is not enough. Both presenter answers must have arrived, and
        // admission must be available. A pending answer shows a wait toast, and a false
        // availability shows a message dialog.
        continue2Btn?.setOnClickListener {
            if (checkValidationStep2()) {
                Log.e("isAdmissionAvailable:: ", "${isAdmissionAvailable} - $isWaiting")
                if (isAdmissionAvailable != null && isWaiting != null) {
                    if (isAdmissionAvailable!!) {
                        viewAdmission3()
                        initializeAdmission3()
                    } else {
                        Util.showMsgDialog(this, getString(R.string.admission_not_available_msg))
                    }
                } else {
                    Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.insert_correct_complete_data_continue),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Steps three and four rebuild their screens each time they are entered, so each
        // initialize method runs right after the matching view method.
        continue3Btn?.setOnClickListener {
            if (checkValidationStep3()) {
                viewAdmission4()
                initializeAdmission4()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.insert_correct_complete_data_continue),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        continue4Btn?.setOnClickListener {
            if (checkValidationStep4()) {
                viewAdmission5()
                initializeAdmission5()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.insert_correct_complete_data_continue),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Step five's continue button sends the form, with no further layout to show.
        continue5Btn?.setOnClickListener {
            if (checkValidationStep5()) {
                handleSubmit()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.insert_correct_complete_data_continue),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        titleTV?.text = getString(R.string.online_admission)

        // The toolbar back button and the system back both go through handleBackBtn.
        backBtn?.setOnClickListener { handleBackBtn() }

        // Both retry buttons close the screen and start it again with the same intent, so the
        // operation and extras are read again and every lookup is requested anew.
        errorBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    // Replaces several lists with empty ones, then asks the presenter for every lookup tied to
    // schoolId. Relationships do not depend on the school, so they are requested even when
    // schoolId is null. Replies come back through the success callbacks, each of which binds its
    // own picker, so the order they arrive in does not matter for binding.
    public fun initializeServices() {

        schoolList = arrayListOf()
        nationalitiesList = arrayListOf()
        religionsList = arrayListOf()
        districtsList = arrayListOf()
        relationshipsList = arrayListOf()

        schoolId?.let {
            presenter.getYearsLevel(it)
            presenter.getWorkPlaces(it)
            presenter.getNationalities(it)
            presenter.getReligions(it)
            presenter.getDistricts(it)
            presenter.getPreviousSchools(it)
        }

        presenter.getRelationShips()


    }

    // Gives both recyclers a vertical layout and a spacing decoration of 14. It runs once from
    // onCreate; a second call would add a second decoration to each list.
    fun commomInitialize() {

        val mLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        schoolsRecyclerView?.layoutManager = mLayoutManager
        schoolsRecyclerView?.addItemDecoration(
            RecyclerViewItemDecoration(
                14,
                RecyclerViewItemDecoration.VERTICAL
            )
        )


        val mLayoutManagerBrother = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        brothersRecyclerView?.layoutManager = mLayoutManagerBrother
        brothersRecyclerView?.addItemDecoration(
            RecyclerViewItemDecoration(
                14,
                RecyclerViewItemDecoration.VERTICAL
            )
        )


    }

    // Reads a birth date out of a civil id. Digit 0 has already chosen the century, passed in as
    // year. Digits 1 and 2 are the year within that century, 3 and 4 the month, and 5 and 6 the
    // day. For example, 3150612 with base 2000 gives year 2015, month 6 and day 12. A bad month or
    // day puts an error on the matching field; a valid student id also stores the birth date and
    // restarts the availability check. The callers pass at least seven digits.
    fun checkCivilId(txt:String, year:Int, type:String){
        // The local year below hides the parameter and adds the two year digits to the century
        // base; 15 with base 2000 gives 2015.
        val y = txt.substring(1,3)
        val year =year + y.toInt()
        val m = txt.substring(3,5)
        val month = m.toInt()
        // A month outside 1 to 12, such as 00 or 13, stops here with the month error and the day
        // is not read.
        if (1 > month || 12 < month){
            //error: wrong month
            when(type){
                "student"->{
                    findViewById<EditText>(R.id.studentCivilIdET)?.error = this.getString(R.string.civil_check3)
                }
                "father"->{
                    findViewById<EditText>(R.id.fcivilIdET)?.error = this.getString(R.string.civil_check3)
                }
                "mother"->{
                    findViewById<EditText>(R.id.mcivilIdET)?.error = this.getString(R.string.civil_check3)
                }
            }
        } else {
            val d = txt.substring(5,7)
            val day = d.toInt()
            // The day limit comes from a calendar set to the same month of a leap year, so
            // February allows 29 days.
            val calendar = Calendar.getInstance()
            // Day 1 is set before the month. Otherwise a current day such as 31 could roll a
            // shorter month over into the next one and give the wrong maximum.
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = 2020 // Use a leap year
            calendar[Calendar.MONTH] = month-1
            var maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // A day of 0, or one above the month's maximum, gets an error that ends with that
            // maximum; month 4 allows up to 30.
            if (1 > day || maxDay < day){
                //error: wrong day
                when(type){
                    "student"->{
                        findViewById<EditText>(R.id.studentCivilIdET)?.error = this.getString(R.string.civil_check2) + " " +maxDay
                    }
                    "father"->{
                        findViewById<EditText>(R.id.fcivilIdET)?.error = this.getString(R.string.civil_check2) + " " +maxDay
                    }
                    "mother"->{
                        findViewById<EditText>(R.id.mcivilIdET)?.error = this.getString(R.string.civil_check2) + " " +maxDay
                    }
                }
            } else {
                //check exact civil:
                when(type){
                    "student"->{
                        // Month and day are not padded here. Parsing and formatting again turns
                        // year-6-9 into year-06-09, the form the availability request and the
                        // label use.
                        val datef = "$year-$month-$day"
                        Log.e("date: " , datef)
                        sbirthDate = formatter.format(formatter.parse(datef))
                        findViewById<TextView>(R.id.sBirthDateTv)?.text = sbirthDate
                        findViewById<EditText>(R.id.studentCivilIdET)?.error = null
                        // The old availability answer no longer fits the new birth date, so it is
                        // cleared. It is asked for again when a year level and academic year are
                        // known; otherwise the step-two continue button keeps waiting until a year
                        // level is picked.
                        isAdmissionAvailable = null
                        if (selectedApplyingForYearLevel!=null&&academicYearId!=null&&sbirthDate!=null) {
                            getPresenter().isAdmissionAvailable(
                                selectedApplyingForYearLevel!!,
                                academicYearId!!,
                                sbirthDate!!
                            )
                        }
                    }
                    "father"->{
                        // Father and mother ids only have their error cleared; no date is stored
                        // for them.
                        findViewById<EditText>(R.id.fcivilIdET)?.error = null
                    }
                    "mother"->{
                        findViewById<EditText>(R.id.mcivilIdET)?.error = null
                    }
                }
            }
        }
    }
    /*---------------------------------------------------------------------------------------------------
----------------------------------------DatePicker-----------------------------------------------
----------------------------------------------------------------------------------------------------*/
    private fun showDatePicker(type: String) {
        // The dialog starts at today's date. Only the "expire" type stores a result, so any other
        // type shows the dialog but keeps nothing.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        var month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePicker =
            DatePickerDialog(
                this, // Context
                { view, dYear, monthOfYear, dayOfMonth ->
                    val date = "$dYear-${monthOfYear + 1}-$dayOfMonth"
                    // The picker's month is 0-based, so 1 is added before building the text. Month
                    // index 2 and day 5 give year-3-5, which the formatter pads to year-03-05.
                    if (type.equals("expire", true)) {
                        expiryDate = formatter.format(formatter.parse("$date")!!)
                        // The chosen date also becomes the button text, and step two checks that
                        // text for emptiness.
                        findViewById<MaterialButton>(R.id.expiryDateBtn)?.text = expiryDate.toString()
                    }
                },
                year,
                month,
                day
            )

        datePicker.show()
    }
/*---------------------------------------------------------------------------------------------------
----------------------------------------Visibility-----------------------------------------------
----------------------------------------------------------------------------------------------------*/
    fun viewAdmission2(){
        // Each view method sets currentStep, hides the other three step layouts and shows its own.
        currentStep =2
        findViewById<View>(R.id.step3Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step4Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step5Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step2Layout)?.visibility = View.VISIBLE
    }

    /*---------------------------------------------------------------------------------------------------
-------------------------------------------Initialization--------------------------------------------
--------------------------------------------------------------------------------------------------*/
    fun initializeAdmission2(){
        //--------------------admission2-------------------------
        findViewById<RadioGroup>(R.id.genderRadioGroup)?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // The checked button sets gender to 1 or 2 and swaps the two backgrounds to mark the
            // choice. The same listener fires when handleEdit checks a button in code.
            override fun onCheckedChanged(group:RadioGroup? , checkedId:Int) {
                if (checkedId == R.id.maleRadio) {
                    gender = 1
                    findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
                    findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)

                }else if (checkedId == R.id.femaleRadio) {
                    gender = 2
                    findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
                    findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                }

            }
        })
        //dates:
        findViewById<MaterialButton>(R.id.expiryDateBtn)?.setOnTouchListener(object : View.OnTouchListener {
            // Touch-down opens the picker. The event is still passed to the button's own touch
            // handling, and true is returned only when there is no view.
            override fun onTouch(v:View? , event:MotionEvent?):Boolean {
                if (event?.getAction() == MotionEvent.ACTION_DOWN) {
                    showDatePicker("expire")
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        findViewById<EditText>(R.id.studentCivilIdET)?.addTextChangedListener(object : TextWatcher{
            // Only text made entirely of digits is checked, and only once it has seven digits,
            // enough for the century, year, month and day. A first digit of 2 uses base 1900, 3
            // uses 2000, and any other digit gets the century error.
            override fun onTextChanged(s:CharSequence , start:Int , before:Int , count:Int) {
                if (TextUtils.isDigitsOnly(s)) {
                    val txt = s.toString()
                    Log.e("Civil id: ", txt.toString())
                    if (txt.length >= 7) {
                        if (txt[0].equals('2')) {
                            checkCivilId(txt, 1900, "student")
                        } else if (txt[0].equals('3')) {
                            checkCivilId(txt, 2000, "student")
                        } else {
                            findViewById<EditText>(R.id.studentCivilIdET)?.error = this@AdmissionStepsActivity.getString(R.string.civil_check1)
                        }
                    }
                }
            }
            override fun afterTextChanged(s:Editable) {
            }
            override fun beforeTextChanged(s:CharSequence , start:Int , count:Int , after:Int) {
            }
        })

        //spinner
        val arrayAdapter = ArrayAdapter<Any?>(this,
            R.layout.drop_down_text,
            resources.getStringArray(R.array.yesNo)!!
        )
        // Position 0 of the yes/no array is treated as yes. It sets hasSibling to 1 and shows the
        // class field with its label; any other position sets 0 and hides them.
        findViewById<Spinner>(R.id.siblingSpinner)?.setAdapter(arrayAdapter)
        findViewById<Spinner>(R.id.siblingSpinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView:AdapterView<*>?) {}

            override fun onItemSelected(parentView:AdapterView<*>? , selectedItemView:View? ,
                                        position:Int , id:Long) {
                Log.e("position:" , position.toString())
                if (position == 0) {
                    //yes
                    hasSibling = 1
                    findViewById<EditText>(R.id.whichClassET)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv46)?.visibility = View.VISIBLE
                } else {
                    hasSibling = 0
                    findViewById<EditText>(R.id.whichClassET)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv46)?.visibility = View.GONE
                }

            }
        }


    }

    // Checks every step-two field, shows an error on each one that fails and returns whether all passed.
    fun checkValidationStep2(): Boolean {
        // Every check runs even after a failure, so all bad fields show their errors together.
        // Only the sibling class check, the last one, can return early.
        var success = true
        //validate AR name
        val firstNameArET: EditText? = findViewById(R.id.firstNameArET)
        // Each Arabic name must be non-empty and contain only characters in the pattern's range,
        // plus dot, question mark and space. Emptiness is tested first because the pattern with *
        // also matches an empty string.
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
        // English names allow only Latin letters, dot, question mark and space, so digits, hyphens
        // or accented letters fail.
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
        // Pickers are judged by their selected values, not their text, so a field that shows text
        // without a recorded pick still fails.
        if (selectedApplyingForYearLevel == null) {
            applyingForATV?.error = getString(R.string.empty_field)
            success = false
        } else {
            applyingForATV?.error = null
        }

        val tv14: TextView? = findViewById(R.id.tv14)
        // The error goes on the gender label, since the radio group has no text field of its own
        // to mark.
        if (gender == null) {
            tv14?.error = getString(R.string.select_gender)
            success = false
        } else {
            tv14?.error = null
        }

        // The birth date label is filled only by a valid student civil id or by the edit prefill.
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
        // The student civil id must be exactly 12 characters long. Its date digits are checked
        // separately while the user types.
        if (studentCivilIdET?.text.isNullOrEmpty()) {
            studentCivilIdET?.error = getString(R.string.empty_field)
            success = false
        } else if (!studentCivilIdET?.text.isNullOrEmpty() && studentCivilIdET?.text?.length != 12) {
            studentCivilIdET?.error = getString(R.string.civil_validation)
            success = false
        } else {
            studentCivilIdET?.error = null
        }

        // The expiry date is judged by the button text, which only the picker or the edit prefill
        // sets.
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
        // Patterns.PHONE wants at least three characters that start and end with a digit, with an
        // optional leading plus group and spaces, dashes or dots in between.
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
        // With hasSibling at 1, an empty class field returns false at once. Since it is the last
        // check, every other field's error is already shown.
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

    // Shows only the step-three layout and sets currentStep to 3.
    fun viewAdmission3() {
        currentStep = 3
        findViewById<View>(R.id.step2Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step4Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step5Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step3Layout)?.visibility = View.VISIBLE
    }

    // Runs each time step three is entered. It copies the English student names into the father
    // name fields, adds a first blank school row only when none exist, and binds the step's
    // buttons and civil id watchers. The third father field gets the third and fourth English
    // names joined by a space.
    fun initializeAdmission3() {
        findViewById<TextView>(R.id.fnameET)?.setText(findViewById<EditText>(R.id.firstNameEnET)?.text)
        findViewById<TextView>(R.id.snameET)?.setText(findViewById<EditText>(R.id.secondNameEnET)?.text)
        findViewById<TextView>(R.id.tnameET)?.setText("${findViewById<EditText>(R.id.thirdNameEnET)?.text} ${findViewById<EditText>(R.id.fourthNameEnET)?.text}")

        // TYPE_NULL keeps the keyboard from opening on these copied names.
        findViewById<TextView>(R.id.fnameET)?.inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.snameET)?.inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.tnameET)?.inputType = InputType.TYPE_NULL

        if (oldSchools.isEmpty()) {
            oldSchools.add(AddSchoolRequest(null, "", "", "", 1, null, null))
            // The adapter is made only together with the first row; later rows reuse it and only
            // notify it.
            oldSchoolAdapter = AddSchoolAdapter(this, oldSchools, previousSchoolList)
            findViewById<RecyclerView>(R.id.schoolsRecyclerView)?.adapter = oldSchoolAdapter
        }
        // Both parent sections start hidden on every call, with their toggle flags reset to match.
        showFatherLayout = false
        showMotherLayout = false
        findViewById<ConstraintLayout>(R.id.fatherLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.motherLayout)?.visibility = View.GONE

        // Add old school click listener
        findViewById<MaterialButton>(R.id.addSchoolBtn)?.setOnClickListener {
            // At most three school rows; with three, the button does nothing. Before another row
            // is added, every existing row must be complete. A row with inside_kuwait 0 needs a
            // name, one with 1 needs a previous school id, and every row needs a year and a
            // country. The first incomplete row stops the scan and puts the error on the section
            // label.
            if (oldSchools.size < 3) {
                Log.e("Size: ", "${oldSchools.size}")
                if (oldSchools.size > 0) {
                    var schoolStatus = true
                    for (index in 0 until oldSchools.size) {
                        Log.e("old school ${index}", "${oldSchools[index]}")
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
                    oldSchoolAdapter?.notifyItemInserted(oldSchools.size - 1)
                } else {
                    // With no rows at all, a blank one is added without any checks.
                    findViewById<TextView>(R.id.tv100)?.error = null
                    oldSchools.add(AddSchoolRequest(null, "", "", "", 1, null, null))
                    oldSchoolAdapter?.notifyDataSetChanged()
                }
            }
        }

        // Add fatherDetailsBtn click listener
        findViewById<AppCompatButton>(R.id.fatherDetailsBtn)?.setOnClickListener {
            // Each tap flips the flag, and the section's visibility follows the new value.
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

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same seven-digit rule as the student id, with errors reported on the father's
                // field.
                if (TextUtils.isDigitsOnly(s.toString())) {
                    val txt = s.toString()
                    Log.e("Civil id: ", "${s}")
                    if (txt.length >= 7) {
                        // The first digit gives the century of the birth year
                        if (txt[0] == '2') {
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

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same seven-digit rule as the student id, with errors reported on the mother's
                // field.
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

    // Validates the previous schools and the father's and mother's data, marking every invalid field.
    fun checkValidationStep3(): Boolean {
        // As in step two, every check runs and marks its own field. The school rows use the same
        // completeness rule as the add button, and the result is true only if every check passed.
        var isValid = true

        // With no school rows there is nothing to check, so the section passes.
        if (oldSchools.size > 0) {

            var schoolStatus = true
            for (i in oldSchools.indices) {
                Log.e("old school $i", oldSchools[i].toString())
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

        // The father's first and second name fields hold the student's English names, so they are
        // empty only when those were.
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
            if (!findViewById<EditText>(R.id.fcivilIdET)?.text.isNullOrEmpty() && findViewById<EditText>(R.id.fcivilIdET)?.text?.length != 12) {
                isValid = false
                findViewById<EditText>(R.id.fcivilIdET)?.error = getString(R.string.civil_validation)
            } else {
                findViewById<EditText>(R.id.fcivilIdET)?.error = null
            }
        }


        // The work telephone has no separate empty check. An empty string does not match
        // Patterns.PHONE, so the field is still required.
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
            if (!Patterns.PHONE.matcher(findViewById<EditText>(R.id.fmobileET)?.text.toString()).matches()) {
                isValid = false
                findViewById<EditText>(R.id.fmobileET)?.error = getString(R.string.phone_validation)
            } else {
                findViewById<EditText>(R.id.fmobileET)?.error = null
            }
        }

        // An empty email is reported as empty rather than as a bad format.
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
        // Mother names are typed in and only checked for emptiness.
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

    // Checks the brother rows, and the guardian fields only when guardianType is 3. Guardian types
    // 1 and 2 add no further checks.
    fun checkValidationStep4(): Boolean {
        var isValid=true

        // Row 0 passes when its name and year level are both set or both unset, so a student with
        // no brothers can leave it blank. Every later row needs both, and the first one that lacks
        // either stops the scan. A name with no year level fails; an empty name with a null year
        // level passes.
        if (brothersList.size>0){
            var allPairsExist=true
            for (i in 0 until brothersList.size){
                Log.e("values: ",""+brothersList[i].name+" - "+brothersList[i].year_level_id)
                if (i==0){
                    // the first brother may be left fully empty, but not half filled
                    if(brothersList[i].name.isNullOrEmpty()!=(brothersList[i].year_level_id==null)) {
                        Log.e("xor","${brothersList[i].name.isNullOrEmpty()} ${brothersList[i].year_level_id==null} , ${brothersList[i].name.isNullOrEmpty() xor (brothersList[i].year_level_id==null)}" )
                        allPairsExist=false
                    }
                }else{
                    if(brothersList[i].name.isNullOrEmpty() || brothersList[i].year_level_id==null){
                        allPairsExist=false
                        break
                    }
                }
            }
            if(!allPairsExist){
                isValid=false
                findViewById<TextView?>(R.id.tv1000)?.error=getString(R.string.insert_correct_complete_data_continue)
            }else{
                findViewById<TextView?>(R.id.tv1000)?.error=null
            }
        }
        // guardian validations
        if (guardianType==3){
            if (selectedGuardianNationality==null){
                findViewById<AutoCompleteTextView?>(R.id.gnationalityATV)?.error=getString(R.string.empty_field)
                isValid=false
            }else{
                findViewById<AutoCompleteTextView?>(R.id.gnationalityATV)?.error=null
            }
            // The guardian civil id follows the same 12-character rule as the other ids, but no
            // watcher checks its date digits.
            if (findViewById<EditText?>(R.id.gcivilIdET)?.text.isNullOrEmpty()){
                findViewById<EditText?>(R.id.gcivilIdET)?.error=getString(R.string.empty_field)
                isValid=false
            }else if (!findViewById<EditText?>(R.id.gcivilIdET)?.text.isNullOrEmpty() && (findViewById<EditText?>(R.id.gcivilIdET)?.text?.length!=12)) {
                findViewById<EditText?>(R.id.gcivilIdET)?.error = getString(R.string.civil_validation)
                isValid = false
            }else{
                findViewById<EditText?>(R.id.gcivilIdET)?.error=null
            }
            if (!Patterns.PHONE.matcher(findViewById<EditText?>(R.id.gworkTelephoneET)?.text.toString()).matches()) {
                findViewById<EditText?>(R.id.gworkTelephoneET)?.error = getString(R.string.phone_validation)
                isValid = false
            }else{
                findViewById<EditText?>(R.id.gworkTelephoneET)?.error=null
            }
            if (findViewById<EditText?>(R.id.gmobileET)?.text.isNullOrEmpty()) {
                findViewById<EditText?>(R.id.gmobileET)?.error = getString(R.string.empty_field)
                isValid = false
            } else if (!Patterns.PHONE.matcher(findViewById<EditText?>(R.id.gmobileET)?.text.toString()).matches()) {
                findViewById<EditText?>(R.id.gmobileET)?.error = getString(R.string.phone_validation)
                isValid = false
            }else{
                findViewById<EditText?>(R.id.gmobileET)?.error=null
            }
            if ((findViewById<EditText?>(R.id.gemailET)?.text.toString().isEmpty())) {
                findViewById<EditText?>(R.id.gemailET)?.error = getString(R.string.empty_field)
                isValid = false
            } else if (!Patterns.EMAIL_ADDRESS.matcher(findViewById<EditText?>(R.id.gemailET)?.text.toString()).matches()) {
                findViewById<EditText?>(R.id.gemailET)?.error = getString(R.string.wrong_email_format)
                isValid = false
            }else{
                findViewById<EditText?>(R.id.gemailET)?.error=null
            }
            // A relationship to the student is required only for this guardian type, the one that
            // sends it.
            if (selectedRelationShips==null){
                findViewById<AutoCompleteTextView?>(R.id.grelationshipATV)?.error=getString(R.string.empty_field)
                isValid=false
            }else{
                findViewById<AutoCompleteTextView?>(R.id.grelationshipATV)?.error=null
            }

        }
        return isValid
    }
    // Shows only the step-four layout and sets currentStep to 4.
    fun viewAdmission4() {
        currentStep=4
        findViewById<View?>(R.id.step2Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step3Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step5Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step4Layout)?.visibility=View.VISIBLE
    }
    // Runs on each entry to step four. It hides the guardian container until the spinner picks
    // type 3, adds a first blank brother row when the list is empty, and binds the add button, the
    // guardian details button and the guardian spinner.
    fun initializeAdmission4() {
        findViewById<ConstraintLayout?>(R.id.containerLayout)?.visibility=View.GONE

        if (brothersList.isEmpty()) {
            brothersList.add(AddBrotherRequest(null,null,""))
            // The adapter gets the year level list as it is now. On edit, yearsLevelSuccess has
            // usually built the adapter already, and this branch runs only when the list is still
            // empty.
            brotherAdapter= AddBrotherAdapter(this, brothersList, yearLevelList)
            findViewById<RecyclerView?>(R.id.brothersRecyclerView)?.adapter=brotherAdapter
        }
        findViewById<MaterialButton?>(R.id.addBrotherBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Unlike the step-four check, this button requires every row, the first included,
                // to have both a name and a year level before another row is added.
                if (brothersList.size>0){
                    var allPairsExist=true
                    for (i in 0 until brothersList.size){
                        Log.e("values: ",""+brothersList[i].name+" - "+brothersList[i].year_level_id)
                        if(brothersList[i].name.isNullOrEmpty() || brothersList[i].year_level_id==null){
                            allPairsExist=false
                            break
                        }
                    }
                    if(!allPairsExist){
                        findViewById<TextView?>(R.id.tv1000)?.error=getString(R.string.insert_correct_complete_data_continue)
                        Toast.makeText(this@AdmissionStepsActivity,getString(R.string.insert_correct_complete_data_continue),
                            Toast.LENGTH_SHORT).show()
                        return
                    }else{
                        findViewById<TextView?>(R.id.tv1000)?.error=null
                    }
                    brothersList.add(AddBrotherRequest(null,null,""))
                    brotherAdapter?.notifyItemInserted(brothersList.size-1)
                }else{
                    brothersList.add(AddBrotherRequest(null,null,""))
                    brotherAdapter?.notifyDataSetChanged()
                }
            }
        })
        findViewById<ConstraintLayout?>(R.id.guardianLayout)?.visibility=View.GONE
        findViewById<AppCompatButton?>(R.id.guardianDetailsBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showGuardianLayout=!showGuardianLayout
                if (showGuardianLayout){
                    findViewById<ConstraintLayout?>(R.id.guardianLayout)?.visibility=View.VISIBLE
                }else{
                    findViewById<ConstraintLayout?>(R.id.guardianLayout)?.visibility=View.GONE
                }
            }
        })

        val guardianAdapter = ArrayAdapter(this, R.layout.drop_down_text, resources.getStringArray(R.array.guardian))
        // A new adapter resets the spinner to its first entry, so the selection given before it (the
        // stored guardian on edit) is given again after it.
        val guardianPosition = findViewById<Spinner?>(R.id.guardianSpinner)?.selectedItemPosition ?: 0
        findViewById<Spinner?>(R.id.guardianSpinner)?.adapter=guardianAdapter
        // maxOf keeps the position at 0 or above, since a spinner with no selection reports -1.
        findViewById<Spinner?>(R.id.guardianSpinner)?.setSelection(maxOf(guardianPosition, 0))
        findViewById<Spinner?>(R.id.guardianSpinner)?.onItemSelectedListener=object:
            AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                Log.e("position:",position.toString())
                // Positions 0, 1 and 2 become guardian types 1, 2 and 3, and only type 3 shows the
                // guardian container.
                guardianType=(position+1)
                if (guardianType==3){
                    findViewById<ConstraintLayout?>(R.id.containerLayout)?.visibility=View.VISIBLE
                }else{
                    findViewById<ConstraintLayout?>(R.id.containerLayout)?.visibility=View.GONE
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }

        }

    }
    // Shows only the step-five layout and sets currentStep to 5.
    fun viewAdmission5() {
        currentStep=5
        findViewById<View?>(R.id.step2Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step3Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step4Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step5Layout)?.visibility=View.VISIBLE
    }

    // First copies each medical checkbox into its 0 or 1 field, then checks the address chain and
    // the building and unit numbers. Because of the copying, handleSubmit has to run after this
    // method.
    fun checkValidationStep5() : Boolean{
        var isSuccess:Boolean
        blood_disease = if (findViewById<CheckBox>(R.id.bloodDiseasesCHB)?.isChecked == true) 1 else 0
        diabetes = if (findViewById<CheckBox>(R.id.diabetesCHB)?.isChecked == true) 1 else 0
        epilepsy = if (findViewById<CheckBox>(R.id.epilepsyCHB)?.isChecked == true) 1 else 0
        allergy = if (findViewById<CheckBox>(R.id.allergyCHB)?.isChecked == true) 1 else 0
        mumps = if (findViewById<CheckBox>(R.id.mumpsCHB)?.isChecked == true) 1 else 0
        asthma = if (findViewById<CheckBox>(R.id.asthmaCHB)?.isChecked == true) 1 else 0
        rheumatic_fever = if (findViewById<CheckBox>(R.id.rheumatics_feverCHB)?.isChecked == true) 1 else 0
        cardiac = if (findViewById<CheckBox>(R.id.cardiacCHB)?.isChecked == true) 1 else 0


        // The district check is the first to assign isSuccess, so it sets the starting value. Each
        // later check can only turn it false.
        if (selectedDistrict == null){
            findViewById<AutoCompleteTextView>(R.id.districtATV)?.error = getString(R.string.empty_field)
            isSuccess = false
        }else{
            findViewById<AutoCompleteTextView>(R.id.districtATV)?.error = null
            isSuccess = true
        }

        if (selectedArea == null){
            findViewById<AutoCompleteTextView>(R.id.areaATV)?.error = getString(R.string.empty_field)
            isSuccess = false
        }else{
            findViewById<AutoCompleteTextView>(R.id.areaATV)?.error = null
        }

        if (selectedBlock == null){
            findViewById<AutoCompleteTextView>(R.id.blockATV)?.error = getString(R.string.empty_field)
            isSuccess = false
        }else{
            findViewById<AutoCompleteTextView>(R.id.blockATV)?.error = null
        }

        if (selectedStreet == null){
            findViewById<AutoCompleteTextView>(R.id.streetATV)?.error = getString(R.string.empty_field)
            isSuccess = false
        }else{
            findViewById<AutoCompleteTextView>(R.id.streetATV)?.error = null
        }

        // Building and unit are free text and only need to be non-empty.
        if (findViewById<EditText>(R.id.buildingNumberET)?.text.toString().isEmpty()){
            findViewById<EditText>(R.id.buildingNumberET)?.error = getString(R.string.empty_field)
            isSuccess = false
        }else{
            findViewById<EditText>(R.id.buildingNumberET)?.error = null
        }

        if (findViewById<EditText>(R.id.unitNumberET)?.text.toString().isEmpty()){
            findViewById<EditText>(R.id.unitNumberET)?.error = getString(R.string.empty_field)
            isSuccess = false
        }else{
            findViewById<EditText>(R.id.unitNumberET)?.error = null
        }

        return isSuccess
    }

    // Builds the father and mother requests, the guardian request for type 3, and then the
    // admission request that nests them with the school rows, brothers, medical flags and address
    // ids. A text read from a missing view becomes the string "null" through toString. In add mode
    // every id is null; in edit mode the ids are those of the stored admission and its people.
    fun handleSubmit (){
        // A new formatter with the same pattern and locale as the shared one, used only for
        // today's date.
        admissionDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        val fatherId = if ("add".equals(operation, true)) null else oldAdmisssion?.father?.id
        fatherRequest = AddFatherRequest(
            id = fatherId,
            first_name_ar = findViewById<TextView>(R.id.fnameET)?.text.toString(),
            second_name_ar = findViewById<TextView>(R.id.snameET)?.text.toString(),
            last_name_ar = findViewById<TextView>(R.id.tnameET)?.text.toString(),
            first_name_en = findViewById<TextView>(R.id.fnameET)?.text.toString(),
            second_name_en = findViewById<TextView>(R.id.snameET)?.text.toString(),
            last_name_en = findViewById<TextView>(R.id.tnameET)?.text.toString(),
            civil_id = findViewById<EditText>(R.id.fcivilIdET)?.text.toString(),
            occupation =  findViewById<EditText>(R.id.foccupationET)?.text.toString(),
            work_address =  findViewById<EditText>(R.id.fworkAddressET)?.text.toString(),
            work_phone =  findViewById<EditText>(R.id.fworkTelephoneET)?.text.toString(),
            main_phone = findViewById<EditText>(R.id.fmobileET)?.text.toString(),
            email = findViewById<EditText>(R.id.femailET)?.text.toString(),
            original_nationality_id = selectedFatherNationality?.id,
            work_place_id = fselectedWorkplace?.id,
            relationship_status_id = null
        )

        val motherId = if ("add".equals(operation, true)) null else oldAdmisssion?.mother?.id
        motherRequest = AddFatherRequest(
            id = motherId,
            first_name_ar = findViewById<EditText>(R.id.mfnameET)?.text.toString(),
            second_name_ar = findViewById<EditText>(R.id.msnameET)?.text.toString(),
            last_name_ar = findViewById<EditText>(R.id.mtnameET)?.text.toString(),
            first_name_en = findViewById<EditText>(R.id.mfnameET)?.text.toString(),
            second_name_en = findViewById<EditText>(R.id.msnameET)?.text.toString(),
            last_name_en = findViewById<EditText>(R.id.mtnameET)?.text.toString(),
            civil_id = findViewById<EditText>(R.id.mcivilIdET)?.text.toString(),
            occupation =  findViewById<EditText>(R.id.moccupationET)?.text.toString(),
            work_address = findViewById<EditText>(R.id.mworkAddressET)?.text.toString(),
            work_phone =  findViewById<EditText>(R.id.mworkTelephoneET)?.text.toString(),
            main_phone = findViewById<EditText>(R.id.mmobileET)?.text.toString(),
            email = findViewById<EditText>(R.id.memailET)?.text.toString(),
            original_nationality_id = selectedMotherNationality?.id,
            work_place_id = mselectedWorkplace?.id,
            relationship_status_id = null
        )

        // Only type 3 carries a relationship id and a record of its own.
        if (guardianType == 3){
            val guardianID = if ("add".equals(operation, true)) null else oldAdmisssion?.guardian?.id
            guardianRequest = AddFatherRequest (
                id = guardianID,
                first_name_ar = findViewById<EditText>(R.id.gfnameET)?.text.toString(),
                second_name_ar = findViewById<EditText>(R.id.gsnameET)?.text.toString(),
                last_name_ar = findViewById<EditText>(R.id.gtnameET)?.text.toString(),
                first_name_en = findViewById<EditText>(R.id.gfnameET)?.text.toString(),
                second_name_en = findViewById<EditText>(R.id.gsnameET)?.text.toString(),
                last_name_en = findViewById<EditText>(R.id.gtnameET)?.text.toString(),
                civil_id = findViewById<EditText>(R.id.gcivilIdET)?.text.toString(),
                occupation =  findViewById<EditText>(R.id.goccupationET)?.text.toString(),
                work_address = findViewById<EditText>(R.id.gworkAddressET)?.text.toString(),
                work_phone =  findViewById<EditText>(R.id.gworkTelephoneET)?.text.toString(),
                main_phone = findViewById<EditText>(R.id.gmobileET)?.text.toString(),
                email = findViewById<EditText>(R.id.gemailET)?.text.toString(),
                original_nationality_id = selectedGuardianNationality?.id,
                work_place_id = gselectedWorkplace?.id,
                relationship_status_id = selectedRelationShips?.id

            )
        }

        val idForAdmission = if ("add".equals(operation, true)) null else oldAdmisssion?.id
        admissionRequest = AddAdmissionRequest(
            id = idForAdmission,
            first_name_ar = findViewById<EditText>(R.id.firstNameArET)?.text.toString(),
            second_name_ar = findViewById<EditText>(R.id.secondNameArET)?.text.toString(),
            third_name_ar = findViewById<EditText>(R.id.thirdNameArET)?.text.toString(),
            fourth_name_ar = findViewById<EditText>(R.id.fourthNameArET)?.text.toString(),

            first_name_en = findViewById<EditText>(R.id.firstNameEnET)?.text.toString(),
            second_name_en = findViewById<EditText>(R.id.secondNameEnET)?.text.toString(),
            third_name_en = findViewById<EditText>(R.id.thirdNameEnET)?.text.toString(),
            fourth_name_en = findViewById<EditText>(R.id.fourthNameEnET)?.text.toString(),

            gender = gender ?: 0,

            student_civil_id = findViewById<EditText>(R.id.studentCivilIdET)?.text.toString(),
            birth_of_date = findViewById<TextView>(R.id.sBirthDateTv)?.text.toString(),
            place_of_birth = findViewById<EditText>(R.id.birthPlaceET)?.text.toString(),

            original_nationality_id = selectedStudentNationality?.id,
            religion_id = selectedReligions?.id,
            year_level_applying_for_id = selectedApplyingForYearLevel,
            is_waiting_list = isWaiting,
            expiry_date = expiryDate,

            address = findViewById<EditText>(R.id.homeAddressET)?.text.toString(),
            home_mobile_number = findViewById<EditText>(R.id.homeTelephoneET)?.text.toString(),

            home_language = findViewById<EditText>(R.id.languageHomeET)?.text.toString(),
            has_siblings = hasSibling,
            siblings_class = findViewById<EditText>(R.id.whichClassET)?.text.toString(),

            schools = oldSchools,

            father = fatherRequest,
            mother = motherRequest,
            brothers = brothersList,
            guardian_type = guardianType,
            guardian = guardianRequest,

            blood_disease = blood_disease,
            diabetes = diabetes,
            epilepsy = epilepsy,
            allergy = allergy,
            mumps = mumps,
            asthma = asthma,
            rheumatic_fever = rheumatic_fever,
            cardiac = cardiac,
            health_note = findViewById<EditText>(R.id.diseasesReportET)?.text.toString(),

            other_chronic_medical_condition = findViewById<EditText>(R.id.medicalConditionsET)?.text.toString(),

            district_id = selectedDistrict?.id,
            area_id = selectedArea?.id,
            block_id = selectedBlock?.id,
            street_id = selectedStreet?.id,
            building = findViewById<EditText>(R.id.buildingNumberET)?.text.toString(),
            unit = findViewById<EditText>(R.id.unitNumberET)?.text.toString(),
            school_id = schoolId,
            admission_date = admissionDate,
            academic_year_id = academicYearId
        )

        // With any operation other than add or edit, the built request is not sent.
        if ("add".equals(operation, true) && admissionRequest != null){
            presenter.addAdmission(admissionRequest!!)
        }else if ("edit".equals(operation, true) && admissionRequest != null){
            // Edit passes the stored admission id both separately and inside the request.
            presenter.editAdmission(oldAdmisssion?.id, admissionRequest!!)
        }
    }

    // Fills the form's fields, radio buttons, spinners, checkboxes and family
    // details from the previously submitted admission data.
    fun handleEdit() {
        findViewById<EditText>(R.id.firstNameArET)?.setText(oldAdmisssion?.first_name_ar)
        findViewById<EditText>(R.id.secondNameArET)?.setText(oldAdmisssion?.second_name_ar)
        findViewById<EditText>(R.id.thirdNameArET)?.setText(oldAdmisssion?.third_name_ar)
        findViewById<EditText>(R.id.fourthNameArET)?.setText(oldAdmisssion?.fourth_name_ar)

        findViewById<EditText>(R.id.firstNameEnET)?.setText(oldAdmisssion?.first_name_en)
        findViewById<EditText>(R.id.secondNameEnET)?.setText(oldAdmisssion?.second_name_en)
        findViewById<EditText>(R.id.thirdNameEnET)?.setText(oldAdmisssion?.third_name_en)
        findViewById<EditText>(R.id.fourthNameEnET)?.setText(oldAdmisssion?.fourth_name_en)

        // The father name fields get the student's English names here too, matching
        // initializeAdmission3.
        findViewById<TextView>(R.id.fnameET)?.setText(oldAdmisssion?.first_name_en)
        findViewById<TextView>(R.id.snameET)?.setText(oldAdmisssion?.second_name_en)
        findViewById<TextView>(R.id.tnameET)?.setText("${oldAdmisssion?.third_name_en} ${oldAdmisssion?.fourth_name_en}")

        // Any stored gender other than 1, null included, checks the female button. Checking it in
        // code fires the radio listener, which sets gender to 2.
        gender = oldAdmisssion?.gender
        if(gender != null && gender == 1){
            findViewById<RadioButton>(R.id.maleRadio)?.isChecked = true
            findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
            findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }else{
            findViewById<RadioButton>(R.id.femaleRadio)?.isChecked = true
            findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
            findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }


        // Setting this text fires the student civil id watcher, which may store a birth date,
        // clear isAdmissionAvailable and ask for it again. The next line then puts the stored
        // birth date text on the label.
        findViewById<EditText>(R.id.studentCivilIdET)?.setText(oldAdmisssion?.student_civil_id)
        findViewById<TextView>(R.id.sBirthDateTv)?.setText(oldAdmisssion?.birth_of_date)
        findViewById<EditText>(R.id.birthPlaceET)?.setText(oldAdmisssion?.place_of_birth)
        expiryDate = oldAdmisssion?.expiry_date
        findViewById<MaterialButton>(R.id.expiryDateBtn)?.setText(oldAdmisssion?.expiry_date)

        findViewById<EditText>(R.id.homeAddressET)?.setText(oldAdmisssion?.address)
        findViewById<EditText>(R.id.homeTelephoneET)?.setText(oldAdmisssion?.home_mobile_number)
        findViewById<EditText>(R.id.languageHomeET)?.setText(oldAdmisssion?.home_language)
        // A stored value of 1 selects position 0, treated as yes; anything else selects no. The
        // spinner's listener then sets hasSibling and the class field's visibility.
        if(oldAdmisssion?.has_siblings == 1){
            findViewById<Spinner>(R.id.siblingSpinner)?.setSelection(0)
        }else{
            findViewById<Spinner>(R.id.siblingSpinner)?.setSelection(1)
        }
        findViewById<EditText>(R.id.whichClassET)?.setText(oldAdmisssion?.siblings_class)
        // The isNullOrEmpty check below skips a null or empty list.
        Log.e("OLD SCHOOL: ",oldAdmisssion?.schools.toString())
        if(!oldAdmisssion?.schools.isNullOrEmpty())
        oldSchools.addAll(oldAdmisssion?.schools!!)
        Log.e("OLD SCHOOL ٢: ",oldSchools.toString())
        // An adapter is built here even with no stored rows. If the list is still empty when step
        // three opens, initializeAdmission3 adds a blank row and replaces this adapter.
        oldSchoolAdapter = AddSchoolAdapter(this,oldSchools,previousSchoolList)
        findViewById<RecyclerView>(R.id.schoolsRecyclerView)?.adapter = oldSchoolAdapter

        // Setting the father civil id fires the father watcher, which marks the field if its date
        // digits are invalid.
        findViewById<EditText>(R.id.fcivilIdET)?.setText(oldAdmisssion?.father?.civil_id)
        findViewById<EditText>(R.id.foccupationET)?.setText(oldAdmisssion?.father?.occupation)
        findViewById<EditText>(R.id.fworkAddressET)?.setText(oldAdmisssion?.father?.work_address)
        findViewById<EditText>(R.id.fworkTelephoneET)?.setText(oldAdmisssion?.father?.work_phone)
        findViewById<EditText>(R.id.fmobileET)?.setText(oldAdmisssion?.father?.main_phone)
        findViewById<EditText>(R.id.femailET)?.setText(oldAdmisssion?.father?.email)

        findViewById<EditText>(R.id.fcivilIdET)?.setText(oldAdmisssion?.father?.civil_id)

        // Mother names come from the stored English names only.
        findViewById<EditText>(R.id.mfnameET)?.setText(oldAdmisssion?.mother?.first_name_en)
        findViewById<EditText>(R.id.msnameET)?.setText(oldAdmisssion?.mother?.second_name_en)
        findViewById<EditText>(R.id.mtnameET)?.setText(oldAdmisssion?.mother?.last_name_en)

        findViewById<EditText>(R.id.mcivilIdET)?.setText(oldAdmisssion?.mother?.civil_id)
        findViewById<EditText>(R.id.moccupationET)?.setText(oldAdmisssion?.mother?.occupation)
        findViewById<EditText>(R.id.mworkAddressET)?.setText(oldAdmisssion?.mother?.work_address)
        findViewById<EditText>(R.id.mworkTelephoneET)?.setText(oldAdmisssion?.mother?.work_phone)
        findViewById<EditText>(R.id.mmobileET)?.setText(oldAdmisssion?.mother?.main_phone)
        findViewById<EditText>(R.id.memailET)?.setText(oldAdmisssion?.mother?.email)

        // guardian_type and its id must be non-null, since each `!!` throws otherwise. Ids 1 and 2
        // pick spinner positions 0 and 1, id 3 picks position 2, and any other id leaves the
        // spinner as it is.
        if(oldAdmisssion?.guardian_type?.id!! == 1L){
            findViewById<Spinner>(R.id.guardianSpinner)?.setSelection(0)
        }else if(oldAdmisssion?.guardian_type?.id!! == 2L){
            findViewById<Spinner>(R.id.guardianSpinner)?.setSelection(1)
        }else if(oldAdmisssion?.guardian_type?.id!! == 3L){
            findViewById<Spinner>(R.id.guardianSpinner)?.setSelection(2)
        // Guardian fields are filled only for guardian type 3; for types 1 and 2 they stay empty.
        findViewById<EditText>(R.id.gcivilIdET)?.setText(oldAdmisssion?.guardian?.civil_id)
        findViewById<EditText>(R.id.goccupationET)?.setText(oldAdmisssion?.guardian?.occupation)
        findViewById<EditText>(R.id.gworkAddressET)?.setText(oldAdmisssion?.guardian?.work_address)
        findViewById<EditText>(R.id.gworkTelephoneET)?.setText(oldAdmisssion?.guardian?.work_phone)
        findViewById<EditText>(R.id.gmobileET)?.setText(oldAdmisssion?.guardian?.main_phone)
        findViewById<EditText>(R.id.gemailET)?.setText(oldAdmisssion?.guardian?.email)
        }

        // These checkboxes are only ever checked here, never cleared. checkValidationStep5 later
        // turns them into the 0 or 1 fields.
        if(oldAdmisssion?.blood_disease == 1){
            findViewById<CheckBox>(R.id.bloodDiseasesCHB)?.isChecked = true
        }
        if(oldAdmisssion?.diabetes == 1){
            findViewById<CheckBox>(R.id.diabetesCHB)?.isChecked = true
        }
        if(oldAdmisssion?.epilepsy == 1){
            findViewById<CheckBox>(R.id.epilepsyCHB)?.isChecked = true
        }
        if(oldAdmisssion?.allergy == 1){
            findViewById<CheckBox>(R.id.allergyCHB)?.isChecked = true
        }
        if(oldAdmisssion?.mumps == 1){
            findViewById<CheckBox>(R.id.mumpsCHB)?.isChecked = true
        }
        if(oldAdmisssion?.asthma == 1){
            findViewById<CheckBox>(R.id.asthmaCHB)?.isChecked = true
        }
        if(oldAdmisssion?.rheumatic_fever == 1){
            findViewById<CheckBox>(R.id.rheumatics_feverCHB)?.isChecked = true
        }
        if(oldAdmisssion?.cardiac == 1){
            findViewById<CheckBox>(R.id.cardiacCHB)?.isChecked = true
        }

        findViewById<EditText>(R.id.diseasesReportET)?.setText(oldAdmisssion?.health_note)

        findViewById<EditText>(R.id.medicalConditionsET)?.setText(oldAdmisssion?.other_chronic_medical_condition)

        findViewById<EditText>(R.id.buildingNumberET)?.setText(oldAdmisssion?.building)
        findViewById<EditText>(R.id.unitNumberET)?.setText(oldAdmisssion?.unit)

    }

    // A non-cancelable dialog that must produce a school and an academic year. The close button
    // ends the whole activity; continue copies the school id and starts initializeServices.
    private fun showSchoolDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)

        dialog.setContentView(R.layout.school_dialog)
        dialog.show()

        val adapter: ATVAdapter<SchoolsResponse.Data> =
            ATVAdapter(
                this,
                R.layout.drop_down_text,
                schoolList
            )
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.setAdapter(adapter)
        // Threshold 1 together with TYPE_NULL makes the field a pick-only list that opens on
        // touch.
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.threshold = 1
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.inputType = InputType.TYPE_NULL
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                // The school list opens only when it has entries, while the academic-year list
                // below opens even when empty.
                if (!schoolList.isNullOrEmpty())
                    dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.showDropDown()
            }
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }
        dialog.findViewById<ImageButton>(R.id.closeSchoolDialogBtn)?.setOnClickListener {
            finish()
        }
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.setOnItemClickListener { parent, view, position, id ->
            selectedSchool = schoolList[position]
        }

        val adapter2: ATVAdapter<AcademicYearResponse.Data> =
            ATVAdapter(
                this,
                R.layout.drop_down_text,
                academicYearList
            )
        dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.setAdapter(adapter2)
        dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.threshold = 1
        dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.inputType =
            InputType.TYPE_NULL
        dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                Log.e("academicYear: ", academicYearList.toString())
                Log.e("academicYear click:", "!academicYearList.isNullOrEmpty()")
                dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.showDropDown()
            }
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }

        dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)
            ?.setOnItemClickListener { parent, view, position, id ->
                academicYearId = academicYearList[position].id
            }
        //  btn Click
        dialog.findViewById<MaterialButton>(R.id.continueSchoolBtn)?.setOnClickListener {
            // Both choices are required. The school is checked first, so a missing academic year
            // is only flagged once a school is chosen.
            if (selectedSchool != null) {
                dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.error = null
                if (academicYearId != null) {
                    dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.error = null
                    dialog.dismiss()
                    // The non-null assertion throws if the chosen school has no id.
                    schoolId = selectedSchool?.id!!
                    initializeServices()
                } else {
                    dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.error =
                        getString(R.string.empty_field)
                }
            } else {
                dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.error =
                    getString(R.string.empty_field)

            }
        }

        // The window is widened after show, to full width with content height, and centered.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER);

    }

    // One adapter over nationalitiesList serves the student, father, mother and guardian fields.
    // Each field keeps its own choice, read from the list by clicked position.
    // nationalitiesSuccess calls this after replacing the list, so the adapter holds the new list.
    fun initializeNationalitiesPicker() {
        val adapter: ATVAdapter<IdName> =
            ATVAdapter(
                this,
                R.layout.drop_down_text,
                nationalitiesList
            )

        //Student nationality
        findViewById<AutoCompleteTextView>(R.id.nationalityATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.nationalityATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.nationalityATV)?.inputType = InputType.TYPE_NULL
        // Touch-down opens the list when it has entries, and the event is then passed on to the
        // field's own handling.
        findViewById<AutoCompleteTextView>(R.id.nationalityATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!nationalitiesList.isNullOrEmpty())
                    findViewById<AutoCompleteTextView>(R.id.nationalityATV)?.showDropDown()
            }
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }

        findViewById<AutoCompleteTextView>(R.id.nationalityATV)
            ?.setOnItemClickListener { parent, v, position, id ->
                selectedStudentNationality = nationalitiesList[position]
            }

        //Father nationality
        findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.setAdapter(adapter)
        // The father, mother and guardian fields repeat the student field's setup, each storing
        // its choice in its own field.
        findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!nationalitiesList.isNullOrEmpty())
                    findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.showDropDown()
            }
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }
        findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.setOnItemClickListener { parent, v, position, id ->
            selectedFatherNationality = nationalitiesList[position]
        }


        //Mother nationality
        findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!nationalitiesList.isNullOrEmpty())
                    findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.showDropDown()
            }
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }

        findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.setOnItemClickListener { parent, v, position, id ->
            selectedMotherNationality = nationalitiesList[position]
        }

        //Guardian nationality
        findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!nationalitiesList.isNullOrEmpty())
                    findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.showDropDown()
            }
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }
        findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.setOnItemClickListener { parent, v, position, id ->
            selectedGuardianNationality = nationalitiesList[position]
        }

    }

    fun initializeWorkPlacesPicker() {

        // One adapter is shared by the father, mother and guardian workplace fields
        var workplacePickerATVAdapter = ATVAdapter(this, R.layout.drop_down_text, workplacesList)
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.setAdapter(workplacePickerATVAdapter)

        // The fields are pick-only: no keyboard, the list opens on touch
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!workplacesList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        // Each workplace field stores its choice separately, and handleSubmit sends only the
        // chosen id.
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                fselectedWorkplace = workplacesList[position]
            }


        findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.setAdapter(workplacePickerATVAdapter)

        findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!workplacesList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                mselectedWorkplace = workplacesList[position]
            }


        findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.setAdapter(workplacePickerATVAdapter)

        findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!workplacesList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                gselectedWorkplace = workplacesList[position]
            }
    }

    // Top of the address chain. Picking a district clears the area choice and its text, then loads
    // areas for that district. An area pick likewise loads blocks, and a block pick loads streets.
    fun initializeDistrictsPicker() {

        var districtPickerATVAdapter = ATVAdapter(this, R.layout.drop_down_text, districtsList)
        findViewById<AutoCompleteTextView>(R.id.districtATV)?.setAdapter(districtPickerATVAdapter)

        findViewById<AutoCompleteTextView>(R.id.districtATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.districtATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.districtATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!districtsList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.districtATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.districtATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedDistrict = districtsList[position]
                selectedArea = null
                findViewById<AutoCompleteTextView>(R.id.areaATV)?.setText("")
                // A missing school or district id is sent as 0.
                presenter.getAreas(schoolId ?: 0, selectedDistrict?.id ?: 0)
            }
    }

    // Rebound on each areasSuccess, so the item listener always reads the list from the latest
    // reply.
    fun initializeAreasPicker() {

        var areaPickerATVAdapter = ATVAdapter(this, R.layout.drop_down_text, areasList)
        findViewById<AutoCompleteTextView>(R.id.areaATV)?.setAdapter(areaPickerATVAdapter)

        findViewById<AutoCompleteTextView>(R.id.areaATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.areaATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.areaATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!areasList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.areaATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.areaATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedArea = areasList[position]
                selectedBlock = null
                findViewById<AutoCompleteTextView>(R.id.blockATV)?.setText("")
                presenter.getBlocks(schoolId ?: 0, selectedArea?.id ?: 0)
            }
    }

    // Rebound on each blocksSuccess. A block pick clears the street choice and loads streets for
    // that block.
    fun initializeBlocksPicker() {

        var blockPickerATVAdapter = ATVAdapter(this, R.layout.drop_down_text, blocksList)
        findViewById<AutoCompleteTextView>(R.id.blockATV)?.setAdapter(blockPickerATVAdapter)

        findViewById<AutoCompleteTextView>(R.id.blockATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.blockATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.blockATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!blocksList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.blockATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.blockATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedBlock = blocksList[position]
                selectedStreet = null
                findViewById<AutoCompleteTextView>(R.id.streetATV)?.setText("")
                presenter.getStreets(schoolId ?: 0, selectedBlock?.id ?: 0)
            }
    }

    // Last level of the chain: a street pick only records the choice.
    fun initializeStreetsPicker() {

        var streetPickerATVAdapter = ATVAdapter(this, R.layout.drop_down_text, streetsList)
        findViewById<AutoCompleteTextView>(R.id.streetATV)?.setAdapter(streetPickerATVAdapter)

        findViewById<AutoCompleteTextView>(R.id.streetATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.streetATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.streetATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                if (!streetsList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.streetATV)?.showDropDown()
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        findViewById<AutoCompleteTextView>(R.id.streetATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedStreet = streetsList[position]
            }
    }

    // Binds the religion picker to the latest list. Step two requires a pick.
    fun initializeReligionsPicker() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, religionsList)

        findViewById<AutoCompleteTextView>(R.id.religionATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.religionATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.religionATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.religionATV)?.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN)
                if (religionsList.isNotEmpty())
                    findViewById<AutoCompleteTextView>(R.id.religionATV)?.showDropDown()
            v?.onTouchEvent(event) ?: true

        }

        findViewById<AutoCompleteTextView>(R.id.religionATV)?.setOnItemClickListener { _, _, i, _ ->
            selectedReligions = religionsList[i]
        }

    }

    // Binds the relationship picker, which only the type-3 guardian uses.
    fun initializeRelationshipsPicker() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, relationshipsList)

        findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN)
                if (relationshipsList.isNotEmpty())
                    findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.showDropDown()
            v?.onTouchEvent(event) ?: true

        }

        findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.setOnItemClickListener { _, _, i, _ ->
            selectedRelationShips = relationshipsList[i]
        }

    }

    // Binds the applying-for picker to the new year levels. Picking one clears both presenter
    // answers and asks again; availability is asked only when a birth date and academic year
    // exist. On edit, it preselects the stored year level, asks both questions with the stored
    // birth date and academic year, and attaches a brother adapter holding the stored brothers.
    override fun yearsLevelSuccess(response: List<YearLevelResponse.Data>) {
        yearLevelList = mutableListOf()
        yearLevelList.addAll(response)
        Log.e("yearsLevelSuccess",yearLevelList.toString())
        val adapter = ATVAdapter(this, R.layout.drop_down_text, yearLevelList)

        findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN)
                // The listener reads response, the list this call received, which has the same
                // entries as yearLevelList.
                if (response.isNotEmpty())
                    findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.showDropDown()
            v?.onTouchEvent(event) ?: true

        }

        findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.setOnItemClickListener { _, _, i, _ ->
            selectedApplyingForYearLevel = response[i].id
            isAdmissionAvailable = null
            isWaiting = null
            if (!(sbirthDate.isNullOrEmpty()) && academicYearId != null && selectedApplyingForYearLevel != null) {
                presenter?.isAdmissionAvailable(selectedApplyingForYearLevel!!, academicYearId!!, sbirthDate!!)
            }
            // The waiting-list request needs only the year level, so it is always sent.
            presenter?.isYearLevelWaiting(selectedApplyingForYearLevel!!)
        }

        if (operation.equals("edit", true)) {
            Log.e("Y L Step", "1")
            val filtered = yearLevelList.filter {
                it.id == oldAdmisssion?.year_level_applying_for_id
            }
            if (filtered.isNotEmpty()) {
                Log.e("Y L Step", "2")
                selectedApplyingForYearLevel = filtered[0].id
                findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.setText(filtered[0].name)
                if (selectedApplyingForYearLevel != null) {
                    Log.e("Y L Step", "3")
                    if (oldAdmisssion?.birth_of_date != null) {
                        if (oldAdmisssion?.academicYear != null && selectedApplyingForYearLevel != null) {
                            Log.e("Y L Step", "4")

                            // The non-null assertion needs the stored academic year to have an id.
                            // The birth date sent is the stored text, not the one read from the
                            // civil id.
                            presenter?.isAdmissionAvailable(selectedApplyingForYearLevel!!, oldAdmisssion?.academicYear?.id!!, oldAdmisssion?.birth_of_date!!)
                        }
                    }
                    presenter?.isYearLevelWaiting(selectedApplyingForYearLevel!!)
                }
            }
            // populate brotherslist if exist
            oldAdmisssion?.brothers?.let { bro ->
                if (bro.isNotEmpty())
                    brothersList.addAll(bro)
            }
            // On edit the brother adapter is built here with the current year list.
            // initializeAdmission4 keeps it unless brothersList is still empty.
            brotherAdapter = AddBrotherAdapter(this@AdmissionStepsActivity, brothersList, yearLevelList)
            findViewById<RecyclerView>(R.id.brothersRecyclerView)?.adapter = brotherAdapter
        }
    }

    // Notifies the school adapter, if one exists yet, so its rows can offer the new options.
    override fun previousSchoolsSuccess(response: List<IdName>) {
        previousSchoolList.clear()
        previousSchoolList.addAll(response)
        oldSchoolAdapter?.notifyDataSetChanged()
    }

    // First link of the start without a school: the list is stored and academic years are
    // requested. The dialog opens only when those arrive.
    override fun schoolsSuccess(response: List<SchoolsResponse.Data>) {
        schoolList = mutableListOf()
        schoolList.addAll(response)
        presenter?.getAcademicYears(true)
    }


    // Opens the school dialog each time academic years arrive.
    override fun academicYearsSuccess(response: List<AcademicYearResponse.Data>) {
        academicYearList = mutableListOf()
        academicYearList.addAll(response)
        showSchoolDialog()
    }

    // Rebinds the four nationality pickers. On edit it preselects the stored student, father and
    // mother nationalities, and the guardian's for type 3, setting both the field text and the
    // value the step checks read. A field with no matching id stays unset.
    override fun nationalitiesSuccess(response: List<IdName>) {
        nationalitiesList = ArrayList()
        nationalitiesList.addAll(response)

        initializeNationalitiesPicker()

        if ("edit".equals(operation, ignoreCase = true)) {

            nationalitiesList.filter {
                it.id == oldAdmisssion?.original_nationality_id
            }.let {
                if (it.isNotEmpty()) {
                    selectedStudentNationality = it[0]
                    findViewById<AutoCompleteTextView>(R.id.nationalityATV)?.setText(
                            selectedStudentNationality?.name
                    )
                }
            }


            nationalitiesList.filter {
                it.id == oldAdmisssion?.father?.original_nationality_id
            }.let {
                if (it.isNotEmpty()) {
                    selectedFatherNationality = it[0]
                    findViewById<AutoCompleteTextView>(R.id.fnationalityATV)?.setText(
                            selectedFatherNationality?.name
                    )
                }
            }

            nationalitiesList.filter {
                it.id == oldAdmisssion?.mother?.original_nationality_id
            }.let {
                if (it.isNotEmpty()) {
                    selectedMotherNationality = it[0]
                    findViewById<AutoCompleteTextView>(R.id.mnationalityATV)?.setText(
                            selectedMotherNationality?.name
                    )
                }
            }

            // On edit the non-null assertion requires the stored guardian_type id, as handleEdit
            // does.
            if (oldAdmisssion?.guardian_type?.id!! == 3L) {

                nationalitiesList.filter {
                    it.id == oldAdmisssion?.guardian?.original_nationality_id
                }.let {
                    if (it.isNotEmpty()) {
                        selectedGuardianNationality = it[0]
                        findViewById<AutoCompleteTextView>(R.id.gnationalityATV)?.setText(
                                selectedGuardianNationality?.name
                        )
                    }
                }
            }
        }
    }

    // Rebinds the three workplace pickers and, on edit, preselects the stored workplaces; the
    // guardian's is preselected only for type 3.
    override fun workPlacesSuccess(response: List<IdName>) {
        workplacesList = ArrayList()
        workplacesList.addAll(response)

        initializeWorkPlacesPicker()

        if ("edit".equals(operation, ignoreCase = true)) {

            workplacesList.filter {
                it.id == oldAdmisssion?.father?.work_place_id
            }.let {
                if (it.isNotEmpty()) {
                    fselectedWorkplace = it[0]
                    findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.setText(fselectedWorkplace?.name)
                }
            }

            workplacesList.filter {
                it.id == oldAdmisssion?.mother?.work_place_id
            }.let {
                if (it.isNotEmpty()) {
                    mselectedWorkplace = it[0]
                    findViewById<AutoCompleteTextView>(R.id.mworkplaceATV)?.setText(mselectedWorkplace?.name)
                }
            }

            if (oldAdmisssion?.guardian_type?.id!! == 3L) {

                workplacesList.filter {
                    it.id == oldAdmisssion?.guardian?.work_place_id
                }.let {
                    if (it.isNotEmpty()) {
                        gselectedWorkplace = it[0]
                        findViewById<AutoCompleteTextView>(R.id.gworkplaceATV)?.setText(gselectedWorkplace?.name)
                    }
                }
            }

        }
    }

    // On edit, a matching stored district starts the prefill chain. editArea is raised before
    // areas are requested, so areasSuccess knows that reply is for the stored area.
    override fun districtsSuccess(response: List<IdName>) {
        districtsList = ArrayList()
        districtsList.addAll(response)

        initializeDistrictsPicker()


        if ("edit".equals(operation, ignoreCase = true)) {

            districtsList.filter {
                it.id == oldAdmisssion?.district_id
            }.let {
                if (it.isNotEmpty()) {
                    selectedDistrict = it[0]
                    findViewById<AutoCompleteTextView>(R.id.districtATV)?.setText(selectedDistrict?.name)

                    if (oldAdmisssion?.area_id != null && oldAdmisssion?.district_id != null) {
                        editArea = true
                        presenter.getAreas(schoolId!!, oldAdmisssion?.district_id!!)
                    }
                }
            }
        }


    }

    // When the reply belongs to the edit chain, the flag is dropped at once, the stored area is
    // preselected and, if a block is stored, blocks are requested with editBlock raised. A reply
    // that follows a user's district pick only rebinds the picker.
    override fun areasSuccess(response: List<IdName>) {
        areasList = ArrayList()
        areasList.addAll(response)

        initializeAreasPicker()

        if (editArea) {
            editArea = false

            areasList.filter {
                it.id == oldAdmisssion?.area_id
            }.let {
                if (it.isNotEmpty()) {
                    selectedArea = it[0]
                    findViewById<AutoCompleteTextView>(R.id.areaATV)?.setText(selectedArea?.name)

                }
                Log.e("areasList: ", it.toString())
            }

            Log.e("selectedArea: ", selectedArea.toString())
            if (oldAdmisssion?.block_id != null && oldAdmisssion?.area_id != null) {
                editBlock = true
                Log.e("block1: ", oldAdmisssion?.block_id.toString())
                presenter.getBlocks(schoolId!!, oldAdmisssion?.area_id!!)
            }
        }
    }

    // Empty-result replies leave the screen as it is.
    override fun showNoResult() {
    }


    // Works like areasSuccess one level down, except that streets are requested only when the
    // stored block was found in the list.
    override fun blocksSuccess(response: List<IdName>) {
        blocksList = mutableListOf()
        blocksList.addAll(response)
        initializeBlocksPicker()
        Log.e("block2: ", "$editBlock - $blocksList")

        if (editBlock) {
            editBlock = false
            val block = blocksList.filter { it.id == oldAdmisssion?.block_id }
            if (block.isNotEmpty()) {
                selectedBlock = block[0]
                Log.e("Block: ", "${oldAdmisssion?.block_id} - $selectedBlock")
                findViewById<AutoCompleteTextView>(R.id.blockATV)?.setText(selectedBlock?.name)

                if (oldAdmisssion?.street_id != null) {
                    if (oldAdmisssion?.block_id != null) {
                        editStreet = true
                        presenter.getStreets(schoolId!!, oldAdmisssion?.block_id!!)
                    }
                }
            }
        }
    }

    // Ends the edit chain by preselecting the stored street. The filter's non-null assertion
    // throws on an entry without an id.
    override fun streetsSuccess(response: List<IdName>) {
        streetsList = mutableListOf()
        streetsList.addAll(response)
        initializeStreetsPicker()

        if (editStreet) {
            editStreet = false
            val street = streetsList.filter { it.id!! == oldAdmisssion?.street_id }
            if (street.isNotEmpty()) {
                selectedStreet = street[0]
                findViewById<AutoCompleteTextView>(R.id.streetATV)?.setText(selectedStreet?.name)
            }
        }
    }

    // Rebinds the religion picker and, on edit, preselects the stored religion when its id is in
    // the list.
    override fun religionsSuccess(response: List<IdName>) {
        religionsList = mutableListOf()
        religionsList.addAll(response)
        initializeReligionsPicker()

        if (operation.equals("edit", true)) {
            val religion = religionsList.filter { it.id == oldAdmisssion?.religion_id }
            if (religion.isNotEmpty()) {
                selectedReligions = religion[0]
                findViewById<AutoCompleteTextView>(R.id.religionATV)?.setText(selectedReligions?.name)
            }
        }
    }

    // The stored relationship is preselected only for guardian type 3, the only type that sends
    // one.
    override fun relationshipsSuccess(response: List<IdName>) {
        relationshipsList = mutableListOf()
        relationshipsList.addAll(response)
        initializeRelationshipsPicker()

        if (operation.equals("edit", true)) {
            if (oldAdmisssion?.guardian_type?.id!! == 3L) {
                val relation = relationshipsList.filter { it.id == oldAdmisssion?.guardian?.relationship_status_id }
                if (relation.isNotEmpty()) {
                    selectedRelationShips = relation[0]
                    findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.setText(selectedRelationShips?.name)
                }
            }
        }
    }


    // Stores the availability answer that the step-two continue button waits for.
    override fun isYearsLevelValid(response: Boolean) {
        this.isAdmissionAvailable = response
    }

    // Turns the waiting-list answer into the 1 or 0 sent as is_waiting_list.
    override fun isWaitingList(response: Boolean) {
        this.isWaiting = if (response) 1 else 0
    }

    // Closes this screen in every case. The papers screen opens with the admission id, year level
    // and required papers only when that list is non-empty, so an admission needing no papers just
    // returns.
    override fun addAdmissionSuccess(response: AdmissionRequestResponse.Data) {
        finish()

        response.required_papers?.let {
            if (it.isNotEmpty()) {
                startActivity(Intent(this, AdmissionPapersActivity::class.java).apply {
                    putExtra("admissionId", response.id as Serializable?)
                    putExtra("yearLevelId", selectedApplyingForYearLevel!!)
                    putExtra("papers", response.required_papers as Serializable)
                    putExtra("operation", "add")
                })
            }
        }
    }

    // Same as addAdmissionSuccess, except that the papers screen is told the operation is edit.
    override fun editAdmissionSuccess(response: AdmissionRequestResponse.Data) {
        finish()

        response.required_papers?.let {
            if (it.isNotEmpty()) {
                startActivity(Intent(this, AdmissionPapersActivity::class.java).apply {
                    putExtra("admissionId", response.id as Serializable?)
                    putExtra("yearLevelId", selectedApplyingForYearLevel!!)
                    // The papers passed are the list the server returned for the edited admission.
                    putExtra("papers", response.required_papers as Serializable)
                    putExtra("operation", "edit")
                })
            }
        }
    }


    // Hides both error views before showing the spinner, so a new request does not leave an old
    // error visible.
    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    // Hides the form, spinner and error view, leaving only the no-internet view, whose button
    // restarts the screen.
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.errorView),
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ConstraintLayout>(R.id.mainContainerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    // Hides the form, spinner and no-internet view, leaving only the error view, whose button
    // restarts the screen.
    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ConstraintLayout>(R.id.mainContainerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    fun initializeAdmission5() {

    }


    // Goes back one step, or closes the screen from the first step.
    fun handleBackBtn() {
        // The step layouts are only hidden, never cleared, so entered values remain when a step is
        // shown again.
        if (currentStep == 2) {
            finish()
        } else if (currentStep == 3) {
            viewAdmission2()
        } else if (currentStep == 4) {
            viewAdmission3()
        } else if (currentStep == 5) {
            viewAdmission4()
        }
    }

    // Replaces the default back handling without calling super, so back from steps three to five
    // moves one step back instead of closing the screen.
    override fun onBackPressed() {
        Log.e("currentStep: ", currentStep.toString())
        handleBackBtn()
    }


}
