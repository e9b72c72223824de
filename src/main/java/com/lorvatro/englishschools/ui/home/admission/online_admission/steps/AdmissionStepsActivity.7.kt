package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    var brothersList= mutableListOf<AddBrotherRequest>()

    var brotherAdapter: AddBrotherAdapter? = null
    private var yearLevelList= mutableListOf<YearLevelResponse.Data>()

    private var currentStep=2
    var guardianType=1

    private var selectedGuardianNationality:IdName?=null
    private var selectedRelationShips:IdName?=null

    fun checkValidationStep4(): Boolean {
        var isValid=true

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
                    // Rows after the first must have both a name and a year level. The loop stops
                    // at the first incomplete row because one failure is enough to reject the
                    // step.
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
            if (findViewById<EditText?>(R.id.gcivilIdET)?.text.isNullOrEmpty()){
                findViewById<EditText?>(R.id.gcivilIdET)?.error=getString(R.string.empty_field)
                isValid=false
            }else if (!findViewById<EditText?>(R.id.gcivilIdET)?.text.isNullOrEmpty() && (findViewById<EditText?>(R.id.gcivilIdET)?.text?.length!=12)) {
                findViewById<EditText?>(R.id.gcivilIdET)?.error = getString(R.string.civil_validation)
                isValid = false
            }else{
                findViewById<EditText?>(R.id.gcivilIdET)?.error=null
            }
            // The work telephone has no separate empty check. It is judged only by Patterns.PHONE.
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
            if (selectedRelationShips==null){
                findViewById<AutoCompleteTextView?>(R.id.grelationshipATV)?.error=getString(R.string.empty_field)
                isValid=false
            }else{
                findViewById<AutoCompleteTextView?>(R.id.grelationshipATV)?.error=null
            }

        }
        // Every check runs before returning, so all invalid fields show their errors at once
        // instead of stopping at the first.
        return isValid
    }
    /**
     * Only one step layout is visible at a time. currentStep records which one is shown.
     */
    fun viewAdmission4() {
        currentStep=4
        findViewById<View?>(R.id.step2Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step3Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step5Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step4Layout)?.visibility=View.VISIBLE
    }
    fun initializeAdmission4() {
        // The guardian detail container stays hidden until the spinner selects type 3.
        findViewById<ConstraintLayout?>(R.id.containerLayout)?.visibility=View.GONE

        // Rows are seeded only when the list is empty, so returning to this step keeps the rows
        // already entered. The adapter is created only on this path.
        if (brothersList.isEmpty()) {
            brothersList.add(AddBrotherRequest(null,null,""))
            brotherAdapter= AddBrotherAdapter(this, brothersList, yearLevelList)
            findViewById<RecyclerView?>(R.id.brothersRecyclerView)?.adapter=brotherAdapter
        }
        findViewById<MaterialButton?>(R.id.addBrotherBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Adding a row requires every existing row, including the first, to be complete.
                // This is stricter than checkValidationStep4, which lets the first row stay fully
                // empty.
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
                    // The new row is appended, so it is always at index size-1 for
                    // notifyItemInserted.
                    brothersList.add(AddBrotherRequest(null,null,""))
                    brotherAdapter?.notifyItemInserted(brothersList.size-1)
                }else{
                    brothersList.add(AddBrotherRequest(null,null,""))
                    // The list was empty, so there is no earlier item position to notify against.
                    brotherAdapter?.notifyDataSetChanged()
                }
            }
        })
        findViewById<ConstraintLayout?>(R.id.guardianLayout)?.visibility=View.GONE
        findViewById<AppCompatButton?>(R.id.guardianDetailsBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap flips showGuardianLayout, and the panel visibility follows the new
                // value.
                showGuardianLayout=!showGuardianLayout
                if (showGuardianLayout){
                    findViewById<ConstraintLayout?>(R.id.guardianLayout)?.visibility=View.VISIBLE
                }else{
                    findViewById<ConstraintLayout?>(R.id.guardianLayout)?.visibility=View.GONE
                }
            }
        })

        val type11 = ArrayAdapter(this, R.layout.drop_down_text, resources.getStringArray(R.array.guardian))
        findViewById<Spinner?>(R.id.guardianSpinner)?.adapter=type11
        findViewById<Spinner?>(R.id.guardianSpinner)?.onItemSelectedListener=object:
            AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                Log.e("position:",position.toString())
                // Spinner positions start at 0 and guardianType starts at 1. For example, position
                // 2 gives type 3, which shows containerLayout and turns on guardian validation.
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
    fun viewAdmission5() {
        currentStep=5
        findViewById<View?>(R.id.step2Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step3Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step4Layout)?.visibility=View.GONE
        findViewById<View?>(R.id.step5Layout)?.visibility=View.VISIBLE
    }

}
