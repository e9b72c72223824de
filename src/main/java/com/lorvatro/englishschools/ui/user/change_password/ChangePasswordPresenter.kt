/*
 * Sends the change-password request for the logged-in user and turns the outcome into calls on the
 * view. handleChangePasswordService shows the spinner, builds a bearer token from stored login
 * data, and subscribes to the API call, after which onSuccess or onError runs on the main thread.
 * The new password is kept in newPass between the call and the reply so that a successful reply
 * can store it. The subscription is held so onViewDestroyed can dispose of it.
 */
package com.lorvatro.englishschools.ui.user.change_password

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ChangePasswordPresenter(view: ChangePasswordView)
    : BasePresenter<ChangePasswordView>(view) {
    // injected by dagger
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    // define the subscription var
    private var subscription: Disposable? = null
    var newPass: String? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    // change password service
    fun handleChangePasswordService(oldPassword: String, newPassword: String, confirmPassword: String) {
        newPass = newPassword
        view.showProgressbar()

        var token = ""
        // The stored user type picks whose access token is sent: parent/student data for
        // USER_TYPE_PARENT_STUDENT, teacher data for any other value.
        if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED") == "USER_TYPE_PARENT_STUDENT" ){
            token = SharedPreferenceHelper.getUserData(view.context)?.access_token.toString()
        }else {
            token = SharedPreferenceHelper.getTeacherData(view.context)?.access_token.toString()
        }
        var bearer_token = "Bearer " + token
        // The request runs on the IO scheduler and results are delivered on the main thread, and
        // doOnTerminate hides the spinner whether the call succeeds or fails.
        val observable = apiServicesInterface.changePassword(
                old_password = oldPassword,
                password = newPassword,
                password_confirmation = confirmPassword,
                accessToken = bearer_token,
                lang = Util.getLocale(view.context),
                accept = "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { result ->
                    onSuccess(result) },
                { error ->
                    onError(error) }
        )
    }

    // call back success
    private fun onSuccess(response: Response<StatusMsgResponse>) {
        Log.e("resp: ",response.toString())

        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))

        val statusCode = response.code()
        // Because the reply is a Response, HTTP error codes arrive here rather than in onError;
        // for example, a 422 takes the else branch and shows the error body in a dialog.
        if (statusCode in 200..299) {
            SharedPreferenceHelper.saveValue(view.context, "LOGGED_PASSWORD", newPass!!)
            view.changePasswordSuccess()
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }

    }

    // call back error
    private fun onError(error: Throwable) {

        view.hideProgressbar()
        Log.e("Throwable: ", error.message.toString())
        // Only thrown failures reach here: network-type throwables switch the screen to the retry
        // view, and the rest show their message in a dialog.
        when {
            Util.isNetworkThrowable(error) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            else -> {
                Util.showMsgDialog(view.context,error.message.toString())
                Log.e("Error type:", "error failure")
            }
        }
    }

}
