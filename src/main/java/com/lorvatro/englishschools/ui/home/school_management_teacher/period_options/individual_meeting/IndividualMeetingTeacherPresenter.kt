/*
 * Loads one page of the signed-in teacher's individual meetings for a date range and passes the
 * results to the view. getTeacherIndividualMeeting reads the token and teacher id from shared
 * preferences and shows progress. It then runs the request on the IO scheduler and delivers the
 * result to onSuccess or onError on the main thread. The returned Disposable is kept so that
 * onViewDestroyed can cancel the request. apiServicesInterface must be injected before the first
 * call.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class IndividualMeetingTeacherPresenter(view: IndividualMeetingTeacherView) :
    BasePresenter<IndividualMeetingTeacherView>(view) {

    override fun onViewCreated() {}

    override fun onViewDestroyed() {
        subscription?.dispose()

    }

    /**
     * Only the most recent request is stored, so onViewDestroyed cancels only that one.
     */
    private var subscription: Disposable? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    var selectedPosition: Int? = null
    var selectedNote: String? = null


    fun getTeacherIndividualMeeting(fromDate: String?, toDate: String?, page: Int) {
        val token =
            "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        val id =
            (SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id!!)

        view.showProgressbar()
        subscription = apiServicesInterface.getTeacherIndividualMeeting(
            id, fromDate, toDate, "date", "ASC", page, token, Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                {
                    onSuccess(it)
                },
                {
                    onError(it)
                }
            )
    }

    private fun onSuccess(response: Response<IndividualMeetingTeacherResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())

        Log.e("Response:: ", response.toString())

        // Because the request returns a Response, non-2xx replies arrive here rather than in
        // onError; for example, a 404 shows an error dialog built from the error body.
        if (response.code() in 200..299) {
            // A 2xx reply without data only hides progress, and the view receives nothing.
            if (response.body()?.data != null) {
                val data = response.body()?.data!!
                // If meta or last_page is absent, the view is told there is a single page.
                val last = response.body()?.meta?.last_page
                        ?:1
                view.showIndividualMeeting(
                    data,
                    last
                )
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }


    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        // Network failures are checked before HTTP status codes.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else if (t is HttpException) {
            // For example, a 400 is shown as "no result", while a 500 shows the generic error.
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
