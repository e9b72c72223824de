/*
 * Fetches a student's subjects and weekly plans and passes the results to WeeklyPlanView. Each
 * request builds a bearer token from either the parent/student data or the teacher data, chosen by
 * the saved user type. It shows the progress bar, runs the call on the io scheduler and delivers
 * on the main thread. Responses are checked for a 2xx code, and failures are sorted by kind in
 * onError. apiServicesInterface must be injected before either fetch is called, and every
 * subscription goes into disposables, which onViewDestroyed clears.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class WeeklyPlanPresenter(view: WeeklyPlanView) : BasePresenter<WeeklyPlanView>(view) {

    /**
     * Reading this lateinit field before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {

    }

    /**
     * This holds only the latest request; earlier ones are still reachable through disposables.
     */
    private var subscription: Disposable? = null

    private val disposables = CompositeDisposable()

    /**
     * Disposing stops pending callbacks from reaching a destroyed view, and clear() keeps the
     * composite usable for later additions.
     */
    override fun onViewDestroyed() {
        //clean up resources
        subscription?.dispose()
        disposables.clear()
    }

    fun getSubjects(studentId: Long) {
        // A missing user type becomes "", so the teacher token is used. If the stored data is
        // null, the template produces "Bearer null".
        val userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED") ?: ""
        val token =
            if (userType == "USER_TYPE_PARENT_STUDENT") "Bearer ${
                SharedPreferenceHelper.getUserData(
                    view.context
                )?.access_token
            }"
            else "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        view.showProgressbar()
        val observable =
            apiServicesInterface.getSubjects(
                studentId,
                token,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription =
            observable.subscribe(this::onSubjectsSuccess, this::onError).also { disposables.add(it) }


    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Only codes from 200 to 299 count as success. For example, 404 opens the error dialog
        // built from the error body, while 204 goes to the else branch.
        if (200 > response.code() || 299 < response.code()) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // A null or empty list leaves the view unchanged; showSubjects is not called.
            if (!response.body()?.data.isNullOrEmpty())
                view.showSubjects(
                    response.body()?.data!!
                )
        }

    }

    /**
     * subject and date may be null and are passed to the API as given; page selects which page of
     * results to load.
     */
    fun getWeeklyPlan(sonId: Long, subject: Long?, date: String?, page: Int) {
        val userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED") ?: ""
        val token =
            if (userType == "USER_TYPE_PARENT_STUDENT") "Bearer ${
                SharedPreferenceHelper.getUserData(
                    view.context
                )?.access_token
            }"
            else "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        view.showProgressbar()
        val observable =
            apiServicesInterface.getWeeklyPlan(
                sonId,
                date,
                subject,
                page,
                token,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription =
            observable.subscribe(this::onSuccess, this::onError).also { disposables.add(it) }


    }

    private fun onSuccess(response: Response<WeeklyPlanResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (200 > response.code() || 299 < response.code()) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // Unlike subjects, a non-null but empty list is still passed on. A missing last_page
            // defaults to 1 page.
            if (response.body()?.data != null) {
                view.showResult(
                    response.body()?.data!!, response.body()?.meta?.last_page?.toInt() ?: 1

                )
            }
        }
    }


    /**
     * Both requests share this handler. It checks for a network failure first, then for
     * HttpException.
     */
    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        when {
            Util.isNetworkThrowable(throwable) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")

            }
            throwable is HttpException -> {
                // A 400 is shown as no result; any other HTTP code, such as 500, shows the general
                // error.
                if (throwable.code() == 400) {
                    view.showNoResult()
                } else {
                    view.showError()
                }
                Log.e("Error type:", "HttpException failure")
            }
            else -> {
                // Any other throwable also shows the general error.
                view.showError()
                Log.e("Error type:", "HttpException failure")

            }
        }
    }


}
