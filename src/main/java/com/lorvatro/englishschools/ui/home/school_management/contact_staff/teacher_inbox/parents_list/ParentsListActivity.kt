package com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.util.HttpAuthorizer
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseNavigationDrawerActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.CreateChannelResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.OldParentsListResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListAdapter
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListView
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ParentsListActivity : BaseNavigationDrawerActivity<ParentsListPresenter>(), ParentsListView {
    private var adapter: ParentsListAdapter? =  null
    private var adapterGroup: ATVAdapter<IdName>? =  null
    private var layoutManager: LinearLayoutManager? = null
    private var dialog: Dialog? = null
    private var parentAdapter: ParentsListAdapter? =  null
    private var selectedYearLevel: IdName? = null
    private var selectedClass: IdName? = null
    private var selectedGroup: IdName? = null
    private var selectedType: Int = 0
    private var page: Int = 1
    private var lastPage: Int = 1
    private var isLoading: Boolean = true
    private var pusher: Pusher? = null
    private var channel: PrivateChannel? = null
    private var newMsgKeys = mutableListOf<Long>()
    private var newMsgCount = mutableListOf<Int>()
    private var myId: Long? = null
    private var oldParentsList = mutableListOf<OldParentsListResponse.Data>()
    private var parentsList = mutableListOf<ParentsListResponse.Student>()
    private var yearLevelList = listOf<IdName>()
    private var classesList = listOf<IdName>()
    private var groupsList = listOf<IdName>()

    override fun instantiatePresenter(): ParentsListPresenter {
        // This runs every time a presenter is created, overwriting any earlier value stored under
        // this key.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
         return ParentsListPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy: ", "onDestroy" )
        presenter.onViewDestroyed()
        // channel holds whichever private channel was subscribed last, because
        // subscribeMessageChannel overwrites it. The connection is closed whether or not that
        // channel has finished subscribing.
        if (channel != null) {
            channel!!.unbind("new.chat", newChatListener)
            channel!!.unbind("new.message", newMessageListener)
        }
        pusher?.disconnect()
    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume: ", "onResume" )
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_chat_history, findViewById<ConstraintLayout>(R.id.bodyLayout))
        findViewById<ImageButton>(R.id.addBtn)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.live_chat_with_parents)
        myId = SharedPreferenceHelper.getTeacherData(this)?.teacher?.user_id
        Log.e("my id: ", SharedPreferenceHelper.getTeacherData(this)?.teacher?.id.toString() + " - " + SharedPreferenceHelper.getTeacherData(this)?.teacher?.user_id)
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)
        initializePusher()
        presenter.getOldParentsList(page)
        presenter.getYearsLevel()
        findViewById<ImageButton>(R.id.addBtn)?.setOnClickListener {
            showAddDialog()
        }
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            // Restarting with the same intent reloads from page 1 with empty lists.
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    private fun initializePusher(){
        val authUrl = Util.serverUrl(this, "https://school-api.example/broadcasting/auth")
        Log.e("authUrl: ", authUrl)
        val token = SharedPreferenceHelper.getTeacherData(this)?.access_token
        val authHeader: HashMap<String, String> = HashMap()
        // With no stored token, the header is sent as an empty string instead of being left out.
        authHeader["Authorization"] = "Bearer " + token.orEmpty()
        val authorizer = HttpAuthorizer(authUrl)
        authorizer.setHeaders(authHeader)
        Log.e("authHeader: ", authHeader.keys.toString())
        val options = PusherOptions().setCluster("eu").setAuthorizer(authorizer).setEncrypted(true)
        Util.pointPusherAtServer(this, options)

        runOnUiThread {
            Log.e("runOnUiThread", "runOnUiThread")
            pusher = Pusher("YOUR_PUSHER_APP_KEY", options)
            if (pusher != null) {
                pusher!!.connect(object : ConnectionEventListener {
                    override fun onConnectionStateChange(change: ConnectionStateChange) {
                        Log.e("State changed from ", change.previousState.toString() + " to " + change.currentState)
                    }

                    override fun onError(message: String?, code: String?, e: Exception?) {
                        Log.e("problem connecting! ", "\ncode: " + code + "\nmessage: " + message + "\nException: " + e)
                    }
                }, ConnectionState.ALL)
                // The subscription is requested right after connect(), without waiting for the
                // CONNECTED state.
                subscribeNotificationChannel()
            }
        }

    }

    private fun subscribeNotificationChannel(){
        if (pusher != null) {
                // With no stored teacher data, myId is null and the template produces a name
                // ending in "user.null".
                Log.e("channel.name", "private-notification.user.$myId")
                channel = pusher!!.subscribePrivate("private-notification.user.$myId", newChatListener, "new.chat")
        }
    }

     fun handleNewChatEvent(event : PusherEvent) {
        try {
            if (event.eventName != null) {
                Log.e("event2", event.eventName)
                if (event.eventName == "new.chat") {
                    if (!event.data.isNullOrEmpty()) {
                        val response = Gson().fromJson(event.data, CreateChannelResponse::class.java)
                        // A new chat triggers a subscription only when the payload carries a
                        // channel name. Any other payload is ignored.
                        response?.data?.channel?.name?.let {
                            Log.e("Notif event Res: ", it)
                            subscribeMessageChannel(it)
                        }
                    }
                }
            }
        } catch (e: IllegalArgumentException) {
            Log.e("Exception", e.message.toString())
        }
    }

     private val newChatListener = object : PrivateChannelEventListener {
        override fun onEvent(event: PusherEvent?) {
            if (event != null){
                Log.e("event", event.toString())
                handleNewChatEvent(event)
            }
        }
        override fun onAuthenticationFailure(message: String, e: Exception) {
            Log.e("AuthenticationFailure:", message)
            Log.e("excep: ", e.toString())
        }
        override fun onSubscriptionSucceeded(s: String) {
            Log.e("Pusher", "Private connection succeeded - $s")
        }
    }

    private fun subscribeMessageChannel(name: String){
        if (pusher != null) {
            Log.e("channel.name", name)
            // Pusher private channels must start with "private-". The notification channel name
            // already includes the prefix; here it is added to the name sent by the server.
            channel = pusher!!.subscribePrivate("private-$name", newMessageListener, "new.message")
        }
    }

     fun handleNewMessageEvent(event : PusherEvent) {
        try {
            if (event.eventName != null) {
                if (event.eventName == "new.message") {
                    if (!event.data.isNullOrEmpty()) {
                        val response = Gson().fromJson(event.data, CreateChannelResponse::class.java)
                        Log.e("Message event2: ", response?.data?.from_user.toString())

                        // Pusher delivers events on its own background thread, so the list changes
                        // and adapter notification are posted to the main thread.
                        runOnUiThread {
                            // Move the sender's entry to the top with an incremented unread count
                            if (newMsgCount.isNotEmpty()){
                                // newMsgKeys, newMsgCount and oldParentsList are read as parallel
                                // lists: index i in each refers to the same parent, so all three
                                // must be reordered together or the unread counts drift onto the
                                // wrong rows.
                                val numberOfKeys = newMsgKeys.size
                                var numberOfKeysProcessed = 0
                                // Example: keys [5, 9, 12] and counts [0, 2, 1] with a message
                                // from 9 become keys [9, 5, 12] and counts [3, 0, 1], and
                                // oldParentsList entry 1 moves to position 0. Only the first matching
                                // key is moved, because of the break.
                                while (numberOfKeys > numberOfKeysProcessed) {
                                    val aKey = newMsgKeys[numberOfKeysProcessed]
                                    if (aKey == response?.data?.from_user?.toLong()) {
                                        val count = newMsgCount[numberOfKeysProcessed] + 1
                                        val list = oldParentsList[numberOfKeysProcessed]
                                        oldParentsList.removeAt(numberOfKeysProcessed)
                                        oldParentsList.add(0, list)
                                        parentAdapter?.notifyDataSetChanged()
                                        newMsgKeys.removeAt(numberOfKeysProcessed)
                                        newMsgCount.removeAt(numberOfKeysProcessed)
                                        newMsgCount.add(0, count)
                                        // This is reached only after aKey matched from_user, so
                                        // from_user is non-null here and the !! cannot throw.
                                        newMsgKeys.add(0, response?.data?.from_user!!.toLong())
                                        break
                                    }
                                    numberOfKeysProcessed++
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (e: IllegalArgumentException) {
            Log.e("Exception", e.message.toString())
        }
    }

    private val newMessageListener = object : PrivateChannelEventListener {
        override fun onEvent(event: PusherEvent?) {
            if (event != null) {
                Log.e("event", event.toString())
                handleNewMessageEvent(event)
            }
        }
        override fun onAuthenticationFailure(message: String, e: Exception) {
            Log.e("AuthenticationFailure:", String.format("Authentication failure due to [%s], exception was [%s]", message, e.message))
        }
        override fun onSubscriptionSucceeded(s: String) {
            Log.e("Pusher","Private connection succeeded")
        }
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        // The filter dialog may not exist, or may already be dismissed, so its progress bar is
        // updated only when present.
        dialog?.findViewById<ProgressBar>(R.id.dialogProgressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        dialog?.findViewById<ProgressBar>(R.id.dialogProgressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Each failure state hides the list, the progress bars and the other state views, so
        // exactly one state view remains visible.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<ProgressBar>(R.id.progressBar), dialog?.findViewById<ProgressBar>(R.id.dialogProgressBar), findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar), dialog?.findViewById<ProgressBar>(R.id.dialogProgressBar), findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView), findViewById<ProgressBar>(R.id.progressBar), dialog?.findViewById<ProgressBar>(R.id.dialogProgressBar), findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    override fun yearsLevelSuccess(response: List<IdName>) {
        yearLevelList = response
    }

    override fun classesSuccess(response: List<IdName>) {
        classesList = response
        // Classes and groups arrive separately. Either one rebuilds the drop-down for the
        // currently selected type.
        refreshClassList()
    }

    override fun groupsSuccess(response: List<IdName>) {
        groupsList = response
        refreshClassList()
    }

    override fun newParentsSuccess(data: List<ParentsListResponse.Student>) {
        showNewParentsDialog(data)
    }

    override fun oldParentsSuccess(data: List<OldParentsListResponse.Data>, last: Int?) {
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        // A null last page becomes 0, which is never greater than page, so paging stops.
        lastPage = last ?: 0
        isLoading = false
        // Pages accumulate in oldParentsList. The adapter is created once, on the first non-empty
        // result, and later pages only refresh it.
        oldParentsList.addAll(data)
        // Each parent's user id and unread count, starting at 0, run parallel to oldParentsList.
        for (item in data) {
            newMsgKeys.add(item.user?.id ?: 0L)
            newMsgCount.add(0)
        }
        if (oldParentsList.isNotEmpty()) {
            if (parentAdapter == null) {
                parentAdapter = ParentsListAdapter(this, null, oldParentsList, newMsgCount)
                findViewById<RecyclerView>(R.id.recyclerView)?.adapter = parentAdapter
            } else {
                parentAdapter?.oldData = oldParentsList
                parentAdapter?.notifyDataSetChanged()
            }
        } else {
            // This is reached only when every page received so far is empty.
            showNoResult()
        }
    }

    private fun refreshClassList(){
        // Spinner position 0 means classes and 1 means groups. Any other value keeps the previous
        // adapter.
        if (selectedType == 0)
            adapterGroup = ATVAdapter(this, R.layout.drop_down_text, classesList)
        else if(selectedType == 1)
            adapterGroup = ATVAdapter(this, R.layout.drop_down_text, groupsList)

        dialog?.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setAdapter(adapterGroup)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showAddDialog(){
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.groups_yearlevel_filter_dialog)
        dialog!!.show()

        val typeAdap = ArrayAdapter(this,R.layout.drop_down_text, resources.getStringArray(R.array.classGroupType))
        dialog!!.findViewById<Spinner>(R.id.typeSpinner)?.adapter = typeAdap
        dialog!!.findViewById<Spinner>(R.id.typeSpinner)?.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }

            // A Spinner also reports its initial selection, so this runs once when the dialog
            // opens as well as on every change.
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                Log.e("position:", position.toString())
                selectedType = position
                // Classes and groups belong to the previous type, so the selections, cached lists
                // and visible text are cleared before a new list is requested.
                selectedGroup = null
                selectedClass = null
                classesList = mutableListOf()
                groupsList = mutableListOf()
                dialog?.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setText("")
                // Without a chosen year level there is nothing to query yet; the list is requested
                // later, when a year level is picked.
                if (selectedYearLevel != null) {
                    if (selectedType == 0)
                        // A null id falls back to 0.
                        presenter.getTeacherClasses(selectedYearLevel?.id ?: 0L)
                    else
                        presenter.getTeacherGroups(selectedYearLevel?.id ?: 0L)
                }
            }
        })

        val adap = ATVAdapter(this, R.layout.drop_down_text, yearLevelList)
            dialog!!.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setAdapter(adap)
            dialog!!.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.threshold = 1
            // TYPE_NULL blocks typing, so a value can only be picked from the drop-down.
            dialog!!.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.inputType = InputType.TYPE_NULL
            dialog!!.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setOnTouchListener { v, event ->
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (yearLevelList.isNotEmpty())
                            // The drop-down opens on touch only when there is something to show.
                            // The event is then passed on so the view keeps its normal focus and
                            // click handling.
                            dialog?.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.showDropDown()
                    }
                }
                v?.onTouchEvent(event) ?: true
            }

        dialog!!.findViewById<AutoCompleteTextView>(R.id.yearLevelATV)?.setOnItemClickListener { _, _, i, _ ->
            if (yearLevelList.isNotEmpty()) {
                selectedYearLevel = yearLevelList[i]
                // Changing the year level invalidates any class or group picked for the previous
                // one.
                selectedGroup = null
                selectedClass = null
                classesList = mutableListOf()
                groupsList = mutableListOf()
                if (selectedType == 0)
                    presenter.getTeacherClasses(yearLevelList[i].id ?: 0L)
                else
                    presenter.getTeacherGroups(yearLevelList[i].id ?: 0L)
        }
        }

        dialog!!.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setThreshold(1)
        dialog!!.findViewById<AutoCompleteTextView>(R.id.groupATV)?.inputType = InputType.TYPE_NULL
        dialog!!.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setOnTouchListener { v, event ->
            if (event != null){
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (selectedType == 0){
                        if (classesList.isNotEmpty())
                            dialog?.findViewById<AutoCompleteTextView>(R.id.groupATV)?.showDropDown()
                    }else {
                        if (groupsList.isNotEmpty())
                            dialog?.findViewById<AutoCompleteTextView>(R.id.groupATV)?.showDropDown()
                    }
                }
            }
            v?.onTouchEvent(event) ?: true
        }

        dialog!!.findViewById<AutoCompleteTextView>(R.id.groupATV)?.setOnItemClickListener { _, _, i, _ ->
            if (selectedType == 0){
                if (classesList.isNotEmpty())
                    selectedClass = classesList[i]
            }else {
                if (groupsList.isNotEmpty())
                    selectedGroup = groupsList[i]
            }
        }

        dialog!!.findViewById<MaterialButton>(R.id.applyFilterBtn)?.setOnClickListener {
            if (selectedType == 0){
                // The request is sent, and the dialog closed, only when both the year level and
                // the class or group are chosen. Otherwise the dialog stays open and a toast is
                // shown.
                if (selectedYearLevel != null && selectedClass != null) {
                    presenter.getClassParentsList(selectedClass?.id ?: 0L)
                    dialog?.dismiss()
                }else
                    Toast.makeText(this, getString(R.string.select_complete_data), Toast.LENGTH_SHORT).show()
            }else {
                if (selectedYearLevel != null && selectedGroup != null) {
                    presenter.getGroupParentsList(selectedGroup?.id ?: 0L)
                    dialog?.dismiss()
                }else
                    Toast.makeText(this, getString(R.string.select_complete_data), Toast.LENGTH_SHORT).show()
            }
        }
        dialog!!.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener {
            dialog?.dismiss()
        }

        dialog!!.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setGravity(Gravity.CENTER)
    }

    private fun showNewParentsDialog(data: List<ParentsListResponse.Student>){
        // This dialog is local, not stored in dialog, so the progress and error methods never
        // change it.
        val newParentsdialog = Dialog(this)
        newParentsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newParentsdialog.setCancelable(true)
        newParentsdialog.setContentView(R.layout.parents_list_filter_dialog)
        newParentsdialog.show()

        val dialogLayoutManager = LinearLayoutManager(this)
        dialogLayoutManager.orientation = LinearLayoutManager.VERTICAL
        newParentsdialog.findViewById<RecyclerView>(R.id.parentRecyclerView)?.layoutManager = dialogLayoutManager
        newParentsdialog.findViewById<RecyclerView>(R.id.parentRecyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL) )
        // The new parents are passed as the student list with no old data. Every row starts with
        // an unread count of 0.
        val dialogAdapter = ParentsListAdapter(this, data, null, MutableList(data.size) { 0 })
        newParentsdialog.findViewById<RecyclerView>(R.id.parentRecyclerView)?.adapter = dialogAdapter
        newParentsdialog.findViewById<ImageButton>(R.id.closeBtn2)?.setOnClickListener {
            newParentsdialog.dismiss()
        }
        newParentsdialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        newParentsdialog.window?.setGravity(Gravity.CENTER)
    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // isLoading starts true, so no page is requested before the first response arrives. It
            // is set again before each request, so repeated scroll callbacks cannot ask for the
            // same page twice.
            if (isLoading) return

            val visibleItemCount = layoutManager?.childCount ?: 0
            val totalItemCount = layoutManager?.itemCount ?: 0
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // Example: firstVisible 40 + visible 10 >= total 50 means the last row is showing, so
            // the next page is requested if one remains.
            if (firstVisibleItemPosition + visibleItemCount >= totalItemCount) {
                Log.e("Scroll", lastPage.toString())
                if(lastPage > page) {
                    page += 1
                    isLoading = true
                    presenter.getOldParentsList(page)
                }
            }
        }
    }
}
