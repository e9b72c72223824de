/*
 * Loads, deletes and reserves a student's parent meetings over the API and passes the results to a
 * ParentMeetingView. Each request method picks a bearer token from the stored login data, shows
 * the progress bar and runs the call on the io scheduler. Results arrive on the main thread, where
 * a matching success handler checks the HTTP code and updates the view. Every failure goes to
 * onError. The delete and reserve calls save the target row position in a shared field, which
 * their handlers read back. onViewDestroyed cancels the requests still pending.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.AddIndividualMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class ParentMeetingPresenter(view: ParentMeetingView) : BasePresenter<ParentMeetingView>(view) {
    /**
     * Field-injected, so injection must happen before any request method runs; otherwise lateinit
     * access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the most recent request; earlier ones stay reachable only through disposables.
     */
    private var subscription: Disposable? = null
    /**
     * Collects every request so onViewDestroyed can cancel them all; clear() leaves the composite
     * usable for later requests.
     */
    private val disposables = CompositeDisposable()
    /**
     * Row position written by deleteIndividualMeeting and reserveIndividualMeeting and read in
     * their success handlers; both run on the main thread.
     */
    var currentIndividualMeetingPosition: Int? = null
    /**
     * Row position written by deleteGroupMeeting and read by onDeleteGroupSuccess when the reply
     * arrives.
     */
    var currentGroupMeetingPosition: Int? = null

    /**
     * Nothing is requested when the view is created; loading starts only when the view calls a get
     * method.
     */
    override fun onViewCreated() {

    }

    /**
     * Cancelling here stops replies from reaching a view that has gone, since handlers and
     * doOnTerminate touch view.context.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.clear()
    }

    fun getGroupMeeting(studentId: Long) {
        // If the saved login type equals USER_TYPE_PARENT_STUDENT the parent/student token is
        // used, otherwise the teacher token.
        var auth = if (SharedPreferenceHelper.getSavedValue(
                view.context,
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT")
        ) {
            SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        // With no stored login data the token is null and string templating sends the header
        // "Bearer null".
        auth = "Bearer $auth"

        view.showProgressbar()
        val apiObservable =
            apiServicesInterface!!.getGroupMeeting(
                studentId,
                auth,
                Util.getLocale(view.context),
                "application/json"
            )
        // observeOn moves handlers to the main thread so they can touch views and show Toasts;
        // subscribeOn keeps the network call on io wherever it sits in the chain.
        subscription = apiObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action {
                view.hideProgressbar()
            })
            .subscribe(
                { onSuccess(it) },
                { onError(it) }
            )
        disposables.add(subscription!!)
    }

    /**
     * The stream emits a Response, so a non-2xx reply arrives here rather than in onError. For
     * example, 404 shows an error dialog, 200 with a null or empty data list shows no result, and
     * 200 with meetings passes the list to the view.
     */
    private fun onSuccess(response: Response<GroupMeetingResponse>) {
        view.hideProgressbar()
        // On a non-2xx reply body() is null, so this logs the text null.
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()
        if (statusCode !in 200..299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data.isNullOrEmpty())
                view.showNoResult()
            else {
                view.groupMeetingResult(response.body()?.data!!)
            }
        }
    }


    /**
     * Same token and threading steps as getGroupMeeting, but replies go to onIndividualSuccess.
     */
    fun getIndividualMeeting(studentId: Long) {
        var auth = if (SharedPreferenceHelper.getSavedValue(
                view.context,
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT")
        ) {
            SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        auth = "Bearer $auth"

        view.showProgressbar()
        val apiObservable =
            apiServicesInterface!!.getIndividualMeeting(
                studentId,
                auth,
                Util.getLocale(view.context),
                "application/json"
            )
        subscription = apiObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action {
                view.hideProgressbar()
            })
            .subscribe(
                { onIndividualSuccess(it) },
                { onError(it) }
            )
        disposables.add(subscription!!)
    }

    private fun onIndividualSuccess(response: Response<IndividualMeetingResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()
        if (statusCode !in 200..299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data.isNullOrEmpty()) {
                // An empty individual meeting list shows nothing.
            } else {
                // Null entries are dropped, so [a, null, b] becomes [a, b]. A list holding only
                // nulls passes the emptiness check and reaches the view as an empty list.
                view.individualMeetingResult(response.body()?.data!!.filterNotNull())
            }
        }
    }


    /**
     * The position is stored before the call and stored again in the subscriber, so the handler
     * sees this request's row even if another call changed the field meanwhile.
     */
    fun deleteIndividualMeeting(meetingId: Long, position: Int) {
        currentIndividualMeetingPosition = position
        var auth = if (SharedPreferenceHelper.getSavedValue(
                view.context,
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT")
        ) {
            SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        auth = "Bearer $auth"

        view.showProgressbar()
        val apiObservable =
            apiServicesInterface!!.deleteIndividualMeeting(
                meetingId,
                auth,
                Util.getLocale(view.context),
                "application/json"
            )
        subscription = apiObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action {
                view.hideProgressbar()
            })
            .subscribe(
                { currentIndividualMeetingPosition = position; onDeleteIndividualSuccess(it) },
                { onError(it) }
            )
        disposables.add(subscription!!)
    }

    /**
     * Shows the server message as a Toast and asks the view to remove the row; a non-2xx code
     * shows the error dialog instead and keeps the row.
     */
    private fun onDeleteIndividualSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()
        if (statusCode !in 200..299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
            // The subscriber in deleteIndividualMeeting sets this request's position just before
            // this call, and the row is removed only after a 2xx reply.
            view.onDeleteIndividualSuccess(currentIndividualMeetingPosition!!)
        }
    }


    /**
     * Unlike the individual delete, the subscriber does not store the position again, so the
     * handler reads the value from the latest deleteGroupMeeting call.
     */
    fun deleteGroupMeeting(meetingId: Long, position: Int) {
        currentGroupMeetingPosition = position
        var auth = if (SharedPreferenceHelper.getSavedValue(
                view.context,
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT")
        ) {
            SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        auth = "Bearer $auth"

        view.showProgressbar()
        val apiObservable =
            apiServicesInterface!!.deleteGroupMeeting(
                meetingId,
                auth,
                Util.getLocale(view.context),
                "application/json"
            )
        subscription = apiObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action {
                view.hideProgressbar()
            })
            .subscribe(
                { onDeleteGroupSuccess(it) },
                { onError(it) }
            )
        disposables.add(subscription!!)
    }

    /**
     * A 2xx reply removes the row with no Toast; a non-2xx reply shows the error dialog.
     */
    private fun onDeleteGroupSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()
        if (statusCode !in 200..299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // If a second group delete started before this reply, this reads the later call's
            // position.
            view.onDeleteGroupSuccess(currentGroupMeetingPosition!!)
        }
    }


    /**
     * Sends the meeting id, date, time range and note, which may be null, unchanged to the API.
     */
    fun reserveIndividualMeeting(
        meetingId: Long,
        date: String,
        fromDate: String,
        toDate: String,
        note: String?,
        position: Int
    ) {
        if (note!=null){
            if (note.isEmpty()){

            }else{

            }
        }
        // The subscriber stores the position again just before the handler runs, so a later
        // reserve on another row does not redirect this reply.
        currentIndividualMeetingPosition = position
        var auth = if (SharedPreferenceHelper.getSavedValue(
                view.context,
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT")
        ) {
            SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }
        auth = "Bearer $auth"

        view.showProgressbar()
        val apiObservable =
            apiServicesInterface!!.reserveIndividualMeeting(
                meetingId,
                date,
                fromDate,
                toDate,
                note,
                auth,
                Util.getLocale(view.context),
                "application/json"
            )
        subscription = apiObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action {
                view.hideProgressbar()
            })
            .subscribe(
                { currentIndividualMeetingPosition = position; onReserveIndividualMeetingSuccess(it) },
                { onError(it) }
            )
        disposables.add(subscription!!)
    }

    /**
     * Both the HTTP code and the body's own status must be 2xx before the reservation is handed to
     * the view with the stored row position.
     */
    private fun onReserveIndividualMeetingSuccess(response: Response<AddIndividualMeetingResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()
        if (statusCode !in 200..299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            Log.e("currentPosition: ",currentIndividualMeetingPosition.toString())
            // The body carries its own status alongside the HTTP code. A 2xx reply whose body
            // status is outside 200..299, or missing, shows the body's message in a dialog and is
            // not applied to the row.
            if (response.body()?.status in 200..299) {
                Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
                // If the body status is 2xx but reservation is missing, the non-null assertion
                // throws a NullPointerException on the main thread.
                view.onReserveIndividualSuccess(
                    currentIndividualMeetingPosition!!,
                    response.body()?.reservation!!
                )
            } else
                Util.showMsgDialog(view.context, "\n ${response.body()?.message ?: ""}")
        }
    }

    /**
     * A network failure shows the network message. An HttpException with code 400 shows no result,
     * and other codes such as 500 show the generic error. Any other throwable also shows the
     * generic error. Stored positions are left as they were.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Checked before the HttpException branch, so a throwable that Util counts as a network
        // failure always shows the network message.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            if (t.code() == 400)
                view.showNoResult()
            else
                view.showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }


}
