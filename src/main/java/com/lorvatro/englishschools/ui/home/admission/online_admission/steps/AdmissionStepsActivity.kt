package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.content.Context
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Form state for every step lives in these public mutable fields, so any holder of the activity
 * can read or replace it.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    var schoolList: MutableList<SchoolsResponse.Data> = mutableListOf()

    var admissionDate: String? = null
    /**
     * Locale.ENGLISH keeps the pattern's digits ASCII even when Util.setLocale switches the app
     * language; one SimpleDateFormat is not thread-safe, so keep it on one thread.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Three states: null means not yet known, which differs from false.
     */
    var isAdmissionAvailable: Boolean? = null
    var editArea: Boolean = false
    var editStreet: Boolean = false
    var editBlock: Boolean = false
    var operation: String? = null
    var oldAdmisssion: AdmissionRequestResponse.Data? = null
    var sbirthDate: String? = null
    var expiryDate: String? = null
    var schoolId: Long? = null
    var academicYearId: Long? = null
    var selectedSchool: SchoolsResponse.Data? = null
    var yearLevelList: MutableList<YearLevelResponse.Data> = mutableListOf()
    var nationalitiesList: MutableList<IdName> = mutableListOf()
    var workplacesList: MutableList<IdName> = mutableListOf()
    var areasList: MutableList<IdName> = mutableListOf()
    var blocksList: MutableList<IdName> = mutableListOf()
    var districtsList: MutableList<IdName> = mutableListOf()
    var streetsList: MutableList<IdName> = mutableListOf()
    var previousSchoolList: MutableList<IdName> = mutableListOf()
    var religionsList: MutableList<IdName> = mutableListOf()
    var relationshipsList: MutableList<IdName> = mutableListOf()
    var selectedApplyingForYearLevel: Long? = null
    var currentStep = 2
    var hasSibling = 1

    var selectedStudentNationality: IdName? = null
    var selectedFatherNationality: IdName? = null
    var fselectedWorkplace: IdName? = null
    var mselectedWorkplace: IdName? = null
    var gselectedWorkplace: IdName? = null
    var selectedMotherNationality: IdName? = null
    var selectedGuardianNationality: IdName? = null
    var selectedArea: IdName? = null
    var selectedBlock: IdName? = null
    var selectedDistrict: IdName? = null
    var selectedStreet: IdName? = null
    var selectedPreviousSchool: IdName? = null
    var selectedReligions: IdName? = null
    var selectedRelationShips: IdName? = null
    var academicYearList: MutableList<AcademicYearResponse.Data?> = mutableListOf()

    var asthma: Int = 0
    var cardiac: Int = 0
    var diabetes: Int = 0
    var blood_disease: Int = 0
    var epilepsy: Int = 0
    var rheumatic_fever: Int = 0
    var allergy: Int = 0
    var mumps: Int = 0
    var gender: Int? = null
    var guardianType = 1
    var isWaiting: Int? = null

    /**
     * These stay null until a step builds them, so callers must check before use; father, mother
     * and guardian share the AddFatherRequest type.
     */
    var admissionRequest: AddAdmissionRequest? = null
    var fatherRequest: AddFatherRequest? = null
    var motherRequest: AddFatherRequest? = null
    var guardianRequest: AddFatherRequest? = null

    var showFatherLayout: Boolean = false
    var showMotherLayout: Boolean = false
    var showGuardianLayout: Boolean = false

    var oldSchools: MutableList<AddSchoolRequest> = mutableListOf()
    var oldSchoolAdapter: AddSchoolAdapter? = null
    var brothersList: MutableList<AddBrotherRequest> = mutableListOf()
    var brotherAdapter: AddBrotherAdapter? = null

    // The base URL is stored before the presenter is created so its API client uses it.
    override fun instantiatePresenter(): AdmissionStepsPresenter {
        // This runs on every presenter creation and overwrites any base URL stored earlier under
        // this key.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://schools.example/api/v1/"
        )
        return AdmissionStepsPresenter(this)
    }


    override fun attachBaseContext(newBase: Context) {
        // The base context is fixed once before onCreate, so the locale must be applied here for
        // this activity's resources to pick it up.
        super.attachBaseContext(Util.setLocale(newBase))
    }


}
