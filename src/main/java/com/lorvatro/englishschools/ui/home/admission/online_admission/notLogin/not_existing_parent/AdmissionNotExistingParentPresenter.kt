/*
 * Registers the device with the backend to get a client id and secret, then uses them to log in an
 * admission user, reporting each outcome to the view. getDeviceInfo gathers device details and
 * passes them to handleClientService. A 2xx reply is saved as CLIENT_ID and CLIENT_SECRET, which
 * handleAdmissionLogin later reads back, so the client call must succeed first. Both requests
 * share one subscription field, one CompositeDisposable released in onViewDestroyed, and the same
 * onError handler.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent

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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import javax.inject.Inject
import retrofit2.Response

class AdmissionNotExistingParentPresenter(view: AdmissionNotExistingParentView) : BasePresenter<AdmissionNotExistingParentView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request, since each call overwrites it; disposables keeps every
     * request so all can be cancelled.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    override fun onViewCreated() {}
    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
        // clear disposes every added request and leaves the container usable if the presenter
        // starts another call.
        disposables.clear()
    }

    fun getDeviceInfo() {
        val FcmToken = SharedPreferenceHelper.getSavedValue(view.context, "FIRE_BASE_TOKEN")
        val deviceId =
            Settings.Secure.getString(view.context.getContentResolver(), Settings.Secure.ANDROID_ID)
        Log.e("deviceId: ", deviceId)
        val AndroidVersion = Build.VERSION.RELEASE
        val sdkVersion: Int = Build.VERSION.SDK_INT
        val tz: TimeZone = TimeZone.getDefault()
        val timeZone = tz.getID()
        val deviceName: String = Build.MODEL + " " + Build.MANUFACTURER
        Log.e(
            "AndroidVersion: ",
            deviceId + " , " + deviceName + " , " + sdkVersion + " , " + "1.5.1" + " , " + timeZone + " , " + FcmToken
        )
        // The model-and-manufacturer string goes in the deviceType slot, and the app version is
        // sent as a fixed literal.
        handleClientService(
            deviceId,
            deviceName,
            "Android",
            AndroidVersion.toString(),
            "1.5.1",
            timeZone, FcmToken
        )
    }

    private fun handleClientService(
        deviceId: String,
        deviceType: String,
        osType: String,
        osVersion: String,
        appVersion: String,
        timeZone: String,
        fcmToken: String?
    ) {
        view.showProgressbar()
        // subscribeOn runs the request on the io scheduler even though it is chained after
        // observeOn, which moves results to the main thread for the view calls; doOnTerminate
        // hides the progress bar on success and on error alike.
        val observable = apiServicesInterface.client(
            deviceId,
            deviceType,
            osType,
            osVersion,
            appVersion,
            timeZone,
            fcmToken,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            {
                onClientsuccess(
                    it
                )
            }, { onError(it!!) })
        subscription?.let { disposables.add(it) }
    }

    private fun onClientsuccess(response: Response<ClientResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        val gson = Gson()
        val userInfo = gson.toJson(response.body())
        Log.e("Login Response:: ", response.toString())
        // Any status outside 200..299, such as 401, reports clientDataFailed; a 2xx reply must
        // carry data with a non-null id and secret, or the !! operators throw.
        if (200 > response.code() || 299 < response.code()) view.clientDataFailed() else {
            SharedPreferenceHelper.saveValue(
                view.context,
                "CLIENT_ID",
                response.body()?.data!!.id!!
            )
            SharedPreferenceHelper.saveValue(
                view.context,
                "CLIENT_SECRET",
                response.body()?.data!!.secret!!
            )
            view.clientDataSuccess()
        }
    }


    /**
     * Uses the CLIENT_ID and CLIENT_SECRET saved by onClientsuccess, so the client step has to
     * have succeeded earlier.
     */
    fun handleAdmissionLogin(email: String, password: String) {
        view.showProgressbar()
        val client_id =
            SharedPreferenceHelper.getSavedValue(view.context, "CLIENT_ID")
        val client_secret =
            SharedPreferenceHelper.getSavedValue(view.context, "CLIENT_SECRET")
        // The credentials are stored before the request is sent, so they stay saved even if the
        // login fails.
        SharedPreferenceHelper.saveValue(view.context, "LOGGED_CODE", email)
        SharedPreferenceHelper.saveValue(view.context, "LOGGED_PASSWORD", password)
        val observable = apiServicesInterface.admissionLogin(
            email,
            password,
            client_id,
            client_secret,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            {
                onSuccess(
                    it
                )
            }, { onError(it!!) })
        subscription?.let { disposables.add(it) }
    }

    private fun onSuccess(response: Response<AdmissionUserResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        val gson = Gson()
        val userInfo = gson.toJson(response.body())
        // For a non-2xx status, the error dialog is built from errorBody, and the stored login
        // state is left unchanged.
        if (200 > response.code() || 299 < response.code()) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            SharedPreferenceHelper.saveValue(
                view.context,
                "USER_TYPE_LOGGED",
                "USER_TYPE_ADMISSION"
            )
            // A 2xx reply marks the user as logged in even when data is null. In that case, no
            // user data is saved and loginSuccess is not called.
            SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
            if (response.body()?.data != null) {
                SharedPreferenceHelper.saveAdmissionUserData(
                    view.context,
                    response.body()?.data!!
                )
                view.loginSuccess()
            }
        }
    }


    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        // Util.isNetworkThrowable decides the branch: network failures show the view's network
        // screen, and every other error shows the generic error_msg dialog.
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
        } else {
            Util.showMsgDialog(view.context, view.context.getString(R.string.error_msg))
            Log.e("Error type:", "error failure")
        }
    }
}
