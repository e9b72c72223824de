/*
 * Shows a student's assignments or exams, chosen by the SCREEN_TYPE extra, filtered by day,
 * subject and date, and downloads their attachments. On create it asks the presenter for the
 * student's days and subjects. showDays selects the first day and then callApiService requests the
 * list, whose answer arrives in showResult or one of the state views. Day taps and download taps
 * arrive through EventBus subscribers, which reuse the shared selectedDayId and filter fields
 * before calling callApiService again. Downloads are queued with DownloadManager and their ids
 * kept in downloadList; the onComplete receiver removes finished ids and, once the list is empty,
 * hides the progress bar and posts a notification.
 */
package com.lorvatro.englishschools.ui.home.school_management.assignments

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.adapters.DaysAdapter
import com.lorvatro.englishschools.ui.common.event_bus.DaysEventBus
import com.lorvatro.englishschools.ui.common.event_bus.DownloadFilesEventBus
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements AssignmentsView so the presenter can drive the screen state. The filter fields below
 * are shared by the dialog, the date picker and callApiService, and clearFilterVariables resets
 * them after each applied filter.
 */
class AssignmentsActivity : BaseActivity<AssignmentsPresenter>(),
    AssignmentsView {

    /**
     * Day id sent with every list request. It is first set to the first day in showDays, then
     * replaced by EventBus day selections and by the day returned in showResult.
     */
    private var selectedDayId: Int? = null
    /**
     * A yyyy-MM-dd date that is built only in the apply handler, and only when both month and day
     * were chosen; null means no date filter.
     */
    private var filterDate: String? = null
    private var dialog: Dialog? = null
    /**
     * Day of month from the date picker; together with selectedSubjectId it decides whether apply
     * is accepted.
     */
    private var selectedDateDay: Int? = null
    /**
     * Raw picker value year-month-day with unpadded month and day, e.g. 2024-3-7 for 7 March 2024.
     */
    private var selectedDateMonth: String? = null
    private var selectedSubjectId: Long? = null
    private var subjectsList: List<IdName>? = null
    private var studentId: Long? = null
    private var screenType: String? = null
    private var daysAdapter: DaysAdapter? = null
    private var monthDaysCount: Int? = null
    /**
     * Set to true by the first applied filter and passed to any DaysAdapter created afterwards;
     * nothing here sets it back to false.
     */
    private var isFilter: Boolean = false
    private lateinit var downloadManager: DownloadManager
    /**
     * Id returned by the most recent enqueue call.
     */
    private var refid: Long = 0
    private val formatter1: SimpleDateFormat = SimpleDateFormat("MM yyyy", Locale.ENGLISH)
    private val formatter2: SimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    /**
     * Used to normalise picker strings: SimpleDateFormat is lenient by default, so parsing
     * 2024-3-7 and formatting it again gives 2024-03-07.
     */
    private val formatter3: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * DownloadManager ids still pending for the current batch; onComplete removes ids from it and
     * reacts when it becomes empty.
     */
    var downloadList = ArrayList<Long>()


    /**
     * Writes the CURRENT_BASE_URL preference before the presenter is built, so the value is stored
     * every time a presenter is created for this screen.
     */
    override fun instantiatePresenter(): AssignmentsPresenter {
        SharedPreferenceHelper.saveValue(
            this, "CURRENT_BASE_URL",
            "https://school-api.example/api/v1/"
        )
        return AssignmentsPresenter(this)
    }

    /**
     * Releases the presenter, the EventBus subscription and the download receiver, all set up in
     * onCreate; completions that arrive after this no longer reach onComplete.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(onComplete)
    }

    /**
     * Wraps the incoming context with the result of Util.setLocale before the activity uses it to
     * resolve resources.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_list_days_filter)
        // studentId stays null only when the intent has no extras at all; the presenter calls
        // below require it to be non-null.
        studentId = intent?.extras?.getLong("STUDENT_ID")
        screenType = intent?.extras?.getString("SCREEN_TYPE")
        // The comparison ignores case, and any other value, including null, is treated as the
        // exams screen.
        if (screenType.equals("ASSIGNMENTS", true)) {
            this.findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.assignments)
        } else {
            this.findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.exams)
        }
        // The days row stays hidden until showDays receives a non-empty list.
        Util.setViewVisibility(View.GONE, this.findViewById(R.id.daysRecyclerView))
        // The days response drives the first list request through showDays. The subjects response
        // only fills subjectsList for the filter dialog.
        presenter.getDays(studentId!!)
        presenter.getSubjects(studentId!!)

        // Retry restarts the activity with the same intent, so days, subjects and the list are all
        // fetched again from scratch.
        this.findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        this.findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        this.findViewById<ImageButton>(R.id.filterBtn)?.setOnClickListener {
            showFilterDialog()
        }
        this.findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        // The receiver gets completion broadcasts and matches their ids against downloadList.
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Opens a picker preset to today. The chosen date goes into selectedDateMonth and
     * selectedDateDay and is shown on the dialog's date button; filterDate itself is built only
     * when apply is pressed.
     */
    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // The listener's month is zero-based, so the stored string adds 1. Picking 7 March 2024
        // stores 2024-3-7, and the button shows 2024-03-07.
        val dpd = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                // Display the selected date on the date button
                selectedDateMonth = selectedYear.toString() + "-" + (selectedMonth + 1) + "-" + selectedDay
                selectedDateDay = selectedDay
                dialog
                    ?.findViewById<MaterialButton>(R.id.dateBtn)
                    ?.text = this.formatter3.format(
                    this.formatter3.parse(selectedDateMonth.toString()) ?: Date()
                )
                Log.e("Date: ", selectedDateMonth.toString())
            },
            year,
            month,
            day
        )
        dpd.show()
    }


    /**
     * Builds a new bottom-aligned, full-width dialog on every open. The subject dropdown is filled
     * from subjectsList as it is at that moment, so subjects that arrive later appear only when
     * the dialog is next opened.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showFilterDialog() {
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.subject_date_filter_dialog)
        dialog?.show()
        dialog?.findViewById<MaterialButton>(R.id.dateBtn)?.setOnClickListener {
            showDatePicker()
        }
        if (screenType.equals("ASSIGNMENTS", true)) {
            dialog?.findViewById<TextView>(R.id._titleTV)?.text = getString(R.string.filter_school_assignments)
        } else {
            dialog?.findViewById<TextView>(R.id._titleTV)?.text = getString(R.string.filter_school_quizes)
        }
        val adapter = ATVAdapter(this, R.layout.drop_down_text, subjectsList)
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.setAdapter(adapter)
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.threshold = 1
        // inputType 0 stops typing, so the field works as a pick list; the touch listener opens
        // the dropdown on press, but only when subjects exist.
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.inputType = 0
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && !subjectsList.isNullOrEmpty())
                dialog
                    ?.findViewById<AutoCompleteTextView>(R.id.subjectATV)
                    ?.showDropDown()
            // Passes the event on to the view's own touch handling and returns its result, so
            // normal focus and click behaviour still run.
            v?.onTouchEvent(event) ?: true
        }
        // Takes the id of the subject at the clicked position in subjectsList.
        dialog?.findViewById<AutoCompleteTextView>(R.id.subjectATV)?.setOnItemClickListener { parent, view, position, id ->
            selectedSubjectId = subjectsList?.get(position)?.id
        }
        dialog?.findViewById<MaterialButton>(R.id.applyFilterBtn)?.setOnClickListener {
            // Apply needs at least a subject or a date; when both are chosen, both are sent.
            if (selectedSubjectId == null && selectedDateDay == null) {
                Toast.makeText(this, getString(R.string.select_subject_date), Toast.LENGTH_SHORT)
                    .show()
            } else {
                // selectedDateMonth already holds a full date, so appending the day gives e.g.
                // 2024-3-7-7. parse(String) reads from the start and ignores trailing text, so
                // filterDate becomes 2024-03-07.
                if (selectedDateMonth != null && selectedDateDay != null) {
                    filterDate = this.formatter3.format(
                        this.formatter3.parse(
                            selectedDateMonth
                                .plus("-")
                                .plus(selectedDateDay.toString())
                        ) ?: Date()
                    )
                    Log.e("filterDate: ", filterDate ?: "")
                    Log.e("selectedDateMonth: ", selectedDateMonth ?: "")
                    Log.e("selectedDateDay: ", selectedDateDay.toString())
                }
                // callApiService reads the filter fields before clearFilterVariables wipes them. A
                // later day tap therefore requests the list with no subject and no date.
                isFilter = true
                callApiService()
                dialog?.dismiss()
                clearFilterVariables()
            }
        }
        dialog?.window?.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }
    /**
     * Also clears selectedDayId, so the next request carries no day until showResult or a day tap
     * sets one again.
     */
    private fun clearFilterVariables() {
        selectedSubjectId = null
        filterDate = null
        monthDaysCount = null
        selectedDateDay = null
        selectedDateMonth = null
        selectedDayId = null
    }

    /**
     * Hides the three state views but leaves the list in place, so earlier results stay visible
     * under the spinner.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            this.findViewById(R.id.noResultView),
            this.findViewById(R.id.errorView),
            this.findViewById(R.id.noInternetView)
        )
        this.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        this.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * Each state method shows exactly one state view and hides the list, the progress bar and the
     * other two state views; here the no-internet view is shown.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            this.findViewById(R.id.noResultView),
            this.findViewById(R.id.errorView),
            this.findViewById(R.id.recyclerView),
            this.findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, this.findViewById(R.id.noInternetView))
    }
    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            this.findViewById(R.id.noResultView),
            this.findViewById(R.id.noInternetView),
            this.findViewById(R.id.recyclerView),
            this.findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, this.findViewById(R.id.errorView))
    }

    /**
     * The same pattern for an empty result, with the message text chosen by screen type just as
     * the title is.
     */
    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            this.findViewById(R.id.noInternetView),
            this.findViewById(R.id.errorView),
            this.findViewById(R.id.recyclerView),
            this.findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, this.findViewById(R.id.noResultView))
        if (screenType.equals("ASSIGNMENTS", true)) {
            this.findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_assignments_found)
        } else {
            this.findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_quizes_found)
        }
    }

    /**
     * Only stores the subjects; the filter dialog reads them the next time it is opened.
     */
    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        Log.e("showSubjects: ", response.toString())
    }

    /**
     * Always ends with a list request, even for an empty response; in that case the days row stays
     * hidden and the day id is left as it was.
     */
    override fun showDays(response: List<DaysResponse.Days.Day>) {
        // The span count equals the number of days (at least one), so all days sit in one row.
        val layoutManager = GridLayoutManager(this, maxOf(1, response.size))
        this.findViewById<RecyclerView>(R.id.daysRecyclerView)?.layoutManager = layoutManager
        if (response.isNotEmpty()) {
            // The first day starts out selected and is handed to the adapter so it can mark it.
            selectedDayId = response[0].id
            daysAdapter = DaysAdapter(this, response, isFilter, selectedDayId)
            this.findViewById<RecyclerView>(R.id.daysRecyclerView)?.adapter = daysAdapter
            this.findViewById<RecyclerView>(R.id.daysRecyclerView)?.addItemDecoration(
                RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.HORIZONTAL)
            )
            Util.setViewVisibility(View.VISIBLE, this.findViewById(R.id.daysRecyclerView))
        }
        callApiService()
    }

    /**
     * Shows the list and takes over the day the server reports. A null response or null data
     * produces an empty list here, not the no-result view.
     */
    override fun showResult(response: AssignmentsResponse?) {
        Util.setViewVisibility(
            View.GONE,
            this.findViewById(R.id.noResultView),
            this.findViewById(R.id.errorView),
            this.findViewById(R.id.noInternetView),
            this.findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, this.findViewById(R.id.recyclerView))

        // The server's day replaces the local selection, e.g. after a filter request that cleared
        // selectedDayId, and the days adapter is asked to redraw.
        selectedDayId = response?.day
        daysAdapter?.notifyDataSetChanged()
        val layoutManager = GridLayoutManager(this, 1)
        this.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        this.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
            AssignmentsAdapter(this, response?.data?.toMutableList() ?: mutableListOf())
        this.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.GRID)
        )
    }

    /**
     * Reads the shared fields at call time; any field that is not set reaches the presenter as
     * null. Exams use getQuizes and everything else uses getAssignments, matching the title choice
     * in onCreate.
     */
    private fun callApiService() {
        if (screenType.equals("ASSIGNMENTS", true)) {
            presenter.getAssignments(studentId!!, selectedDayId, selectedSubjectId, filterDate)
        } else {
            presenter.getQuizes(studentId!!, selectedDayId, selectedSubjectId, filterDate)
        }
    }

    /**
     * Runs on the main thread for each DaysEventBus event. The new day is combined with whatever
     * subject and date fields are set at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedDayUpdated(obj: DaysEventBus) {
        Log.e("EventBus_dayId", obj.dayId.toString())
        selectedDayId = obj.dayId
        callApiService()
    }

    /**
     * When the permission is missing, the request dialog is shown and this click is dropped. The
     * user has to tap again after granting, because onRequestPermissionsResult only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun downloadAttachmentClicked(obj: DownloadFilesEventBus) {
        Log.e("EventBus_Attachment: ", obj.attachments.toString() + " - " + obj.folderName)
        if (isStoragePermissionGranted()) {
            handleDownloadFiles(obj.attachments, obj.folderName)
        }
    }
    /**
     * Starts a new batch. Clearing downloadList means ids from an earlier, unfinished batch no
     * longer delay the completion notice.
     */
    fun handleDownloadFiles(attachments: List<Attachment>?, folderName: String?) {
        downloadList.clear()
        this.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        // Each file is saved under the public Downloads directory, in folderName. A null
        // folderName becomes "null".
        var folder = File(Environment.DIRECTORY_DOWNLOADS, folderName.toString())
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // attachments must be non-null. An empty list enqueues nothing, so the progress bar shown
        // above stays visible until another state change hides it.
        attachments!!.forEach { attachment ->
            val fileUri = Uri.parse(attachment.url)
            val request = DownloadManager.Request(fileUri)
            // Downloads may use Wi-Fi or mobile data, but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setAllowedOverRoaming(false)
            request.setTitle(getString(R.string.downloading_attachments))
            request.setDescription("${getString(R.string.downloading)} ${attachment.name}")
            request.setVisibleInDownloadsUi(true)
            // Each file lands at Downloads/folderName/attachment name on shared storage; a null
            // folderName gives a folder literally called null.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName.toString() + File.separator + attachment.name)
            // enqueue returns at once with the download's id; the transfer runs in the system
            // download service.
            refid = downloadManager.enqueue(request)
            Log.e("OUTNM", "" + refid)
            // Every queued id is recorded so onComplete can tell when the whole batch has
            // finished.
            downloadList.add(refid)
        }
    }
    /**
     * Removes each finished id. An id that is not in the list, or the -1 fallback for a missing
     * extra, leaves the list unchanged.
     */
    val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            val ref = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.e("IN", "" + ref)
            downloadList.remove(ref)
            // Runs when the last id of the batch is removed. It shows a message dialog and a
            // notification titled with the activity title. The notification id is always 0, so a
            // new one replaces the previous one.
            if (downloadList.isEmpty()) {
                this@AssignmentsActivity.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                Util.showMsgDialog(applicationContext, getString(R.string.files_saved_mobile_downloads))
                //Show notification when download completed
                val channelId = Util.createNotificationChannel(this@AssignmentsActivity.context)
                val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notification = notificationBuilder
                    .setTicker(applicationContext.resources.getString(R.string.app_name))
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSound(soundUri)
                    .setLights(Color.BLUE, 500, 500)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            applicationContext.resources,
                            R.mipmap.ic_launcher_round
                        )
                    )
                    .setContentText(getString(R.string.files_download_completed))
                    .build()
                val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(0, notification)
            }
        }
    }

    /**
     * On API 23 and above, checks write permission at runtime; when it is missing, requests it
     * with code 1 and returns false. Lower versions grant it at install time.
     */
    private fun isStoragePermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val grant1 = checkSelfPermission(permission1)
            if (grant1
                != PackageManager.PERMISSION_GRANTED
            ) {
                // permission is not granted yet, so ask for it
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission1),
                    1
                )
                false
            } else {
                true
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only logs a grant. The download that triggered the request is not retried.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission Status", "Granted")
        }
    }
}
