/*
 * Loads one page of a school's announcements over Retrofit with RxJava and hands the outcome to
 * SchoolAnnouncementsView. getSchoolAds builds the bearer token, shows the progress bar, and runs
 * the call on the io scheduler with results delivered on the main thread. The result then goes to
 * onSuccess or onError, each of which hides the progress bar and picks the view callback. Every
 * request's Disposable is kept in disposables until onViewDestroyed clears them.
 * apiServicesInterface must be injected before getSchoolAds is called.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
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

class SchoolAnnouncementsPresenter(view: SchoolAnnouncementsView) : BasePresenter<SchoolAnnouncementsView>(view) {

    /**
     * Holds only the latest request; every request is also kept in disposables, which
     * onViewDestroyed clears.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.clear()

    }

    fun getSchoolAds(schoolId: Long, page: Int) {
        // Reads the token from the parent/student record only when the saved login type matches
        // exactly (ignoreCase is false); any other value uses the teacher record.
        val userToken: String = "Bearer " +
                if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT", false))
                    SharedPreferenceHelper.getUserData(view.context)?.access_token
                else
                    SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        view.showProgressbar()

        val observable: Observable<Response<SchoolAnnouncementsResponse>> =
                apiServicesInterface.getSchoolAds(schoolId, page, userToken, Util.getLocale(view.context), "application/json")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate { view.hideProgressbar() }


        subscription = observable.subscribe(
                { onSuccess(it) },
                { onError(it) }).also { disposables.add(it) }
    }

    private fun onSuccess(response: Response<SchoolAnnouncementsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        // Only codes 200 through 299 are shown; for example, 404 makes 299 < code true and opens
        // the error dialog with the error body.
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // A 2xx body without data leaves the view unchanged apart from the hidden progress
            // bar.
            if (response.body()?.data != null) {
                view.showResult(
                        response.body()?.data!!,
                        response.body()?.meta?.last_page ?: 1)
            }

        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Network failures are checked first; among HTTP errors, only status 400 counts as "no
        // result".
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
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
