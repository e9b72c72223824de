package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.util.Log
import android.widget.AutoCompleteTextView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse

/**
 * Handles the success callbacks for the nationality, workplace, district and area lists,
 * filling the pickers and pre-selecting the entries that match a saved admission.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {


    private var nationalitiesList: MutableList<IdName> = ArrayList()
    private var workplacesList: MutableList<IdName> = ArrayList()

    private var districtsList: MutableList<IdName> = ArrayList()
    private var areasList: MutableList<IdName> = ArrayList()

    private var selectedArea: IdName? = null
    private var selectedDistrict: IdName? = null

    private var editArea = false
    private var editBlock = false

    private var selectedMotherNationality: IdName? = null
    private var selectedFatherNationality: IdName? = null
    private var selectedGuardianNationality: IdName? = null
    private var selectedStudentNationality: IdName? = null

    private var fselectedWorkplace: IdName? = null
    private var mselectedWorkplace: IdName? = null
    private var gselectedWorkplace: IdName? = null

    private var oldAdmisssion: AdmissionRequestResponse.Data? = null
    private var operation: String? = null
    private var schoolId: Long? = null


    override fun nationalitiesSuccess(response: List<IdName>) {
        // A fresh list replaces the previous response instead of adding to it, so repeated
        // callbacks never duplicate entries.
        nationalitiesList = ArrayList()
        nationalitiesList.addAll(response)

        // The picker is built before pre-selection, so the text set below appears on an
        // already-populated field.
        initializeNationalitiesPicker()

        // Pre-selection runs only when operation is "edit", in any letter case. A null operation
        // skips it.
        if ("edit".equals(operation, ignoreCase = true)) {

            // If several entries share the id, the first wins. If none match, the stored selection
            // and field text stay as they were.
            nationalitiesList.filter {
                it.id == oldAdmisssion?.original_nationality_id
            }.let {
                if (it.isNotEmpty()) {
                    selectedStudentNationality = it[0]
                    // The selection is stored even if this view is absent, because only the
                    // setText call is skipped.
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

            // In edit mode, oldAdmisssion and its guardian_type must be non-null, or this throws.
            // Guardian fields are filled only when that id is 3.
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
                        // Set before requesting areas so areasSuccess knows this load belongs to
                        // the edit prefill and should select the saved area.
                        editArea = true
                        // schoolId must already be set when editing, or this throws.
                        presenter.getAreas(schoolId!!, oldAdmisssion?.district_id!!)
                    }
                }
            }
        }


    }

    override fun areasSuccess(response: List<IdName>) {
        areasList = ArrayList()
        areasList.addAll(response)

        initializeAreasPicker()

        if (editArea) {
            // Cleared at once, so later area loads (for example, after the user picks another
            // district) do not re-select the saved area.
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
                // Same handshake one level down. Districts lead to areas, and areas lead to
                // blocks, each request started only after the previous list is shown.
                editBlock = true
                Log.e("block1: ", oldAdmisssion?.block_id.toString())
                presenter.getBlocks(schoolId!!, oldAdmisssion?.area_id!!)
            }
        }
    }



}
