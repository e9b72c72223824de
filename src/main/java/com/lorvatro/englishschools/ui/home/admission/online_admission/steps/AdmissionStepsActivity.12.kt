package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    private var academicYearList: MutableList<AcademicYearResponse.Data> = mutableListOf()
    private var schoolList: MutableList<SchoolsResponse.Data> = mutableListOf()

    private var yearLevelList: MutableList<YearLevelResponse.Data> = mutableListOf()
    private var previousSchoolList: MutableList<IdName> = mutableListOf()
    var religionsList: MutableList<IdName> = mutableListOf()
    var relationshipsList: MutableList<IdName> = mutableListOf()

    private var brothersList: MutableList<AddBrotherRequest> = mutableListOf()
    var academicYearId: Long? = null

    var sbirthDate: String? = null
    var selectedApplyingForYearLevel: Long? = null
    private var operation: String? = null
    private var oldAdmisssion: AdmissionRequestResponse.Data? = null

    var isAdmissionAvailable: Boolean? = null

    private var brotherAdapter: AddBrotherAdapter? = null

    fun initializeReligionsPicker() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, religionsList)

        findViewById<AutoCompleteTextView>(R.id.religionATV)?.setAdapter(adapter)
        findViewById<AutoCompleteTextView>(R.id.religionATV)?.threshold = 1
        // TYPE_NULL blocks typing, so the field works as a pick-only list opened on touch.
        findViewById<AutoCompleteTextView>(R.id.religionATV)?.inputType = InputType.TYPE_NULL
        findViewById<AutoCompleteTextView>(R.id.religionATV)?.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN)
                // The dropdown only opens when there are items to show.
                if (religionsList.isNotEmpty())
                    findViewById<AutoCompleteTextView>(R.id.religionATV)?.showDropDown()
            // The touch is passed on to the view so normal focus and click handling still run. It
            // counts as consumed when the view is null.
            v?.onTouchEvent(event) ?: true

        }

        findViewById<AutoCompleteTextView>(R.id.religionATV)?.setOnItemClickListener { _, _, i, _ ->
            selectedReligions = religionsList[i]
        }

    }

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

    override fun yearsLevelSuccess(response: List<YearLevelResponse.Data>) {
        // A new list is assigned instead of clearing the old one, so an adapter built earlier
        // keeps its own contents.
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
                if (response.isNotEmpty())
                    findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.showDropDown()
            v?.onTouchEvent(event) ?: true

        }

        // The selection is read from this call's response, which the adapter shows in the same
        // order. Clearing both flags stops results from the previous level from lingering while
        // the new checks run.
        findViewById<AutoCompleteTextView>(R.id.applyingForATV)?.setOnItemClickListener { _, _, i, _ ->
            selectedApplyingForYearLevel = response[i].id
            isAdmissionAvailable = null
            isWaiting = null
            // Availability needs the birth date, the academic year and the level. It is only
            // requested once all three are known.
            if (!(sbirthDate.isNullOrEmpty()) && academicYearId != null && selectedApplyingForYearLevel != null) {
                presenter?.isAdmissionAvailable(selectedApplyingForYearLevel!!, academicYearId!!, sbirthDate!!)
            }
            // The waiting check depends only on the level, so it runs even when availability could
            // not be requested.
            presenter?.isYearLevelWaiting(selectedApplyingForYearLevel!!)
        }

        // Edit mode restores the saved level. The match ignores case, and a null operation never
        // matches.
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

                            // This check uses the saved academic year and birth date, not the
                            // fields the user may since have changed.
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
            // The brother rows share the same year-level list as the main picker. Their adapter is
            // only built in edit mode.
            brotherAdapter = AddBrotherAdapter(this@AdmissionStepsActivity, brothersList, yearLevelList)
            findViewById<RecyclerView>(R.id.brothersRecyclerView)?.adapter = brotherAdapter
        }
    }

    override fun previousSchoolsSuccess(response: List<IdName>) {
        previousSchoolList = mutableListOf()
        previousSchoolList.addAll(response)
    }

    override fun schoolsSuccess(response: List<SchoolsResponse.Data>) {
        schoolList = mutableListOf()
        schoolList.addAll(response)
        // The schools load first, then the academic years. The school dialog is only shown once
        // both lists are filled.
        presenter?.getAcademicYears(true)
    }


    override fun academicYearsSuccess(response: List<AcademicYearResponse.Data>) {
        academicYearList = mutableListOf()
        academicYearList.addAll(response)
        showSchoolDialog()
    }
}
