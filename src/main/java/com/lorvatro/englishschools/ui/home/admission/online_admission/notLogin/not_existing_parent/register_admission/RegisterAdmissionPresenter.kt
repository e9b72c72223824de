/*
 * Registers a new admission user in two steps. getDeviceInfo gathers device, OS and time-zone
 * details plus the stored push token and sends them through the client call; a 2xx reply stores
 * the returned client id and secret in shared preferences. registerService then reads those stored
 * credentials to send the registration, and on success marks the user as logged in and saves the
 * returned user data. Both requests share one subscription field, which registerService checks
 * before starting and onViewDestroyed disposes, and both send failures to onError.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission

import android.os.Build
import android.provider.Settings
import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.login.ClientResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.TimeZone

import javax.inject.Inject

import retrofit2.Response

class RegisterAdmissionPresenter(view: RegisterAdmissionView) : BasePresenter<RegisterAdmissionView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Reassigned by each request, so only the most recent one is disposed on teardown.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // Cancels a pending request so no callback reaches the view after it is destroyed.
        subscription?.dispose()
    }

    fun getDeviceInfo() {
        val deviceToken = SharedPreferenceHelper.getSavedValue(view.context, "FIRE_BASE_TOKEN")

        val deviceId = Settings.Secure.getString(view.context.contentResolver, Settings.Secure.ANDROID_ID)
        Log.e("deviceId: ", deviceId)
        val osVersion = Build.VERSION.RELEASE
        val release = Build.VERSION.SDK_INT.toString()
        val timeZone = TimeZone.getDefault()
        val tz = timeZone.id
        val deviceModel = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // A model M and a manufacturer F give "M F", with the model first.
        val deviceType = "$deviceModel $manufacturer"
        val osType = "Android"
        val appVersion = "1.5.1"

        Log.e("AndroidVersion: ", "$deviceId" + " , " + "$deviceType" + " , " + "$release" + " , " + "$appVersion" + " , " + "$tz" + " , " + "$deviceToken")

        handleClientService(deviceId, deviceType, osType, osVersion, appVersion, tz, deviceToken)

    }

    private fun handleClientService(deviceId: String, deviceType: String, osType: String, osVersion: String, appVersion: String, tz: String, deviceToken: String) {
        view.showProgressbar()

        // subscribeOn runs the call on the io scheduler, while observeOn delivers results on the
        // main thread so the callbacks can update the view; doOnTerminate hides the progress bar
        // after both success and error.
        val observable: Observable<Response<ClientResponse>> = apiServicesInterface.client(deviceId, deviceType, osType, osVersion, appVersion, tz, deviceToken, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }


        subscription = observable.subscribe({ this.onClientsuccess(it) },
                { this.onError(it) })

    }

    private fun onClientsuccess(clientResponse: Response<ClientResponse>) {
        Log.e("resp: ", clientResponse.toString())
        view.hideProgressbar()
        Gson().toJson(clientResponse.body())
        Log.e("Login Response:: ", clientResponse.toString())
        val code = clientResponse.code()
        // Retrofit delivers non-2xx replies as a Response rather than an error, so a status such
        // as 401 lands here and is treated as a failure.
        if (code < 200 || code > 299) {
            view.clientDataFailed()
        } else {

            // A missing body or data stores an empty string rather than nothing.
            SharedPreferenceHelper.saveValue(view.context, "CLIENT_ID", clientResponse.body()?.data?.id
                    ?: "")
            SharedPreferenceHelper.saveValue(view.context, "CLIENT_SECRET", clientResponse.body()?.data?.secret
                    ?: "")
            view.clientDataSuccess()

        }
    }

    fun registerService(name: String, email: String, phone: String, password: String) {
        // Returns while the previous request's subscription is still active, so repeated taps do
        // not send overlapping requests.
        if (subscription?.isDisposed == false) return
        view.showProgressbar()

        val clientId = SharedPreferenceHelper.getSavedValue(view.context, "CLIENT_ID")
        val clientSecret = SharedPreferenceHelper.getSavedValue(view.context, "CLIENT_SECRET")
        // These are stored before the request is sent, whatever its outcome.
        SharedPreferenceHelper.saveValue(view.context, "LOGGED_CODE", email)
        SharedPreferenceHelper.saveValue(view.context, "LOGGED_PASSWORD", password)


        // The same password value fills two argument positions, and the client id and secret saved
        // by onClientsuccess are sent with it.
        val observable: Observable<Response<AdmissionUserResponse>> = apiServicesInterface.registerAdmission(name, email, phone, password, password, clientId, clientSecret, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }


        subscription = observable.subscribe({ this.onSuccess(it) },
                { this.onError(it) })
    }

    private fun onSuccess(loginResponse: Response<AdmissionUserResponse>) {
        Log.e("resp: ", loginResponse.toString())
        view.hideProgressbar()
        Gson().toJson(loginResponse.body())
        val code = loginResponse.code()
        // A non-2xx reply shows the server's error body in a dialog rather than calling a view
        // callback.
        if (code < 200 || code > 299) {
            Util.showErrorDialog(view.context, loginResponse.errorBody())

        } else {
            // Both flags are written before data is checked, so they stay set even when data is
            // null and registerSuccess is not called.
            SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_ADMISSION")
            SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
            if (loginResponse.body()?.data != null) {
                SharedPreferenceHelper.saveAdmissionUserData(view.context, loginResponse.body()?.data!!)

                view.registerSuccess()
            }

        }
    }

    private fun onError(error: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", error.message.toString())
        // Util.isNetworkThrowable decides the branch: connectivity failures get the view's network
        // message, and any other error gets a generic dialog.
        if (Util.isNetworkThrowable(error)) {
            view.showNetworkFailure()
        } else {

            Util.showMsgDialog(view.context, view.context.getString(R.string.error_msg))
            Log.e("Error type:", "error failure")

        }
    }
}
