/*
 * Runs the network calls behind a chat screen: creating a private channel, loading a page of
 * message history, sending a message and uploading a file. Each public method builds a bearer
 * token from the saved user or teacher data and shows the progress bar. It then runs the call on
 * the IO scheduler and handles the result on the main thread. Success handlers check the HTTP code
 * and pass parsed data to ChatView, while non-2xx codes open an error dialog and thrown errors go
 * to onError. apiServicesInterface must be injected before any request.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

import android.net.Uri
import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

class ChatPresenter(view: ChatView) : BasePresenter<ChatView>(view) {
    /**
     * This field is injected; calling any request method before injection throws, because the
     * lateinit property is still unset.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    var provider: String?=null
    /**
     * Holds only the latest request. Each call overwrites it; every request is also kept in
     * disposables, which onViewDestroyed clears.
     */
    private var subscription: Disposable ?= null
    private val disposables = CompositeDisposable()

    override fun onViewCreated() {



    }

    /**
     * Clearing the composite disposes every request still running, so no handler later touches the
     * destroyed view; unlike dispose, clear leaves the composite usable for new requests.
     */
    override fun onViewDestroyed() {
        if (subscription != null)
            subscription!!.dispose()
        disposables.clear()
    }

    fun createChannel(fromUser : Long, toUser : Long){

        // The saved role picks which stored profile supplies the token; if that profile is null,
        // Kotlin string concatenation appends the text null after Bearer.
        var accessToken = "Bearer "
        if(SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            accessToken += SharedPreferenceHelper.getUserData(view.context)?.access_token
        }else{
            accessToken += SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        view.showProgressbar()
        // subscribeOn puts the call on the IO pool wherever it sits in the chain, observeOn
        // delivers results on the main thread so handlers can touch the view, and doOnTerminate
        // hides the progress bar after either success or error.
        val obs = apiServicesInterface.createPrivateChannel(fromUser, toUser, accessToken, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate{ view.hideProgressbar() }
        // The whole Response is delivered, so HTTP error codes reach the success handler; only
        // thrown failures, such as lost connectivity, go to onError.
        subscription = obs.subscribe({onCreateChannelSuccess(it)}) { onError(it) }.also { disposables.add(it) }

    }

    private fun onCreateChannelSuccess(response: Response<CreateChannelResponse>) {
        view.hideProgressbar()
        Log.e("CreateChannel:: ", Gson().toJson(response.body()))
        val code = response.code()
        // Any 2xx code, e.g. 201, counts as success; a missing body or data passes a null channel
        // to the view.
        when (code) {
            in 200..299 -> {
                view.channelCreated(response.body()?.data?.channel)
            }
            else -> {
                Util.showErrorDialog(view.context,response.errorBody())
            }
        }
    }

    /**
     * page is passed straight to the API; the view learns how many pages exist from last_page in
     * the reply.
     */
    fun getMessagesHistory(channelId : Long, page : Int){

        var accessToken = "Bearer "
        if(SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            accessToken += SharedPreferenceHelper.getUserData(view.context)?.access_token
        }else{
            accessToken += SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        view.showProgressbar()
        val obs = apiServicesInterface.getMessagesHistory(channelId, page, accessToken, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate{ view.hideProgressbar() }
        subscription = obs.subscribe({onMessageHistorySuccess(it)}) { onError(it) }.also { disposables.add(it) }

    }

    private fun onMessageHistorySuccess(response: Response<MessagesHistoryResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        val code = response.code()
        when (code) {
            in 200..299 -> {
                // An empty or missing list produces no callback at all, and last_page falls back
                // to 1 when meta or the field is absent.
                if(response.body()?.data != null && response.body()?.data!!.isNotEmpty())
                    view.chatMessageHistory(response.body()?.data!!, response.body()?.meta?.last_page ?: 1)
            }
            else -> {
                Util.showErrorDialog(view.context,response.errorBody())
            }
        }

    }

    /**
     * Uses the same token, threading and error routing as createChannel; the request object is
     * passed to the API as given.
     */
    fun sendMessage(request: SendMessageRequest){
        var accessToken = "Bearer "
        if(SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            accessToken += SharedPreferenceHelper.getUserData(view.context)?.access_token
        }else{
            accessToken += SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        view.showProgressbar()
        val obs = apiServicesInterface.sendMessage(request, accessToken, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate{ view.hideProgressbar() }
        subscription = obs.subscribe({onSendMessageSuccess(it)}) { onError(it) }.also { disposables.add(it) }

    }

    private fun onSendMessageSuccess(response: Response<SendMessageResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        when (code) {
            in 200..299 -> {
                // A 2xx reply without data ends silently: neither the view nor an error dialog is
                // told.
                if(response.body()?.data != null)
                    view.sendMessageSuccess(response.body()?.data!!)
            }
            else -> {
                Util.showErrorDialog(view.context,response.errorBody())
            }
        }
    }

    /**
     * Does nothing unless both arguments are set and the content resolver reports a MIME type for
     * the uri; the uri supplies the type and the file supplies the bytes.
     */
    fun uploadFile(file: File?, fileUri : Uri?) {
        if(file != null && fileUri != null){
            try {
                if(!view.context.contentResolver.getType(fileUri).isNullOrEmpty()){
                    var requestFile: RequestBody? = null
                    requestFile = file.asRequestBody((view.context.contentResolver.getType(fileUri) ?: "").toMediaTypeOrNull())
                    // The multipart field is named file and carries the shortened name from
                    // Util.getSmallerFileName, with the uri's MIME type on the body.
                    val fileToUpload = MultipartBody.Part.createFormData(
                        "file",
                        Util.getSmallerFileName(file.name) ,
                        requestFile
                    )

                    var token = "Bearer "
                    if(SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
                        token += SharedPreferenceHelper.getUserData(view.context)?.access_token
                    }else{
                        token += SharedPreferenceHelper.getTeacherData(view.context)?.access_token
                    }

                    view.showProgressbar()
                    val obs = apiServicesInterface.uploadMessageFile(fileToUpload, token, Util.getLocale(view.context), "application/json")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate{ view.hideProgressbar() }
                    subscription = obs.subscribe({onFileSuccess(it)}) { onError(it) }.also { disposables.add(it) }

                }
            }catch (exp: Exception){
                Log.e("Error: ", exp.message.toString())
            }

        }
    }

    private fun onFileSuccess(response: Response<SendFileResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        when (code) {
            in 200..299 -> {
                // As with sending, a 2xx reply without a file entry triggers no callback.
                if(response.body()?.file != null)
                    view.fileUploadSuccess(response.body()?.file!!)
            }
            else -> {
                Util.showErrorDialog(view.context,response.errorBody())
            }
        }
    }

    /**
     * Handles thrown failures for all four requests; Util.isNetworkThrowable decides whether the
     * view shows its network-failure state or its generic error.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }

}
