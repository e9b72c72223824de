/*
 * Fetches a student's subjects and the exam list from the API and hands the results to ExamsView.
 * Each request runs on an IO thread, delivers on the main thread, shows a progress bar and stores
 * its Disposable in subscription. Replies go to a success handler that checks the HTTP code, and
 * throwables go to the shared onError. The auth token comes from the parent/student data or the
 * teacher data, depending on the saved user type. onViewDestroyed disposes the stored
 * subscription.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class ExamsPresenter : BasePresenter<ExamsView> {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    private var subscription: Disposable? = null


    override fun onViewCreated() {

    }

    constructor(view: ExamsView) : super(view)


    override fun onViewDestroyed() {
        // Disposing here stops callbacks from touching the view after it is destroyed.
        subscription?.dispose()
    }

    fun getSubjects(studentId: Long) {
        val tempUserType: String? =
            SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        // A null saved type fails the equals check, so the teacher token is used. A null
        // access_token is concatenated as the text "null" after "Bearer ".
        val token =
            "Bearer " + (if (tempUserType.equals("USER_TYPE_PARENT_STUDENT", false)) {
                SharedPreferenceHelper.getUserData(view.context)?.access_token

            } else SharedPreferenceHelper.getTeacherData(view.context)?.access_token)
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> =
            apiServicesInterface.getSubjects(
                studentId,
                token,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { response -> onSuccess(response) },
            { error -> onError(error) })
    }

    private fun onSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        val code = response.code()
        // Any code outside 200..299 (for example 404) opens the error dialog built from errorBody;
        // a code such as 204 takes the success path.
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.context, response.errorBody())

        } else {
            // A null body, null data or empty list shows nothing here, unlike onExamSuccess, which
            // falls back to showNoResult.
            if (null != response.body()?.data && response.body()?.data?.isNotEmpty()!!)
                view.showSubjects(response.body()?.data!!)
        }
    }

    fun getExams() {
        val tempUserType: String? =
            SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        val token =
            if (tempUserType.equals("USER_TYPE_PARENT_STUDENT", false)) {
                SharedPreferenceHelper.getUserData(view.context)?.access_token

            } else SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        view.showProgressbar()
        val observable: Observable<Response<ExamsResponse>> =
            apiServicesInterface.getExams(
                Util.getLocale(view.context),
                "application/json",
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { response -> onExamSuccess(response) },
            { error -> onError(error) })
    }

    private fun onExamSuccess(response: Response<ExamsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        val code = response.code()
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.context, response.errorBody())

        } else {
            // An empty or missing exam list shows the no-result state rather than an error.
            if (null != response.body()?.data && response.body()?.data?.isNotEmpty()!!)
                view.showResult(response.body()?.data!!)
            else view.showNoResult()
        }
    }


    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // The network check runs first, so a connectivity throwable never reaches the
        // HttpException branches.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            // A 400 reply is shown as "no results"; every other HTTP code shows the generic error.
            if (t.code() == 400) {
                view.showNoResult()
            } else view.showError()
            Log.e("Error type:", "HttpException failure")

        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }

}
