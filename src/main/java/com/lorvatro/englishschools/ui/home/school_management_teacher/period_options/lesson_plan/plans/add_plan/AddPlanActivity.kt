/*
 * Lets a teacher create or edit a lesson plan for one subject, aimed either at classes (each with
 * a lesson date and period) or at student groups, with file and video attachments. onCreate reads
 * the launch extras, asks the presenter for the teacher's classes or groups, and seeds
 * selectedClassData and selectedGroups with one row for "add" or, through showOldData, with the
 * stored plan's rows. The presenter answers through the AddPlanView callbacks, which fill the same
 * list objects that initializeAdapter hands to AddPlanAdapter, so notifyDataSetChanged shows the
 * changes. Picked files go from the system chooser to PickiT for a path, then to the attachment or
 * video adapter, whose lists are sent with the plan on save.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.adapters.VideosAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Period
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.PlansResponse
import com.lorvatro.englishschools.utils.Constant
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.extensions.getSizeInMb
import kotlinx.android.synthetic.main.add_lesson_plan_teacher.*
import java.io.File

class AddPlanActivity : BaseActivity<AddPlanPresenter>(), AddPlanView, PickiTCallbacks {
    var data: List<PlansResponse.Data> = mutableListOf()
    var adapter: AddPlanAdapter? = null
    /**
     * 1 selects group mode; any other value selects class mode. It is read from the "class_group"
     * extra, and getInt yields 0 when that key is absent.
     */
    var class_group: Int = 0
    var classesList: MutableList<IdName>? = mutableListOf()
    var groupsList: MutableList<IdName> = mutableListOf()
    /**
     * Holds one period list per class row, at the same index as selectedClassData;
     * showClassPeriods replaces the entry and deleteClassGroup removes it along with its row.
     */
    var periodsList: MutableList<List<Period>> = mutableListOf()
    private var attachmentsList: ArrayList<Attachment> = ArrayList()
    private var videosList: ArrayList<Attachment> = ArrayList()
    var yearLevel: YearLevelResponse.Data? = null
    var subject: IdName? = null
    /**
     * Holds one entry per class row. A row counts as complete when class, date and period id are
     * all non-null, and only the last row is checked before adding a row or saving.
     */
    var selectedClassData: MutableList<AddPlanRequest.Data>? = mutableListOf()
    /**
     * Holds one group id per group row, where 0 marks a row with no group chosen yet.
     */
    var selectedGroups: MutableList<Long>? = mutableListOf()
    var oldPlan: PlansResponse.Data? = null
    var date: String? = null
    var periodId: Int? = null
    /**
     * Set once periods for every class of the edited plan have loaded; after that showClassPeriods
     * only refreshes the adapter.
     */
    var oldPeriodsLoaded: Boolean = false
    var attachmentsAdapter: AttachmentsAdapter? = null
    private var videosAdapter: VideosAdapter? = null
    private var FILE_SELECT_CODE = 0
    /**
     * Records which button opened the chooser (typeFile or typeVideo), so PickiTonCompleteListener
     * knows which adapter gets the picked file.
     */
    private var fileType: String? = null
    private var typeVideo = "typeVideo"
    private var typeFile = "typeFile"
    /**
     * Keeps the content Uri of the last pick, because the PickiT completion callback reports only
     * a path; both go to the adapter.
     */
    var uri: Uri? = null
    var pickiT: PickiT? = null
    /**
     * Stores a base URL under the "CURRENT_BASE_URL" preference key before the presenter is built.
     */
    override fun instantiatePresenter(): AddPlanPresenter {
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://school.example/api/v1/"
        )
        return AddPlanPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // PickiT's temporary copy is deleted only when the activity is really finishing, so a
        // rotation does not discard it.
        if (!isChangingConfigurations) {
            pickiT!!.deleteTemporaryFile()
        }
    }

    override fun onBackPressed() {
        pickiT?.deleteTemporaryFile()
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with Util.setLocale so resources resolve in that locale.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_lesson_plan_teacher)
        // PickiT gets this activity as context, callback listener and activity.
        pickiT = PickiT(this, this, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = getWindow()
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        class_group = intent?.extras?.getInt("class_group")!!
        subject = intent?.extras?.getSerializable("subject") as? IdName
        date = intent?.extras?.getString("date")
        // getInt returns 0 for a missing key, so periodId is non-null whenever extras exist.
        periodId = intent?.extras?.getInt("periodId")
        yearLevel = intent?.extras?.getSerializable("yearLevel") as? YearLevelResponse.Data

        attachmentsRecyclerView?.post {
            attachmentsRecyclerView?.layoutManager =
                LinearLayoutManager(this)

            // Attachments use a vertical list with a grid spacing of 20.
            attachmentsRecyclerView?.addItemDecoration(
                RecyclerViewItemDecoration(
                    20, RecyclerViewItemDecoration.GRID
                )
            )
        }
        // The adapters get attachmentsList and videosList, which showOldData later fills before it
        // notifies them.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsList, false)
        attachmentsRecyclerView?.adapter = attachmentsAdapter
        videosAdapter = VideosAdapter(this, videosList, false)
        videosRecyclerView?.adapter = videosAdapter

        // Column count is the list width divided by the pixel size of 100dp, at least one. For
        // example, at density 2.75, 100dp is 275px, and a 1080px wide list gets 1080 / 275 = 3
        // columns. This runs in post so the width is measured rather than 0.
        videosRecyclerView?.post {
            val resources = resources
            val columnWidthDp = 100f // column width in dp
            val screenWidthDp: Int =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    columnWidthDp,
                    resources.displayMetrics
                ).toInt()
            val recyclerViewWidthPx: Int = videosRecyclerView?.width ?: 0
            val columnCount: Int = maxOf(1, recyclerViewWidthPx / screenWidthDp)
            Log.e("columnCount: ", "$recyclerViewWidthPx - $columnCount - $screenWidthDp")
            videosRecyclerView?.layoutManager =
                GridLayoutManager(this, columnCount)

            videosRecyclerView?.addItemDecoration(
                RecyclerViewItemDecoration(
                    20, RecyclerViewItemDecoration.GRID
                )
            )
        }
        // The class or group rows use a vertical list with spacing of 10.
        recyclerView.layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                10, RecyclerViewItemDecoration.VERTICAL
            )
        )

        recyclerView.visibility = View.VISIBLE
        // Group mode needs non-null subject and year level ids to load groups; class mode loads
        // the teacher's classes with no filter.
        if (class_group == 1) {
            addItemBtn.text = getString(R.string.add_group)
            presenter.getTeacherGroups(subject?.id!!, yearLevel?.id!!)
        } else {
            presenter.getTeacherClasses()
        }
        // In "add" mode the adapter is built right away; in edit mode it is built later, in
        // showGroups or after the last period load, once the old rows exist.
        if (intent.extras?.getString("operation") == "add") {
            initializeAdapter()
            titleTV.text = getString(R.string.add_lesson_plan)

            // Class mode prefills the first row from the "class" extra plus date and periodId, and
            // adds a 0 group placeholder. Group mode adds an all-null class row and the "groupId"
            // extra (getLong gives 0 if absent, which leaves the row empty).
            if (class_group == 0) {
                val studentClass = intent?.extras?.getSerializable("class") as? Class
                selectedClassData?.add(
                    AddPlanRequest.Data(studentClass?.id, date, periodId?.toLong())
                )
                selectedGroups?.add(0)
            } else {
                val groupId = intent?.extras?.getLong("groupId") ?: 0L
                selectedClassData?.add(
                    AddPlanRequest.Data(null, null, null)
                )
                selectedGroups?.add(groupId)
            }
        } else {
            addPlanBtn.text = getString(R.string.save_lesson_plan)
            titleTV.text = getString(R.string.edit_esson_plan)
            showOldData()
        }

        // The chooser opens only when both read and write permission checks pass; otherwise the
        // click does nothing here.
        attachmentBtn?.setOnClickListener {
            fileType = typeFile
            if (Util.checkReadPermission(this) && Util.checkWritePermission(
                    this
                )
            ) {
                showFileChooser("*/*")
            }
        }
        videosBtn?.setOnClickListener {
            fileType = typeVideo
            if (Util.checkReadPermission(this) && Util.checkWritePermission(
                    this
                )
            ) {
                showFileChooser("video/*")
            }
        }
        // A new empty row is added only when the last row is complete. For example, a last class
        // row with class and date but a null period id shows the complete_last_class_data_first
        // dialog instead.
        addItemBtn?.setOnClickListener {
            if (class_group == 0) {
                if (selectedClassData!![selectedClassData!!.size - 1].lessonClass != null && selectedClassData!![selectedClassData!!.size - 1].lesson_date != null && selectedClassData!![selectedClassData!!.size - 1].lesson_period_id != null) {
                    selectedClassData!!.add(
                        AddPlanRequest.Data(null, null, null)
                    )
                    adapter?.notifyDataSetChanged()
                } else {
                    Util.showMsgDialog(
                        this,
                        getString(R.string.complete_last_class_data_first)
                    )
                }
            } else {
                if (0L != selectedGroups!![selectedGroups!!.size - 1]) {
                    selectedGroups!!.add(0)
                    adapter?.notifyDataSetChanged()
                } else {
                    Util.showMsgDialog(
                        this,
                        getString(R.string.complete_last_group_data_first)
                    )
                }
            }
        }
        // Validation runs first. The "operation" extra picks addPlan or editPlan, and class_group
        // decides whether selectedClassData or selectedGroups is sent, with null for the other.
        // Date and periodId always come from the launch extras.
        addPlanBtn?.setOnClickListener {
            if (checkValidation()) {
                if (intent.extras?.getString("operation") == "add") {
                    if (class_group == 0) {
                        presenter.addPlan(
                            subject?.id!!,
                            periodId!!,
                            date!!,
                            titleET!!.text.toString(),
                            objectiveEt!!.text.toString(),
                            notesEt!!.text.toString(),
                            hyperLinkET!!.text.toString(),
                            (attachmentsAdapter?.getAttachmentsList() ?: ArrayList()) as ArrayList<Attachment>,
                            (videosAdapter?.getVideosList() ?: ArrayList()) as ArrayList<Attachment>,
                            selectedClassData,
                            null
                        )
                    } else {
                        presenter.addPlan(
                            subject?.id!!,
                            periodId!!,
                            date!!,
                            titleET!!.text.toString(),
                            objectiveEt!!.text.toString(),
                            notesEt!!.text.toString(),
                            hyperLinkET!!.text.toString(),
                            (attachmentsAdapter?.getAttachmentsList() ?: ArrayList()) as ArrayList<Attachment>,
                            (videosAdapter?.getVideosList() ?: ArrayList()) as ArrayList<Attachment>,
                            null,
                            selectedGroups
                        )
                    }
                } else {
                    if (class_group == 0) {
                        presenter.editPlan(
                            oldPlan!!.id!!,
                            subject?.id!!,
                            periodId!!,
                            date!!,
                            titleET.text.toString(),
                            objectiveEt.text.toString(),
                            notesEt.text.toString(),
                            hyperLinkET.text.toString(),
                            (attachmentsAdapter?.getAttachmentsList() ?: ArrayList()) as ArrayList<Attachment>,
                            (videosAdapter?.getVideosList() ?: ArrayList()) as ArrayList<Attachment>,
                            selectedClassData,
                            null
                        )
                    } else {
                        presenter.editPlan(
                            oldPlan!!.id!!,
                            subject?.id!!,
                            periodId!!,
                            date!!,
                            titleET.text.toString(),
                            objectiveEt.text.toString(),
                            notesEt.text.toString(),
                            hyperLinkET.text.toString(),
                            (attachmentsAdapter?.getAttachmentsList() ?: ArrayList()) as ArrayList<Attachment>,
                            (videosAdapter?.getVideosList() ?: ArrayList()) as ArrayList<Attachment>,
                            null,
                            selectedGroups
                        )
                    }

                }
            }
        }
        backBtn?.setOnClickListener {
            finish()
        }
        // Retry restarts the activity with the same intent, which reloads everything from the
        // extras.
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Removes the row at position, ignoring out-of-range positions. In class mode the period list
     * at the same index goes too, so periodsList stays aligned with selectedClassData.
     */
    fun deleteClassGroup(position: Int) {
        if (class_group == 0) {
            if (position < (selectedClassData?.size ?: 0)) {
                selectedClassData?.removeAt(position)
                if (position < periodsList.size) {
                    periodsList.removeAt(position)
                }
                adapter?.notifyDataSetChanged()
            }
        } else {
            if (position < (selectedGroups?.size ?: 0)) {
                selectedGroups?.removeAt(position)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Every check runs, even after one fails, so all field errors show together, followed by a
     * single toast. Only the last class or group row is checked, in the same way as the add-row
     * button.
     */
    fun checkValidation(): Boolean {
        var validation = true
        if (titleET.text.isNullOrEmpty()) {
            titleET.error = getString(R.string.empty_field)
            validation = false
        } else {
            titleET.error = null
        }
        if (objectiveEt.text.isNullOrEmpty()) {
            objectiveEt.error = getString(R.string.empty_field)
            validation = false
        } else {
            objectiveEt.error = null
        }
        if (class_group == 0) {
            if (selectedClassData!![selectedClassData!!.size - 1].lessonClass != null && selectedClassData!![selectedClassData!!.size - 1].lesson_date != null && selectedClassData!![selectedClassData!!.size - 1].lesson_period_id != null) {
                recyclerET.error = null
            } else {
                recyclerET.error = getString(R.string.insert_complete_data_classes)
                validation = false
            }
        } else {
            if (0L != selectedGroups!![selectedGroups!!.size - 1]) {
                recyclerET.error = null
            } else {
                recyclerET.error = getString(R.string.insert_complete_data_group)
                validation = false
            }
        }
        if (!validation) {
            Toast.makeText(
                this,
                getString(R.string.insert_correct_complete_data_continue),
                Toast.LENGTH_SHORT
            ).show()
        }
        return validation
    }

    private fun showOldData() {
        // Edit mode requires a "plan" extra; the unchecked cast fails without one.
        oldPlan = intent?.extras?.getSerializable("plan") as PlansResponse.Data
        titleET.setText(oldPlan?.title)
        objectiveEt.setText(oldPlan?.objective)
        notesEt.setText(oldPlan?.note)
        hyperLinkET.setText(oldPlan?.hyper_link)
        if (!oldPlan?.attachments.isNullOrEmpty()) {
            // Old attachments go both to the presenter and to the local list that the attachment
            // adapter displays.
            presenter.setOldAttachmentsList(oldPlan?.attachments as ArrayList<Attachment>)
            attachmentsList.addAll(oldPlan?.attachments ?: ArrayList())
            attachmentsAdapter?.notifyDataSetChanged()
        }
        if (!oldPlan?.videos.isNullOrEmpty()) {
            presenter.setOldVideosList(oldPlan?.videos as ArrayList<Attachment>)
            videosList.addAll(oldPlan?.videos ?: ArrayList())
            videosAdapter?.notifyDataSetChanged()
        }
        // Class mode starts the chained period loading at index 0. Group mode copies the stored
        // group ids straight into selectedGroups.
        if (class_group == 0) {
            Log.e("oldPlan.classes: ", "${oldPlan!!.classes}")
            loadClassPeriod(0)
        } else {
            for (group in oldPlan?.studentsGroups!!) {
                selectedGroups?.add(group.id!!)
            }
        }
    }

    override fun showProgressbar() {
        // Starting a load hides any earlier no-internet view.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar!!.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar!!.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // A failed load hides the form and shows the no-internet view with its retry button.
        Util.setViewVisibility(View.GONE, recyclerView, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showNoResult() {

    }

    override fun showError() {
        val string = getString(R.string.error_happened)
        Util.showMsgDialog(this, string)
    }

    /**
     * Classes are appended. In edit mode the adapter may not exist yet, so it is refreshed only in
     * "add" mode.
     */
    override fun showClasses(response: List<IdName>) {
        Util.setViewVisibility(View.VISIBLE, recyclerView)
        classesList!!.addAll(response)
        if (intent.extras?.getString("operation") == "add") {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showGroups(response: List<IdName>) {
        Util.setViewVisibility(View.VISIBLE, recyclerView)
        // Group mode builds the adapter here in edit mode, since showOldData already filled
        // selectedGroups.
        if (class_group == 1) {
            groupsList.addAll(response)
            if (intent.extras?.getString("operation") == "add") {
                adapter?.notifyDataSetChanged()
            } else {
                initializeAdapter()
            }
        }
    }

    /**
     * The period list at position is replaced, or added if the index is new. While editing, each
     * response triggers the next load. A plan with 3 classes loads positions 0, 1, then 2, and at
     * 2 (size - 1) the flag is set and the adapter is built.
     */
    override fun showClassPeriods(response: List<Period>, position: Int) {
        if (class_group == 0) {
            if (position <= periodsList.size - 1) {
                periodsList.removeAt(position)
            }
            periodsList.add(position, response)
            Log.e("periodsList: ", periodsList.toString())
            if (intent.extras?.getString("operation") == "edit" && !oldPeriodsLoaded) {
                if (position < oldPlan!!.classes!!.size - 1) {
                    loadClassPeriod(position + 1)
                } else if (oldPlan!!.classes!!.size - 1 == position) {
                    oldPeriodsLoaded = true
                    initializeAdapter()
                }
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Appends the stored row for the class at position before requesting its periods, so the row
     * index matches the position that showClassPeriods later receives.
     */
    private fun loadClassPeriod(position: Int) {
        selectedClassData!!.add(
            AddPlanRequest.Data(
                oldPlan!!.classes!![position].lessonClass?.id,
                oldPlan!!.classes!![position].lesson_date,
                oldPlan!!.classes!![position].lesson_period_id?.id
            )
        )
        presenter.getTeacherClassPeriods(
            oldPlan!!.classes!![position].lessonClass?.id!!,
            oldPlan!!.classes!![position].lesson_date!!,
            subject!!.id!!,
            position
        )

        Log.e(
            "classess: " + position,
            " ${oldPlan!!.classes!![position].lessonClass?.id!!},\n" +
                    "                    ${oldPlan!!.classes!![position].lesson_date!!},\n" +
                    "                    ${subject!!.id!!},\n" +
                    "                    ${position}"
        )
    }

    /**
     * Passes the shared row lists and the presenter to AddPlanAdapter. classesList and the subject
     * id must be non-null.
     */
    private fun initializeAdapter() {
        adapter =
            AddPlanAdapter(
                this,
                class_group,
                classesList!!,
                groupsList,
                periodsList,
                presenter,
                subject!!.id!!,
                selectedClassData,
                selectedGroups
            )
        recyclerView.adapter = adapter
    }

    /**
     * CATEGORY_OPENABLE limits results to content that can be opened as a stream. If no app can
     * handle the chooser, a toast asks the user to install a file manager.
     */
    private fun showFileChooser(mimeType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType(mimeType)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    getString(R.string.select_file)
                ), FILE_SELECT_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                getString(R.string.install_file_manager),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only a successful result for the chooser request is handled. PickiT then resolves the Uri to
     * a path and reports back through PickiTonCompleteListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            if (data?.data != null) {
                uri = data.data
                pickiT?.getPath(data.data, Build.VERSION.SDK_INT)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The progress and start callbacks only log.
     */
    override fun PickiTonUriReturned() {
        Log.e("PickiT: ", "PickiTonUriReturned")
    }

    override fun PickiTonProgressUpdate(progress: Int) {
        Log.e("PickiT: ", "PickiTonProgressUpdate")
    }

    override fun PickiTonStartListener() {
        Log.e("PickiT: ", "PickiTonStartListener")
    }

    /**
     * An empty path shows the cant_read_file dialog. Files are added with no size limit. A video
     * whose getSizeInMb exceeds Constant.TEACHER_MAX_VIDEO_SIZE_MB is rejected with a dialog
     * naming the limit. If fileType is null, nothing is added.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        Reason: String?
    ) {
        Log.e("PickiT: ", "PickiTonCompleteListener::: $path")
        if (!path.isNullOrEmpty()) {
            if (!fileType.isNullOrEmpty() && fileType == typeFile) {
                attachmentsAdapter?.addAttachment(uri, File(path))
            } else if (!fileType.isNullOrEmpty() && fileType == typeVideo) {
                val file = File(path)
                if (file.getSizeInMb() <= Constant.TEACHER_MAX_VIDEO_SIZE_MB) {
                    videosAdapter?.addVideo(uri, file)
                } else {
                    val string = getString(R.string.max_video_size, Constant.TEACHER_MAX_VIDEO_SIZE_MB)
                    Util.showMsgDialog(this@AddPlanActivity, string)
                }
            }
        } else {
            val cantReadFile = getString(R.string.cant_read_file)
            Util.showMsgDialog(this, cantReadFile)
        }
    }

    /**
     * A successful add or edit shows a toast and closes the screen.
     */
    override fun addPlanSuccess() {
        Toast.makeText(
            this,
            getString(R.string.completed_successfully),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    /**
     * showAdd and hideAdd let the presenter show or hide the save button.
     */
    override fun showAdd() {
        addPlanBtn?.visibility = View.VISIBLE
    }

    override fun hideAdd() {
        addPlanBtn?.visibility = View.GONE
    }

}
