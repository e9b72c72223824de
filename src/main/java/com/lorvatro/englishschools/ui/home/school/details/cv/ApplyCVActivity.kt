/*
 * Collects a name, email, phone and a picked file, checks them, and hands them to ApplyCVPresenter
 * for upload. The upload button checks permissions and opens a system file chooser.
 * onActivityResult stores the chosen URI and asks PickiT to resolve it to a path, and
 * PickiTonCompleteListener then fills in the file. The send button validates all inputs and calls
 * presenter.uploadCV only when fileUri and file are both set. The presenter reports back through
 * the view callbacks, which toggle the progress bar, the no-internet view and the form, or clear
 * everything on success. PickiT's temporary file is deleted on back press and on final destroy.
 */
package com.lorvatro.englishschools.ui.home.school.details.cv

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.Util.Companion.checkReadPermission
import com.lorvatro.englishschools.utils.Util.Companion.checkWritePermission
import com.lorvatro.englishschools.utils.Util.Companion.setViewVisibility
import com.lorvatro.englishschools.utils.Util.Companion.showMsgDialog
import java.io.File

class ApplyCVActivity: BaseActivity<ApplyCVPresenter>(), ApplyCVView, PickiTCallbacks {

    /**
     * Created in onCreate; stays null until then, so every use goes through a safe call.
     */
    var pickiT: PickiT? = null
    /**
     * Request code passed to the chooser and matched again in onActivityResult.
     */
    private val FILE_SELECT_CODE = 100
    /**
     * Set when a file is picked; cleared after a successful send.
     */
    private var fileUri: Uri?=null
    /**
     * Only set once PickiT resolves a path, so it can lag behind fileUri or stay null.
     */
    private var file: File?=null

    override fun instantiatePresenter(): ApplyCVPresenter {
        // Stores the WordPress URL under CURRENT_BASE_URL before the presenter is constructed.
        SharedPreferenceHelper.saveValue(this,"CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this))
        return ApplyCVPresenter(this)
    }

    override fun showNoResult() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes the temporary file only when the activity is really finishing, not when it is
        // recreated for a configuration change.
        if(!isChangingConfigurations)
            pickiT?.deleteTemporaryFile()
        presenter.onViewDestroyed()
    }

    override fun onBackPressed() {
        pickiT?.deleteTemporaryFile()
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with Util.setLocale before the activity uses it.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_upload_cv)

        // The activity serves as context, callback listener and activity for PickiT.
        pickiT = PickiT(this, this, this)
        val title = findViewById<TextView>(R.id.titleTV)
        title?.text = getString(R.string.apply_cv_form)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }

        Util.setViewVisibility(View.GONE)

        findViewById<MaterialButton>(R.id.uploadCVBtn)?.setOnClickListener {
            Log.e("Read File: ",checkReadPermission(this).toString())
            // If either permission check returns false, the click does nothing more here.
            if (checkReadPermission(this) && checkWritePermission(this))
                showFileChooser()
        }

        findViewById<MaterialButton>(R.id.sendBtn)?.setOnClickListener {
            // Old errors are cleared first, so only the problems from this attempt are shown.
            findViewById<EditText>(R.id.nameET)?.error = null
            findViewById<EditText>(R.id.emailET)?.error = null
            findViewById<EditText>(R.id.phoneET)?.error = null
            findViewById<MaterialButton>(R.id.uploadCVBtn)?.error = null
            val name = findViewById<EditText>(R.id.nameET)?.text.toString()
            val email = findViewById<EditText>(R.id.emailET)?.text.toString()
            val phone = findViewById<EditText>(R.id.phoneET)?.text.toString()

            checkUserDataValidation(name, email, phone, file, fileUri)
        }

        // Restarts the activity with its own intent, which rebuilds the screen and re-runs the
        // presenter setup.
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }

    /**
     * Every check runs even after an earlier one fails, so all field errors show at once. For
     * example, an empty name and the email "ab" mark both fields, and no upload is started.
     */
    fun checkUserDataValidation(name: String?, email: String?, phone: String?, file: File?, fileUri: Uri?) {
        Log.e("Valid 1:", PhoneNumberUtils.isGlobalPhoneNumber(phone).toString())
        Log.e("Valid 2: ", Patterns.PHONE.matcher(phone ?: "").matches().toString())

        var isValidInputs = true

        if (name.isNullOrEmpty()){
            findViewById<EditText>(R.id.nameET)?.error = resources.getString(R.string.empty_field)
            isValidInputs = false
        }else
            findViewById<EditText>(R.id.nameET)?.error = null

        if (email.isNullOrEmpty()){
            findViewById<EditText>(R.id.emailET)?.error = resources.getString(R.string.empty_field)
            isValidInputs = false
        }else if (Patterns.EMAIL_ADDRESS.matcher(email).matches())
            findViewById<EditText>(R.id.emailET)?.error = null
        else {
            findViewById<EditText>(R.id.emailET)?.error = resources.getString(R.string.wrong_email_format)
            isValidInputs = false
        }

        if (phone.isNullOrEmpty()){
            findViewById<EditText>(R.id.phoneET)?.error = resources.getString(R.string.empty_field)
            isValidInputs = false
        }else if (Patterns.PHONE.matcher(findViewById<EditText>(R.id.phoneET)?.text.toString()).matches())
            findViewById<EditText>(R.id.phoneET)?.error = null
        else{
            findViewById<EditText>(R.id.phoneET)?.error = resources.getString(R.string.phone_validation)
            isValidInputs = false
        }

        // Both values are needed. file is still null while PickiT is resolving or after it failed,
        // so an early send flags the upload button.
        if (fileUri == null || file == null) {
            isValidInputs = false
            findViewById<MaterialButton>(R.id.uploadCVBtn)?.error =
                getString(R.string.upload_file_continue)
        }else
            findViewById<MaterialButton>(R.id.uploadCVBtn)?.error = null

        if (isValidInputs)
            // The non-null assertions hold because reaching this point means each value passed its
            // isNullOrEmpty check.
            presenter.uploadCV(name!!, email!!, phone!!, file, fileUri)
    }

    override fun showProgressbar() {
        // Hides the no-internet view so it cannot show together with the spinner.
        setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Hides the form and spinner and shows only the no-internet view, whose retry button
        // restarts the activity.
        setViewVisibility(View.GONE, findViewById<ProgressBar>(R.id.progressBar), findViewById<ScrollView>(R.id.containerLayout))
        setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        // Brings the form back so the user can correct the input and send again.
        setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        setViewVisibility(View.VISIBLE, findViewById<ScrollView>(R.id.containerLayout))
    }

    /**
     * Clears fields and both file values, so the next send requires a new file to be picked.
     */
    override fun sendCVSuccess(response: String) {
        Toast.makeText(this, getString(R.string.cv_uploaded_successfully), Toast.LENGTH_LONG).show()
        findViewById<EditText>(R.id.emailET)?.text?.clear()
        findViewById<EditText>(R.id.nameET)?.text?.clear()
        findViewById<EditText>(R.id.phoneET)?.text?.clear()
        findViewById<TextView>(R.id.fileNameTV)?.text = ""
        file = null
        fileUri = null
    }
    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted; CATEGORY_OPENABLE limits results to URIs that can be opened
        // as streams.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_file)),
                FILE_SELECT_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            // Reached when no app on the device can handle the chooser intent.
            Toast.makeText(this, getString(R.string.install_file_manager), Toast.LENGTH_SHORT).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or unrelated result is ignored, so the previous selection stays.
        if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {
            // Get the Uri of the selected file
            if (data?.data != null) {
                // fileUri changes here, while file stays null until
                // PickiTonCompleteListener receives a path.
                fileUri = data.data
                file = null
                // The resolved path arrives later through PickiTonCompleteListener.
                pickiT?.getPath(data.data, Build.VERSION.SDK_INT)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun PickiTonUriReturned() {
        // Logging only; the callbacks before completion change no state.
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
        // A null or empty path means the URI could not be resolved to a file, and file stays
        // null.
        if (path.isNullOrEmpty())
            // fileUri stays set, so validation still flags the upload button until a readable file
            // is picked.
            showMsgDialog(this, getString(R.string.cant_read_file))
        else {

            // The file name is shown so the user can see which file will be sent.
            file = File(path)
            findViewById<TextView>(R.id.fileNameTV)?.text = file?.name
        }
    }

}
