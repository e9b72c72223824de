package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Holds the admission form's state across the steps, builds one AddAdmissionRequest from it and
 * sends it as an add or an edit, depending on operation.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {
    /**
     * Compared case-insensitively with "add" and "edit". Any other value, or null, still builds
     * the requests in handleSubmit but sends nothing.
     */
    private var operation : String? = null
    private var admissionRequest: AddAdmissionRequest? = null
    private var fatherRequest : AddFatherRequest? = null
    private var motherRequest : AddFatherRequest? = null
    private var guardianRequest : AddFatherRequest? = null
    /**
     * Sent as hasSiblings in the request. It stays 1 unless changed elsewhere in this class.
     */
    private var hasSibling : Int = 1
    private var brothersList : MutableList<AddBrotherRequest> = ArrayList()
    /**
     * The guardian fields are read into guardianRequest only when this is 3. For other values the
     * request carries whatever guardianRequest already holds, which is null initially.
     */
    private var guardianType = 1

    private var schoolId: Long? = null
    private var academicYearId : Long? = null
    /**
     * Source of the existing ids for the admission, father, mother and guardian whenever operation
     * is not "add".
     */
    private var oldAdmisssion : AdmissionRequestResponse.Data? = null
    private var isWaiting : Int? = null
    private var expiryDate : String? = null

    //father info
    private var fselectedWorkplace : IdName? = null
    //mother info
    private var mselectedWorkplace : IdName? = null
    //guardian info
    private var gselectedWorkplace : IdName? = null
    private var gender: Int? = null
    private var selectedStudentNationality : IdName? = null
    private var selectedApplyingForYearLevel : Long? = null
    private var selectedReligions : IdName? = null
    private var admissionDate : String? = null

    // father nationality
    private var selectedFatherNationality : IdName? = null
    // mother nationality
    private var selectedMotherNationality : IdName? = null
    // guardian nationality
    private var selectedGuardianNationality : IdName? = null
    // relationships
    private var selectedRelationShips : IdName? = null

    // Oldschools Info
    private var oldSchools: MutableList<AddSchoolRequest> = mutableListOf()

    //Medical Report
    private var blood_disease = 0 // 1 = yes , 0 = no
    /**
     * Same 1/0 encoding as blood_disease. These flags are refreshed only by checkValidationStep5.
     */
    private var diabetes = 0
    private var epilepsy = 0
    private var allergy = 0 // 1 = yes , 0 = no
    private var mumps = 0
    private var asthma = 0
    private var rheumatic_fever = 0
    private var cardiac = 0

    // Address
    private var selectedDistrict : IdName? = null
    private var selectedArea : IdName? = null
    private var selectedBlock : IdName? = null
    private var selectedStreet : IdName? = null

    /**
     * Copies the medical checkboxes into the flags first, so they are updated even when validation
     * fails. Every address field is then checked without stopping early, so each empty field shows
     * its own error at once.
     */
    fun checkValidationStep5() : Boolean{
        var isSuccess:Boolean
        // An unchecked checkbox, or a missing one, gives 0.
        blood_disease = if (findViewById<CheckBox>(R.id.bloodDiseasesCHB)?.isChecked == true) 1 else 0
        diabetes = if (findViewById<CheckBox>(R.id.diabetesCHB)?.isChecked == true) 1 else 0
        epilepsy = if (findViewById<CheckBox>(R.id.epilepsyCHB)?.isChecked == true) 1 else 0
        allergy = if (findViewById<CheckBox>(R.id.allergyCHB)?.isChecked == true) 1 else 0
        mumps = if (findViewById<CheckBox>(R.id.mumpsCHB)?.isChecked == true) 1 else 0
        asthma = if (findViewById<CheckBox>(R.id.asthmaCHB)?.isChecked == true) 1 else 0
        rheumatic_fever = if (findViewById<CheckBox>(R.id.rheumatics_feverCHB)?.isChecked == true) 1 else 0
        cardiac = if (findViewById<CheckBox>(R.id.cardiacCHB)?.isChecked == true) 1 else 0


        // This check must stay first. It is the only one that sets isSuccess to true, and the
        // later checks can only set it to false. Placed after another check, a selected district
        // would overwrite that check's failure.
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

        // Only emptiness is tested, so a value of spaces counts as filled.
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

    fun handleSubmit (){
        // Uses Locale.ENGLISH so the digits stay ASCII under any device locale. The pattern gives
        // a four-digit year and two-digit month and day, joined by dashes.
        admissionDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        // When adding, the id is left null. For any other operation it comes from oldAdmisssion,
        // and it is null when there is no old record or it has no father.
        val fatherId = if ("add".equals(operation, true)) null else oldAdmisssion?.father?.id
        fatherRequest = AddFatherRequest(
            id = fatherId,
            arFirstName = findViewById<TextView>(R.id.fnameET)?.text.toString(),
            arSecondName = findViewById<TextView>(R.id.snameET)?.text.toString(),
            arThirdName = findViewById<TextView>(R.id.tnameET)?.text.toString(),
            arFourthName = findViewById<TextView>(R.id.fnameET)?.text.toString(),
            enFirstName = findViewById<TextView>(R.id.snameET)?.text.toString(),
            enSecondName = findViewById<TextView>(R.id.tnameET)?.text.toString(),
            enThirdName = findViewById<EditText>(R.id.fcivilIdET)?.text.toString(),
            occupation =  findViewById<EditText>(R.id.foccupationET)?.text.toString(),
            workLocation =  findViewById<EditText>(R.id.fworkAddressET)?.text.toString(),
            officePhone =  findViewById<EditText>(R.id.fworkTelephoneET)?.text.toString(),
            telephone = findViewById<EditText>(R.id.fmobileET)?.text.toString(),
            email = findViewById<EditText>(R.id.femailET)?.text.toString(),
            nationalityId = selectedFatherNationality?.id,
            workplaceId = fselectedWorkplace?.id,
            relationshipId = null
        )

        val motherId = if ("add".equals(operation, true)) null else oldAdmisssion?.mother?.id
        motherRequest = AddFatherRequest(
            id = motherId,
            arFirstName = findViewById<EditText>(R.id.mfnameET)?.text.toString(),
            arSecondName = findViewById<EditText>(R.id.msnameET)?.text.toString(),
            arThirdName = findViewById<EditText>(R.id.mtnameET)?.text.toString(),
            arFourthName = findViewById<EditText>(R.id.mfnameET)?.text.toString(),
            enFirstName = findViewById<EditText>(R.id.msnameET)?.text.toString(),
            enSecondName = findViewById<EditText>(R.id.mtnameET)?.text.toString(),
            enThirdName = findViewById<EditText>(R.id.mcivilIdET)?.text.toString(),
            occupation =  findViewById<EditText>(R.id.moccupationET)?.text.toString(),
            workLocation = findViewById<EditText>(R.id.mworkAddressET)?.text.toString(),
            officePhone =  findViewById<EditText>(R.id.mworkTelephoneET)?.text.toString(),
            telephone = findViewById<EditText>(R.id.mmobileET)?.text.toString(),
            email = findViewById<EditText>(R.id.memailET)?.text.toString(),
            nationalityId = selectedMotherNationality?.id,
            workplaceId = mselectedWorkplace?.id,
            relationshipId = null
        )

        // guardianRequest is rebuilt only for guardianType 3. Switching away from 3 does not clear
        // an earlier value.
        if (guardianType == 3){
            // Same rule as fatherId: null when adding, otherwise the old guardian's id if one
            // exists.
            val guardianID = if ("add".equals(operation, true)) null else oldAdmisssion?.guardian?.id
            guardianRequest = AddFatherRequest (
                id = guardianID,
                arFirstName = findViewById<EditText>(R.id.gfnameET)?.text.toString(),
                arSecondName = findViewById<EditText>(R.id.gsnameET)?.text.toString(),
                arThirdName = findViewById<EditText>(R.id.gtnameET)?.text.toString(),
                arFourthName = findViewById<EditText>(R.id.gfnameET)?.text.toString(),
                enFirstName = findViewById<EditText>(R.id.gsnameET)?.text.toString(),
                enSecondName = findViewById<EditText>(R.id.gtnameET)?.text.toString(),
                enThirdName = findViewById<EditText>(R.id.gcivilIdET)?.text.toString(),
                occupation =  findViewById<EditText>(R.id.goccupationET)?.text.toString(),
                workLocation = findViewById<EditText>(R.id.gworkAddressET)?.text.toString(),
                officePhone =  findViewById<EditText>(R.id.gworkTelephoneET)?.text.toString(),
                telephone = findViewById<EditText>(R.id.gmobileET)?.text.toString(),
                email = findViewById<EditText>(R.id.gemailET)?.text.toString(),
                nationalityId = selectedGuardianNationality?.id,
                workplaceId = gselectedWorkplace?.id,
                relationshipId = selectedRelationShips?.id

            )
        }

        // Null when adding. On edit it is the old record's id, which is also passed separately to
        // editAdmission.
        val idForAdmission = if ("add".equals(operation, true)) null else oldAdmisssion?.id
        // The order of steps matters here. fatherRequest, motherRequest and guardianRequest must
        // be assigned before this point, because the request captures their current values.
        admissionRequest = AddAdmissionRequest(
            id = idForAdmission,
            studentFirstNameAr = findViewById<EditText>(R.id.firstNameArET)?.text.toString(),
            studentSecondNameAr = findViewById<EditText>(R.id.secondNameArET)?.text.toString(),
            studentThirdNameAr = findViewById<EditText>(R.id.thirdNameArET)?.text.toString(),
            studentFourthNameAr = findViewById<EditText>(R.id.fourthNameArET)?.text.toString(),

            studentFirstNameEn = findViewById<EditText>(R.id.firstNameEnET)?.text.toString(),
            studentSecondNameEn = findViewById<EditText>(R.id.secondNameEnET)?.text.toString(),
            studentThirdNameEn = findViewById<EditText>(R.id.thirdNameEnET)?.text.toString(),
            studentFourthNameEn = findViewById<EditText>(R.id.fourthNameEnET)?.text.toString(),

            gender = gender ?: 0,

            civilNumber = findViewById<EditText>(R.id.studentCivilIdET)?.text.toString(),
            birthdate = findViewById<TextView>(R.id.sBirthDateTv)?.text.toString(),
            birthPlace = findViewById<EditText>(R.id.birthPlaceET)?.text.toString(),

            nationalityId = selectedStudentNationality?.id,
            religionId = selectedReligions?.id,
            applyingForYearLevelId = selectedApplyingForYearLevel,
            isWaiting = isWaiting,
            expirationDate = expiryDate,

            homeAddress = findViewById<EditText>(R.id.homeAddressET)?.text.toString(),
            telephone = findViewById<EditText>(R.id.homeTelephoneET)?.text.toString(),

            languageAtHome = findViewById<EditText>(R.id.languageHomeET)?.text.toString(),
            hasSiblings = hasSibling,
            whichClass = findViewById<EditText>(R.id.whichClassET)?.text.toString(),

            oldSchools = oldSchools,

            father = fatherRequest,
            mother = motherRequest,
            brothers = brothersList,
            guardianType = guardianType,
            guardian = guardianRequest,

            bloodDiseases = blood_disease,
            diabetes = diabetes,
            epilepsy = epilepsy,
            allergy = allergy,
            mumps = mumps,
            asthma = asthma,
            rheumaticFever = rheumatic_fever,
            cardiac = cardiac,
            medicalReportNotes = findViewById<EditText>(R.id.diseasesReportET)?.text.toString(),

            chockingMedicalConditions = findViewById<EditText>(R.id.medicalConditionsET)?.text.toString(),

            districtId = selectedDistrict?.id,
            areaId = selectedArea?.id,
            blockId = selectedBlock?.id,
            addressStreetId = selectedStreet?.id,
            addressBuilding = findViewById<EditText>(R.id.buildingNumberET)?.text.toString(),
            addressUnit = findViewById<EditText>(R.id.unitNumberET)?.text.toString(),
            schoolId = schoolId,
            admissionDate = admissionDate,
            academicYearId = academicYearId
        )

        // The null checks make the !! below safe from a null request. Edit passes
        // oldAdmisssion?.id, which may be null if no old record was loaded.
        if ("add".equals(operation, true) && admissionRequest != null){
            presenter.addAdmission(admissionRequest!!)
        }else if ("edit".equals(operation, true) && admissionRequest != null){
            presenter.editAdmission(oldAdmisssion?.id, admissionRequest!!)
        }
    }
}
