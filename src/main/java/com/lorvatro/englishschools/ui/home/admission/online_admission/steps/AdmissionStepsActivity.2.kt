package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_admission_steps.*

// Online admission wizard: reads the opening operation ("add" or "edit") and
// its extras, fills the parent name fields, wires the step buttons and the
// back and error handlers, and sets up the lists and their services.
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    var operation: String? = null
    var oldAdmisssion: AdmissionRequestResponse.Data? = null

    var schoolList: MutableList<SchoolsResponse.Data> = arrayListOf()
    var nationalitiesList: MutableList<IdName> = arrayListOf()
    var districtsList: MutableList<IdName> = arrayListOf()
    var religionsList: MutableList<IdName> = arrayListOf()
    var relationshipsList: MutableList<IdName> = arrayListOf()

    var selectedApplyingForYearLevel: Long? = null

    var schoolId: Long? = null
    var academicYearId: Long? = null
    var isWaiting: Int? = null
    var isAdmissionAvailable: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admission_steps)

        mainContainerLayout?.visibility = View.VISIBLE

        operation = intent?.extras?.getString("operation")

        // The match ignores case. A null or unknown operation matches neither branch, so no
        // services are requested, but the steps below are still wired.
        if (operation.equals("add", true)) {

            // For user type 1, the parent's first, second and last names fill the second, third
            // and fourth name fields.
            if (SharedPreferenceHelper.getUserData(this)?.user?.type == 1) {
                secondNameArET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.first_name_ar)
                thirdNameArET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.second_name_ar)
                fourthNameArET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.last_name_ar)

                secondNameEnET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.first_name_en)
                thirdNameEnET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.second_name_en)
                fourthNameEnET?.setText(SharedPreferenceHelper.getUserData(this)?.user?.parent?.last_name_en)
            }

            // Bundle.getLong returns 0 for a missing key, so this is null only when the intent or
            // its extras are null. A missing SELECTED_SCHOOL therefore takes the 0 branch below.
            if (intent?.extras?.getLong("SELECTED_SCHOOL") != null) {

                // 0 means no school was chosen, so the school list is fetched instead of the
                // school's services.
                if (intent?.extras?.getLong("SELECTED_SCHOOL") == 0L) {
                    Log.e("add", "null == ")
                    presenter.getSchools()
                } else {
                    schoolId = intent?.extras?.getLong("SELECTED_SCHOOL")
                    Log.e("add", "null != $schoolId")
                    // A missing academic year extra reads as 0 here.
                    academicYearId = intent?.extras?.getLong("SELECTED_ACADEMIC_YEAR")
                    initializeServices()
                }

            } else {
                Log.e("add", "null == ")
                presenter.getSchools()
            }

        } else if (operation.equals("edit", true)) {
            Log.e("edit", "null != ")
            // Edit mode needs a serializable "item" extra. If it is missing, the cast of null to a
            // non-null type throws.
            oldAdmisssion =
                intent.extras?.getSerializable("item") as AdmissionRequestResponse.Data
            schoolId = oldAdmisssion?.school_id
            academicYearId = oldAdmisssion?.academicYear?.id
            selectedApplyingForYearLevel = oldAdmisssion?.year_level_applying_for_id
            Log.e("Old Admission:: ", oldAdmisssion.toString())
            initializeServices()
            handleEdit()
        }


        commomInitialize()

        // Step 2 is the first step shown in both modes.
        viewAdmission2()
        initializeAdmission2()

        continue2Btn?.setOnClickListener {
            if (checkValidationStep2()) {
                Log.e("isAdmissionAvailable:: ", "${isAdmissionAvailable} - $isWaiting")
                // Both values stay null until their answers arrive. Until then the user is asked
                // to wait rather than being blocked or let through.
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

        backBtn?.setOnClickListener { handleBackBtn() }

        // Restarting with the same intent replays the operation and its extras, so a retry repeats
        // the same flow.
        errorBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    public fun initializeServices() {

        // Each call starts from new empty lists, so data from an earlier call is not kept.
        schoolList = arrayListOf()
        nationalitiesList = arrayListOf()
        religionsList = arrayListOf()
        districtsList = arrayListOf()
        relationshipsList = arrayListOf()

        // These lookups depend on the school and run only once schoolId is known. Relationships
        // are fetched in every case.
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

    fun commomInitialize() {

        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two views.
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


}
