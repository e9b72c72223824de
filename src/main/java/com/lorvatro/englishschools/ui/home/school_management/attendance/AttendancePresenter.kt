/*
 * Loads a student's absence count, working days, subjects and attendance records from the API, and
 * passes each result or failure to an AttendanceView. Each public get method reads the logged-in
 * user type from saved preferences and picks the parent/student or teacher access token to build
 * the bearer header. It then shows the progress bar and sends the request on the io scheduler with
 * results on the main thread. Results go to a matching success handler, which checks the HTTP
 * status; exceptions go to the shared onError. Every request is tracked so that onViewDestroyed
 * can cancel whatever is still running.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.BaseView
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class AttendancePresenter : BasePresenter<AttendanceView> {

    /**
     * Each request overwrites this field; every request is also kept in disposables, which
     * onViewDestroyed clears.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()

    /**
     * Must be injected before any get method is called; reading this lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    constructor(view: AttendanceView) : super(view)

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {

        // Disposes the most recent request directly, then clear() disposes every tracked request,
        // including older ones this field no longer points to.
        subscription?.dispose()
        // clear() leaves the composite usable, so requests started after this call can still be
        // added and cancelled.
        disposables.clear()
    }

    fun getAbsenceCount(studentId: Long) {

        // Only the exact value "USER_TYPE_PARENT_STUDENT" selects the user token; any other saved
        // value, including none, falls through to the teacher token.
        val userType = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")

        val bearerToken = "Bearer " + if (userType.equals("USER_TYPE_PARENT_STUDENT")) {

            SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }


        view.showProgressbar()
        this.subscription =
                apiServicesInterface.getAbsenceCount(
                    studentId,

                    bearerToken,
                    Util.getLocale(view.getContext()),
                    "application/json"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(
                        Schedulers
                            .io()
                    )
                    .doOnTerminate(
                        {
                            // Runs on both success and error, so the progress bar is hidden even
                            // when a handler returns early.
                            view.hideProgressbar()
                        }
                    )
                    .subscribe(
                        {
                            this.onAbsenceCountSuccess(it)
                        },
                        {
                            this.onError(it)
                        }
                    )
        // Not null here because subscribe() has just returned a Disposable and assigned it to the
        // field.
        disposables.add(this.subscription!!)
    }

    private fun onAbsenceCountSuccess(it: Response<AbsenceCountResponse>) {
        view.hideProgressbar()
        // Logs the parsed body serialized back to JSON; for non-2xx responses body() is null, so
        // this logs "null".
        Log.e("Response:: ", Gson().toJson(it.body()))

        // Non-2xx codes arrive here rather than in onError because the call returns a Response
        // wrapper. For example, 204 takes the success branch, while 404 opens an error dialog
        // built from the error body.
        when (it.code()) {
            in 200..299 -> {
                // A 2xx response whose data is null updates nothing in the view.
                if (it.body()?.data != null) {
                    view.absenceCountSuccess(it.body()?.data!!)
                }
            }

            else -> {
                Util.showErrorDialog(view.getContext(), it.errorBody())

            }
        }
    }

    /**
     * Uses the same token selection and request pipeline as getAbsenceCount; only the endpoint and
     * result handler differ.
     */
    fun getDays(studentId: Long) {
        val userType = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")

        val bearerToken = "Bearer " + if (userType.equals("USER_TYPE_PARENT_STUDENT")) {

            SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }



        view.showProgressbar()
        this.subscription =
                apiServicesInterface.getDays(
                    studentId,

                    bearerToken,
                    Util.getLocale(view.getContext()),
                    "application/json"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(
                        Schedulers
                            .io()
                    )
                    .doOnTerminate(
                        {
                            view.hideProgressbar()
                        }
                    )
                    .subscribe(
                        {
                            this.onDaysSuccess(it)
                        },
                        {
                            this.onError(it)
                        }
                    )
        disposables.add(this.subscription!!)
    }

    private fun onDaysSuccess(daysResponse: Response<DaysResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(daysResponse.body()))

        when (daysResponse.code()) {
            in 200..299 -> {
                // Guards the [0] index below: a null or empty list is skipped, so only a list with
                // at least one entry reaches the view.
                if (!daysResponse.body()?.data.isNullOrEmpty()) {
                    Log.e("Dayes res:: ", daysResponse.body()?.data.toString())
                    // Only the first entry's working_days_names is shown; any further entries are
                    // ignored.
                    view.showDays(daysResponse.body()?.data!![0].working_days_names)
                }
            }
            else -> {
                Util.showErrorDialog(view.getContext(), daysResponse.errorBody())

            }
        }
    }

    /**
     * Fetches the subject list for the student, using the shared token and request steps.
     */
    fun getSubjects(
        studentId: Long
    ) {
        val userType = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")

        val bearerToken = "Bearer " + if (userType.equals("USER_TYPE_PARENT_STUDENT")) {

            SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }



        view.showProgressbar()
        this.subscription =
                apiServicesInterface.getSubjects(
                    studentId,

                    bearerToken,
                    Util.getLocale(view.getContext()),
                    "application/json"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(
                        Schedulers
                            .io()
                    )
                    .doOnTerminate(
                        {
                            view.hideProgressbar()
                        }
                    )
                    .subscribe(
                        {
                            this.onSuccess(it)
                        },
                        {
                            this.onError(it)
                        }
                    )
        disposables.add(this.subscription!!)
    }

    /**
     * Handles the subjects result. An empty or null list on a 2xx response leaves the view
     * unchanged, and a non-2xx response shows an error dialog.
     */
    private fun onSuccess(subjectsResponse: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(subjectsResponse.body()))

        when (subjectsResponse.code()) {
            in 200..299 -> {
                if (!subjectsResponse.body()?.data.isNullOrEmpty()) {

                    view.showSubjects(subjectsResponse.body()?.data!!)
                }
            }
            else -> {
                Util.showErrorDialog(view.getContext(), subjectsResponse.errorBody())

            }
        }

    }

    /**
     * subjectID and date may be null and are passed through unchanged; absenceTypeStatus is
     * forwarded as given.
     */
    fun getAttendance(
        studentId: Long,
        subjectID:Long?,
        date:String?,
        absenceTypeStatus:Int
    ) {

        val userType = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")

        val bearerToken = "Bearer " + if (userType.equals("USER_TYPE_PARENT_STUDENT")) {

            SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }


        view.showProgressbar()
        this.subscription =
                apiServicesInterface.getAttendance(
                    studentId,

                        date
                            ,subjectID,

                        absenceTypeStatus,
                    bearerToken,
                    Util.getLocale(view.getContext()),
                    "application/json"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(
                        Schedulers
                            .io()
                    )
                    .doOnTerminate(
                        {
                            view.hideProgressbar()
                        }
                    )
                    .subscribe(
                        {
                            this.onAttendanceSuccess(it)
                        },
                        {
                            this.onError(it)
                        }
                    )
        disposables.add(this.subscription!!)
    }

    /**
     * Unlike the other handlers, this does not check the status code. A non-2xx response has a
     * null body, so it falls through the null check and nothing is shown.
     */
    private fun onAttendanceSuccess(it: Response<AttendanceResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(it.body()))

            if (it.body()?.data!= null) {

                // Passes the whole response body together with the fixed value 1.
                view.showResult(it.body()!!, 1)
            }

    }


    /**
     * Receives every exception from the four requests and sorts it into one of three view states.
     */
    private fun onError(error: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", error.message.toString())

        // Network failures are checked first, so they get the network message even if they would
        // also match a later branch.
        if (Util.isNetworkThrowable(error)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (error is HttpException) {

            // An HTTP 400 is shown as an empty result; any other code, such as 500, shows the
            // generic error.
            if (error.code() == 400) {
                view.showNoResult()
            } else {
                view.showError()
            }

            Log.e("Error type:", "HttpException failure")

        } else {
            // Any other exception that is neither a network failure nor an HttpException ends in
            // the generic error state.
            view.showError()
            Log.e("Error type:", "HttpException failure")

        }
    }
}
