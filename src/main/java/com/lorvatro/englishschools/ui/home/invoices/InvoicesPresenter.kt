/*
 * Fetches a student's subjects or the invoice list through ApiServicesInterface with RxJava,
 * sending a bearer token chosen by the logged-in user type, and maps each outcome onto the view's
 * progress, empty, error and no-internet states. Both fetches store their Disposable in the one
 * subscription field, which onViewDestroyed disposes. Requests run on the IO scheduler and results
 * arrive on the main thread, so the success and error handlers may touch the view directly.
 */
package com.lorvatro.englishschools.ui.home.invoices

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class InvoicesPresenter(view: InvoicesView) : BasePresenter<InvoicesView>(view) {
    /**
     * Holds only the most recently started request; each get call overwrites it.
     */
    private var subscription: Disposable? = null

    /**
     * Must be injected before getSubjects or getInvoices runs, otherwise reading this lateinit
     * field throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    override fun onViewCreated() {
    }

    fun getSubjects(studentId: Long) {
        // When USER_TYPE_LOGGED equals USER_TYPE_PARENT_STUDENT the token comes from the user
        // record; any other value falls back to the teacher record.
        val accessToken: String =
            if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
                    "USER_TYPE_PARENT_STUDENT"
                )
            ) {
                "Bearer ${SharedPreferenceHelper.getUserData(view.context)?.access_token}"
            } else {
                "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
            }
        view.showProgressbar()
        subscription = apiServicesInterface.getSubjects(
            studentId = studentId,
            accessToken = accessToken,
            lang = Util.getLocale(view.context),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs on both success and error, so the spinner shown above is hidden whatever
                // the outcome; the handlers also hide it.
                view.hideProgressbar()
            }
            .subscribe(this::onSubjectsSuccess, this::onError)
    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // With a Response return type Retrofit passes non-2xx replies here, so a 404 lands in the
        // else branch and shows the error view.
        when (response.code()) {
            in 200..299 -> {
                // A 2xx reply with no body or null data makes !! throw; RxJava's lambda subscriber
                // routes that exception to onError, which handles it like any other throwable.
                if (response.body()?.data!!.isNotEmpty()) {
                    // do nothing
                } else {
                    view.showNoResult()
                }
            }

            else -> {
                view.showError()
            }
        }
    }

    fun getInvoices() {
        val accessToken: String =
            if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
                    "USER_TYPE_PARENT_STUDENT"
                )
            ) {
                "Bearer ${SharedPreferenceHelper.getUserData(view.context)?.access_token}"
            } else {
                "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
            }

        view.showProgressbar()
        // Same flow as getSubjects, except that the request takes no student id.
        subscription = apiServicesInterface.getInvoices(
            accessToken = accessToken,
            lang = Util.getLocale(view.context),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
            .subscribe(this::onSuccess, this::onError)
    }

    private fun onSuccess(response: Response<InvoicesResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data!!.isNotEmpty()) {
                    // do nothing
                } else {
                    view.showNoResult()
                }
            }

            else -> {
                view.showError()
            }
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Connection failures go to the no-internet view; an HTTP 400 is treated as an empty
        // result; any other HTTP code or throwable shows the generic error view.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            if (t.code() == 400) {
                view.showNoResult()
            } else {
                view.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
