/*
 * Shows the teachers linked to a student and reorders them live as chat messages arrive over
 * Pusher private channels. onCreate asks the presenter for the list when a STUDENT_ID extra is
 * present, sets up the RecyclerView and connects Pusher, which subscribes to the user's
 * notification channel. A "new.chat" event there carries a channel name that is then subscribed
 * for "new.message" events, and each message moves the sender's row to the top with a raised
 * count. teachersList, newMsgKeys and newMsgCount are kept in step by index, and the presenter
 * callbacks switch between the progress, error, no-internet, no-result and list views.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.CreateChannelResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class TeachersListActivity : BaseNavigationDrawerActivity<TeachersListPresenter>(), TeachersListView {

    /**
     * Rows shown by the adapter; index i here matches index i in newMsgKeys and newMsgCount, so
     * all three must be reordered together.
     */
    var teachersList: MutableList<TeachersListResponse.Data> = arrayListOf()
    var adapter: TeachersListAdapter? = null
    var pusher: Pusher? = null
    var channel: PrivateChannel? = null
    /**
     * Id of the stored user, used to build the notification channel name; null when no user data
     * is stored, which makes subscribeNotificationChannel throw.
     */
    var myId: Long? = null
    /**
     * Per-row message counts, one per teacher, set to 0 when the list loads and passed to the
     * adapter with teachersList.
     */
    var newMsgCount: MutableList<Int> = arrayListOf()
    /**
     * user_id of each row in teachersList order; message senders are matched against this list to
     * find their row.
     */
    var newMsgKeys: MutableList<Long> = arrayListOf()

    override fun instantiatePresenter(): TeachersListPresenter {

        // The base URL is saved under CURRENT_BASE_URL before the presenter is constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://api.school.example/api/v1/");

        return TeachersListPresenter(this);
    }

    override fun onDestroy() {
        super.onDestroy()

        Log.e("onDestroy: ", "onDestroy")

        // The presenter is told the view is gone, and Pusher is disconnected so no listener runs
        // after the activity ends.
        presenter.onViewDestroyed()
        pusher?.disconnect()
    }


    override fun onResume() {
        super.onResume()

        Log.e("onResume: ", "onResume")

    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is replaced by the one from Util.setLocale so strings such as the title
        // resolve in that locale.
        super.attachBaseContext(Util.setLocale(newBase))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The chat history layout is inflated into bodyLayout, the container supplied by the base
        // drawer activity.
        layoutInflater.inflate(R.layout.activity_chat_history, findViewById<ConstraintLayout>(R.id.bodyLayout))
        findViewById<TextView>(R.id.titleTV)!!.text= getString(R.string.live_chat_with_teacher)

        val userData = SharedPreferenceHelper.getUserData(this)
        myId = userData?.user?.id

        // The list is only requested when the STUDENT_ID extra exists; without it nothing is
        // fetched and the list stays empty.
        if (intent.extras != null && intent.extras!!.containsKey("STUDENT_ID")) {

            presenter.getTeachersList(intent.extras?.getLong("STUDENT_ID")!!)
        }

        val layoutManager = LinearLayoutManager(this);
        layoutManager.orientation = LinearLayoutManager.VERTICAL;
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager;
        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.VERTICAL
            )
        );

        // Pusher starts right after the fetch is requested; messages that arrive before
        // teachersListFetchSuccess meet an empty newMsgCount and are dropped.
        initializePusher()

        findViewById<Button>(R.id.errorBtn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry restarts the activity with the same intent, so the STUDENT_ID extra is
                // reused and the fetch runs again.
                finish();
                startActivity(intent)

            }
        })

        findViewById<Button>(R.id.noInternetBtn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish();
                startActivity(intent)
            }
        })

    }

    fun initializePusher() {

        val userData = SharedPreferenceHelper.getUserData(this)
        // The !! throws if no user data or access token is stored.
        val token = userData?.access_token!!
        val header = mutableMapOf<String, String>()
        header.put("Authorization", "Bearer " + token)
        // Private channel subscriptions are signed by this endpoint, and the Bearer header sends
        // the user's token with each auth request.
        val authorizer = HttpAuthorizer(Util.serverUrl(this, "https://api.school.example/broadcasting/auth"))
        authorizer.setHeaders(header)
        val options = PusherOptions()
        options.setCluster("eu")
        options.setAuthorizer(authorizer)
        options.isEncrypted = true;
        Util.pointPusherAtServer(this, options)

        runOnUiThread( object: Runnable {
            override fun run() {

                Log.e("runOnUiThread", "runOnUiThread")

                 // initializePusher is called from onCreate on the main thread, so this Runnable
                 // runs at once and pusher is set before onCreate returns.
                 pusher = Pusher("YOUR_PUSHER_APP_KEY", options)

                if (pusher != null) {
                    pusher?.connect(object : ConnectionEventListener {
                        override fun onConnectionStateChange(change: ConnectionStateChange?) {
                        }

                        override fun onError(
                            message: String?,
                            code: String?,
                            e: java.lang.Exception?
                        ) {
                        }

                    }, ConnectionState.ALL)


                    // The notification channel is subscribed right after connect is requested,
                    // with no wait for the connection state.
                    subscribeNotificationChannel()

                }


            }

        })

    }

    fun subscribeNotificationChannel() {
        if (pusher != null) {

            // Binds only "new.chat" on private-notification.user.<myId>; the channel field is
            // later overwritten by each message channel subscription.
            channel = pusher?.subscribePrivate(
                "private-notification.user.${myId!!}",
                newChatListener,
                "new.chat"
            )

        }
    }

    val newChatListener: PrivateChannelEventListener = object : PrivateChannelEventListener {
        override fun onEvent(event: PusherEvent?) {

            if (event != null) {

                Log.e("event", event.toString())

                handleNewChatEvent(event)

            }
        }

        override fun onAuthenticationFailure(message: String?, e: java.lang.Exception?) {
            Log.e("AuthenticationFailure:", message.toString())
            Log.e("Failure:", e.toString())
        }

        override fun onSubscriptionSucceeded(channelName: String?) {
            Log.e("Pusher", "Private connection succeeded - " + channelName)
        }

    }

    /**
     * Reacts to a new chat by subscribing to its channel; the name comes from data.channel.name in
     * the payload.
     */
    fun handleNewChatEvent(event: PusherEvent) {

        try{
            if (event.eventName != null && event.eventName.equals("new.chat")) {

                // A null or empty payload is skipped before Gson parses it.
                if (event.getData() == null || event.getData().isEmpty()) {
                    return;
                }

                val response = Gson().fromJson<CreateChannelResponse>(event.data, CreateChannelResponse::class.java)

                val channelName = response?.data?.channel?.name

                // A payload without a channel name subscribes nothing.
                if (channelName != null) {

                    subscribeMessageChannel(channelName)

                }


            }
        }catch (e:java.lang.IllegalArgumentException){
            Log.e("Exception", e.message.toString())
        }


    }

    /**
     * Each new chat adds a further private-<channelName> subscription bound to "new.message"; the
     * field keeps only the latest channel.
     */
    fun subscribeMessageChannel(channelName: String) {

        if (pusher != null) {

            Log.e("channel.name", channelName.toString())

            channel = pusher?.subscribePrivate(
                "private-${channelName}",
                newMessageListener,
                "new.message"
            )

        }
    }

    val newMessageListener: PrivateChannelEventListener = object : PrivateChannelEventListener {
        override fun onEvent(event: PusherEvent?) {

            if (event != null) {

                Log.e("event", event.toString())

                handleNewMessageEvent(event)

            }

        }

        override fun onAuthenticationFailure(message: String?, e: java.lang.Exception?) {
            Log.e(
                "AuthenticationFailure:", String.format(
                    "Authentication failure due to [%s], exception was [%s]",
                    message, e.toString()
                )
            );
        }

        override fun onSubscriptionSucceeded(channelName: String?) {
            Log.e("Pusher", "Private connection succeeded")

        }
    }


    /**
     * Reads the sender from data.from_user of a "new.message" payload and moves that teacher's row
     * to the top on the UI thread.
     */
    fun handleNewMessageEvent(event: PusherEvent) {

        try {
            if (event.eventName != null) {

                Log.e("event2", event.eventName.toString())

                if (event.eventName.equals("new.message")) {

                    Log.e("message event: ", event.data.toString())

                    if (event.getData() == null || event.getData().isEmpty()) {
                        return;
                    }

                    val messageResponse = Gson().fromJson<CreateChannelResponse>(
                        event.data, CreateChannelResponse::class.java
                    )

                    Log.e("Message event2: ", messageResponse?.data?.from_user.toString())

                    // Pusher delivers events off the main thread, so the list and adapter are
                    // changed inside runOnUiThread.
                    runOnUiThread(object : Runnable {
                        override fun run() {

                            // Empty until the list has loaded, so messages received earlier change
                            // nothing.
                            if (newMsgCount.isNotEmpty()) {

                                // Move the sender's row and unread count to the top of the list
                                for (index in 0 until newMsgKeys.size) {

                                    // Example: keys [5,9,12] with counts [0,2,0]; a message from
                                    // 12 matches index 2, giving keys [12,5,9], counts [1,0,2] and
                                    // the same move in teachersList. A sender with no matching key
                                    // leaves all lists unchanged.
                                    if (newMsgKeys.get(index) == messageResponse?.data?.from_user!!.toLong()
                                    ) {

                                        // The new count is read before the removals shift the
                                        // indices.
                                        val newCount = newMsgCount[index] + 1

                                        val data = teachersList.get(index)

                                        teachersList.removeAt(index)

                                        teachersList.add(0, data)

                                        adapter?.notifyDataSetChanged()

                                        newMsgKeys.removeAt(index)

                                        newMsgCount.removeAt(index)

                                        newMsgCount.add(0, newCount)

                                        newMsgKeys.add(0, messageResponse?.data?.from_user!!.toLong())

                                        // The loop stops after the first match, because the
                                        // removals above have shifted the indices.
                                        break
                                    }


                                }

                            }

                        }

                    })


                }
            }
        } catch (e: java.lang.IllegalArgumentException) {
            Log.e("Exception", e.message.toString())
        }
    }

    /**
     * Other state views are hidden so only the progress bar shows while loading.
     */
    override fun showProgressbar() {

        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<View>(R.id.noInternetView)
        )
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
    }

    /**
     * The no-internet view replaces everything else, including the list; its button restarts the
     * activity.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.errorView),
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<RecyclerView>(R.id.recyclerView)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    /**
     * The error view replaces everything else; errorBtn restarts the activity with the same
     * intent.
     */
    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noResultView),
            findViewById<View>(R.id.noInternetView),
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<RecyclerView>(R.id.recyclerView)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    /**
     * Shown when the fetch returns no teachers; the list and the other state views are hidden.
     */
    override fun showNoResult() {

        Util.setViewVisibility(
            View.GONE,
            findViewById<View>(R.id.noInternetView),
            findViewById<View>(R.id.errorView),
            findViewById<ProgressBar>(R.id.progressBar),
            findViewById<RecyclerView>(R.id.recyclerView)
        )

        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    /**
     * Fills the list and the parallel key and count lists, then builds the adapter, or shows the
     * no-result view when the response is empty.
     */
    override fun teachersListFetchSuccess(response: List<TeachersListResponse.Data>) {

        findViewById<RecyclerView>(R.id.recyclerView)!!.visibility=View.VISIBLE

        // A mutable copy is kept so rows can be moved when messages arrive.
        teachersList = response.toMutableList()

        if(teachersList.isNotEmpty()){

            // One zero count and the row's user_id are appended per teacher, in teachersList
            // order, so one index links all three lists; a null user_id throws.
            for(item in teachersList) {

                newMsgCount.add(0);

                newMsgKeys.add(item.user_id!!)

            }

            Log.e("newMsg: ", newMsgCount.toString())

            // The adapter gets both teachersList and newMsgCount, and it is created only when
            // there is at least one teacher.
            adapter = TeachersListAdapter(this, teachersList, newMsgCount);
            findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter;
        }else{
            showNoResult()
        }

    }

    override fun teachersListFetchFailed() {

    }
}
