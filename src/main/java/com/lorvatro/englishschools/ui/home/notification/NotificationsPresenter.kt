/*
 * Fetches one page of notifications through the injected API service and reports the outcome to
 * NotificationsView. getNotifications picks a bearer token by the saved user type, shows progress,
 * and subscribes on the io scheduler with results delivered on the main thread. onSuccess and
 * onError then choose between the view's success, empty, error and offline states. The latest
 * subscription is kept so onViewDestroyed can dispose it.
 */
package com.lorvatro.englishschools.ui.home.notification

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
import retrofit2.Response

class NotificationsPresenter(view: NotificationsView) : BasePresenter<NotificationsView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    private var subscription: Disposable? = null
    var provider: String? = null

    override fun onViewCreated() {}

    override fun onViewDestroyed() {
        if (subscription != null) {
            subscription!!.dispose()
        }
    }

    fun getNotifications(page: Int) {
        // A USER_TYPE_PARENT_STUDENT login uses the saved user record's access token; any other
        // login uses the teacher record's.
        val token = "Bearer " + if(SharedPreferenceHelper.getSavedValue(
                view.context,
                "USER_TYPE_LOGGED"
            ).equals("USER_TYPE_PARENT_STUDENT"))
            SharedPreferenceHelper.getUserData(view.context)?.access_token
        else SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        view.showProgressbar()

        subscription = apiServicesInterface.getNotification(
            page,
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { onSuccess(it) },
                { error ->
                    onError(
                        error
                    )
                }
            )
    }

    private fun onSuccess(response: Response<NotificationResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()
        // Any status outside 200 to 299 shows an error dialog built from the error body and
        // otherwise leaves the view's state unchanged.
        if (statusCode < 200 || statusCode > 299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data != null) {
                view.notificationsSuccess(
                    response.body()?.data!!.filterNotNull(),
                    response.body()?.meta?.last_page ?: 1
                )
            } else {
                view.showNoResult()
            }
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides between the offline view and the generic error view.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }
}
