/*
 * Lets a teacher record a correction for one homework, either as a typed numeric degree or as an
 * appreciation picked from a fixed string list, plus a note. The intent's correctionType picks the
 * mode, and both modes write into gradeValue or degreeValue. The add button sends those values,
 * the homework id and the note to the presenter's addCorrection. When the presenter calls
 * addCorrectionSuccess, the screen closes. The two values are also written to and read from a
 * Parcel in a fixed order.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class AddHomeworkAppreciationActivity() : BaseActivity<HomeworkDetailsTeacherPresenter>(), HomeWorkDetailsTeacherView,
    Parcelable {
    /**
     * 1-based position of the chosen entry in appreciations_list, so the third entry gives 3; null
     * when nothing was chosen or passed in.
     */
    var gradeValue: Int? = null
    /**
     * Typed degree in correctionType 1 mode; set back to null when the text is blank or not an
     * integer.
     */
    var degreeValue: Int?= null

    /**
     * Reads gradeValue then degreeValue, the same order writeToParcel writes them; a written null
     * comes back as null through the safe cast.
     */
    constructor(parcel: Parcel) : this() {
        gradeValue = parcel.readValue(Int::class.java.classLoader) as? Int
        degreeValue = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Writes the base-URL preference under CURRENT_BASE_URL on every call, before the presenter is
     * constructed.
     */
    override fun instantiatePresenter(): HomeworkDetailsTeacherPresenter {
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://school-api.example/api/v1/"
        )

        return HomeworkDetailsTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone, after the activity's own teardown has run.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The locale-adjusted context from Util.setLocale becomes the base, so getString calls
        // below resolve against it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_homework_appreciation)

        // These window bar colours exist only from API 21, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        // If extras is null every value here is null; if only a key is missing, getLong and getInt
        // give 0 while getString gives null.
        val homeworkId = intent?.extras?.getLong("homework")
        val correctionType = intent?.extras?.getInt("correctionType")
        val degree = intent?.extras?.getString("degree")
        val grade = intent?.extras?.getString("grade")
        val teacherNote = intent?.extras?.getString("teacherNote")

        // Seeds the stored values from the intent's strings; grade "3" gives gradeValue 3, which
        // later preselects the third list entry.
        gradeValue = grade?.toInt()
        degreeValue = degree?.toInt()

        findViewById<EditText>(R.id.noteET)?.setText(teacherNote)

        Log.e("correctionType", correctionType.toString())
        // Only correctionType 1 uses free numeric entry; any other value, including null or 0,
        // shows the appreciation list.
        if (correctionType == 1) {
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.hint = getString(R.string.degree)
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.setText(degree)
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Typing "15" sets degreeValue to 15. Typing "1a" fails to parse, so degreeValue
                // becomes null and the field is cleared, which runs this watcher again with blank
                // text.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrBlank()) {
                        degreeValue = null
                    } else {
                        try {
                            degreeValue = s.toString().toInt()
                        } catch (e: Exception) {
                            Log.e("AppreciationATV", "Error parsing degree", e)
                            degreeValue = null
                            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.setText("")
                        }
                    }
                }
            })

        }else {
            // List mode: the field is filled only from appreciations_list entries.
            val adapter = ATVAdapter(this, R.layout.drop_down_text,
                resources.getStringArray(R.array.appreciations_list)
            )
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)
                ?.setAdapter(adapter)

            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.threshold = 1
            // inputType 0 turns off keyboard text entry, so the value can only come from the
            // dropdown.
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.inputType = 0
            Log.e("adapter count: ", adapter.count.toString())
            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)
                ?.setOnTouchListener(object : View.OnTouchListener {
                    // Opens the list on each press-down, then passes the event to the view's own
                    // onTouchEvent so normal touch handling still runs.
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        if (event?.action == MotionEvent.ACTION_DOWN) {
                            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.showDropDown()
                        }
                        return v?.onTouchEvent(event) ?: true
                    }
                })

            findViewById<AutoCompleteTextView>(R.id.AppreciationATV)
                ?.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position is 0-based and is stored 1-based, so the first entry is saved
                    // as 1.
                    gradeValue = position + 1

                }
            }
            // Maps the stored 1-based value back to an index, so 3 shows entry 2. Values of 0 or
            // above the list size leave the field blank.
            val resourcePosition = gradeValue
            if (resourcePosition != null) {
                val resourceExtra = resourcePosition - 1
                val stringArray = resources.getStringArray(R.array.appreciations_list)
                if (resourceExtra < stringArray.size && resourceExtra > -1)
                    findViewById<AutoCompleteTextView>(R.id.AppreciationATV)?.setText(stringArray[resourceExtra])
            }
        }
        // Both values are sent whatever the mode, so in degree mode gradeValue still carries the
        // grade from the intent; nulls stay null rather than becoming text.
        findViewById<MaterialButton>(R.id.addBtn)?.setOnClickListener {
            presenter.addCorrection(
                homeworkId,
                degreeValue?.toString(),
                gradeValue?.toString(),
                findViewById<EditText>(R.id.noteET)?.text?.toString()
            )
        }
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.add_correction)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
    }

    override fun showProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * Error, network-failure and no-result callbacks show nothing on this screen.
     */
    override fun showError() {
    }

    override fun showNetworkFailure() {
    }

    override fun showNoResult() {
    }

    /**
     * Details are not displayed here; this screen only adds a correction.
     */
    override fun showHomeworkDetails(response: HomeworkDetailsTeacherResponse.Data) {
    }

    override fun addCorrectionSuccess() {
        // Closes the screen once the presenter reports the correction was added.
        finish()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the Parcel constructor: gradeValue first, then degreeValue.
        parcel.writeValue(gradeValue)
        parcel.writeValue(degreeValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AddHomeworkAppreciationActivity> {
        override fun createFromParcel(parcel: Parcel): AddHomeworkAppreciationActivity {
            return AddHomeworkAppreciationActivity(parcel)
        }

        override fun newArray(size: Int): Array<AddHomeworkAppreciationActivity?> {
            return arrayOfNulls(size)
        }
    }
}
