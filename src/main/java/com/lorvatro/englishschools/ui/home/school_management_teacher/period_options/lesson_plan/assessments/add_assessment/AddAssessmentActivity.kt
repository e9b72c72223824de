/*
 * Lets a teacher create a new assessment for a period, or edit an existing one, and passes the
 * entered fields to AddAssessmentPresenter. onCreate reads the class, group, subject, period and
 * year level from the launching intent. The "operation" extra picks add or edit mode, and edit
 * mode prefills the title, date and type from a serialized assessment. The type radio group and
 * the date picker keep the type field and the date button's text current; the title and date are
 * validated and then sent to addAssessment or editAssessment. The presenter reports back through
 * the AddAssessmentView callbacks for progress, network failure, errors and success.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.AssessmentsTeacherResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddAssessmentActivity : BaseActivity<AddAssessmentPresenter>(), AddAssessmentView {
    var periodId: Int? = null
    var class_group: Int = 0
    /**
     * Null means no group; a missing or zero "groupId" extra is turned into null in onCreate.
     */
    var groupId: Long? = null
    var yearLevel: YearLevelResponse.Data? = null
    var _class: Class? = null
    var date: String? = null
    // 1 = assessment, 2 = quiz, 3 = exam
    var type = 1
    /**
     * Date form sent to the presenter and shown on the date button, for example "2024-03-05".
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Form the stored date of an edited assessment is expected in; it is only used to parse that
     * date before reformatting with formatter.
     */
    private val formatter2 = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
    var subject: IdName? = null
    var oldAssessment: AssessmentsTeacherResponse.Data? = null

    override fun instantiatePresenter(): AddAssessmentPresenter {
        // Writes the API base address under CURRENT_BASE_URL before the presenter is constructed.
        SharedPreferenceHelper.saveValue(
            this, "CURRENT_BASE_URL",
            "https://schools-api.example/api/v1/"
        )
        return AddAssessmentPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone once the activity has been destroyed.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with the one returned by Util.setLocale before the activity
        // uses it for resources.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_assessment_teacher)

        // The navigation and status bar colour setters exist only from API 21, so older devices
        // keep the theme colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        _class = intent?.extras?.getSerializable("class") as? Class
        // getLong returns 0 when the key is absent, so the next line treats 0 as no group.
        groupId = intent?.extras?.getLong("groupId")
        if (groupId == 0L) groupId = null

        // The non-null assertion throws if the activity was started with no extras at all; a
        // missing key just gives 0.
        class_group = intent?.extras!!.getInt("class_group")

        subject = intent?.extras?.getSerializable("subject") as? IdName

        date = intent?.extras?.getString("date")

        // getInt yields 0 rather than null for a missing key, so periodId!! in the add button
        // handler does not fail on an absent extra.
        periodId = intent?.extras?.getInt("periodId")

        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data

        // Any value other than "add", including a missing extra, is handled as edit mode, which
        // needs an "assessment" extra.
        if (intent.extras?.getString("operation") == "add") {

            findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.add_assessment)

        } else {

            findViewById<MaterialButton>(R.id.addBtn)?.text = getString(R.string.save_assessment)

            findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.edit_assessment)

            // Runs before the type listener below is attached, so showOldData's check() calls do
            // not reach that listener and it sets type and backgrounds itself.
            showOldData()

        }


        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        // Keeps the type code in step with the checked radio button and highlights only that
        // button.
        findViewById<RadioGroup>(R.id.typeGroup)?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.assessmentRadio) {
                type = 1
                findViewById<RadioButton>(R.id.quizeRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                findViewById<RadioButton>(R.id.examRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                findViewById<RadioButton>(R.id.assessmentRadio)?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)

            } else if (checkedId == R.id.quizeRadio) {
                type = 2
                findViewById<RadioButton>(R.id.quizeRadio)?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                findViewById<RadioButton>(R.id.examRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                findViewById<RadioButton>(R.id.assessmentRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            } else if (checkedId == R.id.examRadio) {
                type = 3
                findViewById<RadioButton>(R.id.quizeRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                findViewById<RadioButton>(R.id.examRadio)?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                findViewById<RadioButton>(R.id.assessmentRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            }
        }

        // The date is picked only through the dialog, which writes it to this button's text.
        findViewById<MaterialButton>(R.id.dateBtn)?.setOnClickListener {
            showDatePicker()
        }

        findViewById<MaterialButton>(R.id.addBtn)?.setOnClickListener {
            // Nothing is sent unless both the title and the date button text are non-empty.
            if (checkValidation()) {

                if (intent.extras?.getString("operation") == "add") {
                    // The date comes from the button text in yyyy-MM-dd form; subject?.id!! throws
                    // if no "subject" extra was passed.
                    presenter.addAssessment(
                        subject?.id!!,
                        _class?.id,
                        groupId,
                        periodId!!,
                        findViewById<MaterialButton>(R.id.dateBtn)?.text.toString(),
                        findViewById<EditText>(R.id.titleET)?.text.toString(),
                        type
                    )
                } else {
                    // Also needs the id of the assessment loaded by showOldData, plus the same
                    // fields as the add call.
                    presenter.editAssessment(
                        oldAssessment?.id!!,
                        subject?.id!!,
                        _class?.id,
                        groupId,
                        periodId!!,
                        findViewById<MaterialButton>(R.id.dateBtn)?.text.toString(),
                        findViewById<EditText>(R.id.titleET)?.text.toString(),
                        type
                    )
                }

            }
        }


        // Restarts the screen with the same intent, so onCreate runs again with the original
        // extras.
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }

    private fun showOldData() {
        // A hard cast: a missing or differently typed "assessment" extra throws here.
        oldAssessment = intent?.extras?.getSerializable("assessment") as AssessmentsTeacherResponse.Data
        Log.e("oldHomework: ", oldAssessment.toString())

        findViewById<EditText>(R.id.titleET)?.setText(oldAssessment?.title)

        // Converts the stored "dd MMMM yyyy" text to yyyy-MM-dd; a date in any other form makes
        // parse throw.
        val formatedDate: String = formatter.format(formatter2.parse(oldAssessment?.date))

        findViewById<MaterialButton>(R.id.dateBtn)?.text = formatedDate

        // The assertion throws if the assessment has no type or type id; an id outside 1 to 3
        // leaves type at its default of 1 and no button highlighted.
        if (oldAssessment?.type?.id!! == 1L) {
            type = 1
            findViewById<RadioGroup>(R.id.typeGroup)?.check(R.id.assessmentRadio)
            findViewById<RadioButton>(R.id.quizeRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            findViewById<RadioButton>(R.id.examRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            findViewById<RadioButton>(R.id.assessmentRadio)?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
        } else if (oldAssessment?.type?.id!! == 2L) {
            type = 2
            findViewById<RadioGroup>(R.id.typeGroup)?.check(R.id.quizeRadio)
            findViewById<RadioButton>(R.id.quizeRadio)?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            findViewById<RadioButton>(R.id.examRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            findViewById<RadioButton>(R.id.assessmentRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        } else if (oldAssessment?.type?.id!! == 3L) {
            type = 3
            findViewById<RadioGroup>(R.id.typeGroup)?.check(R.id.examRadio)
            findViewById<RadioButton>(R.id.quizeRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
            findViewById<RadioButton>(R.id.examRadio)?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            findViewById<RadioButton>(R.id.assessmentRadio)?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }
    }

    /**
     * Checks every field before returning, setting or clearing each field's error so that errors
     * from an earlier attempt do not linger, and shows one toast for all failures.
     */
    fun checkValidation(): Boolean {
        var result = true
        if (findViewById<EditText>(R.id.titleET)?.text.isNullOrEmpty()) {
            result = false
            findViewById<EditText>(R.id.titleET)?.error = getString(R.string.empty_field)
        } else {
            findViewById<EditText>(R.id.titleET)?.error = null
        }

        if (findViewById<MaterialButton>(R.id.dateBtn)?.text.isNullOrEmpty()) {
            result = false
            findViewById<MaterialButton>(R.id.dateBtn)?.error = getString(R.string.empty_field)
        } else {
            findViewById<MaterialButton>(R.id.dateBtn)?.error = null
        }

        if (!result) Toast.makeText(
            this,
            getString(R.string.insert_correct_complete_data_continue),
            Toast.LENGTH_SHORT
        ).show()
        return result
    }

    private fun showDatePicker() {

        // The dialog opens on today's date.
        val cal = Calendar.getInstance()
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val date =
                    ("$year-${month + 1}-$dayOfMonth")
                // Parsing and reformatting with the same pattern pads the parts, so a month
                // written as "3" is shown as "03".
                val formatedDate: String = formatter.format(formatter.parse(date.toString()))
                findViewById<MaterialButton>(R.id.dateBtn)?.text = formatedDate
            }
        DatePickerDialog(
            this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun showNoResult() {
    }

    override fun showProgressbar() {
        // Hides the no-internet view so that a retry does not show it together with the spinner.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Hides both the spinner and the form so that only the no-internet view and its retry
        // button stay visible.
        Util.setViewVisibility(
            View.GONE,
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<ScrollView>(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.showMsgDialog(this, getString(R.string.error_happened))

    }

    /**
     * Shows a confirmation and closes the screen, returning to the activity that opened it.
     */
    override fun addAssessmentSuccess() {
        Toast.makeText(
            this,
            getString(R.string.completed_successfully),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

}
