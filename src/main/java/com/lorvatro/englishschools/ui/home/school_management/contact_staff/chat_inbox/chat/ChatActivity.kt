/*
 * Shows a one-to-one chat screen. It resolves the logged-in user's id and asks the presenter for a
 * channel with the receiver. Once the channel exists, it loads paged message history and
 * subscribes to a private Pusher channel for live "new.message" events. Messages are held twice:
 * unreversedData keeps the newest message at index 0, and chatData is its reversed copy given to
 * ChatAdapter, so the newest message shows at the bottom. Picked files are resolved to a path by
 * PickiT, uploaded by the presenter, then sent as a type 2 message; typed text goes as type 1.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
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
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.io.File
import java.util.Locale

class ChatActivity : BaseActivity<ChatPresenter>(), ChatView, PickiTCallbacks {

    /**
     * List in display order, oldest first, which is what the adapter receives. It is rebuilt from
     * unreversedData on each history page or live event, while sendMessageSuccess appends to it
     * directly.
     */
    private var chatData: ArrayList<MessagesHistoryResponse.Data> = arrayListOf()
    /**
     * Accumulates messages with the newest at index 0. Live events are inserted at the front, and
     * each history page is appended at the end, extending the list back in time.
     */
    private var unreversedData: ArrayList<MessagesHistoryResponse.Data> = arrayListOf()
    private var myId: Long? = null
    private var receiverId: Long? = null
    private var currentChannel: CreateChannelResponse.Channel? = null
    private var adapter: ChatAdapter? = null
    private var channel: PrivateChannel? = null
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private val fileSelectCode = 0
    /**
     * uploadedFile and uri together describe a pending attachment; a file is uploaded on send only
     * when both are non-null. Both are cleared by deleteFileBtn and by any successful send.
     */
    private var uploadedFile: File? = null
    private var uri: Uri? = null
    private var layoutManager: LinearLayoutManager? = null
    private var page = 1
    private var lastPage = 1
    /**
     * Starts true so the scroll listener requests nothing until the first history page has arrived
     * through chatMessageHistory.
     */
    private var isLoading = true
    private var pickiT: PickiT? = null

    private var pusher: Pusher? = null

    override fun instantiatePresenter(): ChatPresenter {
        // Stored before ChatPresenter is constructed, so the value is already saved by the time
        // the presenter exists.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-portal.example/api/v1/")
        return ChatPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // channel stays null if no subscription was made, and let then skips the unsubscribe; the
        // client is disconnected afterwards either way.
        channel?.let { pusher?.unsubscribe(it.name) }
        pusher?.disconnect()
        // During a configuration change the activity is recreated, so the temporary file copied by
        // PickiT is kept for the new instance.
        if (!this.isChangingConfigurations)
            pickiT?.deleteTemporaryFile()
    }

    override fun onBackPressed() {
        pickiT?.deleteTemporaryFile()
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // newBase is force-unwrapped, so a null context throws here.
        super.attachBaseContext(Util.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        pickiT = PickiT(this, this, this)

        val title = findViewById<TextView>(R.id.headerTV)
        title?.visibility = View.GONE

        Log.e("Locale: ", Locale.getDefault().language)
        // Under an Arabic locale the send icon is rotated 180 degrees so it points the
        // right-to-left way.
        if (Locale.getDefault().language.equals("ar", true))
            findViewById<ImageButton>(R.id.sendBtn)?.rotation = 180f

        // The user type comparison is case-sensitive (ignoreCase is false). If no saved profile is
        // found, myId stays null and no channel is requested.
        myId = if (SharedPreferenceHelper.getSavedValue(this, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT", false))
            SharedPreferenceHelper.getUserData(this)?.user?.id
        else SharedPreferenceHelper.getTeacherData(this)?.teacher?.user_id

        // Bundle.getLong returns 0 for a missing key, so receiverId is null only when the intent
        // has no extras at all.
        receiverId = intent?.extras?.getLong("RECEIVER_ID")
        if (myId != null && receiverId != null)
            presenter.createChannel(myId ?: 0, receiverId ?: 0)

        findViewById<TextView>(R.id.titleTV)?.apply {
            text = intent?.extras?.getString("name")
        }
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.sendBtn)?.setOnClickListener {

            // A tap is rejected only when the text, the file and the uri are all empty. If uri is
            // set but PickiT has not yet produced a file, nothing is sent and no toast is shown.
            if (findViewById<EditText>(R.id.messageET)?.text.isNullOrEmpty() &&
                uploadedFile == null &&
                uri == null) {
                Toast.makeText(this, getString(R.string.insert_message_first), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A file and text can go out from the same tap. The upload starts first, but the file
            // message is sent only later from fileUploadSuccess, so the text message is sent
            // before it.
            if (uploadedFile != null && uri != null) {
                presenter.uploadFile(uploadedFile!!, uri!!)
            }
            if (!findViewById<EditText>(R.id.messageET)?.text.isNullOrEmpty()) {
                // The button stays disabled until sendMessageSuccess enables it again, which
                // blocks double sends of the same text.
                findViewById<ImageButton>(R.id.sendBtn)?.isEnabled = false
                // Type 1 marks a text message with no file attached.
                presenter.sendMessage(SendMessageRequest(myId, receiverId, currentChannel?.id, findViewById<EditText>(R.id.messageET)!!.text.toString(), 1, null))
                findViewById<EditText>(R.id.messageET)?.setText("")
            }
        }
        findViewById<ImageButton>(R.id.attachBtn)?.setOnClickListener {
            // The chooser opens only when both read and write permissions are already granted;
            // otherwise the tap does nothing.
            if (Util.checkReadPermission(this)
                && Util.checkWritePermission(this))
                showFileChooser()
        }
        findViewById<ImageButton>(R.id.deleteFileBtn)?.setOnClickListener {
            uploadedFile = null
            uri = null
            findViewById<ConstraintLayout>(R.id.fileLayout)?.visibility = View.GONE
        }
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        // The scroll listener drives paging: reaching the top of the list requests the next, older
        // page.
        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)
    }

    private fun initializePusher() {
        // The token is chosen by the same user-type check as myId. A missing token still produces
        // the header "Bearer " with nothing after it.
        val accessToken =
                if (SharedPreferenceHelper.getSavedValue(this, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT", false))
                    SharedPreferenceHelper.getUserData(this)?.access_token
                else
                    SharedPreferenceHelper.getTeacherData(this)?.access_token

        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer " + (accessToken ?: "")
        // For private channels the Pusher client asks this authorizer for a signature, sending the
        // bearer header set below.
        val authorizer = HttpAuthorizer(Util.serverUrl(this, "https://school-portal.example/broadcasting/auth"))
        authorizer.setHeaders(headers)
        val options = PusherOptions()
        options.setCluster("eu")
        options.setAuthorizer(authorizer)
        options.isEncrypted = true
        Util.pointPusherAtServer(this, options)

        // Creates the client, connects it and subscribes on the main thread. The connection
        // listener ignores both state changes and errors.
        runOnUiThread {
            Log.e("runOnUiThread", "runOnUiThread")
            pusher = Pusher("YOUR_PUSHER_APP_KEY", options)
            pusher?.connect(object : ConnectionEventListener {
                override fun onConnectionStateChange(change: ConnectionStateChange) {}
                override fun onError(
                    message: String?, code: String?,
                    e: Exception?
                ) {
                }
            }, ConnectionState.ALL)
            startSubscribeChannel()
        }
    }

    private fun startSubscribeChannel() {
        if (pusher != null) {
            // Nothing is subscribed until the channel name is known. The name is prefixed with
            // "private-", as Pusher requires for private channels, and only the "new.message"
            // event is bound.
            if (currentChannel?.name != null)
                channel = pusher?.subscribePrivate("private-${currentChannel?.name}", object : PrivateChannelEventListener {
                    override fun onAuthenticationFailure(
                        message: String,
                        e: Exception
                    ) {
                        Log.e("AuthenticationFailure:", String.format("Authentication failure due to [%s], exception was [%s]", message, e.message))
                    }

                    override fun onSubscriptionSucceeded(channelName: String) {
                        Log.e("Pusher", "Private connection succeeded")
                    }

                    // Any IllegalArgumentException thrown while handling the event is logged and
                    // does not escape to the Pusher client.
                    override fun onEvent(event: PusherEvent?) {
                        try {
                            if (event != null) {
                                handleNewMessageEvent(event)
                            }
                        } catch (e: IllegalArgumentException) {
                            Log.e("Exception", e.message.toString())
                        }
                    }
                }, "new.message")
        }
    }

    /**
     * Parses the event JSON into CreateChannelResponse and maps its data into a
     * MessagesHistoryResponse.Data with id 0 and two empty strings. All list and view work is
     * posted to the UI thread.
     */
    fun handleNewMessageEvent(event: PusherEvent) {
        try {
            if (event.eventName != null) {
                Log.e("event2", event.eventName)
                if (event.eventName == "new.message" && !event.data.isNullOrEmpty()) {
                    val data = Gson().fromJson(event.data, CreateChannelResponse::class.java)
                    Log.e("Message event2: ", data?.data?.from_user.toString())
                    runOnUiThread {
                        // Example: with unreversedData [m3, m2, m1], a new m4 is inserted at the
                        // front, giving [m4, m3, m2, m1]. chatData then becomes [m1, m2, m3, m4],
                        // and the list scrolls to index 3.
                        unreversedData.add(0, MessagesHistoryResponse.Data(0, data?.data?.message, data?.data?.type, data?.data?.from_user?.toLong(), data?.data?.to_user?.toLong(), data?.data?.file, "", "", data?.data?.channel?.id, data?.data?.created_at))
                        chatData = ArrayList()
                        chatData.addAll(unreversedData)
                        chatData.reverse()
                        Log.e("unreversedData2: ", unreversedData.toString())
                        Log.e("chatData2: ", chatData.toString())
                        if (chatData.size > 0)
                            findViewById<TextView>(R.id.headerTV)?.visibility = View.GONE
                        else
                            findViewById<TextView>(R.id.headerTV)?.visibility = View.VISIBLE

                        // A new adapter is built on every event rather than updating the old one;
                        // distinct() drops entries that compare equal.
                        adapter = ChatAdapter(this, chatData.distinct().toMutableList())
                        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                        adapter?.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(chatData.size - 1)
                    }
                }
            }
        } catch (e: IllegalArgumentException) {
            Log.e("Exception", e.message.toString())
        }
    }

    override fun showProgressbar() {
        // Each status method hides the other status views and shows only its own. showProgressbar
        // leaves the RecyclerView visible, while the failure, error and no-result states hide it.
        Util.setViewVisibility(View.GONE,
                findViewById(R.id.noResultView),
                findViewById(R.id.errorView),
                findViewById(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE,
                findViewById(R.id.noResultView),
                findViewById(R.id.errorView),
                findViewById<ProgressBar>(R.id.progressBar),
                findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE,
                findViewById(R.id.noResultView),
                findViewById(R.id.noInternetView),
                findViewById<ProgressBar>(R.id.progressBar),
                findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE,
                findViewById(R.id.noInternetView),
                findViewById(R.id.errorView),
                findViewById<ProgressBar>(R.id.progressBar),
                findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
    }

    /**
     * Everything else depends on this callback: history loading and the Pusher subscription both
     * need currentChannel. A null channel leads to a history request with id 0.
     */
    override fun channelCreated(channel: CreateChannelResponse.Channel?) {
        currentChannel = channel
        presenter.getMessagesHistory(currentChannel?.id ?: 0, page)
        initializePusher()
    }

    /**
     * Appends a page and rebuilds the displayed list. Example: page 1 gives [m10..m6] and page 2
     * gives [m5..m1], so unreversedData is [m10..m1] and chatData is [m1..m10]. Only page 1
     * scrolls to the newest message. Clearing isLoading allows the next page request.
     */
    override fun chatMessageHistory(data: List<MessagesHistoryResponse.Data>, last: Int) {
        isLoading = false
        lastPage = last
        unreversedData.addAll(data)
        chatData = ArrayList()
        chatData.addAll(unreversedData)
        // This check happens before the reverse, which does not change the size, so the order of
        // the two steps does not matter.
        if (chatData.size > 0)
            findViewById<TextView>(R.id.headerTV)?.visibility = View.GONE
        else
            findViewById<TextView>(R.id.headerTV)?.visibility = View.VISIBLE
        chatData.reverse()

        adapter = ChatAdapter(this, chatData.distinct().toMutableList())
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        if (page == 1) {
            findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(chatData.size - 1)
        }
    }

    /**
     * Appends the message returned by the server to the bottom of chatData only, and reuses the
     * existing adapter when there is one. The pending attachment is cleared after any successful
     * send, including a text-only send.
     */
    override fun sendMessageSuccess(data: MessagesHistoryResponse.Data) {
        findViewById<ImageButton>(R.id.sendBtn)?.isEnabled = true
        chatData.add(data)
        if (chatData.size > 0)
            findViewById<TextView>(R.id.headerTV)?.visibility = View.GONE
        else
            findViewById<TextView>(R.id.headerTV)?.visibility = View.VISIBLE

        if (adapter == null) {
            adapter = ChatAdapter(this, chatData.distinct().toMutableList())
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        } else {
            adapter?.data = chatData.distinct().toMutableList()
            adapter?.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(chatData.size - 1)
        uploadedFile = null
        uri = null
        findViewById<ConstraintLayout>(R.id.fileLayout)?.visibility = View.GONE
    }

    override fun fileUploadSuccess(data: SendFileResponse.File) {
        Log.e("fileUploadSucc", "$myId - $receiverId - ${currentChannel?.id} - $data -$presenter")
        // Type 2 carries the uploaded file with no text.
        val sendMsg = SendMessageRequest(myId, receiverId, currentChannel?.id, null, 2, data)
        Log.e("SendMessageRequest", sendMsg.toString())
        presenter.sendMessage(sendMsg)
    }

    private fun showFileChooser() {
        // Accepts any MIME type but only openable content. If no app can handle the chooser, a
        // toast asks for a file manager instead.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            // start file chooser
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), fileSelectCode)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.install_file_manager), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // uri is saved at once, while uploadedFile is set later when PickiT reports the resolved
        // path in PickiTonCompleteListener.
        if (requestCode == fileSelectCode && resultCode == Activity.RESULT_OK && data?.data != null) {
            uri = data.data
            pickiT?.getPath(data.data!!, android.os.Build.VERSION.SDK_INT)
        }
    }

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
        reason: String?
    ) {
        Log.e("PickiT: ", "PickiTonCompleteListener::: $path")
        // An empty path shows a dialog but leaves uri set. In that state a send with no text does
        // nothing.
        if (path.isNullOrEmpty()) {
            Util.showMsgDialog(this, getString(R.string.cant_read_file))
        } else {
            uploadedFile = File(path)
            findViewById<ConstraintLayout>(R.id.fileLayout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.fileNameTV)?.text = uploadedFile?.name
        }
    }

    /**
     * Pages backwards through history. isLoading blocks repeated requests while the list is at the
     * top, until chatMessageHistory clears it. Example: with lastPage 3 and page 1, reaching the
     * top requests page 2, and later page 3; after that, lastPage > page is false and no more
     * requests are made.
     */
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isLoading)
                return
            val visibleItemCount = layoutManager?.childCount ?: 0
            val totalItemCount = layoutManager?.itemCount ?: 0
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val pastVisiblesItems = manager.findFirstVisibleItemPosition()

            // reaching the top loads the next (older) page of messages
            if (pastVisiblesItems == 0) {
                Log.e("Scroll", lastPage.toString())
                if (lastPage > page) {
                    page += 1
                    isLoading = true
                    presenter.getMessagesHistory(currentChannel?.id ?: 0, page)
                }
            }
        }
    }
}
