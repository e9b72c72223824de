/*
 * Shows a teacher's grade book for one subject, class, optional group, date and period, all read
 * from the launching intent, as an expandable list with one group per student. The activity asks
 * the presenter for the grades, and the presenter calls back into the show/hide methods and the
 * grade callbacks. The data that arrives is kept twice: data is what the list shows, and
 * unfilteredData keeps the full column list for the filter dialog. The name search and the column
 * filter both change data and then call updateData, which rebuilds the adapter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_grades_teacher.*
import java.util.Locale

class GradesTeacherActivity : BaseActivity<GradeBookTeacherPresenter>(), GradesTeacherView {

    var data: GradesTeacherResponse.Data? = null
    var adapter: GradeBookTeacherAdapter? = null
    var originalStudents: MutableList<GradesTeacherResponse.Student> = mutableListOf()

    //filter data
    var unfilteredData: GradesTeacherResponse.Data? = null
    var date: String? = null
    var subject: IdName? = null
    var _class: Class? = null
    var selectedColumn: GradesTeacherResponse.Column? = null

    var groupId: Long? = null
    var periodId: Int? = null
    var yearLevel: YearLevelResponse.Data? = null

    var lastStudentGroupPosition = -1 // Initialize to -1 as no group is initially expanded

    override fun instantiatePresenter(): GradeBookTeacherPresenter {
        // Stores a base address under CURRENT_BASE_URL before the presenter is created, so the
        // presenter finds it when it starts.
        SharedPreferenceHelper.saveValue(
            this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/"
        )
        return GradeBookTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * Wraps the incoming context with the locale from Util.setLocale, so resources in this screen
     * resolve in that language.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grades_teacher)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        date = intent?.extras?.getString("date")
        _class = intent?.extras?.getSerializable("class") as? Class
        // getLong returns 0 when the extra is absent, so a 0 is turned into null to mean that no
        // group was chosen.
        groupId = intent?.extras?.getLong("groupId")
        if (groupId == 0L) {
            groupId = null
        }
        subject = intent?.extras?.getSerializable("subject") as? IdName
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data

        periodId = intent?.extras?.getInt("periodId")

        // A missing subject or period falls back to 0, and a missing date falls back to an empty
        // string; the class and group may be passed as null.
        presenter.getTeacherGrades(subject?.id ?: 0, _class?.id, groupId, date ?: "", periodId ?: 0, 0)

        searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(txt: CharSequence, start: Int, before: Int, count: Int) {}

            // The search is a case-insensitive substring match on the student name. For example,
            // "an" keeps both "Hannah" and "Anna". Empty text, or no students loaded yet, restores
            // the full list. data.students always gets a new list, so originalStudents itself is
            // never cleared.
            override fun afterTextChanged(txt: Editable) {
                if (txt.isNotEmpty() && originalStudents.isNotEmpty()) {
                    val filteredStudents = originalStudents.filter {
                        it.name?.lowercase(Locale.getDefault())
                            ?.contains(txt.toString().lowercase(Locale.getDefault())) == true
                    }
                    data?.students = mutableListOf()
                    if (filteredStudents.isNotEmpty()) {
                        // Create a fresh copy for filtering and adding to avoid nullifying the originalStudents list
                        data?.students?.addAll(filteredStudents)
                    }
                    updateData()
                } else {
                    data?.students = mutableListOf()
                    data?.students?.addAll(originalStudents) // Reset to full list
                    updateData()
                }
            }
        })

        // The filter button stays hidden until showGrades has data to filter.
        filterBtn.visibility = View.GONE
        filterBtn.setOnClickListener {
            showFilterDialog()
        }
        titleTV.text = getString(R.string.grades)
        backBtn.setOnClickListener {
            finish()
        }

        // Keeps at most one student expanded, and remembers which one so the add and edit
        // callbacks can reopen it after the adapter refreshes.
        expandableListView.setOnGroupExpandListener { groupPosition ->
            if (lastStudentGroupPosition != -1 && groupPosition != lastStudentGroupPosition) {
                expandableListView.collapseGroup(lastStudentGroupPosition)
            }
            lastStudentGroupPosition = groupPosition
        }

        // Retry restarts the activity with the same intent, which runs the whole load again from
        // onCreate.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Each state method below hides the other state views and then shows one: the progress bar, no
     * internet, error or no result.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView
        )
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            expandableListView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            progressBar,
            expandableListView
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            expandableListView,
            progressBar
        )

        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_attendance_found)
    }

    /**
     * Stores the response as the shown data plus a copy. The filter later assigns a new list to
     * data.columns, so the copy still has every column for the dropdown.
     */
    override fun showGrades(response: GradesTeacherResponse.Data) {
        expandableListView.visibility = View.VISIBLE
        filterBtn.visibility = View.VISIBLE

        data = response
        unfilteredData = response.copy()
        if (response.students?.isNotEmpty() == true) {
            originalStudents.addAll(response.students!!)
        }
        updateData()
    }

    /**
     * Adds the new grade to the shown data in place, so no reload is needed. The student is
     * matched by comparing ids as strings. If that student already has an entry for the column,
     * the grade is appended to it. Otherwise a StudentColumn with id 0 is built from the matching
     * grid column's metadata and attached to the student. The success toast shows even when no
     * student matched.
     */
    override fun addGradesSuccess(
        response: GradesTeacherResponse.Grade,
        currentStudentId: Long?,
        currentGradeBookId: Long?,
        currentColumnId: Long?
    ) {
        val filteredStudent = data?.students?.filter { it.id.toString() == currentStudentId.toString() }
        if (!filteredStudent.isNullOrEmpty()) {
            val filteredColumn = filteredStudent[0].columns?.filter { it.column_id!! == currentColumnId!! }
            if (!filteredColumn.isNullOrEmpty()) {
                filteredColumn[0].grades?.add(response)
                Log.e("filteredColumn: ", "$filteredColumn}")
            } else {
                val newGrades = arrayListOf<GradesTeacherResponse.Grade>()
                newGrades.add(response)
                val filteredThisColumn =
                    data?.columns?.filter { it.id!! == currentColumnId }
                if (!filteredThisColumn.isNullOrEmpty()) {
                    val filteredColumn = GradesTeacherResponse.StudentColumn(
                        id = 0,
                        column_id = filteredThisColumn[0].id,
                        grade_book_id = filteredThisColumn[0].grade_book_id,
                        student_id = currentStudentId,
                        marking_period_id = filteredThisColumn[0].marking_period_id,
                        grades = newGrades
                    )
                    filteredStudent[0].columns?.add(filteredColumn)
                }

            }
            Log.e("selected pos: ", "${expandableListView.selectedPosition} - ${expandableListView.selectedItemPosition}")
            adapter?.notifyDataSetChanged()
            // notifyDataSetChanged can collapse the list, so the last expanded student is opened
            // again and scrolled into view.
            expandableListView.expandGroup(lastStudentGroupPosition)
            expandableListView.setSelectedGroup(lastStudentGroupPosition)
        }
        Toast.makeText(this, "Grade added successfully", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only redraws the list and reopens the remembered student; the data itself is not changed
     * here.
     */
    override fun editGradesSuccess() {
        adapter?.notifyDataSetChanged()
        expandableListView.expandGroup(lastStudentGroupPosition)
        expandableListView.setSelectedGroup(lastStudentGroupPosition)
        Toast.makeText(this, "Edit done successfully", Toast.LENGTH_SHORT).show()
    }

    fun updateData() {
        expandableListView.visibility = View.VISIBLE

        // The label is the students string followed by the shown count in parentheses, for example
        // 3 matching students gives "(3)" after the label; without data it shows 0.
        studentCountTV.text = getString(R.string.students) + " (" + (data?.students?.size ?: "0") + ")"

        // The adapter is rebuilt whenever a student list (even an empty one) and columns are
        // present; otherwise the previously set adapter stays on screen while the count updates.
        if (data?.students != null && data?.columns?.isNotEmpty() == true) {
            adapter = GradeBookTeacherAdapter(this, data?.students!!, data?.columns!!, presenter)
            expandableListView.setAdapter(adapter)
        }
    }

    /**
     * The dropdown always lists every column from unfilteredData, so a column can be picked again
     * after an earlier filter narrowed the grid to a single column.
     */
    private fun showFilterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.grades_teacher_filter)

        dialog.show()

        val datesAdapter = ATVAdapter(
            context = this,
            resourceID = R.layout.drop_down_text,
            datesList = unfilteredData?.columns
        )

        dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)?.setAdapter(datesAdapter)
        dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)?.threshold = 1
        //to prevent keyboard open
        dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)?.inputType = 0
        // Pressing the field opens the dropdown only when there are columns to list; returning the
        // view's own onTouchEvent result keeps normal touch handling.
        dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                //Events that will execute when the field/AutoCompleteTextView is clicked
                Log.e("unfilteredData?: ", "${unfilteredData?.columns}")
                if (!unfilteredData?.columns.isNullOrEmpty())
                    dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)?.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        dialog.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)
            ?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                //Events that will execute when any suggestions of dropdown of the field is clicked
                if (!unfilteredData?.columns.isNullOrEmpty()) {
                    // position indexes straight into unfilteredData.columns, the same list the
                    // dropdown adapter was built from.
                    selectedColumn = unfilteredData?.columns!![position]
                    dialog.findViewById<AutoCompleteTextView>(R.id.columnATV)
                        ?.setText(selectedColumn?.name)
                }
            }

        // Applying the filter replaces the shown columns with a list holding only the selected one
        // and rebuilds the adapter. selectedColumn is a field, so an earlier choice still counts
        // the next time the dialog opens.
        dialog.findViewById<MaterialButton>(R.id.filterGradesBtn)?.setOnClickListener {
            if (selectedColumn != null) {
                val sColumn = arrayListOf<GradesTeacherResponse.Column>()
                sColumn.add(selectedColumn!!)
                data?.columns = sColumn
                updateData()
                dialog.dismiss()
            } else {
                Toast.makeText(
                    this,
                    "Please, Select a subject or date to continue filter",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The layout size and gravity are set after show(), so the dialog fills the screen width
        // and is centred.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }
}
