/*
 * Shows one lesson plan, passed as the serializable "item" extra, and downloads all of its
 * attachments through DownloadManager into a per-plan folder under the public Downloads directory.
 * onCreate registers the completion receiver, fills the text views and gathers the attachments.
 * The download button checks the storage permission and then enqueues one request per attachment,
 * recording each id in downloadList. The receiver removes each finished id, and once the list is
 * empty it hides the progress bar, shows a message and posts a notification. The receiver is
 * unregistered in onDestroy.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import android.Manifest
import android.app.DownloadManager
import android.app.Notification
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
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.Util
import java.io.File

class LessonPlanDetailsActivity : AppCompatActivity() {
    /**
     * Holds only the most recently enqueued id; downloadList tracks all pending ids.
     */
    private var refid: Long = 0
    private lateinit var downloadManager: DownloadManager
    var attachmentsList: ArrayList<Attachment> = ArrayList()
    /**
     * Ids of downloads still pending in the current batch; the receiver empties it.
     */
    var downloadList: ArrayList<Long> = ArrayList()


    override fun attachBaseContext(newBase: Context?) {
        // The locale is wrapped into the base context before any resources are resolved.
        super.attachBaseContext(Util.setLocale(newBase))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lesson_plan_details)

        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The receiver is registered before any download can be enqueued, so no completion is
        // missed; onDestroy pairs it with unregisterReceiver.
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))


        // A missing extra or one of another type throws at this cast.
        val item = intent.getSerializableExtra("item") as LessonPlanResponse.Data



        findViewById<TextView>(R.id.titleTV)!!.text = getString(R.string.plan_details)

        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id._titleTV)!!.text = item.subject?.name
        findViewById<TextView>(R.id.subTitleTV)!!.text = item.title
        findViewById<TextView>(R.id.fromTV)!!.text = getString(R.string.from) +"     "+item.from
        findViewById<TextView>(R.id.toTV)!!.text = getString(R.string.to) +"       "+item.to
        if (item.objective.isNullOrEmpty())
            findViewById<TextView>(R.id.objectiveTV)!!.text = getString(R.string.no_data)
        else
            findViewById<TextView>(R.id.objectiveTV)!!.text = item.objective
        // A null items makes the safe call yield null, which also counts as empty and shows
        // no_data.
        if (item.items?.covered_topics.isNullOrEmpty())
            findViewById<TextView>(R.id.coveredTopicsTV)!!.text = getString(R.string.no_data)
        else
            findViewById<TextView>(R.id.coveredTopicsTV)!!.text = item.items?.covered_topics


        if (item.items?.daily_tasks.isNullOrEmpty())
            findViewById<TextView>(R.id.dailyTasksTV)!!.text = getString(R.string.no_data)
        else
            findViewById<TextView>(R.id.dailyTasksTV)!!.text = item.items?.daily_tasks

        // Top-level attachments come first, then the nested item's attachments.
        if (!item.attachments.isNullOrEmpty()){
            attachmentsList.addAll(item.attachments!!)
        }
        if (!item.items?.attachments.isNullOrEmpty()){
            attachmentsList.addAll(item.items?.attachments!!)
        }


        findViewById<MaterialButton>(R.id.downloadBtn)!!.setOnClickListener {
            // For example, subject "Math" and id 12 give "Math 12"; a null subject gives "null
            // 12".
            val folderName = "${item.subject?.name}" + " ${item.id}"
            // When the permission is not yet granted, only the request is shown and nothing
            // downloads; onRequestPermissionsResult just logs, so the user has to tap again.
            if (isStoragePermissionGranted())
                handleDownloadFiles(folderName)

        }




    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(onComplete)
    }

    fun handleDownloadFiles(folderName:String){
        // Starts a fresh batch; completions from an earlier batch then remove nothing here.
        downloadList.clear()
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
        // Each file lands at Download/<folder>/<name> under the public Downloads directory.
        val path = File(
            Environment.DIRECTORY_DOWNLOADS,
            folderName
        )

        if (!path.exists()){
            path.mkdirs()
        }


        // With no attachments nothing is enqueued, no completion arrives, and the progress bar
        // stays visible.
        for (attachment in attachmentsList) {
            val request = DownloadManager.Request(Uri.parse(attachment.url))
            // Wi-Fi or mobile data are allowed, but roaming is not (next line).
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setAllowedOverRoaming(false)
            request.setTitle(getString(R.string.downloading_attachments))
            request.setDescription(getString(R.string.downloading) + " " + attachment.name)
            request.setVisibleInDownloadsUi(true)

            // The path is relative to the public Downloads directory, and the attachment name is
            // used as the file name unchanged.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + File.separator + attachment.name)

            // enqueue returns the id that the completion broadcast carries back in
            // EXTRA_DOWNLOAD_ID.
            refid = downloadManager.enqueue(request)
            Log.e("OUTNM", "" + refid)
            downloadList.add(refid)
        }

    }

    val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // id of the finished download
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.e("IN", "" + referenceId)


            // An id that is not in the list, including the -1 default, removes nothing.
            downloadList.remove(referenceId)

            // Runs on each completion broadcast, so the batch is reported once the last pending id
            // has been removed.
            if (downloadList.isEmpty()){
                findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                val msg = getString(R.string.files_saved_mobile_downloads)
                Util.showMsgDialog(applicationContext, msg)

                // The channel id from Util is passed to the builder; Android 8 and later require a
                // channel to show the notification.
                val CHANNEL_ID = Util.createNotificationChannel(applicationContext)
                val notification: Notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                    .setTicker(applicationContext.resources.getString(R.string.app_name))
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLights(Color.BLUE, 500, 500)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.mipmap.ic_launcher_round))
                    .setContentText(getString(R.string.files_download_completed))
                    .build()



                val notificationManager = applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The fixed id 0 makes each new batch notification replace the previous one.
                notificationManager.notify(0, notification)
            }
        }
    }

    private fun isStoragePermissionGranted(): Boolean {
        var isGranted = false
        // Below Android M the permission is granted at install, so the check returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ==
                PackageManager.PERMISSION_GRANTED) {
                isGranted =  true
            } else {
                // The result arrives later, in onRequestPermissionsResult under request code 1, so
                // this call returns false right away.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
                isGranted = false
            }
        }else
            isGranted =  true

        return isGranted
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, and a grant is only logged.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission Status", "Granted")
        }
    }



}
