/*
 * Presenter that loads the current email into the view and sends a changed one to the profile API.
 * saveClicked checks the format, hides the save button, shows progress and starts the request. The
 * reply is split into success, a body-level error, or an HTTP error. On success, the cached user
 * data is updated with the sent address.
 */
package com.lorvatro.englishschools.ui.user.change_email

import android.util.Log
import android.util.Patterns
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ChangeEmailPresenter(view: ChangeEmailView) : BasePresenter<ChangeEmailView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Held so the pending request can be disposed of when the view is destroyed.
     */
    private var subscription: Disposable? = null
    /**
     * The address actually sent, kept so the cache gets it even if the field is edited before the
     * reply arrives.
     */
    private var sentEmail = ""
    private val tag = ChangeEmailPresenter::class.simpleName

    //region BasePresenter
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        subscription?.dispose()
    }
    //endregion BasePresenter

    fun onCreate() {
        // Falls back to an empty field when no user or email is stored.
        val userName = SharedPreferenceHelper.getUserData(view.context)?.user?.email ?: ""
        view.email = userName
    }

    fun saveClicked() {
        val email = view.email
        // An invalid entry only shows a message; the button stays visible and no request is made.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.hideSave()
            view.showProgressbar()
            saveEmail(email)
        } else {
            val errorMsg=view.context.getString(R.string.wrong_email_format)
            view.showError(errorMsg)
        }
    }

    private fun saveEmail(email: String) {
        val auth = "Bearer ${SharedPreferenceHelper.getUserData(view.context)?.access_token}"
        val userId = SharedPreferenceHelper.getUserData(view.context)?.user?.id
        sentEmail = email
        // Results are delivered on the main thread, and the request runs on the io scheduler.
        // doOnTerminate restores the button and hides the progress bar after both success and
        // failure.
        subscription = apiServicesInterface.editProfile(userId, email, method = "PUT", accessToken = auth, lang = Util.getLocale(view.context),accept = "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar();view.showSave() }
                .subscribe(
                        { onSuccess(it) },
                        { onError(it) }
                )
    }

    private fun onSuccess(response: Response<StatusMsgResponse>) {
        Log.i(tag, "onSuccess::${Gson().toJson(response.body())}")
        // Both the HTTP code and the body status must be 2xx. For example, HTTP 200 with body
        // status 422 skips this branch. A null body or status also skips it.
        if (response.code() in 200..299 && response.body()?.status in 200..299) {
            Toast.makeText(view.context, response.body()?.message ?: view.context.getText(R.string.completed_successfully), Toast.LENGTH_LONG).show()
            updateUserData()
            return
        }
        // A 2xx HTTP reply whose body reports failure shows the body's message. Non-2xx replies go
        // to the error-body dialog below.
        if (response.isSuccessful) {
            view.showError(response.body()?.message ?: view.context.getString(R.string.error_msg))
            return
        }
        Util.showErrorDialog(view.context, response.errorBody())
    }

    private fun updateUserData(){
        val oldUserData = SharedPreferenceHelper.getUserData(view.context)
        oldUserData?.let {
            // With no stored user data nothing is saved. The change is applied to the cached copy,
            // not reloaded from the server.
            it.user?.email=sentEmail
            SharedPreferenceHelper.saveUserData(view.context,oldUserData)
        }
    }

    private fun onError(t: Throwable) {
        Log.e(tag, "onError::${t.message}", t)
        // Connectivity failures get a specific offline message; any other throwable gets the
        // generic one.
        if (Util.isNetworkThrowable(t))
            view.showError(view.context.getString(R.string.network_offline))
        else
            view.showError(view.context.getString(R.string.error_msg))
    }


}
