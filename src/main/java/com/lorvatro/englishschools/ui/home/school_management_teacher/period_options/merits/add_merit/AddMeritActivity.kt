/*
 * Lets a teacher give a merit or demerit to students or colour groups of a class, or edit an
 * existing one. onCreate reads the intent extras, wires the radio groups, spinner, reason field
 * and button, then asks the presenter for colour groups, students and both reason lists. The
 * presenter answers through the show* callbacks, which store the lists and rebuild the recipient
 * adapter or reason dropdown. The fields ref, merit, sendTo, reason and selectedStudents hold the
 * current choices that the listeners, the callbacks, validation and the submit call all read. In
 * edit mode showOldData runs before any listener is attached.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Reason
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.StudentsAdapter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.MeritsTeacherResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.add_merit_teacher.*

class AddMeritActivity : BaseActivity<AddMeritPresenter>(), AddMeritView {

    var subject: IdName? = null
    var periodId: Int? = null
    var date: String? = null
    var groupId: Long? = null
    var yearLevel: YearLevelResponse.Data? = null
    var _class: Class? = null
    var class_group: Int = 0
    // Either "Student" or "ColorGroup"; it picks which loaded list feeds the adapter and is passed
    // to the presenter as the recipient kind.
    var ref = "Student"
    // Set only in edit mode, from the stored merit's student_group id, and sent with editMerit.
    var ref_id: Long? = null
    // Either "+1" or "-1"; it picks which reason list the dropdown shows and which list a clicked
    // index is read from.
    var merit = "+1"
    // Id of the chosen reason; null until one is picked, and validation rejects null.
    var reason: Long? = null
    var coloredGroupsList: List<IdName>? = mutableListOf()
    var studentsList: List<IdName>? = mutableListOf()
    var meritsReasonsList: List<Reason>? = mutableListOf()
    var demeritsReasonsList: List<Reason>? = mutableListOf()
    var studentAdapter: StudentsAdapter? = null
    // The same list object is handed to every adapter built here, so ids seeded into it in edit
    // mode are passed to each adapter.
    var selectedStudents: MutableList<Long> = mutableListOf()
    var oldMerit: MeritsTeacherResponse.Data? = null
    // One more than the spinner position: 1 means every loaded recipient, other values mean only
    // the ticked ones.
    var sendTo = 1

    override fun instantiatePresenter(): AddMeritPresenter {
        // Stores a fixed base URL in shared preferences before the presenter is built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://backend.example/api/v1/")
        return AddMeritPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context with the locale from Util before the activity uses it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_merit_teacher)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        _class = intent?.extras?.getSerializable("class") as? Class
        // getLong yields 0 when the key is absent, so 0 is turned into null below and the
        // presenter receives null instead of a zero id.
        groupId = intent?.extras?.getLong("groupId")
        if (groupId == 0L)
            groupId = null
        // A missing key yields 0, but the !! throws if the intent carries no extras at all.
        class_group = intent?.extras?.getInt("class_group")!!
        subject = intent?.extras?.getSerializable("subject") as? IdName
        date = intent?.extras?.getString("date")
        periodId = intent?.extras?.getInt("periodId")
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data
        // Any value other than "add", including a missing one, opens the screen in edit mode.
        if (intent.extras?.getString("operation") == "add") {
            titleTV.text = getString(R.string.add_merit)
        } else {
            addBtn.text = getString(R.string.save_merit)
            titleTV.text = getString(R.string.edit_merit)
            disableNonEditableViews()
            // Runs before the listeners below are attached, so its check() and setSelection()
            // calls do not trigger them.
            showOldData()
        }

        backBtn.setOnClickListener { finish() }

        // Switching between students and groups swaps the spinner entries and labels, resets the
        // target to everyone, hides the list and builds a fresh adapter over the chosen kind's
        // list.
        typeGroup.setOnCheckedChangeListener { group, checkedId ->
            var mainList: List<IdName> = mutableListOf()
            if (checkedId == R.id.studentRadio) {
                ref = "Student"
                groupRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
                studentRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                sendToSpinner?.adapter = ArrayAdapter<String>(this, R.layout.drop_down_text, resources.getStringArray(R.array.sendToType))
                mainList = studentsList?.toMutableList() ?: mutableListOf()
                tv0?.setText(R.string.select_student)
                tv_no_students?.setText(R.string.no_students)
            } else if (checkedId == R.id.groupRadio) {
                ref = "ColorGroup"
                groupRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                studentRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
                sendToSpinner?.adapter = ArrayAdapter<String>(this, R.layout.drop_down_text, resources.getStringArray(R.array.sendToType2))
                mainList = coloredGroupsList?.toMutableList() ?: mutableListOf()
                tv0?.setText(R.string.select_group)
                tv_no_students?.setText(R.string.no_groups)
            }

            sendTo = 1
            tv0?.visibility = View.GONE
            studentsRecyclerView?.visibility = View.GONE
            // A new list drops any ticks made for the other kind; the adapter receives this same
            // list.
            selectedStudents = mutableListOf()
            studentAdapter = StudentsAdapter(this, mainList, selectedStudents, sendTo,
                null, (intent.extras?.getString("operation") != "add"))
            studentsRecyclerView?.adapter = studentAdapter
        }

        sendToSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long
            ) {
                // Example: picking the third entry gives position 2, so sendTo becomes 3; changed
                // is true only if that differs from the old value.
                val changed = sendTo != position + 1
                sendTo = position + 1
                when {
                    position == 0 -> {
                        // Sent to
                        tv0?.visibility = View.GONE
                        studentsRecyclerView?.visibility = View.GONE
                        tv_no_students?.visibility = View.GONE
                    }
                    // The list is shown only when the kind in use has loaded entries; for example,
                    // ref "Student" with an empty studentsList falls to the else branch and shows
                    // the no-students text.
                    position != 0 && !(ref == "Student" && studentsList.isNullOrEmpty()) && !(ref == "ColorGroup" && coloredGroupsList.isNullOrEmpty()) -> {
                        // Select students or select groups
                        tv0?.visibility = View.VISIBLE
                        studentsRecyclerView?.visibility = View.VISIBLE
                        tv_no_students?.visibility = View.GONE
                    }
                    else -> {
                        tv0?.visibility = View.GONE
                        studentsRecyclerView?.visibility = View.GONE
                        tv_no_students?.visibility = View.VISIBLE
                    }
                }
                studentAdapter?.sendTo = sendTo
                // Every change of target clears the ticks held by the adapter; the spinner's first
                // report of the selection set in edit mode is no change and keeps the stored target.
                if (changed) studentAdapter?.selectedStudents = mutableListOf()
                studentAdapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Set once; later adapter swaps reuse this layout manager.
        studentsRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Built over studentsList, which stays empty until showStudents replaces it.
        studentAdapter = StudentsAdapter(
            this, studentsList?.toMutableList() ?: mutableListOf(), selectedStudents, sendTo, null,
            (intent.extras?.getString("operation") != "add")
        )
        studentsRecyclerView?.adapter = studentAdapter

        // Changing between merit and demerit clears the chosen reason, because reason ids come
        // from the list of the other type, and reloads the dropdown with the matching list.
        meritGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.meritRadio) {
                merit = "+1"
                demeritRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
                meritRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            } else if (checkedId == R.id.demeritRadio) {
                merit = "-1"
                demeritRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
                meritRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
            }

            reason = null
            reasonAVT.setText("")
            refreshReasonsATV()
        }

        Log.e("_class", _class.toString())
        // The four requests answer through showColoredGroups, showStudents and showMeritsReasons,
        // whose code does not rely on a particular order of replies.
        presenter.getColoredGroups(_class?.id)
        presenter.getStudents(_class?.id, groupId)
        // Both reason requests come back through showMeritsReasons, which tells them apart by the
        // type of the first item.
        presenter.getMeritsReasons(1)
        presenter.getMeritsReasons(0)

        // With no input type the keyboard does not open for this field, so a reason can only be
        // picked from the dropdown.
        reasonAVT.inputType = InputType.TYPE_NULL
        // The dropdown opens on touch only when the list for the current merit type has entries;
        // the view's own touch handling still runs and its result is returned, or true if the view
        // is null.
        reasonAVT.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (merit == "+1") {
                    if (!meritsReasonsList.isNullOrEmpty())
                        reasonAVT.showDropDown()
                } else {
                    if (!demeritsReasonsList.isNullOrEmpty())
                        reasonAVT.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        reasonAVT.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(view: AdapterView<*>?, view1: View?, i: Int, l: Long) {
                // The clicked position is read from the list that matches the current merit type,
                // and its id becomes the reason; the !! throws if that reason has no id.
                reason = if (merit == "+1") {
                    Log.e("Selected Merit:", meritsReasonsList!![i].type.toString()).let {
                        meritsReasonsList!![i].id!!
                    }
                } else {
                    Log.e("Selected DeMerit:", demeritsReasonsList!![i].type.toString()).let {
                        demeritsReasonsList!![i].id!!
                    }
                }
            }
        }

        addBtn.setOnClickListener {
            // Nothing is sent unless checkValidation passes, which also guarantees reason is
            // non-null for the reason!! below.
            if (checkValidation()) {
                val ids: MutableList<Long>

                // With sendTo 1 every loaded student or group is a recipient and entries with a
                // null id are skipped; otherwise only the ids ticked in the adapter are sent.
                if (sendTo == 1) {
                    val allRecipients: List<IdName>? = if (ref == "Student") {
                        studentsList
                    } else if (ref == "ColorGroup") {
                        coloredGroupsList
                    } else null
                    ids = mutableListOf()
                    allRecipients?.forEach { it.id?.let { it1 -> ids.add(it1) } }
                } else ids = studentAdapter?.selectedStudents?.toMutableList() ?: mutableListOf()

                // Adding sends the collected ids, while editing sends the stored merit's id and
                // ref_id instead; date!! throws if the "date" extra was missing.
                if (intent.extras?.getString("operation") == "add") {
                    presenter.addMerit(_class?.id, groupId, ref, ids, merit, reason!!, date!!)
                } else {
                    presenter.editMerit(oldMerit?.id!!, _class?.id, groupId, ref, ref_id, merit, reason!!, date!!)
                }
            }
        }

        noInternetBtn.setOnClickListener {
            // Relaunches the screen with the same intent, which repeats all the loading requests.
            finish()
            startActivity(intent)
        }
    }

    // Locks the recipient kind, target and merit type, so in edit mode only the reason can be
    // changed.
    private fun disableNonEditableViews() {
        studentRadio?.isEnabled = false
        groupRadio?.isEnabled = false
        sendToSpinner?.isEnabled = false
        meritRadio?.isEnabled = false
        demeritRadio?.isEnabled = false
    }

    private fun showOldData() {
        // A hard cast: it throws if the "merit" extra is missing or of another type, as do the !!
        // calls on ref and merit below.
        oldMerit = intent?.extras?.getSerializable("merit") as MeritsTeacherResponse.Data

        Log.e("oldHomework: ", oldMerit.toString())

        ref = oldMerit?.ref!!
        merit = oldMerit?.merit!!
        reason = oldMerit?.reason?.id
        reasonAVT.setText(oldMerit?.reason?.title)

        if (ref == "Student") {
            typeGroup.check(R.id.studentRadio)
            groupRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
            studentRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            // Both kinds take ref_id from student_group, so a colour group merit is expected to
            // carry its group id there too.
            ref_id = oldMerit?.student_group?.id!!
            tv0?.setText(R.string.select_student)
            tv_no_students?.setText(R.string.no_students)
        } else if (ref == "ColorGroup") {
            typeGroup.check(R.id.groupRadio)
            groupRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            studentRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
            ref_id = oldMerit?.student_group?.id!!
            tv0?.setText(R.string.select_group)
            tv_no_students?.setText(R.string.no_groups)
        }

        if (merit == "+1") {
            meritGroup.check(R.id.meritRadio)
            demeritRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
            meritRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
        } else if (merit == "-1") {
            meritGroup.check(R.id.demeritRadio)
            demeritRadio.setBackgroundResource(R.drawable.rounded_stroke_blue_teacher)
            meritRadio.setBackgroundResource(R.drawable.rounded_stroke_gray)
        }

        // Edit mode always targets the third spinner entry, so validation requires a ticked entry;
        // sendTo is set directly because the spinner listener is not attached yet.
        sendTo = 3
        sendToSpinner?.setSelection(2)

        // Seeds the stored recipient into the shared selection list before any adapter is built,
        // so the adapters created later receive it.
        oldMerit?.student_group?.id?.let { selectedStudents.add(it) }

        // The visibility here depends on studentsList for both kinds; showStudents or
        // showColoredGroups set it again when their list arrives and sendTo is not 1.
        if (studentsList.isNullOrEmpty()) {
            tv0?.visibility = View.GONE
            studentsRecyclerView?.visibility = View.GONE
            tv_no_students?.visibility = View.VISIBLE
        } else {
            tv0?.visibility = View.VISIBLE
            studentsRecyclerView?.visibility = View.VISIBLE
            tv_no_students?.visibility = View.GONE
        }
    }

    fun checkValidation(): Boolean {
        var valid = true
        // Both checks always run, so both fields can show an error at once, followed by a single
        // toast; for example, sendTo 2 with nothing ticked fails even if a reason is set.
        if (sendTo != 1 && studentAdapter?.selectedStudents.isNullOrEmpty()) {
            tv0?.error = getString(R.string.empty_field)
            valid = false
        } else tv0?.error = null

        if (reason == null) {
            reasonAVT.error = getString(R.string.empty_field)
            valid = false
        } else reasonAVT.error = null

        if (!valid)
            Toast.makeText(this, getString(R.string.insert_correct_complete_data_continue), Toast.LENGTH_SHORT).show()

        return valid
    }

    // Called after a merit type switch and whenever a reason list arrives, so the dropdown picks
    // up a list that loaded late.
    private fun refreshReasonsATV() {
        if (merit == "+1") {
            reasonAVT.setAdapter(ATVAdapter(this, R.layout.drop_down_text, meritsReasonsList))
            reasonAVT.threshold = 1
        } else {
            reasonAVT.setAdapter(ATVAdapter(this, R.layout.drop_down_text, demeritsReasonsList))
            reasonAVT.threshold = 1
        }
    }

    override fun showProgressbar() {
        // Hides the no-internet view so a retried load does not stay behind it.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Hides the form and progress bar and shows only the no-internet view, whose button
        // relaunches the screen.
        Util.setViewVisibility(View.GONE, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.showMsgDialog(this, getString(R.string.error_happened))
    }

    override fun showNoResult() {
    }

    override fun showColoredGroups(response: List<IdName>?) {
        Log.e("Groups: ", response.toString())
        // The list is always stored; the adapter is rebuilt only while groups are the chosen kind,
        // otherwise the typeGroup listener uses the stored list on the next switch.
        coloredGroupsList = response

        if (ref == "ColorGroup") {
            // The new adapter shares selectedStudents and the current sendTo, so a selection
            // seeded in edit mode is passed to it.
            studentAdapter = StudentsAdapter(this, coloredGroupsList?.toMutableList() ?: mutableListOf(),
                selectedStudents, sendTo, null, (intent.extras?.getString("operation") != "add"))
            studentsRecyclerView?.adapter = studentAdapter

            // With sendTo 1 the list stays hidden because every group is a recipient anyway.
            if (sendTo != 1) {
                if (coloredGroupsList.isNullOrEmpty()) {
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
    }

    override fun showStudents(response: List<IdName>?) {
        Log.e("Students: ", response.toString())
        // Mirrors showColoredGroups for students: always stored, but the adapter is rebuilt only
        // while ref is "Student".
        studentsList = response

        if (ref == "Student") {
            studentAdapter = StudentsAdapter(this, studentsList?.toMutableList() ?: mutableListOf(),
                selectedStudents, sendTo, null, (intent.extras?.getString("operation") != "add"))
            studentsRecyclerView?.adapter = studentAdapter

            // Only a subset target shows the list or the no-students text.
            if (sendTo != 1) {
                if (studentsList.isNullOrEmpty()) {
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
    }

    override fun showMeritsReasons(response: List<Reason>) {
        // An empty reply changes nothing, so that type's list stays empty and touching the reason
        // field opens no dropdown.
        if (!response.isNullOrEmpty()) {
            // Example: a reply whose first item has type 1 becomes meritsReasonsList; any other
            // type goes to demeritsReasonsList.
            if (response[0].type == 1) {
                meritsReasonsList = response
                Log.e("meritsReasonsList: ", response.toString())
                refreshReasonsATV()
            } else {
                demeritsReasonsList = response
                Log.e("demeritsReasonsList: ", response.toString())
                refreshReasonsATV()
            }
        }
    }

    override fun addMeritSuccess() {
        Toast.makeText(this, getString(R.string.completed_successfully), Toast.LENGTH_SHORT).show()
        // Closes the screen after the confirmation toast.
        finish()
    }

}
