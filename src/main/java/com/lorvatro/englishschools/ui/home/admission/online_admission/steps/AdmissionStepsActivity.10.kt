package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.app.Dialog
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    var selectedSchool: SchoolsResponse.Data? = null
    var schoolList: List<SchoolsResponse.Data> = ArrayList()
    var academicYearList: List<AcademicYearResponse.Data> = ArrayList()
    var nationalitiesList: List<IdName> = ArrayList()

    /**
     * The adapters capture the list instance present when this runs, while item clicks index the
     * current property. So schoolList and academicYearList must be assigned before the dialog is
     * built, and must not be replaced while it is open.
     */
    private fun showSchoolDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog can't be dismissed by back or outside taps. It leaves only through Continue
        // or the close button.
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
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.threshold = 1
        // TYPE_NULL keeps the keyboard from opening, so the field works as a picker that is opened
        // by touch.
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.inputType = InputType.TYPE_NULL
        dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                // An empty list would show an empty popup, so the drop-down is skipped until
                // schools have loaded.
                if (!schoolList.isNullOrEmpty())
                    dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.showDropDown()
            }
            // The event is still passed to the view's own handling, so focus and clicks work as
            // usual. A null view consumes the event.
            return@setOnTouchListener (view?.onTouchEvent(
                event
            ) ?: true)

        }
        dialog.findViewById<ImageButton>(R.id.closeSchoolDialogBtn)?.setOnClickListener {
            // Closing without a school ends the whole screen, because no admission step can run
            // without one.
            finish()
        }
        // The position is used directly as an index into schoolList, so the adapter's order must
        // match that list.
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
            // The school is checked before the academic year, so only the first missing field gets
            // the error mark.
            if (selectedSchool != null) {
                dialog.findViewById<AutoCompleteTextView>(R.id.schoolATV)?.error = null
                if (academicYearId != null) {
                    dialog.findViewById<AutoCompleteTextView>(R.id.academicYearATV)?.error = null
                    dialog.dismiss()
                    // schoolId is set only after both choices are present, and before
                    // initializeServices reads it.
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

        // The window size is set after show(). Width fills the screen and height wraps the
        // content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER);

    }

    /**
     * nationalitiesList must hold its final list before this call, because the shared adapter
     * keeps the instance passed here.
     */
    fun initializeNationalitiesPicker() {
        // One adapter serves all four nationality fields. Each field stores its choice in its own
        // property.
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


}
