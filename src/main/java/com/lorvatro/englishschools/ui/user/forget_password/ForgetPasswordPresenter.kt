/*
 * Runs the password-recovery requests for ForgetPasswordActivity and turns their results into view
 * calls. Each handle method shows progress and builds a Retrofit observable with the locale and a
 * JSON content type. It runs the request on the IO scheduler and delivers the outcome on the main
 * thread to onSuccess or onError. Only the latest request's Disposable is kept, and
 * onViewDestroyed disposes it.
 */
package com.lorvatro.englishschools.ui.user.forget_password

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.Util

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ForgetPasswordPresenter(view: ForgetPasswordView) : BasePresenter<ForgetPasswordView>(view) {
    /**
     * Must be set by injection before either handle method runs, or the lateinit access throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Reassigned by each handle call, so an earlier request that is still running is no longer
     * tracked for disposal.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {}

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun handleForgetPasswordService(email: String, selectedUserType: Int) {
        view.showProgressbar()
        val observable = apiServicesInterface.forgetPassword(
            email, selectedUserType,
            Util.getLocale(view.getContext()),
            "application/json"
        )

        subscription = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                {
                    onSuccess(it)
                },
                {
                    onError(it)
                })

    }


    fun handleResetPasswordService(phone: String, selectedUserType: Int) {
        view.showProgressbar()
        val observable = apiServicesInterface.resetPassword(
            phone, selectedUserType,
            Util.getLocale(view.getContext()),
            "application/json"
        )

        subscription = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar()}
            .subscribe(
                {
                    onSuccess(it)
                },
                {
                    onError(it)
                })

    }

    private fun onSuccess(response: Response<StatusMsgResponse>) {
        Log.e("resp: ",response.toString())
        view.hideProgressbar()

        Log.e("Login Response:: ", Gson().toJson(response.body()))

        // Because the call yields a Retrofit Response, HTTP error codes arrive here and not in
        // onError. For example, a 204 counts as success, while a 422 shows its error body in a
        // dialog.
        if (response.code() >= 200 && response.code() <= 299) {
            view.forgetPasswordSuccess()
        } else {
            Util.showErrorDialog(view.getContext(),response.errorBody())

        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()

        Log.e("Throwable: ", t.message.toString())

        // A network failure swaps the form for the no-internet panel. Any other throwable only
        // shows its message in a dialog and leaves the form in place.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            Util.showMsgDialog(view.getContext(), t.message.toString())
            Log.e("Error type:", "error failure")


        }
    }
}
