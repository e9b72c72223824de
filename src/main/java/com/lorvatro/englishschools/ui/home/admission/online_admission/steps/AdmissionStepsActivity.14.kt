package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersActivity
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.utils.Util
import java.io.Serializable

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {
    override fun showNoResult() {
    }

    /**
     * Steps are numbered from 2, so 2 is the first step; handleBackBtn closes the screen from it
     * and maps 3 to 5 back to the previous view.
     */
    private var currentStep: Int = 2
    private var blocksList: MutableList<IdName> = mutableListOf()
    private var selectedBlock: IdName? = null

    private var streetsList: MutableList<IdName> = mutableListOf()
    private var selectedStreet: IdName? = null

    private var religionsList: MutableList<IdName> = mutableListOf()
    private var selectedReligions: IdName? = null

    private var relationshipsList: MutableList<IdName> = mutableListOf()
    private var selectedRelationShips: IdName? = null

    private var selectedApplyingForYearLevel: Long? = null
    private var isAdmissionAvailable: Boolean? = null
    /**
     * Holds 1 or 0 from isWaitingList, or null until that answer arrives.
     */
    private var isWaiting: Int? = null

    private var editBlock: Boolean = false
    private var editStreet: Boolean = false

    private var schoolId: Long? = null

    private var operation: String? = null
    private var oldAdmisssion: AdmissionRequestResponse.Data? = null


    override fun blocksSuccess(response: List<IdName>) {
        blocksList = mutableListOf()
        blocksList.addAll(response)
        initializeBlocksPicker()
        Log.e("block2: ", "$editBlock - $blocksList")

        // One-shot flag, cleared before use so later block reloads don't reselect the edited
        // admission's block.
        if (editBlock) {
            editBlock = false
            val block = blocksList.filter { it.id == oldAdmisssion?.block_id }
            if (block.isNotEmpty()) {
                selectedBlock = block[0]
                Log.e("Block: ", "${oldAdmisssion?.block_id} - $selectedBlock")
                findViewById<AutoCompleteTextView>(R.id.blockATV)?.setText(selectedBlock?.name)

                // Streets are fetched only after the block is matched, and editStreet marks that
                // fetch so streetsSuccess prefills the street from the same admission.
                if (oldAdmisssion?.street_id != null) {
                    if (oldAdmisssion?.block_id != null) {
                        editStreet = true
                        presenter.getStreets(schoolId!!, oldAdmisssion?.block_id!!)
                    }
                }
            }
        }
    }

    override fun streetsSuccess(response: List<IdName>) {
        streetsList = mutableListOf()
        streetsList.addAll(response)
        initializeStreetsPicker()

        if (editStreet) {
            editStreet = false
            // A street with a null id throws here.
            val street = streetsList.filter { it.id!! == oldAdmisssion?.street_id }
            if (street.isNotEmpty()) {
                selectedStreet = street[0]
                findViewById<AutoCompleteTextView>(R.id.streetATV)?.setText(selectedStreet?.name)
            }
        }
    }

    override fun religionsSuccess(response: List<IdName>) {
        religionsList = mutableListOf()
        religionsList.addAll(response)
        initializeReligionsPicker()

        // Unlike blocks and streets, there is no one-shot flag, so every reload in edit mode
        // reselects the admission's religion.
        if (operation.equals("edit", true)) {
            val religion = religionsList.filter { it.id == oldAdmisssion?.religion_id }
            if (religion.isNotEmpty()) {
                selectedReligions = religion[0]
                findViewById<AutoCompleteTextView>(R.id.religionATV)?.setText(selectedReligions?.name)
            }
        }
    }

    override fun relationshipsSuccess(response: List<IdName>) {
        relationshipsList = mutableListOf()
        relationshipsList.addAll(response)
        initializeRelationshipsPicker()

        if (operation.equals("edit", true)) {
            // The relationship is prefilled only when the guardian type id is 3.
            if (oldAdmisssion?.guardian_type?.id!! == 3L) {
                val relation = relationshipsList.filter { it.id == oldAdmisssion?.guardian?.relationship_status_id }
                if (relation.isNotEmpty()) {
                    selectedRelationShips = relation[0]
                    findViewById<AutoCompleteTextView>(R.id.grelationshipATV)?.setText(selectedRelationShips?.name)
                }
            }
        }
    }


    override fun isYearsLevelValid(response: Boolean) {
        this.isAdmissionAvailable = response
    }

    override fun isWaitingList(response: Boolean) {
        this.isWaiting = if (response) 1 else 0
    }

    override fun addAdmissionSuccess(response: AdmissionRequestResponse.Data) {
        // Finishing first means back from the papers screen does not return to these steps; with
        // no required papers the screen just closes.
        finish()

        response.required_papers?.let {
            if (it.isNotEmpty()) {
                startActivity(Intent(this, AdmissionPapersActivity::class.java).apply {
                    putExtra("admissionId", response.id as Serializable?)
                    // Requires a year level to have been chosen before submitting.
                    putExtra("yearLevelId", selectedApplyingForYearLevel!!)
                    putExtra("papers", response.required_papers as Serializable)
                    putExtra("operation", "add")
                })
            }
        }
    }

    override fun editAdmissionSuccess(response: AdmissionRequestResponse.Data) {
        finish()

        response.required_papers?.let {
            if (it.isNotEmpty()) {
                startActivity(Intent(this, AdmissionPapersActivity::class.java).apply {
                    putExtra("admissionId", response.id as Serializable?)
                    putExtra("yearLevelId", selectedApplyingForYearLevel!!)
                    // The papers passed are the edited admission's own list; the response's list
                    // only decides whether the papers screen opens.
                    putExtra("papers", oldAdmisssion?.required_papers as Serializable)
                    putExtra("operation", "edit")
                })
            }
        }
    }


    override fun showProgressbar() {
        // Clears any earlier error or offline view so only the spinner shows while loading.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // The form is hidden too, so only the offline message remains.
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.errorView),
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ConstraintLayout>(R.id.mainContainerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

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

    override fun onBackPressed() {
        Log.e("currentStep: ", currentStep.toString())
        // super is not called, so back always moves between steps and only finishes from step 2.
        handleBackBtn()
    }

}
