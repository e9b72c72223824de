/*
 * Loads a teacher's attendance list for one period, lets the teacher narrow it by student name or
 * switch it to another date, and sends the edited list back. The activity reads the subject,
 * class, group, date and period from the launching intent and asks the presenter for attendance.
 * The presenter answers through the view callbacks, which switch between progress, error,
 * no-connection and no-result screens. A successful load fills two lists, the full response and
 * the shown subset, which the search box rebuilds. Submitting hands the full list to the
 * presenter, and a successful save triggers a reload.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AttendanceTeacherActivity : BaseActivity<AttendanceTeacherPresenter>(), AttendanceTeacherView {

    /**
     * Date sent with every load and submit; it starts from the intent and is replaced when a date
     * filter is applied.
     */
    var date: String? = null
    var _class: Class? = null
    var groupId: Long? = null
    var subject: IdName? = null
    var periodId: Int? = null
    var class_group: Int? = null
    var dialog: Dialog? = null
    var adapter: AttendanceTeacherAdapter? = null
    private var selectedDateMonth: String? = null
    private var filterDate: String? = null
    /**
     * Rows currently shown, a name-filtered copy of unfilteredDataList; both lists hold the same
     * item objects, so an item changed through the shown rows is also changed in the list that is
     * submitted.
     */
    var dataList: MutableList<AttandanceTeacherResponse.Data> = mutableListOf()
    var unfilteredDataList: MutableList<AttandanceTeacherResponse.Data> = mutableListOf()
    var yearLevel: YearLevelResponse.Data? = null
    /**
     * Parsing and formatting with this pattern zero-pads the picker output, e.g. month index 2 and
     * day 5 give "-3-5", which becomes "-03-05".
     */
    private val formatter3 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * The base URL preference is written every time a presenter is created, before the presenter
     * is constructed.
     */
    override fun instantiatePresenter(): AttendanceTeacherPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL","https://api.school.example/api/v1/")
        return AttendanceTeacherPresenter(this)
    }

    /**
     * The presenter is told after the activity's own teardown, so later presenter callbacks can be
     * dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * Wraps the base context so resources and strings load in the locale chosen by Util.setLocale.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_teacher)
        // Bar colors can only be set from API 21 on, so older devices keep the default colors.
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = ContextCompat.getColor(
                this,
                R.color.primaryTeacher
            )
            window.statusBarColor = ContextCompat.getColor(
                this,
                R.color.primaryTeacher)
        }
        date = intent?.extras?.getString("date")
        _class = intent?.extras?.getSerializable("class") as? Class
        // Bundle.getLong returns 0 when the key is absent, which the next line maps to no group.
        groupId = intent?.extras?.getLong("groupId")
        // A group id of 0 means no group was passed
        if (groupId == 0L) { groupId = null }
        subject = intent?.extras?.getSerializable("subject") as? IdName
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data
        // Bundle.getInt returns 0 for a missing key, so periodId is only null when the intent has
        // no extras.
        periodId = intent?.extras?.getInt("periodId")
        class_group = intent?.extras?.getInt("class_group")
        // Initial load; the !! casts throw if the subject, date or period is missing.
        presenter.getTeacherAttendance(subject?.id!!,_class?.id,groupId,date!!,periodId!!,0)
        findViewById<MaterialButton>(R.id.submitBtn)?.setOnClickListener(View.OnClickListener {
            // The full list is submitted, so rows hidden by an active search are sent as well.
            presenter.editAttendance(subject?.id!!,_class?.id,groupId,date!!,periodId!!,unfilteredDataList)
        })
        findViewById<EditText>(R.id.searchET)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(txt: Editable) {
                if (txt.isNotEmpty()) {
                    // Case-insensitive substring match in the default locale; rows with a null
                    // name never match.
                    val filteredList: List<AttandanceTeacherResponse.Data> = unfilteredDataList.filter { it.name?.lowercase(Locale.getDefault())?.contains(txt.toString().lowercase(Locale.getDefault())) == true }
                    dataList = mutableListOf()
                    dataList.addAll(filteredList)
                    updateData()
                    Log.e("filteredList: ",filteredList.toString())
                }
                else {
                    dataList = mutableListOf()
                    dataList.addAll(unfilteredDataList)
                    updateData()
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        })
        findViewById<ImageButton>(R.id.filterBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               showFilterDialog()
            }
        })
        findViewById<TextView>(R.id.titleTV)?.setText(getString(R.string.attendance))
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // Retry restarts this activity with the same intent, so onCreate runs the initial load
        // again.
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
                startActivity(intent)
            }
        })
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
                startActivity(intent)
            }
        })
    }
    /**
     * The picker opens on the device's current date.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                selectedDateMonth = "$year-${month + 1}-$dayOfMonth"
                // The picked date is stored only here; it is used once the filter dialog's apply
                // button is pressed.
                filterDate = formatter3.format(formatter3.parse(selectedDateMonth.toString()))
                // The picker is only opened from the filter dialog's date button, so dialog is set
                // by then.
                dialog!!.findViewById<MaterialButton>(R.id.dateBtn)?.setText(formatter3.format(formatter3.parse(selectedDateMonth.toString())))
                Log.e("Date: ",selectedDateMonth.toString())
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }
    /**
     * A new dialog is built on each open, but filterDate is a field and keeps the last picked
     * date, so applying again without picking reuses it.
     */
    private fun showFilterDialog() {
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.subject_date_filter_dialog)
        dialog!!.show()
        // The shared filter layout also has a subject field and a type label; both are hidden
        // because only a date is chosen here.
        dialog!!.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.visibility = View.GONE
        dialog!!.findViewById<TextView>(R.id.typeTV)?.visibility = View.GONE
        dialog!!.findViewById<MaterialButton>(R.id.dateBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showDatePicker()
            }
        })
        dialog!!.findViewById<TextView>(R.id._titleTV)?.setText(getString(R.string.filter_attendance))
        dialog!!.findViewById<MaterialButton>(R.id.applyFilterBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Applying without a picked date keeps the dialog open and shows a toast.
                if (filterDate != null){
                    dialog!!.dismiss()
                    Log.e("filterDate: ",filterDate!!)
                    // The date field takes filterDate, so submitting and the reload after a save
                    // use the filtered date.
                    date = filterDate
                    presenter.getTeacherAttendance(subject?.id!!,_class?.id,groupId,filterDate!!,periodId!!,0)
                }
                else { Toast.makeText(this@AttendanceTeacherActivity,getString(R.string.select_subject_date),Toast.LENGTH_SHORT).show() }
            }
        })
        // Window size and gravity are set after show(), making the dialog full width and anchored
        // to the bottom.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setGravity(Gravity.BOTTOM)
    }
    /**
     * Only the status views are hidden; the list container keeps its current visibility while
     * loading.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE,findViewById(R.id.noResultView),findViewById(R.id.errorView),findViewById(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * The list container is hidden as well, so no stale rows remain behind the no-connection view.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView), findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout) )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView), findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    /**
     * Also reached from showAttendance with an empty response, where it hides the container that
     * was just made visible.
     */
    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noInternetView),
            findViewById(R.id.errorView), findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_attendance_found)
    }

    /**
     * Both lists are replaced with fresh copies of the response, so any earlier search filter is
     * dropped from dataList.
     */
    override fun showAttendance(response: List<AttandanceTeacherResponse.Data>) {
        findViewById<ConstraintLayout>(R.id.containerLayout)?.visibility = View.VISIBLE
        dataList = mutableListOf()
        unfilteredDataList = mutableListOf()
        dataList.addAll(response)
        unfilteredDataList.addAll(response)
        if (response.isNotEmpty()){
            updateData()
        }else{
            showNoResult()
        }
    }

    override fun editAttendanceSuccess() {
        // This reload uses the current date, including any applied date filter.
        presenter.getTeacherAttendance(subject?.id!!,_class?.id,groupId,date!!,periodId!!,0)
    }

    /**
     * A new adapter is built on every call with the shown rows and the presenter; the count
     * reflects the shown rows, not the full list.
     */
    fun updateData(){
        findViewById<TextView>(R.id.studentCountTV)?.text = getString(R.string.students)+" (${dataList.size})"
        findViewById<ExpandableListView>(R.id.expandableListView)?.visibility = View.VISIBLE
        val adapter = AttendanceTeacherAdapter(this,dataList,presenter)
        findViewById<ExpandableListView>(R.id.expandableListView)?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

}
