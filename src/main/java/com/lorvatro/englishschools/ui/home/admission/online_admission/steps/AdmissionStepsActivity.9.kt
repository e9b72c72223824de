package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {



    private var expiryDate : String? = null
    private var gender : Int? = null
    private var oldAdmisssion: AdmissionRequestResponse.Data? = null
    private var oldSchoolAdapter: AddSchoolAdapter? = null
    private val oldSchools = mutableListOf<AddSchoolRequest>()
    private val previousSchoolList= mutableListOf<IdName>()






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

        // The summary labels show the English names. The third label joins the third and fourth
        // names with a space, for example "Ali Hassan".
        findViewById<TextView>(R.id.fnameET)?.setText(oldAdmisssion?.first_name_en)
        findViewById<TextView>(R.id.snameET)?.setText(oldAdmisssion?.second_name_en)
        findViewById<TextView>(R.id.tnameET)?.setText("${oldAdmisssion?.third_name_en} ${oldAdmisssion?.fourth_name_en}")

        gender = oldAdmisssion?.gender
        // Only gender 1 selects male. Any other value, including null, selects female.
        if(gender != null && gender == 1){
            findViewById<RadioButton>(R.id.maleRadio)?.isChecked = true
            // The checked radio gets the orange outline and the other gets gray.
            findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
            findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }else{
            findViewById<RadioButton>(R.id.femaleRadio)?.isChecked = true
            findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
            findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }


        findViewById<EditText>(R.id.studentCivilIdET)?.setText(oldAdmisssion?.student_civil_id)
        findViewById<TextView>(R.id.sBirthDateTv)?.setText(oldAdmisssion?.birth_of_date)
        findViewById<EditText>(R.id.birthPlaceET)?.setText(oldAdmisssion?.place_of_birth)
        // The expiry date is kept in the field as well as shown as the button's text.
        expiryDate = oldAdmisssion?.expiry_date
        findViewById<MaterialButton>(R.id.expiryDateBtn)?.setText(oldAdmisssion?.expiry_date)

        findViewById<EditText>(R.id.homeAddressET)?.setText(oldAdmisssion?.address)
        findViewById<EditText>(R.id.homeTelephoneET)?.setText(oldAdmisssion?.home_mobile_number)
        findViewById<EditText>(R.id.languageHomeET)?.setText(oldAdmisssion?.home_language)
        // has_siblings 1 selects spinner position 0. Any other value, including null, selects
        // position 1.
        if(oldAdmisssion?.has_siblings == 1){
            findViewById<Spinner>(R.id.siblingSpinner)?.setSelection(0)
        }else{
            findViewById<Spinner>(R.id.siblingSpinner)?.setSelection(1)
        }
        findViewById<EditText>(R.id.whichClassET)?.setText(oldAdmisssion?.siblings_class)
        // The `!!` throws when oldAdmisssion or its schools is null, so the isNullOrEmpty check
        // below only skips an empty list.
        Log.e("OLD SCHOOL: ",oldAdmisssion?.schools!!.toString())
        if(!oldAdmisssion?.schools.isNullOrEmpty())
        // Schools are appended and oldSchools is not cleared here, so each call to handleEdit adds
        // the same entries again.
        oldSchools.addAll(oldAdmisssion?.schools!!)
        Log.e("OLD SCHOOL ٢: ",oldSchools.toString())
        // The adapter is created only after oldSchools has been filled.
        oldSchoolAdapter = AddSchoolAdapter(this,oldSchools,previousSchoolList)
        findViewById<RecyclerView>(R.id.schoolsRecyclerView)?.adapter = oldSchoolAdapter

        findViewById<EditText>(R.id.fcivilIdET)?.setText(oldAdmisssion?.father?.civil_id)
        findViewById<EditText>(R.id.foccupationET)?.setText(oldAdmisssion?.father?.occupation)
        findViewById<EditText>(R.id.fworkAddressET)?.setText(oldAdmisssion?.father?.work_address)
        findViewById<EditText>(R.id.fworkTelephoneET)?.setText(oldAdmisssion?.father?.work_phone)
        findViewById<EditText>(R.id.fmobileET)?.setText(oldAdmisssion?.father?.main_phone)
        findViewById<EditText>(R.id.femailET)?.setText(oldAdmisssion?.father?.email)

        findViewById<EditText>(R.id.fcivilIdET)?.setText(oldAdmisssion?.father?.civil_id)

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
        // pick spinner positions 0 and 1, id 3 picks position 3, and any other id leaves the
        // spinner as it is.
        if(oldAdmisssion?.guardian_type?.id!! == 1L){
            findViewById<Spinner>(R.id.guardianSpinner)?.setSelection(0)
        }else if(oldAdmisssion?.guardian_type?.id!! == 2L){
            findViewById<Spinner>(R.id.guardianSpinner)?.setSelection(1)
        }else if(oldAdmisssion?.guardian_type?.id!! == 3L){
            findViewById<Spinner>(R.id.guardianSpinner)?.setSelection(3)
        // The guardian's own fields are filled only when the guardian type id is 3.
        findViewById<EditText>(R.id.gcivilIdET)?.setText(oldAdmisssion?.guardian?.civil_id)
        findViewById<EditText>(R.id.goccupationET)?.setText(oldAdmisssion?.guardian?.occupation)
        findViewById<EditText>(R.id.gworkAddressET)?.setText(oldAdmisssion?.guardian?.work_address)
        findViewById<EditText>(R.id.gworkTelephoneET)?.setText(oldAdmisssion?.guardian?.work_phone)
        findViewById<EditText>(R.id.gmobileET)?.setText(oldAdmisssion?.guardian?.main_phone)
        findViewById<EditText>(R.id.gemailET)?.setText(oldAdmisssion?.guardian?.email)
        }

        // These checks only ever tick a box. A value other than 1, or null, leaves the checkbox in
        // whatever state it already has.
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



}
