/*
 * Runs the assessment list and delete requests for the teacher screen and turns their results into
 * calls on AssessmentsTeacherView. Each request reads the stored teacher token, shows the progress
 * bar, runs on the IO scheduler and delivers on the main thread. There a 2xx response goes to
 * showHomework or deleteHomeworkSuccess, other codes open an error dialog, and thrown failures go
 * to onError. Every subscription joins subscriptions so onViewDestroyed can cancel pending work,
 * and apiServicesInterface must be injected before any request.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class AssessmentsTeacherPresenter(view: AssessmentsTeacherView) :
    BasePresenter<AssessmentsTeacherView>(view) {
    /**
     * Holds the most recent request. Every request is also kept in subscriptions, which
     * onViewDestroyed disposes.
     */
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Row position of the latest delete, read back by onDeleteSuccess; it stays null until
     * deleteAssessment runs.
     */
    var planPosition: Int? = null
    override fun onViewCreated() {}
    override fun onViewDestroyed() {
        if (subscription != null)
            subscription!!.dispose()
        subscriptions.dispose()
    }

    fun getTeacherAssessments(
        subjectId: Long,
        classId: Long?,
        groupId: Long?,
        date: String,
        page: Int
    ) {
        // The !! throws before the progress bar or any request if no teacher data or token is
        // stored.
        val AUTH_TOKEN = "Bearer " +
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!
        view.showProgressbar()
        // Whatever their order in the chain, subscribeOn runs the call on IO and observeOn
        // delivers results on the main thread, where the view can update UI.
        val observable = apiServicesInterface.getTeacherAssessments(
            subjectId,
            classId,
            groupId,
            page,
            AUTH_TOKEN,
            Util.getLocale(view.getContext()),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        // The previous request is overwritten here but not disposed; it stays in subscriptions, so
        // it is still cancelled with the view.
        subscription = observable.subscribe({ this.onSuccess(it) }) { t: Throwable ->
            onError(t)
        }
        subscriptions.add(subscription!!)
    }

    /**
     * Success means 200 to 299 inclusive. For example, a 204 with no body passes the check but
     * shows nothing because data is null, while a 404 opens the error dialog.
     */
    private fun onSuccess(response: Response<AssessmentsTeacherResponse>) {
        view.hideProgressbar()

        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        val responseCode = response.code()
        if (responseCode < 200 || responseCode > 299) {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        } else {
            if (response.body()?.data != null) {
                // A missing meta or last_page counts as a single page.
                view.showHomework(response.body()?.data!!, response.body()?.meta?.last_page ?: 1)
            }
        }
    }

    fun deleteAssessment(planId: Long?, position: Int?) {
        // Kept so the success handler knows which row to report. Each response sets it again to
        // its own position first.
        planPosition = position
        val AUTH_TOKEN = "Bearer " +
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!
        view.showProgressbar()
        val observable = apiServicesInterface.deleteTeacherAssessments(
            planId,
            AUTH_TOKEN,
            Util.getLocale(view.getContext()),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe({ planPosition = position; this.onDeleteSuccess(it) }) { t: Throwable ->
            onError(t)
        }
        subscriptions.add(subscription!!)
    }

    /**
     * Uses the same 2xx range as onSuccess, so a 204 with an empty body still reports planPosition
     * to the view as deleted.
     */
    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()

        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        val responseCode = response.code()
        if (responseCode < 200 || responseCode > 299) {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        } else {
            view.deleteHomeworkSuccess(planPosition!!)
        }
    }

    /**
     * Network failures are checked first. An HttpException with code 400 is shown as no results,
     * and any other code or throwable shows the generic error.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            if (t.code() == 400) view.showNoResult() else view.showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
