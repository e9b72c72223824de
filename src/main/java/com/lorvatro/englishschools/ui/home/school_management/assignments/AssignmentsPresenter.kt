/*
 * Fetches a student's working days, subject list, and quizzes or assignments from the API and
 * pushes the results into AssignmentsView. Each get* method builds a Bearer token from whichever
 * stored login matches the saved user type, shows the progress bar, runs the request on the io
 * scheduler and delivers the reply on the main thread. Replies arrive as Retrofit Response
 * objects, and an on*Success handler checks them for a 2xx code. Thrown errors go to onError.
 * Every subscription is added to one CompositeDisposable that onViewDestroyed clears.
 */
package com.lorvatro.englishschools.ui.home.school_management.assignments

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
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

class AssignmentsPresenter(view: AssignmentsView) : BasePresenter<AssignmentsView>(view) {

    /**
     * Must be injected before any get* call runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request: every get* call overwrites it; every request is also kept in
     * disposables, which onViewDestroyed clears.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()

    override fun onViewCreated() {}

    /**
     * Disposing cancels in-flight requests so no handler touches a destroyed view; clear()
     * disposes every tracked request but leaves the container usable.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.clear()
    }

    /**
     * The user type is compared case-sensitively, so any saved value other than exactly
     * USER_TYPE_PARENT_STUDENT falls through to the teacher token.
     */
    fun getDays(studentId: Long) {
        // Parents/students and teachers keep their access token in different stored objects
        val authorization = if (SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED").
                        equals("USER_TYPE_PARENT_STUDENT", ignoreCase = false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
        }else{
            "Bearer " + SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
        }
        view?.showProgressbar()
        val observable = apiServicesInterface.getDays(studentId, authorization, Util.getLocale(view
                ?.getContext()), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate {
                    view?.hideProgressbar()
                }
        subscription = observable.subscribe({ result -> onDaysSuccess(result) },
                { error -> onError(error) }).also { disposables.add(it) }
    }

    private fun onDaysSuccess(res: Response<DaysResponse>?) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(res?.body()))
        // Throws a NullPointerException if the emitted Response is null; the code check below
        // relies on a non-null res.
        val httpCode = res?.code()!!
        // Non-2xx replies are delivered here as a Response, not as an error. For example, code 404
        // opens the error dialog with the raw error body.
        if (httpCode < 200 || httpCode > 299) {
            val errorString = res.errorBody()

            Util.showErrorDialog(view?.getContext(), errorString)
        } else if (!res.body()?.data.isNullOrEmpty()) {
            // Only the first element's working_days_names is shown; a null list becomes empty. A
            // 2xx reply with no data shows nothing.
            view?.showDays(res.body()?.data?.get(0)?.working_days_names.orEmpty())
        }
    }

    fun getSubjects(studentId: Long) {
        val authorization = if (SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED").
                        equals("USER_TYPE_PARENT_STUDENT", ignoreCase = false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
        }else{
            "Bearer " + SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
        }
        view?.showProgressbar()
        val observable = apiServicesInterface.getSubjects(studentId, authorization, Util.getLocale(view
                ?.getContext()), "application/json").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view?.hideProgressbar()
                }
        subscription = observable.subscribe({ result -> onSubjectsSuccess(result) },
                { error -> onError(error) }).also { disposables.add(it) }
    }

    private fun onSubjectsSuccess(res: Response<IdNameResponse>?) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(res?.body()))
        val httpCode = res?.code()!!
        if (httpCode < 200 || httpCode > 299) {
            val errorString = res.errorBody()

            Util.showErrorDialog(view?.getContext(), errorString)
        } else if (!res.body()?.data.isNullOrEmpty()) {
            view?.showSubjects(res.body()?.data!!)
        }
    }

    /**
     * The filters are passed to the API in the order day, date, subject, which differs from this
     * method's own parameter order; any of them may be null. The reply is handled by the same
     * onAssignSuccess as getAssignments.
     */
    fun getQuizes(studentId: Long, day: Int?, subject: Long?, date: String?){
        val authorization = if (SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED").
                        equals("USER_TYPE_PARENT_STUDENT", ignoreCase = false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
        }else{
            "Bearer " + SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
        }
        view?.showProgressbar()
        val observable = apiServicesInterface.getQuizes(studentId, day, date, subject, authorization,
                Util.getLocale(view?.getContext()), "application/json").observeOn(AndroidSchedulers
                .mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate {
                    view?.hideProgressbar()
                }
        subscription = observable.subscribe({ result -> onAssignSuccess(result) },
                { error -> onError(error) }).also { disposables.add(it) }
    }

    fun getAssignments(studentId: Long, day: Int?, subject: Long?, date: String?) {
        val authorization = if (SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED").
                        equals("USER_TYPE_PARENT_STUDENT", ignoreCase = false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
        }else{
            "Bearer " + SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
        }
        view?.showProgressbar()
        val observable = apiServicesInterface.getAssignments(studentId, day, date, subject, authorization,
                Util.getLocale(view?.getContext()), "application/json").observeOn(AndroidSchedulers
                .mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate {
                    view?.hideProgressbar()
                }
        subscription = observable.subscribe({ result -> onAssignSuccess(result) },
                { error -> onError(error) }).also { disposables.add(it) }
    }

    /**
     * Serves both getQuizes and getAssignments, so both lists share the AssignmentsResponse shape
     * and the same view methods.
     */
    private fun onAssignSuccess(res: Response<AssignmentsResponse>?) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(res?.body()))
        val httpCode = res?.code()!!
        if (httpCode < 200 || httpCode > 299) {
            val errorString = res.errorBody()

            Util.showErrorDialog(view?.getContext(), errorString)
        } else if (!res.body()?.data.isNullOrEmpty()) {
            // The whole body is handed over, not just its data list.
            view?.showResult(res.body()!!)
        }else{
            // Reached on a 2xx reply whose data is null or empty.
            view?.showNoResult()
        }
    }

    private fun onError(error: Throwable) {
        view?.hideProgressbar()
        Log.e("Throwable: ", error?.message.toString())
        // Network problems are checked first, so they take priority over HTTP status handling.
        if (Util.isNetworkThrowable(error)) {
            view?.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (error is HttpException) {
            // An HTTP 400 is shown as an empty result rather than as an error; every other status
            // shows the generic error.
            if (error.code() == 400) {
                view?.showNoResult()
            } else {
                view?.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view?.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
