/*
 * Sends a profile edit for the signed-in user and passes the outcome to the view.
 * handleEditProfile shows progress, then calls editProfile with a bearer token from the stored
 * user data and the current locale. The request runs on the IO scheduler and its result is
 * delivered on the main thread to onSuccess or onError. The one Disposable is kept so that
 * onViewDestroyed can cancel a request that is still running.
 */
package com.lorvatro.englishschools.ui.user.login.profile

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class ProfilePresenter(view: ProfileTeacherView) : BasePresenter<ProfileTeacherView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the latest request, since each handleEditProfile call overwrites it, so
     * onViewDestroyed disposes only that one.
     */
    private var subscription: Disposable? = null


    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun handleEditProfile(userId:Long,name:String,email:String,phone:String,password:String) {
        view.showProgressbar()
        subscription =
            apiServicesInterface
                .editProfile(userId,name,email,phone,password,"Bearer ${SharedPreferenceHelper.getUserData(view.context)?.access_token}", Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onSuccess(it)  }, { onError(it) })
    }

    private fun onSuccess(response: Response<StatusMsgResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        Log.e("Profile Response:: ", Gson().toJson(response.body()))
        // Retrofit delivers HTTP error codes here rather than to onError. So any code from 200 to
        // 299, such as 204, counts as success, and a 401 or 500 calls showError.
        when (response.code()) {
            in 200..299 -> {
                view.editProfileSuccess()
            }
            else -> view.showError()
        }

    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Network-type failures show the offline view, and any other throwable shows its own
        // message in a dialog.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else  {
            Util.showMsgDialog(view.context, t.message.toString())
            Log.e("Error type:", "error failure")
        }
    }

}
