/*
 * Loads either a student's subjects or the payment fee list over Retrofit with RxJava and maps
 * each outcome onto a view state. Both requests build a Bearer header from the parent/student or
 * teacher access token chosen by the saved USER_TYPE_LOGGED value, show progress, run the call on
 * the IO scheduler and deliver on the main thread. Non-2xx replies come back as a Response and are
 * sorted in the success handlers, while thrown failures go to onError. A single subscription field
 * holds the latest request and is disposed when the view is destroyed.
 */
package com.lorvatro.englishschools.ui.home.payment.pay_fees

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

class PaymentFeesPresenter(view: PaymentFeesView) : BasePresenter<PaymentFeesView>(view) {

    /**
     * Must be injected before either request method runs, or the lateinit access throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Each new request overwrites this reference, so only the newest one is disposed on destroy.
     */
    private var subscription: Disposable? = null;

    override fun onViewCreated() {  }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getSubjects(studentId: Long) {
        val savedPreferenceValue = SharedPreferenceHelper.getSavedValue(getView().context, "USER_TYPE_LOGGED")
        val authToken = "Bearer " +
                if (savedPreferenceValue.equals("USER_TYPE_PARENT_STUDENT")) {
                    SharedPreferenceHelper.getUserData(getView().context)?.access_token
                } else {
                    SharedPreferenceHelper.getTeacherData(getView().context)?.access_token
                }

        getView().showProgressbar()
        // The request runs on an IO thread and results arrive on the main thread; subscribeOn
        // applies wherever it sits in the chain.
        var observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getSubjects(studentId, authToken, Util.getLocale(getView().context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // Runs when the stream completes or fails, so the spinner is hidden on both
                    // paths.
                    getView().hideProgressbar()
                }

        subscription = observable.subscribe(this::onSubjectsSuccess, this::onError)
    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        getView().hideProgressbar()
        Log.e("Response:: ", (Gson().toJson(response.body())));

        val statusCode = response.code()
        // Retrofit delivers error statuses here rather than to onError; e.g. 204 passes, 404 goes
        // to showError.
        if (200 <= statusCode && 299 >= statusCode) {
            // A non-empty list takes no action; an empty one shows no result; a null body or data
            // throws at the !!.
            if (response.body()?.data?.isNotEmpty()!!) {
            } else {
                getView().showNoResult()
            }
        } else {
            // failure
            getView().showError()
        }
    }

    /**
     * Same token choice and threading as getSubjects, with no student id.
     */
    fun getPaymentFees() {
        val savedPreferenceValue = SharedPreferenceHelper.getSavedValue(getView().context, "USER_TYPE_LOGGED")
        val authToken = "Bearer " +
                if (savedPreferenceValue.equals("USER_TYPE_PARENT_STUDENT")) {
                    SharedPreferenceHelper.getUserData(getView().context)?.access_token
                } else {
                    SharedPreferenceHelper.getTeacherData(getView().context)?.access_token
                }

        getView().showProgressbar()
        var observable: Observable<Response<PaymentFeesResponse>> = apiServicesInterface.getPaymentFees(authToken, Util.getLocale(getView().context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    getView().hideProgressbar()
                }

        subscription = observable.subscribe(this::onSuccess, this::onError)
    }

    private fun onSuccess(response: Response<PaymentFeesResponse>) {
        getView().hideProgressbar()
        Log.e("Response:: ", (Gson().toJson(response.body())));

        val statusCode = response.code()
        // Same 2xx rule as onSubjectsSuccess: 200–299 passes, anything else shows the error view.
        if (200 <= statusCode && 299 >= statusCode) {
            if(response.body()?.data?.isNotEmpty()!!) {
            } else {
                getView().showNoResult()
            }
        } else {
            // failure
            getView().showError()
        }
    }

    private fun onError(t: Throwable) {
        getView().hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Connectivity failures are checked first so they show the no-internet view instead of a
        // generic error.
        if (Util.isNetworkThrowable(t)) {
            getView().showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            // A 400 is shown as an empty result, while any other code such as 500 shows the error
            // view.
            if (t.code() == 400) {
                getView().showNoResult()
            } else
                getView().showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            getView().showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
