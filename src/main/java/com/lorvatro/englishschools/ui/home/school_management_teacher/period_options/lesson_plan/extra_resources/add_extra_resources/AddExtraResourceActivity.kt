/*
 * Screen where a teacher adds a new extra resource for a lesson period, or edits an existing one,
 * with a note, an optional link, file attachments, videos and a send-to target with chosen
 * students. onCreate reads the class, group, subject, period and year level from the intent
 * extras, builds the three lists and the spinner, and asks the presenter for students. The
 * presenter answers through showStudents; in edit mode that call runs showOldData, so old
 * selections are applied only after the student rows exist. Files come from a system chooser, are
 * resolved to paths by PickiT, and are routed by fileType into the attachments or videos adapter.
 * The add button validates, then calls the presenter's add or edit method with the adapters'
 * current lists.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.adapters.VideosAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.Class
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.ExtraResourcesTeacherResponse
import com.lorvatro.englishschools.utils.Constant
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.extensions.sizeInMb
import kotlinx.android.synthetic.main.add_extra_resource.*
import java.io.File

class AddExtraResourceActivity : BaseActivity<AddExtraResourcesPresenter>(), AddExtraResourcesView , PickiTCallbacks {

    private var attachmentsAdapter: AttachmentsAdapter? = null
    private var videosAdapter: VideosAdapter? = null
    private val attachmentsList = ArrayList<Attachment>()
    private val videosList = ArrayList<Attachment>()
    /**
     * Request code for the file chooser; onActivityResult accepts only results carrying this code.
     */
    private var FILE_SELECT_CODE = 0
    /**
     * Set to typeFile or typeVideo by the button that opened the chooser, and read later in
     * PickiTonCompleteListener to decide which adapter gets the picked file.
     */
    private var fileType: String? = null
    private var typeVideo = "typeVideo"
    private var typeFile = "typeFile"
    private var pickiT: PickiT? = null
    /**
     * Content URI of the last picked file, stored in onActivityResult and passed to the adapter
     * together with the path PickiT resolves.
     */
    var uri: Uri? = null
    /**
     * Target chosen in the spinner, from 1 to 3 (spinner position plus one); 1 needs no students,
     * while 2 and 3 need at least one.
     */
    var sendTo: Int = 1
    var _class: Class? = null
    var class_group: Int = 0
    var periodId: Int? = null
    var groupId: Long? = null
    var date: String? = null
    var subject: IdName? = null
    var yearLevel: YearLevelResponse.Data? = null
    /**
     * Filled only by showOldData in edit mode; its id becomes the resourceId sent on save, or 0 if
     * it is absent.
     */
    private var oldExtraResource: ExtraResourcesTeacherResponse.Data? = null
    /**
     * Set at the end of showOldData so that the next spinner callback marks loading as finished.
     */
    var oldDataFilled: Boolean = false
    /**
     * While false, spinner callbacks keep selectedStudents; add mode sets it to true at once,
     * because there is no old data to protect.
     */
    var oldDataFiledFinished: Boolean = false
    private val studentsList: MutableList<IdName> = arrayListOf()
    /**
     * Ids of the ticked students, handed to StudentsAdapter by reference; a new list replaces it
     * when the target changes, and checkValidation reads it back from the adapter.
     */
    var selectedStudents = mutableListOf<Long>()
    var studentAdapter: StudentsAdapter? = null
    override fun instantiatePresenter(): AddExtraResourcesPresenter {
        // Stores the API base address under CURRENT_BASE_URL before the presenter is created.
        SharedPreferenceHelper.saveValue(this,"CURRENT_BASE_URL","https://school.example/api/v1/")
        return AddExtraResourcesPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // A rotation recreates the activity without the user leaving, so the temporary file PickiT
        // made is kept; it is deleted only on a real exit.
        if (!isChangingConfigurations) {
            pickiT?.deleteTemporaryFile()
        }
    }

    override fun onBackPressed() {
        pickiT?.deleteTemporaryFile()
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so that strings and layouts use the locale Util chooses.
        val localeUpdatedContext = Util.setLocale(newBase)
        super.attachBaseContext(localeUpdatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_extra_resource)
        pickiT = PickiT(this, this, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor =
                ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        _class = (intent?.extras?.getSerializable("class")) as? Class
        // getLong returns 0 when the key is absent, so 0 is mapped to null below, and a missing
        // group is sent as no group.
        groupId = intent?.extras?.getLong("groupId")

        if (groupId != null && groupId == 0L) {
            groupId = null
        }
        class_group = intent?.extras?.getInt("class_group") ?: 0
        subject = intent?.extras?.getSerializable("subject") as? IdName
        date = intent?.extras?.getString("date")
        // getInt gives 0 for a missing key, so periodId is null only when the intent has no extras
        // at all.
        periodId = intent?.extras?.getInt("periodId")
        yearLevel = (intent?.extras?.getSerializable("yearLevel")) as? YearLevelResponse.Data

        // Posted so that it runs once the view is attached and laid out.
        attachmentsRecyclerView?.post {
            attachmentsRecyclerView?.layoutManager = LinearLayoutManager(this)
            attachmentsRecyclerView?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.GRID))
        }

        attachmentsAdapter = AttachmentsAdapter(
            this,
            attachmentsList, false
        )
        attachmentsRecyclerView?.adapter = attachmentsAdapter
        videosAdapter = VideosAdapter(
            this,
            videosList,false
        )
        videosRecyclerView?.adapter = videosAdapter


        videosRecyclerView?.post {
            // Column count is the measured width divided by 100dp in pixels; for example, 1080 px
            // at density 3 gives 1080 / 300 = 3 columns. It is posted so the width is known.
            val desiredColumnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics).toInt()
            val width = videosRecyclerView?.width ?: 0
            val columnCount = width / desiredColumnWidth
            Log.e("columnCount: ", "$width - $columnCount - $desiredColumnWidth")
            val gridLayoutManager = GridLayoutManager(this, columnCount)
            videosRecyclerView?.layoutManager = gridLayoutManager
            videosRecyclerView?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.GRID))
        }

        val mLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        studentsRecyclerView?.layoutManager = mLayoutManager
        studentAdapter=
            StudentsAdapter(
                this,
                studentsList,
                selectedStudents,
                sendTo,
                null
            )
        studentsRecyclerView?.adapter = studentAdapter
        // String?.equals returns false for null, so a missing operation takes the edit branch
        // here.
        if (intent.extras?.getString("operation").equals("add")){
            titleTV?.text = getString(R.string.add_extra_resources)
            oldDataFiledFinished = true
        }else{
            addBtn?.text = getString(R.string.save_extra_resources)
            titleTV?.text = getString(R.string.edit_extra_resources)
        }
        // The chooser opens only if read and write permission checks pass; otherwise the click
        // does nothing more.
        attachmentBtn?.setOnClickListener {
            fileType = typeFile
            if (Util.checkReadPermission(this)
                && Util.checkWritePermission(this)
            ) {
                showFileChooser("*/*")
            }
        }
        videosBtn?.setOnClickListener {
            fileType = typeVideo
            if (Util.checkReadPermission(this)
                && Util.checkWritePermission(this)
            ) {
                showFileChooser("video/*")
            }
        }
        tv0?.visibility = View.GONE
        studentsRecyclerView?.visibility = View.GONE
        // The entries of sendToType are indexed 0 to 2 and become sendTo values 1 to 3 in the
        // listener below.
        val mTypesAdapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this, R.layout.drop_down_text,
            resources.getStringArray(R.array.sendToType)
        )
        sendToSpinner?.adapter = mTypesAdapter
        sendToSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                Log.e("position:", oldDataFilled.toString())
                sendTo = position+1
                if (position==0){
                    tv0?.visibility = View.GONE
                    studentsRecyclerView?.visibility = View.GONE
                }else{
                    tv0?.visibility = View.VISIBLE
                    studentsRecyclerView?.visibility = View.VISIBLE
                }
                // The first selection after showOldData keeps the students loaded from the old
                // resource. Every later change of target clears the selection, so students picked
                // for one target never carry over to another; the spinner may report the same
                // target twice, which is no change.
                if (oldDataFiledFinished && studentAdapter?.sendTo != sendTo) {
                    selectedStudents = mutableListOf()
                }
                studentAdapter?.sendTo = sendTo
                studentAdapter?.selectedStudents = selectedStudents
                studentAdapter?.notifyDataSetChanged()
                // In edit mode, only the callback that follows showOldData flips this flag. Before that,
                // selections made while loading leave selectedStudents untouched.
                if (oldDataFilled) {
                    oldDataFiledFinished = true
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        Log.e("Data input: ",_class.toString()+" - "+groupId)


        // Starts the flow that ends in showStudents, and in edit mode in showOldData.
        presenter.getStudents(_class?.id, groupId)

        backBtn?.setOnClickListener { finish() }
        // The operation extra picks between creating a resource and updating the old one; both
        // paths send the same fields, with 0 standing in for a missing subject or period.
        addBtn?.setOnClickListener {
            if (checkValidation()){
                if (intent.extras?.getString("operation").equals("add")){
                    presenter.addExtraResources(
                        subjectId = subject?.id?:0,classId = _class?.id,groupId = groupId,
                        period= periodId?:0,sendTo = sendTo,
                        link = hyperLinkET?.text.toString(),
                        note = notesEt?.text.toString(),
                        students = selectedStudents,
                        adapterAttachmentsList = (attachmentsAdapter?.getAttachmentsList()?: arrayListOf()) as ArrayList<Attachment>,
                        adapterVideosList = (videosAdapter?.getVideosList()?: arrayListOf()) as ArrayList<Attachment>
                    )
                }else{
                    presenter.editExtraResources(
                        resourceId = oldExtraResource?.id?:0,
                        subjectId = subject?.id?:0,classId = _class?.id,groupId = groupId,
                        period= periodId?:0,sendTo = sendTo,
                        link = hyperLinkET?.text.toString(),
                        note = notesEt?.text.toString(),
                        students = selectedStudents,
                        adapterAttachmentsList = (attachmentsAdapter?.getAttachmentsList()?: arrayListOf()) as ArrayList<Attachment>,
                        adapterVideosList = (videosAdapter?.getVideosList()?: arrayListOf()) as ArrayList<Attachment>
                    )
                }
            }
        }
        // Restarts this screen with the same intent, so the student request runs again from
        // onCreate.
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Copies the old resource into the form. Attachments and videos go both to the presenter and
     * to the on-screen lists. send_to id 1, 2 or 3 selects spinner position 0, 1 or 2, and for ids
     * 2 and 3 the old students' ids are added, with a null id added as 0.
     */
    private fun showOldData() {
        oldExtraResource = (intent?.extras?.getSerializable("extra_resource")) as ExtraResourcesTeacherResponse.Data
        Log.e("oldExtraResource: ",oldExtraResource.toString())

        notesEt?.setText(oldExtraResource?.note)
        hyperLinkET?.setText(oldExtraResource?.hyper_link)

        if (oldExtraResource?.attachments!=null && oldExtraResource?.attachments?.isNotEmpty() == true) {
            presenter.setOldAttachmentsList(oldExtraResource?.attachments as ArrayList<Attachment>)
            attachmentsList.addAll(oldExtraResource?.attachments?: arrayListOf())
            attachmentsAdapter?.notifyDataSetChanged()
        }

        if (oldExtraResource?.videos !=null && oldExtraResource?.videos?.isNotEmpty() == true) {
            presenter.setOldVideosList(oldExtraResource?.videos as ArrayList<Attachment>)
            videosList.addAll(oldExtraResource?.videos?: arrayListOf())
            videosAdapter?.notifyDataSetChanged()
        }

        if (oldExtraResource?.send_to != null) {
            Log.e("old send_to: ",oldExtraResource?.send_to.toString())
            when {
                oldExtraResource?.send_to?.id==1L -> {
                    sendToSpinner?.setSelection(0)
                }
                oldExtraResource?.send_to?.id==2L -> {
                    sendToSpinner?.setSelection(1)
                    oldExtraResource?.students?.forEach { idName -> selectedStudents.add(idName.id?:0) }
                }
                oldExtraResource?.send_to?.id==3L -> {
                    sendToSpinner?.setSelection(2)
                    oldExtraResource?.students?.forEach { idName -> selectedStudents.add(idName.id?:0) }
                }
            }
        }
        // Must be set after setSelection, so the spinner callback it triggers is the one that sets
        // oldDataFiledFinished and lets later target changes clear the selection.
        oldDataFilled =true
        Log.e("old students: ",selectedStudents.toString())
        studentAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns true when the form can be sent. It takes the selection from the adapter, requires at
     * least one student unless sendTo is 1, and accepts a blank link but checks any non-blank one
     * with Util.isValidUrl; for example, sendTo 2 with no students sets an error on tv0 and shows
     * a toast.
     */
    fun checkValidation() : Boolean{
        var isNotError = true
        Log.e("selectedStudents: ",studentAdapter?.selectedStudents.toString())
        selectedStudents= studentAdapter?.selectedStudents?: mutableListOf()
        if (sendTo != 1 && selectedStudents.isEmpty()){
            isNotError =false
            tv0?.error = getString(R.string.empty_field)
        }else{
            tv0?.error = null
        }
        if (!hyperLinkET?.text?.toString().isNullOrBlank() && !Util.isValidUrl(hyperLinkET?.text?.toString())){
            isNotError =false
            hyperLinkET?.error = getString(R.string.insert_correct_link)
        }else{
            hyperLinkET?.error = null
        }

        if (!isNotError){
            Toast.makeText(this,getString(R.string.insert_correct_complete_data_continue),Toast.LENGTH_SHORT).show()
        }
        return isNotError
    }

    private fun showFileChooser(fileType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = fileType
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), FILE_SELECT_CODE)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.install_file_manager),Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun showProgressbar() {
        // Hides the no-internet view first, so a retry does not show both views at once.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE

    }

    override fun showNetworkFailure() {
        // Hides the form and the spinner together and shows the no-internet view, whose button
        // restarts the screen.
        Util.setViewVisibility(
            View.GONE,
            progressBar,
            containerLayout
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showNoResult() {
        //do nothing
    }

    override fun showError() {
        Util.showMsgDialog(this@AddExtraResourceActivity, getString(R.string.error_happened))
    }

    /**
     * Closes the screen after either add or edit succeeds.
     */
    override fun addExtraResourcesSuccess() {
        Toast.makeText(this, getString(R.string.completed_successfully),Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick, another request code or an empty result is ignored; otherwise PickiT
        // resolves the path and answers in PickiTonCompleteListener.
        if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK && data?.data != null) {
            uri = data.data
            pickiT?.getPath(data.data, Build.VERSION.SDK_INT)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Progress callbacks from PickiT are only logged; nothing on screen changes.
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

    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        Reason: String?
    ) {

        Log.e("PickiT: ", "PickiTonCompleteListener::: $path")
        // An empty path means the file could not be read, so a dialog is shown and nothing is
        // added.
        if (path.isNullOrEmpty()){
            Util.showMsgDialog(this@AddExtraResourceActivity,getString(R.string.cant_read_file))
        }else{
            when {
                !fileType.isNullOrEmpty() && fileType.equals(typeFile) -> {
                    attachmentsAdapter?.addAttachment(uri, File(path))
                }
                !fileType.isNullOrEmpty() && fileType.equals(typeVideo) -> {
                    val file = File(path)
                    // Videos larger than TEACHER_MAX_VIDEO_SIZE_MB megabytes are refused with a
                    // dialog that shows the limit; attachments have no size check here.
                    if (file.sizeInMb<=Constant.TEACHER_MAX_VIDEO_SIZE_MB) {
                        videosAdapter?.addVideo(uri, file)
                    }else{
                        Util.showMsgDialog(this@AddExtraResourceActivity,getString(R.string.max_video_size,Constant.TEACHER_MAX_VIDEO_SIZE_MB))
                    }
                }
            }
        }
    }


    /**
     * showOldData waits for the student list so the old selection is applied to loaded rows. A
     * null or empty response adds no students, but the old data is still loaded.
     */
    override fun showStudents(response: List<IdName>) {
        if (response!=null && response.isNotEmpty()){
            studentsList.addAll(response)
        }
        // Only the exact value "edit" loads old data; in add mode the list is just refreshed with
        // the new rows.
        if (intent.extras?.getString("operation").equals("edit")){
            showOldData()
        }else{
            studentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called through AddExtraResourcesView to show or hide the save button.
     */
    override fun showAdd() {
        addBtn?.visibility =View.VISIBLE
    }

    override fun hideAdd() {
        addBtn?.visibility =View.GONE
    }
}
