package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AdmissionStepsActivity : BaseActivity<AdmissionStepsPresenter>(), AdmissionStepsView {

    private var currentStep = 2
    private var selectedApplyingForYearLevel:Long?=null
    private var isAdmissionAvailable:Boolean?=null
    private var academicYearId:Long?=null
    private var sbirthDate:String?=null
    /**
     * Locale.ENGLISH keeps the formatted digits and pattern fixed whatever the device locale is.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * Reads the ID as century digit, then two-digit year, month and day in positions 1-6. With
     * year 1900, "2950315…" gives 1995-03-15. The caller guarantees at least 7 digits.
     */
    fun checkCivilId(txt:String, year:Int, type:String){
        val y = txt.substring(1,3)
        // Shadows the parameter: century base plus the two-digit year, e.g. 1900 + 95 = 1995.
        val year =year + y.toInt()
        val m = txt.substring(3,5)
        val month = m.toInt()
        if (1 > month || 12 < month){
            //error: wrong month
            when(type){
                "student"->{
                    findViewById<EditText>(R.id.studentCivilIdET)?.error = this.getString(R.string.civil_check3)
                }
                "father"->{
                    findViewById<EditText>(R.id.fcivilIdET)?.error = this.getString(R.string.civil_check3)
                }
                "mother"->{
                    findViewById<EditText>(R.id.mcivilIdET)?.error = this.getString(R.string.civil_check3)
                }
            }
        } else {
            val d = txt.substring(5,7)
            val day = d.toInt()
            val calendar = Calendar.getInstance()
            // A leap year is used so February allows 29 days whatever the birth year is.
            calendar[Calendar.YEAR] = 2020 // Use a leap year
            calendar[Calendar.MONTH] = month-1
            var maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            if (1 > day || maxDay < day){
                //error: wrong day
                when(type){
                    "student"->{
                        // The message ends with the month's day limit, e.g. " 29" for month 02.
                        findViewById<EditText>(R.id.studentCivilIdET)?.error = this.getString(R.string.civil_check2) + " " +maxDay
                    }
                    "father"->{
                        findViewById<EditText>(R.id.fcivilIdET)?.error = this.getString(R.string.civil_check2) + " " +maxDay
                    }
                    "mother"->{
                        findViewById<EditText>(R.id.mcivilIdET)?.error = this.getString(R.string.civil_check2) + " " +maxDay
                    }
                }
            } else {
                //check exact civil:
                when(type){
                    "student"->{
                        // The date is built without zero padding, e.g. "1995-3-15"; parsing and
                        // reformatting turns it into "1995-03-15" before it is shown and sent.
                        val datef = "$year-$month-$day"
                        Log.e("date: " , datef)
                        sbirthDate = formatter.format(formatter.parse(datef))
                        findViewById<TextView>(R.id.sBirthDateTv)?.text = sbirthDate
                        findViewById<EditText>(R.id.studentCivilIdET)?.error = null
                        // Clears the previous availability result so it is not kept for an older
                        // birth date while a new check is pending.
                        isAdmissionAvailable = null
                        // The availability request needs a year level and an academic year as
                        // well, so it is sent only once both are set.
                        if (selectedApplyingForYearLevel!=null&&academicYearId!=null&&sbirthDate!=null) {
                            getPresenter().isAdmissionAvailable(
                                selectedApplyingForYearLevel!!,
                                academicYearId!!,
                                sbirthDate!!
                            )
                        }
                    }
                    "father"->{
                        findViewById<EditText>(R.id.fcivilIdET)?.error = null
                    }
                    "mother"->{
                        findViewById<EditText>(R.id.mcivilIdET)?.error = null
                    }
                }
            }
        }
    }
    /*---------------------------------------------------------------------------------------------------
----------------------------------------DatePicker-----------------------------------------------
----------------------------------------------------------------------------------------------------*/
    private fun showDatePicker(type: String) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        var month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePicker =
            DatePickerDialog(
                this, // Context
                { view, dYear, monthOfYear, dayOfMonth ->
                    val date = "$dYear-${monthOfYear + 1}-$dayOfMonth"
                    // Only the "expire" type stores a date. The picker month is 0-based, hence the
                    // +1 above.
                    if (type.equals("expire", true)) {
                        expiryDate = formatter.format(formatter.parse("$date")!!)
                        findViewById<MaterialButton>(R.id.expiryDateBtn)?.text = expiryDate.toString()
                    }
                },
                year,
                month,
                day
            )

        datePicker.show()
    }
/*---------------------------------------------------------------------------------------------------
----------------------------------------Visibility-----------------------------------------------
----------------------------------------------------------------------------------------------------*/
    fun viewAdmission2(){
        // Keeps currentStep in line with the visible layout. Steps 3-5 are hidden before step 2 is
        // shown.
        currentStep =2
        findViewById<View>(R.id.step3Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step4Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step5Layout)?.visibility = View.GONE
        findViewById<View>(R.id.step2Layout)?.visibility = View.VISIBLE
    }

    /*---------------------------------------------------------------------------------------------------
-------------------------------------------Initialization--------------------------------------------
--------------------------------------------------------------------------------------------------*/
    fun initializeAdmission2(){
        //--------------------admission2-------------------------
        findViewById<RadioGroup>(R.id.genderRadioGroup)?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group:RadioGroup? , checkedId:Int) {
                // Male maps to gender 1 and female to 2. The selected option gets the orange
                // outline and the other gets gray.
                if (checkedId == R.id.maleRadio) {
                    setGender(1)
                    findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
                    findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)

                }else if (checkedId == R.id.femaleRadio) {
                    setGender(2)
                    findViewById<RadioButton>(R.id.femaleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_orange)
                    findViewById<RadioButton>(R.id.maleRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                }

            }
        })
        //dates:
        findViewById<MaterialButton>(R.id.expiryDateBtn)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v:View? , event:MotionEvent?):Boolean {
                if (event?.getAction() == MotionEvent.ACTION_DOWN) {
                    showDatePicker("expire")
                }
                // Delegating to the view keeps the button's normal touch feedback. The dialog
                // opens only on ACTION_DOWN, so one press opens one picker.
                return v?.onTouchEvent(event) ?: true
            }
        })
        findViewById<EditText>(R.id.studentCivilIdET)?.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s:CharSequence , start:Int , before:Int , count:Int) {
                // Input containing non-digits is skipped, so any error already shown stays.
                if (TextUtils.isDigitsOnly(s)) {
                    val txt = s.toString()
                    Log.e("Civil id: ", txt.toString())
                    // Validation starts at 7 digits because the date ends at index 6. Every later
                    // keystroke runs the check again.
                    if (txt.length >= 7) {
                        // The first digit picks the century: '2' means 1900s and '3' means 2000s.
                        // Any other digit is an error.
                        if (txt[0].equals('2')) {
                            checkCivilId(txt, 1900, "student")
                        } else if (txt[0].equals('3')) {
                            checkCivilId(txt, 2000, "student")
                        } else {
                            findViewById<EditText>(R.id.studentCivilIdET)?.error = this@AdmissionStepsActivity.getString(R.string.civil_check1)
                        }
                    }
                }
            }
            override fun afterTextChanged(s:Editable) {
            }
            override fun beforeTextChanged(s:CharSequence , start:Int , count:Int , after:Int) {
            }
        })

        //spinner
        val arrayAdapter = ArrayAdapter<Any?>(this,
            R.layout.drop_down_text,
            resources.getStringArray(R.array.yesNo)!!
        )
        findViewById<Spinner>(R.id.siblingSpinner)?.setAdapter(arrayAdapter)
        findViewById<Spinner>(R.id.siblingSpinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView:AdapterView<*>?) {}

            override fun onItemSelected(parentView:AdapterView<*>? , selectedItemView:View ,
                                        position:Int , id:Long) {
                Log.e("position:" , position.toString())
                // Position 0 is the first entry of the yesNo array and counts as "yes". Only then
                // is the sibling's class field shown.
                if (position == 0) {
                    //yes
                    setHasSibling(1)
                    findViewById<EditText>(R.id.whichClassET)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv46)?.visibility = View.VISIBLE
                } else {
                    setHasSibling(0)
                    findViewById<EditText>(R.id.whichClassET)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv46)?.visibility = View.GONE
                }

            }
        }


    }
}
