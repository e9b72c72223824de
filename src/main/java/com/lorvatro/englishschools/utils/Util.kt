/*
 * Stateless helpers used across the app: redirecting server URLs and Pusher sockets to a saved
 * SERVER_ORIGIN, reading and applying the app language, checking connectivity and storage
 * permissions, showing dialogs, building WebView HTML, and parsing URLs and server error bodies.
 * All of them sit in a companion object, so callers use Util.name() without an instance. Settings
 * come from SharedPreferenceHelper under "SERVER_ORIGIN" and "APP_LANG"; getLocale feeds
 * setLocale, and handleWebView relies on isTablet and textContainsArabic. Error bodies pass from
 * showErrorDialog through replaceBraces into showMsgDialog. A permission check may route through
 * showDialog, which requests with the same request code the activity's result callback receives.
 */
package com.lorvatro.englishschools.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.pusher.client.PusherOptions

import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeoutException
import java.util.regex.Matcher
import java.util.regex.Pattern

import javax.net.ssl.SSLHandshakeException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state; its only member is the companion object.
 */
class Util {

    companion object {
        /** The SERVER_ORIGIN setting, when set, takes the place of the url's scheme and host. */
        fun serverUrl(context: Context, url: String): String {
            val origin = SharedPreferenceHelper.getSavedValue(context, "SERVER_ORIGIN")
            return if (origin.isBlank()) url else url.replaceFirst(Regex("^https?://[^/]+"), origin)
        }

        /** The SERVER_ORIGIN setting, when set, points the Pusher socket at that host and port. */
        fun pointPusherAtServer(context: Context, options: PusherOptions) {
            val origin = SharedPreferenceHelper.getSavedValue(context, "SERVER_ORIGIN")
            // java.net.URI throws URISyntaxException if the saved origin cannot be parsed.
            if (origin.isNotBlank()) URI(origin).let {
                // Any scheme other than https, including http, turns TLS off.
                val useTls = it.scheme.equals("https", ignoreCase = true)
                options.setHost(it.host).setUseTLS(useTls)
                if (it.port != -1) { if (useTls) options.setWssPort(it.port) else options.setWsPort(it.port) }
            }
        }

        /**
         * Request codes come back in the activity's onRequestPermissionsResult and tell the read
         * request (123) apart from the write request (456).
         */
        private const val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123
        private const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 456
        @Suppress("DEPRECATION")
        @SuppressLint("MissingPermission")
        fun isConnected(context: Context?): Boolean {
            // as? yields null for a null context or a non-ConnectivityManager service, so the
            // method returns false instead of throwing.
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // activeNetworkInfo is deprecated, hence the suppression; it is null when there is no
            // default network.
            val networkInfo = connectivityManager?.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
        fun getLocale(mContext: Context?): String {
            return if (mContext != null) {
                // A saved APP_LANG such as "ar" wins; an empty value means none was chosen, and
                // the device language is used.
                val deviceLocale = SharedPreferenceHelper.getSavedValue(mContext, "APP_LANG")
                if (deviceLocale.isEmpty()) {
                    Locale.getDefault().language.also {
                        Log.e("Device locale::", it)
                    }
                } else {
                    deviceLocale
                }
            } else Locale.getDefault().language
        }

        fun setLocale(context: Context?): Context? {
            if (context != null) {
                val locale = getLocale(context)

                val myLocale = Locale(locale)
                // Changing the JVM default makes later Locale.getDefault() calls in the process
                // see the chosen language.
                Locale.setDefault(myLocale)

                val configuration = context.resources.configuration
                // Copy the configuration so the incoming context's own resources are not modified.
                val newConfiguration = Configuration(configuration)
                newConfiguration.setLocale(myLocale)
                // Also sets the layout direction, so an Arabic locale lays views out right to
                // left.
                newConfiguration.setLayoutDirection(myLocale)
                // The original context is left as it was; the language only applies where the
                // returned context is used.
                return context.createConfigurationContext(newConfiguration)
            }
            // A null context comes back as null.
            return context
        }
        fun showNetworkDialog(context: Activity?) {
            context?.let {
                AlertDialog.Builder(context)
                    .setTitle(context.resources.getString(R.string.alert))
                    .setMessage(context.resources.getString(R.string.network_offline))
                    .setPositiveButton(context.resources.getString(R.string.agree)) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // The button also recreates the activity, so its creation runs again after
                        // the dialog closes.
                        it.recreate()
                    }.show().also { dialog ->
                        dialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    }
            }
        }

        /**
         * Uses is checks, so subclasses of these exceptions count as network failures too;
         * anything else returns false.
         */
        fun isNetworkThrowable(throwable: Throwable): Boolean {
            return throwable is ConnectException || throwable is SocketTimeoutException ||
                    throwable is UnknownHostException || throwable is TimeoutException ||
                    throwable is SSLHandshakeException
        }
        fun setViewVisibility(visibility: Int, vararg views: View?) {
            // map is used only for its side effect; null views are skipped. visibility takes
            // values such as View.VISIBLE or View.GONE.
            views.map {
                it?.visibility = visibility
            }
        }
        fun showMsgDialog(context: Context?, msg: String) {
            // A null context shows nothing. The dialog is cancelable, so back or an outside tap
            // closes it like closeBtn does.
            context?.let { ctx ->
                Dialog(ctx).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCancelable(true)
                    setContentView(R.layout.message_dialog_1button)
                    findViewById<TextView>(R.id.msgTV)?.let {
                        it.text = msg
                    }
                    findViewById<MaterialButton>(R.id.closeBtn)?.let {
                        it.setOnClickListener {
                            dismiss()
                        }
                    }
                    show()
                    // Full screen width and content height, set on the window after show().
                    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                }
            }
        }
        fun createNotificationChannel(context: Context?): String {
            // ANDROID_ID is used as the channel id and returned, so callers post notifications to
            // the channel made here.
            val androidId = Settings.Secure.getString(context?.getContentResolver(), Settings.Secure.ANDROID_ID)
            Log.e("android_id", androidId)
            // Notification channels exist only on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("NotificationChannel", "createNotificationChannel")

                val name = "notification name"
                val description = "Notification channel"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                // Registering a channel whose id already exists does not create a duplicate, so
                // repeated calls are harmless.
                val channel = NotificationChannel(androidId, name, importance)
                channel.description = description
                // Register the channel with the system
                val notificationManager =
                    context?.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)
            } else {
                Log.e("NotificationChannel", "no")
            }
            // Returned on every API level, including below 26 where no channel is created.
            return androidId
        }
        /**
         * Returns true only when the permission is already granted or the device is below API 23,
         * and false for a null context. When the permission is missing, the context must be an
         * Activity or the cast throws.
         */
        fun checkReadPermission(context: Context?): Boolean {
            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // show an explanation to the user
                            val alertMsg = context.getString(R.string.allow_read_storage_permission)
                            // In this branch the permission is requested only after the user taps
                            // yes in showDialog.
                            showDialog(alertMsg, context, Manifest.permission.READ_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)

                            // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE is an
                            // app-defined int constant. The callback method gets the
                            // result of the request.
                        }
                        // Still false even if the user later grants it; the answer arrives in
                        // onRequestPermissionsResult with code 123.
                        return false
                    } else {
                        // Permission has already been granted
                        Log.e("Read permission: ", "true")
                        return true
                    }
                } else {
                    Log.e("Read permission: ", "true")
                    return true
                }
            }
            return false
        }
        /**
         * Mirrors checkReadPermission for WRITE_EXTERNAL_STORAGE, with request code 456 and its
         * own rationale text.
         */
        fun checkWritePermission(context: Context?): Boolean {
            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // show an explanation to the user
                            val alertMsg = context.getString(R.string.allow_write_storage_permission)
                            showDialog(alertMsg, context, Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)

                            // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE is an
                            // app-defined int constant. The callback method gets the
                            // result of the request.
                        }
                        return false
                    } else {
                        Log.e("Write permission: ", "true")
                        // Permission has already been granted
                        return true
                    }
                } else {
                    Log.e("Write permission: ", "true")
                    return true
                }
            }
            return false
        }
        fun showDialog(msg: String, context: Context?, permission: String, code: Int) {
            // Uses the framework AlertDialog, not the AppCompat one used in showNetworkDialog.
            val alertBuilder = android.app.AlertDialog.Builder(context)
            alertBuilder.setCancelable(true)
            alertBuilder.setTitle(context?.getString(R.string.permission_necessary))
            // The caller's text is followed by the shared "permission is necessary" string.
            alertBuilder.setMessage("$msg ${context?.getString(R.string.permission_is_necessary)}")
            // Only the yes button requests the permission; cancelling the dialog sends no request,
            // so no result callback fires.
            alertBuilder.setPositiveButton(android.R.string.yes) { _, _ ->
                ActivityCompat.requestPermissions(context as Activity, arrayOf(permission),
                    code)
            }
            val alert = alertBuilder.create()
            alert.show()
        }
        /**
         * Unlike showMsgDialog, this adds a cancel button and runs positiveClicked only when
         * agreeBtn is tapped; cancel, back or an outside tap just close it.
         */
        fun showMessageTwoButtonsDialog(context: Context?, message: String?, positiveClicked: () -> Unit) {
            context?.let { ctx ->
                Dialog(ctx).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCancelable(true)
                    setContentView(R.layout.message_dialog_2button)
                    findViewById<TextView>(R.id.msg2TV)?.let {
                        it.text = message
                    }
                    findViewById<MaterialButton>(R.id.agreeBtn)?.let { agreeBtn ->
                        agreeBtn.setOnClickListener {
                            dismiss()
                            // The dialog is dismissed before the callback runs, so the callback
                            // may open another dialog.
                            positiveClicked.invoke()
                        }
                    }
                    findViewById<MaterialButton>(R.id.cancelBtn)?.let {
                        it.setOnClickListener {
                            dismiss()
                        }
                    }
                    show()
                    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                }
            }
        }

        fun isTablet(ctx: Context?): Boolean {
            // The == true comparison turns a null context into false.
            return ctx?.resources?.getBoolean(R.bool.isTablet) == true
        }
        /**
         * Wraps an HTML fragment in a full page whose direction, alignment and font size suit its
         * language and the screen.
         */
        fun handleWebView(txt: String, cxt: Context?): String {
            // The font size is written into CSS with no unit.
            val mFontSize = if (isTablet(cxt)) 20 else 14
            var mTxt = txt
            // One Arabic character anywhere is enough to switch the page to rtl.
            val isArabic = textContainsArabic(mTxt)
            val mSurLang = if (isArabic) "rtl" else "ltr"
            // The header loads the Cairo font from the app's assets and sets the body alignment to
            // match the direction.
            val mHeader = "<html dir=$mSurLang style=\"overflow-x: hidden; width: 100%\" ><head><style type=\"text/css\">@font-face {font-family:Cairo-Regular;src: url(\"file:///android_asset/fonts/Cairo-Regular.ttf\")}body {font-family: Cairo-Regular; color: #000000; font-size: $mFontSize;  text-align: ${if (isArabic) "right" else "left"}}</style></head><body style=\"overflow-x: hidden; width: 100%; margin: 0; padding: 0;\">"
            // Only exact "text-align: X" text with one space is rewritten, case-sensitively. For
            // example, an Arabic fragment with "text-align: center" ends up as "text-align:
            // right", and "text-align:center" stays as it is.
            if (isArabic) {
                mTxt = mTxt.replace("text-align: center", "text-align: right", false)
                mTxt = mTxt.replace("text-align: start", "text-align: right", false)
                mTxt = mTxt.replace("text-align: justify", "text-align: right", false)
                mTxt = mTxt.replace("text-align: end", "text-align: right", false)
            } else {
                mTxt = mTxt.replace("text-align: center", "text-align: left", false)
                mTxt = mTxt.replace("text-align: start", "text-align: left", false)
                mTxt = mTxt.replace("text-align: justify", "text-align: left", false)
                mTxt = mTxt.replace("text-align: end", "text-align: left", false)
            }
            // The space before the fragment and the closing tags complete the page opened in
            // mHeader.
            mTxt = "$mHeader $mTxt </body></html>"
            return mTxt
        }
        /**
         * Checks only the basic ARABIC Unicode block, one char at a time; an empty string returns
         * false.
         */
        fun textContainsArabic(text: String): Boolean {
            val chars = text.toCharArray()
            for (c in chars) {
                val block = Character.UnicodeBlock.of(c)
                if (block == Character.UnicodeBlock.ARABIC)
                    return true
            }
            return false
        }
        fun getYouTubeId (youTubeUrl: String): String? {
            var videoId: String? = null
            // The lookbehind needs one of the markers, then takes characters up to the first #, &
            // or ?. For example, "watch?v=abc12&t=30" gives "abc12". With no marker, null is
            // returned.
            val pattern: String = "(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*"
            val compiledPattern: Pattern = Pattern.compile(pattern)
            val matcher: Matcher = compiledPattern.matcher(youTubeUrl)
            if (matcher.find()) {
                videoId = matcher.group()
            }
            return videoId
        }
        /**
         * Checks for the extension anywhere in the lowercased url, not only at the end, so
         * "photo.JPG?w=200" counts as an image.
         */
        fun isUrlImage(url: String): Boolean {
            val listTypes = listOf(".png", ".jpg", ".jpeg", ".gif", ".bmp")
            return listTypes.any { type ->
                url.lowercase(Locale.ENGLISH).contains(type)
            }
        }

        fun showErrorDialog(context: Context?, errorBody: ResponseBody?) {
            val dialogMessage: String
            // string() consumes the body, so it can be read only once; the text is kept in body.
            val body: String? = errorBody?.string()
            Log.e("errorBody:::: ", "$body")
            // A null, empty or non-JSON body becomes an empty object, which leads to an empty
            // message.
            val jObjError = try { JSONObject(body?:"") } catch (e: JSONException) { JSONObject() }
            // Fields are tried in a fixed order. A 401 status with a message comes first, so
            // {"status":401,"message":"m","errors":"e"} shows "m", while without status 401
            // "errors" wins over "message".
            dialogMessage = when {
                jObjError.has("status") && jObjError.getInt("status") == 401
                        && jObjError.has("message") -> {
                    replaceBraces(jObjError.getString("message"))
                }
                jObjError.has("errors") -> {
                    replaceBraces(jObjError.getString("errors"))
                }
                jObjError.has("error") -> {
                    replaceBraces(jObjError.getString("error"))
                }
                jObjError.has("message") -> {
                    replaceBraces(jObjError.getString("message"))
                }
                jObjError.has("msg") -> {
                    replaceBraces(jObjError.getString("msg"))
                }
                else -> ""
            }
            Log.e("dialog message", dialogMessage)
            // The dialog is shown even when the message is empty; the newline and space are
            // prepended every time.
            showMsgDialog(context, "\n $dialogMessage")
        }

        fun showKeyValueErrorDialog(context: Context?, errorBody: ResponseBody?) {
            // Same behaviour as showErrorDialog; no key-value handling of its own.
            showErrorDialog(context, errorBody)
        }
        fun decodeUrl(url: String): String {
            // UTF-8 form decoding, so "+" becomes a space.
            return URLDecoder.decode(url, "UTF-8")
        }

        fun encodeUrl(url: String): String {
            // UTF-8 form encoding: spaces become "+" and "/" becomes "%2F".
            return URLEncoder.encode(url, "UTF-8")
        }
        /**
         * Flattens JSON-like error text into readable words. Each "[" adds one pass that pulls out
         * the text between the first "[" and the next "]", removes it and any "[]" from the
         * content, and adds it after " , ". For example, {"email":["taken"]} gives "taken", while
         * keys outside brackets are dropped.
         */
        private fun replaceBraces(content: String): String {
            var braces = 0
            content.forEach { c ->
                if ("[".contains(c)) braces++
            }
            var mContent = content
            var finalMessage = ""
            if (braces > 0) {
                run loop@ {
                    1.rangeTo(braces).forEach { _ ->
                        val holderStr = mContent.substringAfter("[").substringBefore("]")
                        mContent = mContent.replace(holderStr, "").replace("[]", "")
                        finalMessage += " , $holderStr"
                    }
                }
                // Removes brackets, braces, quotes and colons from the collected parts, then drops
                // the leading " , ".
                return finalMessage.replace("[", " ").replace("]", " ").replace("{", " ")
                    .replace("}", " ").replace("\"", "").replace(":", "")
                    .replaceFirst(" , ", "")
            } else {
                // Without any "[" the whole text keeps only its punctuation stripped; for example,
                // "Invalid: token" becomes "Invalid token".
                return mContent.replace("[", " ").replace("]", " ").replace("{", " ")
                    .replace("}", " ").replace("\"", "").replace(":", "")
                    .replaceFirst(" , ", "")
            }
        }
        /**
         * The result is URL-encoded in both branches. Only an encoded name longer than 140
         * characters is shortened, to its first 25 characters plus the original extension, then
         * encoded again.
         */
        fun getSmallerFileName(fileName: String): String {
            var modifiedFileName = encodeUrl(fileName)
            if (modifiedFileName.length > 140) {
                // File parsing also drops any directory part, so only the last path segment
                // survives shortening.
                val file = File(fileName)
                // file name
                var name = file.nameWithoutExtension

                // shrinking file name using substring()
                name = name.substring(0, minOf(25, name.length))

                // putting name to file after shrinking
                modifiedFileName = "$name.${file.extension}"
                modifiedFileName = encodeUrl(modifiedFileName)
            }
            return modifiedFileName
        }

        /**
         * A null context or a null or blank link does nothing.
         */
        fun openInBrowser(context: Context?, link: String?) {
            context?.let { cont ->
                if (!link.isNullOrBlank()) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    try {
                        cont.startActivity(browserIntent) // starting intent
                    } catch (e: Exception) {
                        Log.e("StartIntent", e.message, e)
                        Toast.makeText(context, R.string.error_happened, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        fun isValidUrl(url: String?): Boolean {
            return if (url.isNullOrBlank()) {
                false
            } else {
                // Either check suffices; Patterns.WEB_URL also accepts a host name with no scheme.
                Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)
            }
        }
    }
}
