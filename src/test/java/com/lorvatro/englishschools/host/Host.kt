package com.lorvatro.englishschools.host

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.Manifest
import android.content.ContentValues
import android.database.MatrixCursor
import android.provider.OpenableColumns
import android.content.ContentProvider
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Checkable
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.tabs.TabLayout
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Does the host's part for the app under Robolectric: starts the manifest's launcher activity,
 * starts each activity the app asks for, finishes and resumes them, delivers back presses, and
 * lets the main looper and the network run. Views are found by id name or by their text.
 */
class Host(serverOrigin: String) {
    val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** Intents meant for other apps (a file chooser, a browser), which the host does not start. */
    val outside = ArrayList<Intent>()
    private val picked = PickedFiles()

    init {
        // Android creates the manifest's content providers (WorkManager's initializer) at start;
        // WorkManager's instance is static, so an earlier app's in this JVM is dropped first.
        WorkManagerImpl.setDelegate(null)
        @Suppress("UNCHECKED_CAST")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Spinners select as Android's do (after layout, with the selected row's view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // So is EventBus's default bus, with the subscribers of an earlier app still registered.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        SharedPreferenceHelper.saveValue(app, "SERVER_ORIGIN", serverOrigin)
        // A device has an id; Robolectric's starts empty.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // The person has allowed storage access, and a documents app serves the files they pick.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowContentResolver.registerProviderInternal(PickedFiles.AUTHORITY, picked)
    }

    val activity: Activity? get() = stack.lastOrNull()?.get()

    fun launch(): Host {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        start(Intent(main).setClassName(app, info.name))
        return settle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) destroyTop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && stack.any { it.get().javaClass == cls }) {
            while (stack.last().get().javaClass != cls) destroyTop()
            stack.last().newIntent(intent)
            return
        }
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun destroyTop() {
        val c = stack.removeAt(stack.size - 1)
        c.pause().stop().destroy()
    }

    /** Runs posted and delayed work for up to [ms] of app time, starting and finishing activities. */
    fun settle(ms: Long = 1500): Host {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A drawer slides open or shut as frames are drawn; no frames are drawn here, so step it.
            activity?.window?.decorView?.let { d -> views(d).filterIsInstance<DrawerLayout>().forEach { it.computeScroll() } }
            Thread.sleep(20)
            var next = shadowOf(app).nextStartedActivity
            val finishing = stack.filter { it.get().isFinishing }
            if (finishing.any { Shadow.extract<AffinityShadow>(it.get()).affinityFinished }) {
                while (stack.isNotEmpty()) destroyTop()
            }
            for (c in finishing) if (stack.remove(c)) c.pause().stop().destroy()
            while (next != null) {
                if (next.component == null) outside.add(next) else start(next)
                next = shadowOf(app).nextStartedActivity
            }
            val top = stack.lastOrNull()
            if (top != null && finishing.isNotEmpty() && !top.get().isFinishing) top.restart().resume()
        } while (System.currentTimeMillis() < end)
        return this
    }

    // A dialog left open under a newer activity is not on screen.
    // The topmost dialog still showing (a date picker over a filter dialog, then the filter dialog).
    private fun dialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && ownerOf(it).let { o -> o !is Activity || o === activity } }

    private fun ownerOf(d: Dialog): Context? {
        var c: Context? = d.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c
    }

    private fun root(): View = dialog()?.window?.decorView ?: activity!!.window.decorView

    private fun layout(v: View) {
        val w = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
        if (v === activity?.window?.decorView || v.width == 0) { v.measure(w, h); v.layout(0, 0, 720, 1280) }
    }

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else runCatching { app.resources.getResourceEntryName(v.id) }.getOrDefault("")

    /** The view with this id name, or else the shown view whose text is this text. */
    fun find(target: String): View {
        // A view that is not there yet may be waiting on a network reply: give it a few seconds.
        repeat(40) { findNow(target)?.let { return it }; settle(200) }
        return findNow(target) ?: error("no view '$target' on ${screen()}")
    }

    private fun findNow(target: String): View? {
        val r = root().also { layout(it) }
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        if (target == "@nav") return views(r).filterIsInstance<Toolbar>().first().let { tb ->
            (0 until tb.childCount).map { tb.getChildAt(it) }.first { it is ImageButton && it.id == View.NO_ID }
        }
        views(r).firstOrNull { id != 0 && it.id == id && it.isShown }?.let { return it }
        views(r).firstOrNull { id != 0 && it.id == id }?.let { return it }
        return views(r).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString().trim() == target }
            ?: views(r).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString().contains(target) }
    }

    fun tap(target: String): Host {
        var v: View? = find(target)
        // Tabs and check or radio buttons act on a click with no listener of their own.
        while (v != null && !v.hasOnClickListeners() && v !is TabLayout.TabView && v !is Checkable && v.parent is View) v = v.parent as View
        (v ?: find(target)).performClick()
        return settle(300)
    }

    fun type(target: String, text: String): Host {
        (find(target) as EditText).setText(text)
        return settle(100)
    }

    /**
     * Picks an item (by its text or its position) of a spinner, drop-down, list or recycler view;
     * `@date YYYY-MM-DD` sets the open date picker, `@time HH:MM` sets the open time picker and presses its OK.
     */
    fun pick(target: String, item: String): Host {
        if (target == "@date") {
            val (y, m, d) = item.split("-").map { it.toInt() }
            views(root()).filterIsInstance<DatePicker>().first().updateDate(y, m - 1, d)
            return settle(100)
        }
        if (target == "@time") {
            val (h, min) = item.split(":").map { it.toInt() }
            val picker = dialog() as? TimePickerDialog ?: error("no time picker open")
            picker.updateTime(h, min)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return settle(300)
        }
        when (val v = find(target)) {
            is Spinner -> v.setSelection(indexIn(v.adapter.count, item) { v.adapter.getItem(it) })
            is AutoCompleteTextView -> {
                val i = indexIn(v.adapter.count, item) { v.adapter.getItem(it) }
                v.setText(v.adapter.getItem(i).toString(), false)
                v.onItemClickListener?.onItemClick(null, v, i, i.toLong())
            }
            is ListView -> {
                val i = indexIn(v.adapter.count, item) { v.adapter.getItem(it) }
                v.performItemClick(v.adapter.getView(i, null, v), i, v.adapter.getItemId(i))
            }
            is RecyclerView -> {
                layout(v)
                val i = item.toInt()
                v.scrollToPosition(i)
                layout(root())
                var holder = v.findViewHolderForAdapterPosition(i)
                repeat(40) { if (holder == null) { settle(200); v.scrollToPosition(i); layout(root()); layout(v); holder = v.findViewHolderForAdapterPosition(i) } }
                val row = holder ?: error("no row $i in ${idName(v)}")
                var c: View? = row.itemView
                if (!c!!.hasOnClickListeners()) c = views(row.itemView).firstOrNull { it.hasOnClickListeners() }
                c!!.performClick()
            }
            is AdapterView<*> -> v.setSelection(item.toInt())
            else -> error("${idName(v)} is not a list")
        }
        return settle(300)
    }

    private fun indexIn(count: Int, item: String, at: (Int) -> Any?): Int =
        item.toIntOrNull()?.takeIf { it < count } ?: (0 until count).firstOrNull { at(it).toString() == item }
            ?: error("no item '$item'")

    /** Touches the view (down, then up) as a finger does, for views that act on touch rather than on click. */
    fun touch(target: String): Host {
        val v = find(target)
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(t, t, action, 1f, 1f, 0).also { v.dispatchTouchEvent(it) }.recycle()
        }
        return settle(300)
    }

    /** Picks a file in the chooser the app opened last: the app gets its content Uri as the result. */
    fun pickFile(name: String, type: String = "application/pdf", bytes: ByteArray = "%PDF-1.4 $name".toByteArray()): Host {
        val uri = Uri.parse("content://${PickedFiles.AUTHORITY}/$name")
        picked.types[uri] = type
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        shadowOf(activity!!).receiveResult(outside.lastOrNull() ?: error("no chooser open"), Activity.RESULT_OK, Intent().setData(uri))
        return settle(300)
    }

    fun back(): Host {
        dialog()?.let { it.dismiss(); return settle(200) }
        @Suppress("DEPRECATION") activity!!.onBackPressed()
        return settle(300)
    }

    /** The current activity, its shown texts by id name, any dialog and the latest toast. */
    fun screen(): String {
        val a = activity ?: return "(no activity)"
        val sb = StringBuilder("== ${a.javaClass.simpleName}\n")
        layout(a.window.decorView)
        // Drawing runs scroll animations (an opening drawer) up to the app time already passed,
        // then the work they post (the drawer's open state).
        a.window.decorView.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
        fun texts(r: View, indent: String) = views(r).filter { it.isShown }.forEach { v ->
            when {
                v is TextView && (v.text.isNotBlank() || v.error != null) -> sb.append("$indent${idName(v).ifEmpty { "-" }}: ${v.text.toString().replace("\n", " / ")}${v.error?.let { "  (error: $it)" } ?: ""}\n")
                v is RecyclerView -> sb.append("$indent${idName(v)}: [list of ${v.adapter?.itemCount ?: 0}]\n")
                v is ListView -> sb.append("$indent${idName(v)}: [list of ${v.count}]\n")
            }
        }
        texts(a.window.decorView, "  ")
        dialog()?.let { sb.append("  dialog:\n"); texts(it.window!!.decorView, "    ") }
        ShadowToast.getTextOfLatestToast()?.let { sb.append("  toast: $it\n") }
        return sb.toString()
    }

    fun screenshot(file: File): Host {
        val v = root()
        layout(v)
        val bitmap = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return this
    }
}

/** The documents app's provider for picked files: each picked Uri's type and display name. */
private class PickedFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "host.picked.files"
    }

    val types = HashMap<Uri, String>()
    override fun onCreate() = true
    override fun getType(uri: Uri) = types[uri]
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
