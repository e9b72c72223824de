/*
 * Loads a teacher's group-meeting slots one page at a time and posts a teacher note, both through
 * the injected API interface. Each request reads the bearer token and locale from shared
 * preferences for the view's context. It runs on the io scheduler, delivers on the main thread,
 * and shows the progress bar before subscribing. The bar is hidden again on termination and in the
 * handlers. A 2xx response goes to the view or to a toast, other statuses open an error dialog,
 * and thrown errors are sorted into network, no-result or generic error calls.
 * apiServicesInterface must be injected before either request runs.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse

class GroupMeetingTeacherPresenter(view: GroupMeetingTeacherView) :
    BasePresenter<GroupMeetingTeacherView>(view) {
    /**
     * Both requests share this field, so it holds only the latest one; every request is also kept in
     * subscriptions, which onViewDestroyed disposes.
     */
    private var subscription: Disposable? = null

    private val subscriptions = CompositeDisposable()

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.let { subscription!!.dispose() }
        // clear disposes every tracked request but leaves the container usable, so requests made
        // later can still be added.
        subscriptions.clear()
    }

    fun getGroupMeeting(page: Int)
    {
        // The stored teacher data supplies both this token and the teacher id passed below.
        val authString = "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        var observable: Observable<Response<GroupMeetingResponse>>? = null
        observable = apiServicesInterface
                .getTeacherGroupMeeting(SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id,page,authString, Util.getLocale(view.context),
                        "application/json")
        // The network call runs on io, and the callbacks arrive on the main thread, where they
        // touch the view.
        observable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {  view.hideProgressbar() }
        // The bar is shown before subscribing so that doOnTerminate or the handlers can never hide
        // it before it appears.
        view?.showProgressbar()
        subscription = observable.subscribe(
                { response -> onSuccess(response) }, { error -> onError(error) }
        ).also { subscriptions.add(it) }
    }

    private fun onSuccess(response: Response<GroupMeetingResponse>) {
        view?.hideProgressbar()

        val json = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        val statusCode = response.code()
        when (statusCode) {
            in 200..299 -> {
                // A 2xx response with null data shows nothing, and only the progress bar is
                // hidden.
                if (response?.body()?.data != null){
                    // If last_page is missing, 1 is passed, so the view treats the result as a
                    // single page.
                    view?.showGroupMeeting(response.body()?.data!!,response.body()?.meta?.last_page?:1)
                }

            }
            else -> {
                // With a Response wrapper, Retrofit delivers non-2xx statuses here instead of to
                // onError, and the dialog is built from the error body.
                Util.showErrorDialog(view.context,response?.errorBody())
            }
        }
    }

    private fun onError(t: Throwable) {
        view?.hideProgressbar()
        Log.e("Throwable: ", t?.message.toString())
        when {
            // The network check comes first, so a network failure is never reported as an HTTP
            // error.
            Util.isNetworkThrowable(t) -> {
                view?.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            t is HttpException -> {
                // Status 400 is treated as an empty result; any other HTTP status becomes a
                // generic error.
                if (t.code() == 400)
                    view?.showNoResult()
                else
                    view?.showError()
                Log.e("Error type:", "HttpException failure")
            }
            else -> {
                view?.showError()
                Log.e("Error type:", "HttpException failure")
            }
        }
    }
    /**
     * Stores the note and row position before the request, then sends it through
     * addPickupRequestNote; a response goes to onDeleteSuccess.
     */
    fun addTeacherNote(id:Long?, note:String?, position: Int?)
    {
        selectedNote = note
        selectedPosition = position
        val authString = "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        var observable: Observable<Response<StatusMsgResponse>>? = null
        observable = apiServicesInterface
                .addPickupRequestNote(id,note,authString, Util.getLocale(view.context),
                        "application/json")
        observable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {  view.hideProgressbar() }
        view?.showProgressbar()
        subscription = observable.subscribe(
                { response -> onDeleteSuccess(response) }, { error -> onError(error) }
        ).also { subscriptions.add(it) }
    }
    /**
     * These hold the position and note of the latest addTeacherNote call, and each call overwrites
     * them.
     */
    var selectedPosition: Int? = null
    var selectedNote: String? = null
    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view?.hideProgressbar()

        val json = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        val statusCode = response.code()
        when (statusCode) {
            in 200..299 -> {
              // On success only the server's message is shown in a toast; the view's list is not
              // changed.
              Toast.makeText(view.context,response?.body()?.message, Toast.LENGTH_SHORT).show()

            }
            else -> {
                Util.showErrorDialog(view.context,response?.errorBody())
            }
        }
    }


}
