/*
 * Loads a group teacher meeting, reserves a slot in it and cancels a reservation through
 * ApiServicesInterface, then reports each outcome to GroupTeacherMeetingView. Every request builds
 * a bearer token, shows the progress bar, runs on the io scheduler and delivers its result on the
 * main thread. Success handlers first check the HTTP code; reserve and cancel also check the
 * status inside the body before updating a row. Every failure goes to onError.
 * apiServicesInterface must be injected before any request method runs.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.GroupMeetingReserveResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.ranges.IntRange
import retrofit2.HttpException
import retrofit2.Response

class GroupTeacherMeetingPresenter(view: GroupTeacherMeetingView) :
    BasePresenter<GroupTeacherMeetingView>(view) {

    /**
     * Holds only the latest request; every request is also kept in subscriptions, so
     * onViewDestroyed disposes all of them.
     */
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()
    /**
     * Set when a reserve or cancel starts and again just before its success handler runs, which
     * reads them to tell the view which row changed.
     */
    var currentMeetingPosition: Int? = null
    var currentSlotPosition: Int? = null

    /**
     * Being lateinit, reading this before injection throws UninitializedPropertyAccessException
     * rather than yielding null.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    /**
     * Disposing subscription and then clearing the composite stops every request still in flight,
     * so no handler touches a destroyed view.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        subscriptions.clear()
    }

    fun getGroupTeacherMeeting(studentId: Long, meetingId: Long) {
        // The token comes from the saved user data when the logged type is
        // "USER_TYPE_PARENT_STUDENT", and from the teacher data for any other value. The same
        // choice is repeated in the reserve and cancel methods.
        val accessToken = "Bearer " +
                if (SharedPreferenceHelper.getSavedValue(
                        view.getContext(),
                        "USER_TYPE_LOGGED"
                    ).equals("USER_TYPE_PARENT_STUDENT")
                )
                    SharedPreferenceHelper.getUserData(view.getContext())?.access_token
                else
                    SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token

        view.showProgressbar()

        Log.e("studentId", studentId.toString())
        Log.e("mettingId", meetingId.toString())

        // The request runs on the io scheduler whatever the position of subscribeOn. observeOn
        // moves the handlers to the main thread so they can update views. doOnTerminate hides the
        // progress bar on both success and error, and the handlers also hide it themselves.
        val call = apiServicesInterface
            .getGroupTeacherMeeting(
                studentId,
                meetingId,
                accessToken,
                Util.getLocale(view.getContext()),
                "application/json"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        // Storing the returned Disposable in subscription replaces any earlier one, but the
        // earlier request stays in subscriptions and can still finish.
        subscription = call.subscribe(
            { response -> this.onSuccess(response) },
            { t -> this.onError(t) }
        ).also { subscriptions.add(it) }
    }

    /**
     * The call yields a Retrofit Response, so non-2xx codes arrive here rather than in onError;
     * those codes are passed to the error dialog.
     */
    private fun onSuccess(response: Response<GroupTeacherMeetingResponse>) {
        view.hideProgressbar()

        val gson = Gson()
        // A null body or null data is serialized as the text "null", so the log line never fails.
        val json: String = gson.toJson(response.body()?.data)
        Log.e("Resp:: ", json)

        when {
            // A 2xx with null or empty data is reported to the view as no result.
            response.code() in 200..299 -> {
                if (!response.body()?.data.isNullOrEmpty()) {
                    // The !! is reached only after the check above has found data to be non-null
                    // and non-empty.
                    view.groupTeacherMeetingResult(response.body()?.data!!)
                } else {
                    view.showNoResult()
                }
            }
            else -> Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    /**
     * studentId may be null and is passed to the API unchanged. The two positions identify the row
     * the view must update, for example meeting 2, slot 0.
     */
    fun reserveGroupMeeting(
        meetingId: Long,
        teacherId: Long,
        fromDate: String,
        toDate: String,
        meetingPosition: Int,
        slotPosition: Int,
        subjectId: Long,
        studentId: Long?
    ) {
        currentMeetingPosition = meetingPosition
        currentSlotPosition = slotPosition

        val accessToken = "Bearer " +
                if (SharedPreferenceHelper.getSavedValue(
                        view.getContext(),
                        "USER_TYPE_LOGGED"
                    ).equals("USER_TYPE_PARENT_STUDENT")
                )
                    SharedPreferenceHelper.getUserData(view.getContext())?.access_token
                else
                    SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token

        view.showProgressbar()

        val call = apiServicesInterface
            .reserveGroupMeeting(
                meetingId,
                teacherId,
                subjectId,
                fromDate,
                toDate,
                studentId,
                accessToken,
                Util.getLocale(view.getContext()),
                "application/json"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        // The positions are reassigned from this call's parameters before the handler runs. If
        // another reserve or cancel overwrote the fields in the meantime, this response still
        // reports its own row, for example (2, 0) rather than the newer call's values.
        subscription = call.subscribe(
            { response ->
                currentMeetingPosition = meetingPosition
                currentSlotPosition = slotPosition
                this.onReserveMeetingSuccess(response)
            },
            { t -> this.onError(t) }
        ).also { subscriptions.add(it) }
    }

    /**
     * Success needs both a 2xx HTTP code and a body status from 200 to 299. The toast shows the
     * server message in either case, so a 200 reply with status 409 shows its message and then the
     * error dialog.
     */
    private fun onReserveMeetingSuccess(response: Response<GroupMeetingReserveResponse>) {
        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        when {
            response.code() in 200..299 -> {
                Log.e("currentPosition: ", currentMeetingPosition.toString())
                Toast.makeText(
                    view.getContext(),
                    response.body()?.message,
                    Toast.LENGTH_SHORT
                ).show()
                // IntRange.contains with a nullable Int returns false for null, so a missing body
                // or status goes to the error dialog.
                if (IntRange(200, 299).contains(response.body()?.status)) {
                    view.onReserveGroupSuccess(
                        response.body()?.data!!, currentMeetingPosition!!, currentSlotPosition!!
                    )
                } else {
                    Util.showErrorDialog(view.getContext(), response.errorBody())
                }
            }
            else -> Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    /**
     * Follows the same flow as reserveGroupMeeting but identifies the booking only by reserveId.
     * The positions tell the view which slot to clear.
     */
    fun cancelGroupMeeting(reserveId: Long, meetingPosition: Int, slotPosition: Int) {
        currentMeetingPosition = meetingPosition
        currentSlotPosition = slotPosition
        val accessToken = "Bearer " +
                if (SharedPreferenceHelper.getSavedValue(
                        view.getContext(),
                        "USER_TYPE_LOGGED"
                    ).equals("USER_TYPE_PARENT_STUDENT")
                )
                    SharedPreferenceHelper.getUserData(view.getContext())?.access_token
                else
                    SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token

        view.showProgressbar()

        val call = apiServicesInterface
            .deleteGroupMeeting(
                reserveId,
                accessToken,
                Util.getLocale(view.getContext()),
                "application/json"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        // Restores this call's own positions, as in reserveGroupMeeting, so an overlapping request
        // cannot redirect the delete to another row.
        subscription = call.subscribe(
            { response ->
                currentMeetingPosition = meetingPosition
                currentSlotPosition = slotPosition
                this.onCancelMeetingSuccess(response)
            },
            { t -> this.onError(t) }
        ).also { subscriptions.add(it) }
    }

    /**
     * The same two-level check as the reserve handler, but success carries no data; only the
     * positions go to the view.
     */
    private fun onCancelMeetingSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        when {
            response.code() in 200..299 -> {
                Log.e("currentPosition: ", currentMeetingPosition.toString())
                Toast.makeText(
                    view.getContext(),
                    response.body()?.message,
                    Toast.LENGTH_SHORT
                ).show()
                if (IntRange(200, 299).contains(response.body()?.status)) {
                    view.onDeleteGroupMeetingSuccess(
                        currentMeetingPosition!!, currentSlotPosition!!
                    )
                } else {
                    Util.showErrorDialog(view.getContext(), response.errorBody())
                }
            }
            else -> Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    /**
     * Errors are matched in order: network failures first, then HttpException by code, and
     * everything else falls through to showError.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        when {
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            t is HttpException -> when (t.code()) {
                // A 400 is shown as no result instead of an error; every other HTTP code shows the
                // generic error.
                400 -> view.showNoResult()
                else -> {
                    view.showError()
                }
            }.also { Log.e("Error type:", "HttpException failure") }
            else -> {
                view.showError()
                Log.e("Error type:", "HttpException failure")
            }
        }

    }
}
