/*
 * Loads one student's reports through an injected API service and drives ReportsView through its
 * loading, result, empty, error and offline states. getReports shows the progress bar, picks a
 * bearer token from the stored user type, runs the call on the IO scheduler and delivers it on the
 * main thread. onSuccess and onError then map the outcome to a view state. The Disposable is kept
 * so onViewDestroyed can cancel the call. apiServicesInterface must be injected before getReports
 * runs, or the lateinit access throws.
 */
package com.lorvatro.englishschools.ui.home.school_management.reports

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class ReportsPresenter(view: ReportsView) : BasePresenter<ReportsView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request; a second getReports call overwrites it without disposing the
     * first.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        if (subscription != null)
            subscription!!.dispose()
    }

    fun getReports(id: Long) {
        view.showProgressbar()
        val accessToken: String?
        if (SharedPreferenceHelper.getSavedValue(
                view.getContext(),
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT", false)
        )
            accessToken = SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        else
            accessToken =
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token

        // subscribeOn applies to the upstream call wherever it sits in the chain, so the request
        // runs on IO while observeOn moves callbacks to the main thread.
        subscription = apiServicesInterface.getReports(
            id, "Bearer $accessToken",
            Util.getLocale(view.getContext()), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> onSuccess(response) },
                { error -> onError(error) }
            )
    }

    private fun onSuccess(response: Response<ReportsResponse>) {
        // called when the request returns a response
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A 2xx with null or empty data shows the empty view; any other status shows the error
        // body in a dialog.
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.showResult(response.body()?.data!!)
            else {
                view.showNoResult()
            }
        } else {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    private fun onError(throwable: Throwable) {
        // called when the request fails
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        // Checked first, so a network failure shows the offline view whatever else the throwable
        // is.
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (throwable is HttpException) {
            // For example, an HttpException with code 400 shows the empty view, while 500 shows
            // the error view.
            if (throwable.code() == 400)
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
