/*
 * Shows a student's homework as a paged list that can be filtered by subject and date, and lets a
 * homework item take an uploaded file. On create it asks the presenter for the student's subjects,
 * and showSubjects then requests page 1 of the homework. showResult appends each page, and the
 * scroll listener asks for the next page while lastPage is above page. An upload starts when an
 * UploadFileEventBus event arrives: the item index is stored, a file chooser opens, PickiT turns
 * the returned Uri into a path, the size is checked, a confirm dialog calls
 * presenter.uploadHomework, and success reloads from page 1.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.adapters.DaysAdapter
import com.lorvatro.englishschools.ui.common.event_bus.UploadFileEventBus
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.extensions.getSizeInMb

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_list_filter.*
import kotlinx.android.synthetic.main.subject_month_filter_dialog.applyFilterBtn
import kotlinx.android.synthetic.main.subject_month_filter_dialog.dateTV
import kotlinx.android.synthetic.main.subject_month_filter_dialog.monthBtn
import kotlinx.android.synthetic.main.subject_month_filter_dialog.subjectATV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkActivity : BaseActivity<HomeWorkPresenter>(), HomeWorkView, PickiTCallbacks {

    /**
     * Read from the STUDENT_ID extra and force-unwrapped on every presenter call, so the launching
     * intent must carry it.
     */
    private var studentId: Long? = null
    var adapter: HomeWorkAdapter? = null
    /**
     * Subject filter passed to getHomeWork; null means no subject filter.
     */
    private var selectedSubjectId: Long? = null
    private var subjectsList: List<IdName>? = null

    private val formatter1 = SimpleDateFormat("MM yyyy", Locale.ENGLISH)
    private val formatter2 = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    private val formatter3 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Raw date built by the date picker, such as year-3-5 with unpadded month and day; filterDate
     * holds the normalized form sent to the presenter.
     */
    private var selectedDateMonth: String? = null
    private var daysAdapter: DaysAdapter? = null
    private var dialog: Dialog? = null
    private var isFilter = false
    private var filterDate: String? = null

    /**
     * Grows page by page; it is replaced rather than cleared when a request for page 1 is answered
     * or a filter is applied.
     */
    var dataList: MutableList<HomeWorkResponse.Data> = ArrayList()
    var page: Int = 1
    var lastPage: Int = 1
    var layoutManager: LinearLayoutManager? = null
    /**
     * Starts true so scroll events are ignored until the first page arrives; showResult sets it to
     * false and a next-page request sets it back to true.
     */
    var isLoading = true
    private var file: File? = null
    /**
     * Kept from the chooser result because the upload needs both this Uri and the File resolved
     * from it by PickiT.
     */
    private var fileUri: Uri? = null
    private val FILE_SELECT_CODE = 100
    var pickiT: PickiT? = null
    /**
     * Position in dataList of the item whose upload button was pressed; openUpLoadDialog uses it
     * to find the homework id.
     */
    var selectedHomeWorkIndex: Int? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)
        EventBus.getDefault().register(this)
        titleTV.text = resources.getString(R.string.home_work)
        layoutManager = GridLayoutManager(this, 1)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.GRID))
        adapter = HomeWorkAdapter(this, dataList)
        recyclerView.adapter = adapter
        isLoading = true

        // getLong yields 0 when extras exist but the key is missing, and null only when the intent
        // has no extras.
        studentId = intent?.extras?.getLong("STUDENT_ID")

        presenter.getSubjects(studentId!!)
        // Both retry buttons restart the activity with the same intent, so the student id carries
        // over and loading starts again from subjects.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        filterBtn.setOnClickListener {
            showFilterDialog()
        }
        backBtn.setOnClickListener {
            finish()
        }
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener)

        pickiT = PickiT(this, this, this)
    }

    private fun showDatePicker() {
        // The picker opens on today's date; the lambda's year parameter shadows this local one.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    // Display Selected date in textbox
                    selectedDateMonth = "$year-${monthOfYear + 1}-$dayOfMonth"
                    // monthOfYear is zero-based, so picking month index 2 and day 5 builds -3-5,
                    // and the parse and format round trip pads it to -03-05.
                    dialog!!.monthBtn.text = formatter3.format(formatter3.parse(selectedDateMonth.toString())!!)
                    Log.e("Date: ", selectedDateMonth.toString())
                }, year, month, day)

        dpd.show()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showFilterDialog() {
        // A new dialog is built each time the filter button is pressed, and the date picker
        // callback writes into whichever dialog is current.
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.subject_month_filter_dialog)
        dialog!!.show()
        dialog!!.dateTV.visibility = View.GONE
        dialog!!.monthBtn.visibility = View.GONE
        dialog!!.monthBtn.setOnClickListener {
            showDatePicker()
        }

        dialog!!.titleTV.text = getString(R.string.filter_homeWork)

        // The list stays null until showSubjects has run, so opening the filter earlier gives an
        // adapter with no subjects.
        val adapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        dialog!!.subjectATV.setAdapter(adapter)
        dialog!!.subjectATV.threshold = 1
        // TYPE_NULL keeps the keyboard from opening, so the subject can only be chosen from the
        // dropdown shown on touch.
        dialog!!.subjectATV.inputType = InputType.TYPE_NULL

        dialog!!.subjectATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (subjectsList != null && subjectsList!!.isNotEmpty()) {
                    dialog!!.subjectATV.showDropDown()
                }
            }
            // Passing the event on to the view keeps its normal touch handling after the dropdown
            // is forced open.
            v?.onTouchEvent(event) ?: true
        }

        dialog!!.subjectATV.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The clicked position is used directly as an index into subjectsList.
                selectedSubjectId = subjectsList!![position].id!!
            }
        })

        dialog!!.applyFilterBtn.setOnClickListener {
            // At least one criterion is required; a subject alone leaves filterDate as it was.
            if (selectedSubjectId == null && selectedDateMonth == null) {
                Toast.makeText(this, getString(R.string.select_subject_date), Toast.LENGTH_SHORT).show()
            } else {
                if (selectedDateMonth != null) {
                    filterDate = formatter3.format(formatter3.parse(selectedDateMonth.toString())!!)
                    Log.e("filterDate: ", filterDate.toString())
                    Log.e("selectedDateMonth: ", selectedDateMonth.toString())
                }
                isFilter = true

                // Paging restarts so showResult treats the next response as page 1 and replaces
                // the list instead of appending to it.
                page = 1
                lastPage = 1
                dataList = ArrayList<HomeWorkResponse.Data>()
                presenter.getHomeWork(studentId!!, selectedSubjectId, filterDate, page)
                // A fresh adapter bound to the new empty list removes the old items at once,
                // before the filtered results arrive.
                this@HomeWorkActivity.adapter = HomeWorkAdapter(this@HomeWorkActivity, dataList)
                recyclerView.adapter = this@HomeWorkActivity.adapter
                dialog!!.dismiss()
            }
        }

        // Full width and bottom gravity make the filter dialog sit along the bottom edge of the
        // screen.
        dialog!!.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setGravity(Gravity.BOTTOM)
    }

    private fun clearFilterVariables() {
        selectedSubjectId = null
        selectedDateMonth = null
        filterDate = null
    }

    override fun showProgressbar() {
        // The recycler view is not hidden here, so items already loaded stay visible while a later
        // page is loading.
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, noResultView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView, noInternetView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, noInternetView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_home_work_found)
    }

    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        // Homework is only requested once subjects have arrived, so a failed subjects call leaves
        // the list unloaded.
        presenter.getHomeWork(studentId!!, selectedSubjectId, filterDate, page)
        Log.e("showSubjects: ", response.toString())
    }

    @SuppressLint("SetTextI18n")
    override fun showResult(response: List<HomeWorkResponse.Data>, last: Int) {
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView, progressBar)
        Util.setViewVisibility(View.VISIBLE, recyclerView)
        // Page 1 replaces the list, so a reload after an upload or a filter does not duplicate
        // items.
        if (page == 1) {
            dataList = mutableListOf()
        }
        lastPage = last
        dataList.addAll(response)
        isLoading = false
        // If the combined list is still empty, even on a later page, the no-result view is shown
        // instead of the list.
        if (dataList.isNotEmpty()) {
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        } else {
            showNoResult()
        }
    }

    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted; CATEGORY_OPENABLE limits the picker to content that can be
        // opened as a stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.select_file)),
                    FILE_SELECT_CODE
            )
        } catch (ex: ActivityNotFoundException) {
            // Shown when no app on the device can handle the chooser intent.
            Toast.makeText(this, getString(R.string.install_file_manager), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled or empty result leaves fileUri and the previous file unchanged.
                if (data?.data != null) {
                    fileUri = data.getData()
                    // PickiT works out the path, copying the file if needed, and reports back
                    // through PickiTonCompleteListener.
                    pickiT?.getPath(data.getData(), Build.VERSION.SDK_INT);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The other PickiT callbacks only log; all handling happens on completion.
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

    override fun PickiTonCompleteListener(path: String?, wasDriveFile: Boolean, wasUnknownProvider: Boolean, wasSuccessful: Boolean, Reason: String?) {
        Log.e("PickiT: ", "PickiTonCompleteListener::: " + path)
        // An empty or null path means the Uri could not be turned into a readable file, so a
        // message is shown and no upload is offered.
        if (path.isNullOrEmpty()) {
            Util.showMsgDialog(this, getString(R.string.cant_read_file))
        } else {
            file = File(path)
            // Sizes above 250 MB are rejected; a file of exactly 250 MB passes.
            if (file!!.getSizeInMb() > 250) {
                Util.showMsgDialog(this, getString(R.string.max_file_size, 250))
            } else {
                openUpLoadDialog(file?.name, File(path))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UploadFile(obj: UploadFileEventBus) {
        // user Onclick upLoad button
        selectedHomeWorkIndex = obj.position
        // The chooser opens only when both read and write storage permissions are already granted;
        // otherwise the event is ignored here.
        if (Util.checkReadPermission(this) && Util.checkWritePermission(this)) {
            showFileChooser()
        }
    }

    private fun openUpLoadDialog(fileName: String?, file: File?) {
        val uploadFileDialog = android.app.Dialog(this)
        uploadFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        uploadFileDialog.setCancelable(true)
        uploadFileDialog.setContentView(R.layout.dialog_upload_file)
        uploadFileDialog.window?.setBackgroundDrawableResource(android.R.color.transparent);
        uploadFileDialog.show()
        uploadFileDialog.findViewById<ImageButton>(R.id.closeBtn)!!.setOnClickListener {
            uploadFileDialog.dismiss()
        }

        val title = uploadFileDialog.findViewById<TextView>(R.id.fileName)
        title!!.text = fileName

        // Pressing send closes the dialog first, and the upload runs only if both a file and the
        // chooser Uri are present.
        uploadFileDialog.findViewById<MaterialButton>(R.id.sendFileBtn)!!.setOnClickListener {
            uploadFileDialog.dismiss()
            if (file != null && fileUri != null) {
                // Looks the item up by the stored index, so dataList must still hold the list the
                // index was taken from.
                val id = dataList[selectedHomeWorkIndex!!].id!!
                presenter.uploadHomework(id, selectedHomeWorkIndex!!, file, fileUri)
            }
        }
        uploadFileDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        uploadFileDialog.window?.setGravity(Gravity.CENTER)
    }

    override fun uploadHomeworkSuccess(attachment: Attachment, position: Int) {
        // The list is requested again from page 1 after an upload so it reflects it; requesting
        // a later page again would append its items a second time.
        page = 1
        // Subject and date filters are reused, so the reload keeps the current filter.
        presenter.getHomeWork(studentId!!, selectedSubjectId, filterDate, page)
    }

    /**-----------------------------------scroll Listener----------------------------------*/
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // While a page is loading, scrolling cannot request another page, so pages are never
            // requested twice.
            if (isLoading) {
                return
            }

            val visibleItemCount = layoutManager?.childCount
            val totalItemCount = layoutManager?.itemCount
            val layoutManager = recyclerView.layoutManager
            val firstVisibleItemPosition = (layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()

            // Triggers when the last item is on screen, for example first visible 7 plus 3 visible
            // equals 10 items in total.
            if (firstVisibleItemPosition + visibleItemCount!! >= totalItemCount!!) {
                Log.e("Scroll", lastPage.toString())
                // lastPage comes from the latest response, so with page 2 of 3 one more request is
                // made and page becomes 3.
                if (lastPage > page) {
                    page++
                    isLoading = true
                    selectedHomeWorkIndex = 0
                    presenter.getHomeWork(studentId!!, selectedSubjectId, filterDate, page)
                }
            }
        }
    }

    override fun instantiatePresenter(): HomeWorkPresenter {
        // Writes the base URL under CURRENT_BASE_URL each time, before the presenter is created.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://api.example/api/v1/")
        return HomeWorkPresenter(this)
    }

    override fun onDestroy() {
        presenter.onViewDestroyed()
        // Pairs with the register call in onCreate so upload events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        // The PickiT temporary copy survives a rotation, since the activity is recreated, and is
        // deleted only when the activity is really finishing.
        if (!isChangingConfigurations) {
            pickiT?.deleteTemporaryFile()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Leaving with back deletes the temporary copy at once, before the activity is destroyed.
        pickiT?.deleteTemporaryFile()
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context through Util.setLocale so that resources and strings load in the
        // chosen language.
        super.attachBaseContext(Util.setLocale(newBase))
    }
}
