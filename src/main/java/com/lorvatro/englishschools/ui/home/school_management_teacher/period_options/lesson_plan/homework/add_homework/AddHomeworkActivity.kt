/*
 * Lets a teacher create a homework entry, or edit an existing one, and sends it through
 * AddHomeworkPresenter. Loading runs as a chain. onCreate asks for classes, showClasses builds the
 * class picker, showSubjects builds the subject picker, and showStudents fills the student list.
 * In edit mode, each step in that chain requests the next one for the stored homework, and
 * showOldData fills the form once at the end. Attachments are picked with the system file chooser,
 * turned into a file path by PickiT, and added to the shared attachmentsList. The add button
 * validates every field first and then calls addHomework or editHomework.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.StudentsAdapter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.extensions.getSizeInMb

import kotlinx.android.synthetic.main.add_homework_teacher.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements PickiTCallbacks so that PickiT can report the result of copying a picked file back to
 * this screen.
 */
class AddHomeworkActivity : BaseActivity<AddHomeworkPresenter>(), AddHomeworkView, PickiTCallbacks {

    /**
     * attachmentsAdapter is built over attachmentsList, so notifying the adapter after changing
     * the list refreshes the list shown on screen.
     */
    private var attachmentsAdapter: AttachmentsAdapter? = null
    private val attachmentsList = ArrayList<Attachment>()
    /**
     * Created in onCreate and used both to resolve picked Uris and to delete the temporary copies
     * it makes.
     */
    private var pickiT: PickiT? = null
    /**
     * Request code for the file chooser; onActivityResult only handles results that carry this
     * code.
     */
    private var FILE_SELECT_CODE = 0
    /**
     * Keeps the Uri from the last chooser result, because PickiTonCompleteListener only receives a
     * path and needs the Uri to build the attachment.
     */
    var uri: Uri? = null
    var type = 1
    /**
     * Both formatters parse loosely written input and write it back zero-padded. For example,
     * "9:5:00" becomes "09:05:00".
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val formatterTime = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    /**
     * 1 means the homework is graded with a degree and degreeET is required. 2 means the
     * appreciation option is chosen and degreeET is hidden.
     */
    private var selectedCorrection = 1
    private var classesList: MutableList<IdName> = ArrayList()
    /**
     * The class and subject choices are set from drop-down clicks or from showOldData, and
     * checkValidation requires both to be set.
     */
    private var selectedClass: IdName? = null
    var subjectsList: MutableList<IdName>? = ArrayList()
    private var selectedSubject: IdName? = null
    private var studentsList: MutableList<IdName> = ArrayList()
    /**
     * The same list instance is handed to StudentsAdapter, and it is the fallback when the adapter
     * holds no selection.
     */
    var selectedStudents: MutableList<Long> = ArrayList()
    /**
     * One-based mirror of the sendToSpinner position: position 0 gives 1. A value of 1 hides the
     * student list.
     */
    var sendTo = 1
    var studentAdapter: StudentsAdapter? = null
    // True until the old homework has been shown once in edit mode
    private var justOpened = true
    /**
     * Filled only in edit mode, from the "homework" extra. showOldData, the edit call and the
     * edit-mode loading chain all read it.
     */
    private var oldHomework: HomeworkTeacherResponse.Data? = null

    override fun instantiatePresenter(): AddHomeworkPresenter {
        // Stores a base address under CURRENT_BASE_URL before the presenter is created.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://school-api.example/api/v1/"
        )
        return AddHomeworkPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Temporary copies are deleted only when the activity is really ending, not when it is
        // recreated for a configuration change.
        if (!isChangingConfigurations) {
            if (pickiT != null) {
                pickiT!!.deleteTemporaryFile()
            }
        }
    }

    override fun onBackPressed() {
        // Deletes the temporary copy before the normal back handling finishes the screen.
        pickiT?.deleteTemporaryFile()
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the context with the locale chosen by Util, so every string resource loaded below
        // uses that language.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_homework_teacher)
        // PickiT receives this activity both as its host and as its callback listener.
        pickiT = PickiT(this, this, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsList, false)
        attachmentsRecyclerView?.adapter = attachmentsAdapter
        // The layout manager and the spacing decoration are attached in a posted block, so they
        // are applied after the view has been laid out.
        attachmentsRecyclerView?.post {
            attachmentsRecyclerView?.layoutManager = LinearLayoutManager(this@AddHomeworkActivity)
            attachmentsRecyclerView?.addItemDecoration(
                RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.GRID)
            )
        }
        // Any value of "operation" other than "add" is treated as edit mode. Edit mode expects a
        // HomeworkTeacherResponse.Data under "homework".
        if (intent.extras?.getString("operation").equals("add")) {
            titleTV?.text = getString(R.string.add_homeWork_project)
        } else {
            addBtn?.text = getString(R.string.save_homework)
            titleTV?.text = getString(R.string.edit_homework)

            oldHomework =
                intent.extras?.getSerializable("homework") as HomeworkTeacherResponse.Data
            Log.e("oldHomework: ", oldHomework.toString())
        }
        // The chooser opens only when both read and write permission checks pass; otherwise the
        // click does nothing here.
        attachmentBtn?.setOnClickListener {
            if (Util.checkReadPermission(this) && Util.checkWritePermission(this)) {
                showFileChooser()
            }
        }
        backBtn?.setOnClickListener {
            finish()
        }
        // The radio buttons switch selectedCorrection, show or hide the degree field, and restyle
        // both buttons so that only the chosen one is highlighted.
        correctionGroup?.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.degreeRadio -> {
                    selectedCorrection = 1
                    tv22?.visibility = View.VISIBLE
                    degreeET?.visibility = View.VISIBLE
                    degreeRadio?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                    degreeRadio?.setTextColor(ContextCompat.getColor(this, R.color.blue_teacher))

                    appreciateRadio?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                    appreciateRadio?.setTextColor(ContextCompat.getColor(this, R.color.text_color))
                }
                R.id.appreciateRadio -> {
                    selectedCorrection = 2
                    tv22?.visibility = View.GONE
                    degreeET?.visibility = View.GONE
                    appreciateRadio?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                    appreciateRadio?.setTextColor(ContextCompat.getColor(this, R.color.blue_teacher))

                    degreeRadio?.setBackgroundResource(R.drawable.rounded_stroke_gray)
                    degreeRadio?.setTextColor(ContextCompat.getColor(this, R.color.text_color))
                }
            }
        }

        // Each date button and time button opens a picker that writes its formatted result back
        // onto the same button, and the button text is what gets submitted.
        publishDateBtn?.setOnClickListener {
            showDatePicker(publishDateBtn)
        }
        closingDateBtn?.setOnClickListener {
            showDatePicker(closingDateBtn)
        }
        dueDateBtn?.setOnClickListener {
            showDatePicker(dueDateBtn)
        }
        publishTimeBtn?.setOnClickListener {
            showTimePicker(publishTimeBtn)
        }
        closingTimeBtn?.setOnClickListener {
            showTimePicker(closingTimeBtn)
        }
        dueTimeBtn?.setOnClickListener {
            showTimePicker(dueTimeBtn)
        }
        // The presenter is called only after checkValidation passes, so the selected class and
        // subject are known to be set.
        addBtn?.setOnClickListener {
            if (checkValidation()) {
                if (intent.extras?.getString("operation").equals("add")) {
                    // The student selection is read from the adapter, because changing the send
                    // target gives the adapter a new list. The attachments come from the adapter
                    // as well.
                    presenter.addHomework(
                        selectedSubject?.id!!, selectedClass?.id,
                        publishDateBtn?.text.toString(),
                        closingDateBtn?.text.toString(),
                        dueDateBtn?.text.toString(),
                        publishTimeBtn?.text.toString(), closingTimeBtn?.text.toString(),
                        dueTimeBtn?.text.toString(), titleET?.text.toString(),
                        hyperLinkET?.text.toString(), selectedCorrection,
                        degreeET?.text.toString(),
                        noteET?.text.toString(), sendTo, studentAdapter?.selectedStudents ?: selectedStudents,
                        (attachmentsAdapter?.getAttachmentsList() ?: ArrayList()) as ArrayList<Attachment>
                    )
                } else {
                    // Edit mode sends the same fields as add mode, plus the id of the homework
                    // that was passed in.
                    presenter.editHomework(
                        oldHomework?.id!!,
                        selectedSubject?.id!!,
                        selectedClass?.id,
                        publishDateBtn?.text.toString(),
                        closingDateBtn?.text.toString(),
                        dueDateBtn?.text.toString(),
                        publishTimeBtn?.text.toString(), closingTimeBtn?.text.toString(),
                        dueTimeBtn?.text.toString(), titleET?.text.toString(),
                        hyperLinkET?.text.toString(), selectedCorrection,
                        degreeET?.text.toString(),
                        noteET?.text.toString(), sendTo, studentAdapter?.selectedStudents ?: selectedStudents,
                        (attachmentsAdapter?.getAttachmentsList() ?: ArrayList()) as ArrayList<Attachment>
                    )
                }
            }
        }
        // Retry: this restarts the activity with the same intent, so the whole loading chain runs
        // again with the original extras.
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        // Starts the class → subject → student loading chain. The result callbacks trigger the
        // later steps.
        presenter.getTeacherClasses()
        handleStudentSpinner()
    }

    private fun handleStudentSpinner() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        studentsRecyclerView?.layoutManager = layoutManager
        // Starts with an empty studentsList. showStudents replaces the adapter's data once
        // students arrive.
        studentAdapter = StudentsAdapter(this, studentsList, selectedStudents, sendTo, null)
        studentsRecyclerView?.adapter = studentAdapter

        tv0?.visibility = View.GONE
        studentsRecyclerView?.visibility = View.GONE
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(this, R.layout.drop_down_text, resources.getStringArray(R.array.sendToType))
        sendToSpinner?.adapter = adapter
        sendToSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // The first spinner entry hides the student section. Any other entry shows either
                // the student list or the no-students message, depending on whether students were
                // loaded.
                sendTo = position + 1
                if (position == 0) {
                    tv0?.visibility = View.GONE
                    studentsRecyclerView?.visibility = View.GONE
                    tv_no_students?.visibility = View.GONE
                } else if (studentsList.isEmpty()) {
                    tv0?.visibility = View.GONE
                    studentsRecyclerView?.visibility = View.GONE
                    tv_no_students?.visibility = View.VISIBLE
                } else {
                    tv0?.visibility = View.VISIBLE
                    studentsRecyclerView?.visibility = View.VISIBLE
                    tv_no_students?.visibility = View.GONE
                }
                // Changing the target gives the adapter a fresh, empty selection list; the
                // selection that showOldData applies for the stored target stays.
                if (studentAdapter?.sendTo != sendTo) studentAdapter?.selectedStudents = ArrayList()
                studentAdapter?.sendTo = sendTo
                studentAdapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    private fun handleClassATV() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, classesList)
        classATV?.setAdapter(adapter)
        classATV?.threshold = 1
        // TYPE_NULL stops typing, so the field works only as a picker. Touching it opens the full
        // drop-down when there are classes to show.
        classATV?.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        classATV?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (classesList.isNotEmpty()) {
                    classATV?.showDropDown()
                }
            }
            // Returning the view's own touch handling lets the usual focus and click behaviour run
            // after the drop-down opens.
            v?.onTouchEvent(event) ?: true
        }
        // Picking a class reloads its subjects. If a subject is already chosen, the students are
        // reloaded for the new pair.
        classATV?.setOnItemClickListener { parent, view, position, id ->
            selectedClass = classesList[position]
            presenter.getTeacherSubjects(selectedClass?.id ?: 0)
            if (selectedSubject != null) {
                presenter.getStudents(selectedClass?.id, selectedSubject?.id ?: 0)
            }
        }
    }

    private fun handleSubjectATV() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        subjectATV?.setAdapter(adapter)
        subjectATV?.threshold = 1
        subjectATV?.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        subjectATV?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // subjectsList is nullable, so the drop-down opens only when the list exists and
                // has items.
                if (!subjectsList.isNullOrEmpty()) {
                    subjectATV?.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        // The position indexes subjectsList directly. showSubjects rebuilds the adapter over the
        // same list, so positions line up.
        subjectATV?.setOnItemClickListener { parent, view, position, id ->
            selectedSubject = subjectsList!![position]
            if (selectedClass != null) {
                presenter.getStudents(selectedClass?.id, selectedSubject?.id ?: 0)
            }
        }
    }

    /**
     * Runs once, from showStudents, after the students for the stored class and subject have
     * loaded. This order lets the student visibility below reflect the real list.
     */
    private fun showOldData() {
        Log.e("oldHomework: ", oldHomework.toString())
        titleET?.setText(oldHomework?.title)
        hyperLinkET?.setText(oldHomework?.hyper_link)
        if (oldHomework?.publish_date != null) {
            // Each stored date and time is parsed and formatted again, so it shows in the same
            // zero-padded form that the pickers produce.
            val date = formatter.parse(oldHomework?.publish_date!!)
            publishDateBtn?.text = formatter.format(date ?: Date())
        }
        if (oldHomework?.closing_date != null) {
            val date = formatter.parse(oldHomework?.closing_date!!)
            closingDateBtn?.text = formatter.format(date ?: Date())
        }
        if (oldHomework?.due_date != null) {
            val date = formatter.parse(oldHomework?.due_date!!)
            dueDateBtn?.text = formatter.format(date ?: Date())
        }


        if (oldHomework?.publish_time != null) {
            val date = formatterTime.parse(oldHomework?.publish_time!!)
            publishTimeBtn?.text = formatterTime.format(date ?: Date())
        }
        if (oldHomework?.closing_time != null) {
            val date = formatterTime.parse(oldHomework?.closing_time!!)
            closingTimeBtn?.text = formatterTime.format(date ?: Date())
        }
        if (oldHomework?.due_time != null) {
            val date = formatterTime.parse(oldHomework?.due_time!!)
            dueTimeBtn?.text = formatterTime.format(date ?: Date())
        }
        noteET?.setText(oldHomework?.instructions)

        // A missing send_to falls back to 1. The spinner position is one less, for example send_to
        // 2 selects position 1.
        sendTo = oldHomework?.send_to ?: 1
        sendToSpinner?.setSelection(sendTo - 1)
        if (sendTo == 1) {
            tv0?.visibility = View.GONE
            studentsRecyclerView?.visibility = View.GONE
            tv_no_students?.visibility = View.GONE
        } else {
            // The stored students' ids are appended to the shared selection, and a missing id is
            // added as 0.
            if (!oldHomework?.students.isNullOrEmpty()) {
                for (student in oldHomework?.students ?: emptyList()) {
                    selectedStudents.add(student.id ?: 0)
                }
            }
            if (studentsList.isEmpty()) {
                tv0?.visibility = View.GONE
                studentsRecyclerView?.visibility = View.GONE
                tv_no_students?.visibility = View.VISIBLE
            } else {
                tv0?.visibility = View.VISIBLE
                studentsRecyclerView?.visibility = View.VISIBLE
                tv_no_students?.visibility = View.GONE
            }
        }
        // The adapter is given the stored target and selection before the spinner callback runs,
        // so that callback sees no change of target and keeps the selection.
        studentAdapter?.sendTo = sendTo
        studentAdapter?.selectedStudents = selectedStudents
        studentAdapter?.notifyDataSetChanged()
        // The presenter is told about the existing materials, and the same items are shown in the
        // attachments list.
        if (!oldHomework?.materials.isNullOrEmpty()) {
            presenter.setOldAttachmentsList(oldHomework?.materials as ArrayList<Attachment>)
            attachmentsList.addAll(oldHomework?.materials!!)
            attachmentsAdapter?.notifyDataSetChanged()
        }
        // Any correction value other than 1 selects the appreciation option. Only the degree
        // option restores total_degree.
        if (oldHomework?.correction == 1) {
            selectedCorrection = 1
            degreeET?.setText(oldHomework?.total_degree)
            correctionGroup?.check(R.id.degreeRadio)
            degreeRadio?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            appreciateRadio?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        } else {
            selectedCorrection = 2
            correctionGroup?.check(R.id.appreciateRadio)
            appreciateRadio?.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            degreeRadio?.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }

        // The stored class and subject are set directly, so validation passes without the user
        // choosing them again.
        selectedSubject = oldHomework?.subject
        selectedClass = oldHomework?._class
        subjectATV?.setText(selectedSubject?.name)
        classATV?.setText(selectedClass?.name)
    }

    /**
     * Every check runs, even after one fails, so all invalid fields show their errors together,
     * and a single toast is shown when anything failed.
     */
    private fun checkValidation(): Boolean {
        var isValid = true
        if (titleET?.text.isNullOrEmpty()) {
            titleET?.error = getString(R.string.empty_field)
            isValid = false
        } else titleET?.error = null
        if (publishDateBtn?.text.isNullOrEmpty()) {
            publishDateBtn?.error = getString(R.string.empty_field)
            isValid = false
        } else publishDateBtn?.error = null
        if (dueDateBtn?.text.isNullOrEmpty()) {
            dueDateBtn?.error = getString(R.string.empty_field)
            isValid = false
        } else dueDateBtn?.error = null
        // The link is optional: an empty or blank value passes, and only non-blank text has to
        // satisfy Util.isValidUrl.
        if (!hyperLinkET?.text?.toString().isNullOrBlank() && !Util.isValidUrl(hyperLinkET?.text?.toString())) {
            hyperLinkET?.error = getString(R.string.insert_correct_link)
            isValid = false
        } else hyperLinkET?.error = null
        if (selectedClass == null) {
            classATV?.error = getString(R.string.empty_field)
            isValid = false
        } else classATV?.error = null
        if (selectedSubject == null) {
            subjectATV?.error = getString(R.string.empty_field)
            isValid = false
        } else subjectATV?.error = null
        // When the homework is sent to specific students, at least one student must be loaded for
        // the chosen class and subject. Only the list is checked here, not the selection.
        if (sendTo != 1 && studentsList.isEmpty()) {
            tv0?.error = getString(R.string.empty_field)
            isValid = false
        } else tv0?.error = null
        // The degree is needed only for graded homework and must be digits only. "20" passes,
        // while "20.5" and "-3" fail.
        if (selectedCorrection == 1 && (degreeET?.text.isNullOrEmpty() || !TextUtils.isDigitsOnly(
                degreeET?.text ?: ""
            ))
        ) {
            degreeET?.error = getString(R.string.empty_field)
            isValid = false
        } else degreeET?.error = null
        if (!isValid) {
            Toast.makeText(
                this,
                getString(R.string.insert_correct_complete_data_continue),
                Toast.LENGTH_SHORT
            )
                .show()
        }
        return isValid
    }

    private fun showDatePicker(button: MaterialButton?) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val sumTime = "$year-${monthOfYear + 1}-$dayOfMonth"
                val date = formatter.parse(sumTime)
                val string = formatter.format(date ?: Date())
                button?.text = string
            }, year, month, dayOfMonth
        )
        datePickerDialog.show()
    }

    private fun showTimePicker(button: MaterialButton?) {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val timePickerDialog = TimePickerDialog(
            this, TimePickerDialog.OnTimeSetListener { view, hour, minute ->
                if (button != null) {
                    // The picker runs in 24-hour mode. Seconds are always written as 00, and for
                    // example 9 and 5 become "09:05:00".
                    val timeString = "$hour:$minute:00"
                    val date = formatterTime.parse(timeString)
                    val string = formatterTime.format(date ?: Date())
                    button.text = string
                }
            }, hour, minute, true
        )
        timePickerDialog.show()
    }

    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Accepts any MIME type but only openable content, so the returned Uri can be read as a
        // stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_file)),
                FILE_SELECT_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.install_file_manager), Toast.LENGTH_SHORT).show()
        }
    }

    override fun showProgressbar() {
        // Showing the progress bar also hides the no-internet view left over from an earlier
        // failure.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNoResult() {}

    override fun showNetworkFailure() {
        // Hides the form and the progress bar together. The no-internet view's button then
        // restarts the screen.
        Util.setViewVisibility(View.GONE, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.showMsgDialog(this, getString(R.string.error_happened))
    }

    override fun addHomeworkSuccess() {
        Toast.makeText(this, getString(R.string.completed_successfully), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showClasses(response: List<IdName>?) {
        // Appends to classesList. distinct() removes duplicates inside this response, which relies
        // on IdName equality.
        classesList.addAll(response.orEmpty().distinct())
        handleClassATV()
        // In edit mode the first class result starts the subject request for the stored class. If
        // the homework has no class, the chain stops and the form is never prefilled.
        if (intent.extras?.getString("operation").equals("edit") && justOpened) {
            Log.e(
                "classChecvk",
                intent.extras?.getString("operation").toString() + " - " + justOpened.toString()
            )
            if (oldHomework?._class?.id != null) {
                Log.e("edit:", oldHomework?._class.toString())
                presenter.getTeacherSubjects(oldHomework?._class?.id ?: 0)
            }
        }
    }

    override fun showSubjects(response: List<IdName>?) {
        // A new list replaces the old one, so subjects from a previously chosen class do not stay
        // in the picker.
        subjectsList = ArrayList()
        subjectsList?.addAll(response.orEmpty().distinct())
        handleSubjectATV()
        // Continues the edit chain only when both the stored class and subject exist.
        if (intent.extras?.getString("operation").equals("edit") && justOpened) {
            if (oldHomework?._class != null) {
                if (oldHomework?.subject != null) {
                    Log.e("check2 ", "2")
                    presenter.getStudents(oldHomework?._class?.id, oldHomework?.subject?.id ?: 0)
                }
            }
        }
    }

    override fun showStudents(response: List<IdName>?) {
        // studentsList is replaced with a new instance, so the adapter must be given the new list
        // through data.
        studentsList = ArrayList()
        studentsList.addAll(response ?: ArrayList())
        studentAdapter?.notifyDataSetChanged()
        studentAdapter?.data = studentsList
        // justOpened makes sure the prefill runs only once, so later student reloads do not
        // overwrite the user's changes.
        if (intent.extras?.getString("operation").equals("edit") && justOpened) {
            showOldData()
            justOpened = false
        }
        // When the homework goes to specific students, the visibility is refreshed for the new
        // list. Otherwise the student section stays as the spinner left it.
        if (sendTo != 1) {
            if (studentsList.isEmpty()) {
                tv0?.visibility = View.GONE
                studentsRecyclerView?.visibility = View.GONE
                tv_no_students?.visibility = View.VISIBLE
            } else {
                tv0?.visibility = View.VISIBLE
                studentsRecyclerView?.visibility = View.VISIBLE
                tv_no_students?.visibility = View.GONE
            }
        }
    }

    override fun showAdd() {
        addBtn?.visibility = View.VISIBLE
    }

    override fun hideAdd() {
        addBtn?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes are ignored. Path resolution finishes later in
        // PickiTonCompleteListener.
        if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {
            if (data?.data != null) {
                uri = data.data
                // The SDK level is passed to PickiT along with the Uri, and the result arrives
                // through the callbacks below.
                pickiT?.getPath(data.data, Build.VERSION.SDK_INT)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun PickiTonUriReturned() {
        Log.e("PickiT: ", "PickiTonUriReturned")
    }

    override fun PickiTonProgressUpdate(progress: Int) {
        Log.e("PickiT: ", "PickiTonProgressUpdate")
    }

    override fun PickiTonStartListener() {
        Log.e("PickiT: ", "PickiTonStartListener")
    }

    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        Reason: String?
    ) {
        Log.e("PickiT: ", "PickiTonCompleteListener::: $path")
        // An empty or missing path means the file could not be read, and no attachment is added.
        if (path.isNullOrEmpty()) {
            Util.showMsgDialog(this, getString(R.string.cant_read_file))
        } else {
            val file2 = File(path)
            // Files up to 600 MB are added with the stored Uri. A 650 MB file, for example, gets
            // the size-limit message formatted with 600.
            if (file2.getSizeInMb() <= 600) {
                attachmentsAdapter?.addAttachment(uri, file2)
            } else {
                Util.showMsgDialog(this, getString(R.string.max_file_size, 600))
            }
        }
    }
}
