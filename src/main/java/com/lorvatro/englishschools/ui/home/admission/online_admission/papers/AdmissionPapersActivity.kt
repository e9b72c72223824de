/*
 * Lists the papers an admission needs, lets the user pick a file for one paper and uploads it
 * through the presenter, and only closes once every paper with status id 1 has a file id. Papers
 * come either from the "papers" intent extra in onCreate or from admissionPapersSuccess. filesId
 * is kept index-aligned with papersList, where 0 means no file yet. A PaperEventBus event records
 * paperPosition and opens a file chooser, PickiT turns the chosen Uri into a path, and
 * uploadPaperSuccess writes the returned id into that paper's slot.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.papers

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionPapersResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.PaperEventBus
import com.lorvatro.englishschools.ui.home.school.details.ListTextActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.io.File

import kotlinx.android.synthetic.main.activity_admission_papers.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdmissionPapersActivity : BaseActivity<AdmissionPapersPresenter>(), AdmissionPapersView, PickiTCallbacks {
    var admissionId: Long? = null
    var yearLevelId: Long? = null
    var pickiT: PickiT? = null
    var uri: Uri? = null
    var adapter: AdmissionPapersAdapter? = null
    /**
     * One entry per paper, in papersList order, holding the uploaded file id or 0. The adapter
     * gets this same list, so writes here show up after notifyDataSetChanged.
     */
    private var filesId = arrayListOf<Long>()
    private var papersList: MutableList<AdmissionPapersResponse.Data> = ArrayList()
    /**
     * Index of the paper whose file is being picked. It is null until a PaperEventBus event
     * arrives and is restored from saved state.
     */
    private var paperPosition: Int? = null

    override fun instantiatePresenter(): AdmissionPapersPresenter {
        // Writes a base URL under "CURRENT_BASE_URL" before the presenter is constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://api-host.example/api/v1/")

        return AdmissionPapersPresenter(this)
    }

    override fun showError() {

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admission_papers)
        // Restoring the position lets a file result that arrives after the activity is recreated
        // still map to the right paper. Without it, PickiTonCompleteListener would dereference a
        // null paperPosition.
        if (savedInstanceState?.containsKey("paperPosition") == true)
            paperPosition = savedInstanceState.getInt("paperPosition")

        // region somthing for PickiT
        pickiT = PickiT(this, this, this);
        // endregion

        // My Action Bar region
        titleTV?.text = getString(R.string.admission_papers)
        backBtn?.setOnClickListener {
            handleBackBtn()
        }
        noPaperTV?.visibility = View.GONE
        // endregion

        EventBus.getDefault().register(this)
        // Bundle.getLong returns 0 for a missing key, so these are null only when the intent has
        // no extras at all.
        admissionId = intent?.extras?.getLong("admissionId")
        yearLevelId = intent?.extras?.getLong("yearLevelId")
        val operation = intent?.extras?.getString("operation")

        // The nullable equals with ignoreCase returns false for a null operation, so any value
        // other than "add" takes the edit branch.
        if (operation.equals("add", true)) {
            papersList = intent?.extras?.getSerializable("papers") as MutableList<AdmissionPapersResponse.Data>

            Log.e("Edit paper: ", this.papersList.toString())
            // In add mode every slot starts at 0, so each mandatory paper needs a fresh upload
            // before the screen can close.
            if (this.papersList.isNotEmpty()) {
                for (i in this.papersList.indices) {
                    filesId.add(0)
                }
                Log.e("filesId: ", filesId.toString())
                recyclerView?.layoutManager = LinearLayoutManager(this)
                recyclerView?.addItemDecoration(RecyclerViewItemDecoration(16, RecyclerViewItemDecoration.VERTICAL));
                adapter = AdmissionPapersAdapter(this, papersList, filesId, "add")

                recyclerView?.adapter = adapter
            } else
                noPaperTV?.visibility = View.VISIBLE
        } else {
            papersList = intent?.extras?.getSerializable("papers") as MutableList<AdmissionPapersResponse.Data>

            Log.e("Edit paper: ", papersList.toString())
            if (papersList.isNotEmpty()) {
                for (i in papersList.indices) {
                    // In edit mode a paper that already has a file is seeded with that file's id,
                    // so it counts as uploaded without re-picking.
                    if (papersList[i].paper?.file != null)
                        filesId.add(papersList[i].paper?.file?.id!!)
                    else
                        filesId.add(0)
                }
                Log.e("filesId: ", filesId.toString())
                recyclerView?.layoutManager = LinearLayoutManager(this)
                recyclerView?.addItemDecoration(RecyclerViewItemDecoration(16, RecyclerViewItemDecoration.VERTICAL));
                adapter = AdmissionPapersAdapter(this, papersList, filesId, "edit")

                recyclerView?.adapter = adapter
            } else
                noPaperTV?.visibility = View.VISIBLE
        }

        doneBtn?.setOnClickListener {
            if (checkFilesUploaded())
                finish()
            else
                Util.showMsgDialog(this, "Upload all mandatory files")
        }

        // Retries by finishing and restarting with the same intent, so onCreate runs again with
        // the same extras.
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    private fun checkFilesUploaded(): Boolean {
        // Only papers whose status id is 1 are checked. The method returns false at the first one
        // whose slot is 0 or has no slot. For example, statuses [1, 2, 1] with filesId [5, 0, 0]
        // fail on the third paper.
        for (i in papersList.indices) {
            if (papersList[i].status?.id!! == 1L) {
                try {
                    if (filesId[i] == 0L)
                        return false
                } catch (e: IndexOutOfBoundsException) {
                    return false
                }
            }
        }
        return true
    }

    // region Presenter View interface region
    override fun showProgressbar() {
        // Starting a load hides any earlier no-internet view.
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, progressBar, noPaperTV, recyclerView, doneBtn)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView, progressBar, tv01, doneBtn)
        Util.setViewVisibility(View.VISIBLE, noResultMsg)
        noResultMsg?.text = getString(R.string.no_paper_required)
    }

    /**
     * Appends one 0 per returned paper, then replaces papersList and builds an adapter in "add"
     * mode. This path is used when papers are loaded through the presenter.
     */
    override fun admissionPapersSuccess(response: List<AdmissionPapersResponse.Data>) {
        Util.setViewVisibility(View.VISIBLE, recyclerView)
        if (response.isNotEmpty()) {
            for (i in response.indices) {
                filesId.add(0)
            }
            Log.e("filesId: ", filesId.toString())
            papersList = response.toMutableList()
            recyclerView?.layoutManager = LinearLayoutManager(this)
            recyclerView?.addItemDecoration(RecyclerViewItemDecoration(16, RecyclerViewItemDecoration.VERTICAL));
            adapter = AdmissionPapersAdapter(this, papersList, filesId, "add")

            recyclerView?.adapter = adapter
        } else
            noPaperTV?.visibility = View.VISIBLE
    }

    override fun uploadPaperSuccess(response: UploadPaperResponse) {
        // Stores the new file id in the slot of the paper chosen through the event bus, then
        // redraws the list so that paper shows as uploaded.
        filesId[paperPosition!!] = response.file?.id!!
        filesId.distinct()
        adapter!!.notifyDataSetChanged()
        Toast.makeText(this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show()
        Log.e("filesId: ", filesId.toString())
    }
    // endregion

    fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), FILE_SELECT_CODE)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Request code checked in onActivityResult to recognise the chooser result.
     */
    private var FILE_SELECT_CODE = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {
            // The original Uri is kept because the upload call receives both the resolved File and
            // this Uri. PickiT resolves the path asynchronously and reports back in
            // PickiTonCompleteListener.
            data?.data?.let { returnUri ->
                uri = returnUri
                pickiT?.getPath(returnUri, Build.VERSION.SDK_INT);
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // region PickiTCallbacks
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
        Log.e("PickiT: ", "PickiTonCompleteListener::: " + path)

        // A null or empty path means PickiT could not produce a readable file. Otherwise the
        // upload is sent with admissionId and the id of the paper at paperPosition.
        if (path.isNullOrEmpty()) {
            Util.showMsgDialog(this, getString(R.string.cant_read_file))
        } else
            getPresenter().uploadPaper(File(path), uri, admissionId!!, papersList[paperPosition!!].id!!)
    }
    // endregion

    fun showMsgDialog(context: Context, msg: String) {
        // Unlike Util.showMsgDialog, this dialog's close button also opens ListTextActivity with
        // SCREEN_TYPE "ADMISSION". CLEAR_TOP with SINGLE_TOP reuses an existing instance and
        // removes the activities above it.
        val optionDialog = Dialog(context)
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        optionDialog.setCancelable(true)
        optionDialog.setContentView(R.layout.message_dialog_1button)

        optionDialog.findViewById<TextView>(R.id.msgTV)?.text = msg
        optionDialog.findViewById<MaterialButton>(R.id.closeBtn)?.setOnClickListener {
            optionDialog.dismiss()
            val goToAdmission = Intent(getContext(), ListTextActivity::class.java)
            goToAdmission.putExtra("SCREEN_TYPE", "ADMISSION")
            goToAdmission.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(goToAdmission)
        }

        optionDialog.show()
        // Sets the dialog window to full width and content height after it is shown.
        optionDialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * MAIN thread mode ensures the file chooser is started from the UI thread. The position is
     * recorded even when a permission check fails, but the chooser opens only when both read and
     * write permissions are held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadPaper(obj: PaperEventBus) {
        Log.e("EventBus_CreateGroup", obj.position.toString())
        paperPosition = obj.position
        if (Util.checkReadPermission(this) && Util.checkWritePermission(this))
            showFileChooser()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only once a paper has been chosen, which matches the containsKey check in
        // onCreate.
        paperPosition?.let { outState.putInt("paperPosition", it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Unregistering stops PaperEventBus events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)

        // PickiT's temporary file is deleted only on a real destroy, so it survives a
        // configuration change such as rotation.
        if (!isChangingConfigurations) {
            pickiT?.deleteTemporaryFile()
        }
    }

    fun handleBackBtn() {
        if (checkFilesUploaded())
            finish()
        else
            Util.showMsgDialog(this, "Upload all mandatory files")
    }

    /**
     * Back goes through the same mandatory-file check as the toolbar button. The temporary file is
     * deleted even when the check keeps the activity open.
     */
    override fun onBackPressed() {
        handleBackBtn()
        pickiT?.deleteTemporaryFile()
    }
}
