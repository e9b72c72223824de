package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.view.MotionEvent
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName

/**
 * Collects the admission form, with workplace pickers and a district, area, block, street address
 * chain whose lists load one level at a time.
 */
class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    /**
     * Passed with each address request, and sent as 0 when unset.
     */
    var schoolId: Long? = null

    var workplacesList: MutableList<IdName> = mutableListOf()

    var districtsList: MutableList<IdName> = mutableListOf()
    /**
     * Each selection is picked from the list above it, and changing a parent level resets the
     * level just below.
     */
    var selectedDistrict: IdName? = null
    var areasList: MutableList<IdName> = mutableListOf()
    var selectedArea: IdName? = null
    var blocksList: MutableList<IdName> = mutableListOf()
    var selectedBlock: IdName? = null
    var streetsList: MutableList<IdName> = mutableListOf()

    /**
     * Sets up the three workplace fields over the same workplacesList, each storing its own
     * selection.
     */
    fun initializeWorkPlacesPicker() {

        // One adapter is shared by the father, mother and guardian workplace fields
        var workplacePickerATVAdapter = ATVAdapter(this, R.layout.drop_down_text, workplacesList)
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.setAdapter(workplacePickerATVAdapter)

        // The fields are pick-only: no keyboard, the list opens on touch
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.inputType = 0
        findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                // On an empty list nothing opens, so the field shows no empty popup before the
                // data arrives.
                if (!workplacesList.isNullOrEmpty()) findViewById<AutoCompleteTextView>(R.id.fworkplaceATV)?.showDropDown()
            }
            // The touch is still passed to the view so its normal handling runs; with no view the
            // touch counts as consumed.
            view?.onTouchEvent(motionEvent) ?: true
        }
        // The position is used as an index into workplacesList, so the adapter must show items in
        // the same order as that list.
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

    /**
     * The top of the address chain: a district pick drives the area request.
     */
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
        // Each pick replaces selectedDistrict and always triggers a new area request, even when
        // the same district is picked again.
        findViewById<AutoCompleteTextView>(R.id.districtATV)?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedDistrict = districtsList[position]
                // Clearing the area choice and its text first keeps an area from the previous
                // district from staying selected while the new areas load.
                selectedArea = null
                findViewById<AutoCompleteTextView>(R.id.areaATV)?.setText("")
                // A null schoolId or district id is sent as 0 rather than skipping the request.
                presenter.getAreas(schoolId ?: 0, selectedDistrict?.id ?: 0)
            }
    }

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
                // Same cascade as districts: a new area invalidates the block choice before blocks
                // are reloaded for it.
                selectedBlock = null
                findViewById<AutoCompleteTextView>(R.id.blockATV)?.setText("")
                presenter.getBlocks(schoolId ?: 0, selectedArea?.id ?: 0)
            }
    }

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
                // A new block invalidates the street choice before streets are reloaded for that
                // block.
                selectedStreet = null
                findViewById<AutoCompleteTextView>(R.id.streetATV)?.setText("")
                presenter.getStreets(schoolId ?: 0, selectedBlock?.id ?: 0)
            }
    }

    /**
     * The last level of the chain, so a street pick only records the choice and requests nothing.
     */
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
}
