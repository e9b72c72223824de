/*
 * Drives the login screen: it first registers the device with the backend to get a client id and
 * secret, then signs in a parent or student, a teacher or an admission user with that pair. Each
 * request is an Rx observable that runs on the io scheduler and delivers its result on the main
 * thread, with the progress bar shown before the call and hidden when the call ends. Success
 * handlers accept only 2xx codes, save the login type, the logged-in flag and the returned data
 * through SharedPreferenceHelper, and then notify the view. Transport failures go to onError. The
 * client call has to succeed before any login, because every login reads the CLIENT_ID and
 * CLIENT_SECRET that it stores.
 */
package com.lorvatro.englishschools.ui.user.login

import android.os.Build
import android.provider.Settings
import android.util.Log
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.util.TimeZone
import javax.inject.Inject
import retrofit2.Response

class LoginPresenter(view: LoginView) : BasePresenter<LoginView>(view) {

    /**
     * Holds the most recent request so that it can be disposed. Each login method disposes the
     * previous request before replacing it, so only the latest request reports back, and
     * onViewDestroyed cancels whichever request is current.
     */
    private var subscription: Disposable? = null

    /**
     * Injected from outside; it must be set before any handle method runs, or accessing the
     * lateinit property throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
        // Not Yet Implemented
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    /**
     * Collects the Firebase token, the ANDROID_ID and device details, then starts the client
     * registration. The SDK level, app version and time zone read here are only logged.
     */
    fun getDeviceInfo() {
        val firebaseToken = SharedPreferenceHelper.getSavedValue(view.context, "FIRE_BASE_TOKEN")
        val deviceId = Settings.Secure.getString(view.context.contentResolver, Settings.Secure.ANDROID_ID)
        Log.e("deviceId: ", deviceId)
        val androidVersion = Build.VERSION.RELEASE
        val deviceType = android.os.Build.VERSION.SDK_INT
        val appVersion = "1.5.1"
        val dateTimeZone = TimeZone.getDefault().id
        val deviceName = Build.MODEL + " " + Build.MANUFACTURER
        Log.e("AndroidVersion: ", "$deviceId , $deviceName , $deviceType , $appVersion , $dateTimeZone")

        // The second argument is the model-plus-manufacturer string, which reaches the parameter
        // named deviceType. Only the release string goes on as the device version.
        handleClientService(deviceId, deviceName, androidVersion.toString(), firebaseToken)
    }

    /**
     * Sends the client request with a fixed platform string and app version plus the current
     * time-zone id and locale. The success callback stores the credentials that later logins need.
     */
    private fun handleClientService(
            deviceId: String,
            deviceType: String,
        deviceVersion: String,
        firebaseToken: String) {
        view.showProgressbar()

        val dateTimeZone = TimeZone.getDefault().id
        // subscribeOn moves the network work to io, and observeOn brings the callbacks back to the
        // main thread so they can touch the view. doOnTerminate hides the progress bar on both
        // completion and error.
        val apiObservable: Observable<Response<ClientResponse>> = apiServicesInterface.client(
                deviceId,
                deviceType,
                "Android",
                deviceVersion,
                "1.5.1",
                dateTimeZone,
                firebaseToken,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate { view.hideProgressbar() }
                subscription = apiObservable
                        .subscribe({ response -> onClientSuccess(response) })
                        { error -> onError(error) }

    }

    /**
     * A non-2xx response reports clientDataFailed. Otherwise the id and secret are saved, with a
     * missing body or field saved as an empty string, before clientDataSuccess lets the screen go
     * on.
     */
    private fun onClientSuccess(response: Response<ClientResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        Log.e("Login Response:: ", response.toString())
        val code = response.code()
        // Fails when the code is below 200 or above 299; for example, 204 passes, while 199 and
        // 301 fail.
        if (HttpURLConnection.HTTP_OK > code || code > HttpURLConnection.HTTP_MULT_CHOICE-1) {
            // Something has gone wrong.  The returned HTTP status code is OUT of the range of HTTP 2xx success codes.
            view.clientDataFailed()
        } else {
            // Everything is good.  The returned HTTP status code is IN the range of HTTP 2xx success codes.
            SharedPreferenceHelper.saveValue(view.context,"CLIENT_ID",response.body()?.data?.id.orEmpty())
            SharedPreferenceHelper.saveValue(view.context,"CLIENT_SECRET",response.body()?.data?.secret.orEmpty())
            view.clientDataSuccess()
        }
    }

    /**
     * Parent or student login that reuses the stored client pair and routes the response to
     * onSuccess.
     */
    fun handleSignInService(email: String, password: String) {
        view.showProgressbar()
        val clientId=SharedPreferenceHelper.getSavedValue(view.context,"CLIENT_ID")
        val clientSecret=SharedPreferenceHelper.getSavedValue(view.context,"CLIENT_SECRET")
        val apiObservable: Observable<Response<UserResponse>> = apiServicesInterface.login(
                email,
                password,
                clientId,
                clientSecret,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription?.dispose()
        subscription = apiObservable
                .subscribe({ response -> onSuccess(response) })
                { error -> onError(error) }
    }

    /**
     * Picks a branch by user type: 1 needs at least one student, 2 is accepted directly, and any
     * other type, or a missing body, shows the invalid-credentials message. Non-2xx codes show the
     * error body in a dialog.
     */
    private fun onSuccess(response: Response<UserResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        val code = response.code()
        if (HttpURLConnection.HTTP_OK > code || code > HttpURLConnection.HTTP_MULT_CHOICE - 1) {
            // Something has gone wrong.  The returned HTTP status code is OUT of the range of HTTP 2xx success codes.
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // Everything is good.  The returned HTTP status code is IN the range of HTTP 2xx success codes.
            if(response.body()?.data?.user?.type==1) {
                // For type 1 with a null or empty students list, nothing is saved and the user is
                // told the account lacks permission.
                if (response.body()?.data?.students.isNullOrEmpty()) {
                    Util.showMsgDialog(view.context,
                            view.context.getString(R.string.account_doesnt_have_permission))
                } else {
                    SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_PARENT_STUDENT")
                    SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
                    if (response.body()?.data != null) {
                        // Overwrites the user's name with the parent's name before saving, so the
                        // stored data shows the parent's name for type 1.
                        response.body()?.data?.user?.name=response.body()?.data?.user?.parent?.name
                        SharedPreferenceHelper.saveUserData(view.context,response.body()?.data!!)
                        view.loginSuccess()
                    }
                }
            }else if(response.body()?.data?.user?.type==2) {
                SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_PARENT_STUDENT")
                SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
                if (response.body()?.data != null) {
                    // For type 2 the stored name becomes the first student's name, or null if the
                    // list is empty or missing.
                    response.body()?.data?.user?.name=response.body()?.data?.students?.firstOrNull()?.name
                    SharedPreferenceHelper.saveUserData(view.context,response.body()?.data!!)
                    view.loginSuccess()
                }
            }else{
                Util.showMsgDialog(view.context,
                        view.context.resources.getString(R.string.invalid_credentials))
            }
        }
    }

    /**
     * Teacher login, the same as handleSignInService but aimed at loginTeacher and
     * onTeacherSuccess.
     */
    fun handleTeacherSignInService(email: String, password: String) {
        view.showProgressbar()
        val clientId=SharedPreferenceHelper.getSavedValue(view.context,"CLIENT_ID")
        val clientSecret=SharedPreferenceHelper.getSavedValue(view.context,"CLIENT_SECRET")
        val apiObservable: Observable<Response<TeacherResponse>> = apiServicesInterface.loginTeacher(
                email,
                password,
                clientId,
                clientSecret,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription?.dispose()
        subscription = apiObservable
                .subscribe({ response -> onTeacherSuccess(response) })
                { error -> onError(error) }
    }

    /**
     * Saves teacher data only when the body has data. A 2xx response without data does nothing
     * further.
     */
    private fun onTeacherSuccess(response: Response<TeacherResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        val code = response.code()
        if (HttpURLConnection.HTTP_OK > code || code > HttpURLConnection.HTTP_MULT_CHOICE - 1) {
            // Something has gone wrong.  The returned HTTP status code is OUT of the range of HTTP 2xx success codes.
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // Everything is good.  The returned HTTP status code is IN the range of HTTP 2xx success codes.
            if (response.body()?.data != null) {
                SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_TEACHER")
                SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
                if (response.body()?.data != null) {
                    SharedPreferenceHelper.saveTeacherData(view.context,response.body()?.data!!)
                    view.loginSuccess()
                }
            }
        }
    }


    /**
     * Admission login. The email and password are stored under LOGGED_CODE and LOGGED_PASSWORD
     * before the request is sent, so they stay saved whatever the outcome.
     */
    fun handleAdmissionLogin(email: String, password: String) {
        view.showProgressbar()
        val clientId=SharedPreferenceHelper.getSavedValue(view.context,"CLIENT_ID")
        val clientSecret=SharedPreferenceHelper.getSavedValue(view.context,"CLIENT_SECRET")
        SharedPreferenceHelper.saveValue(view.context,"LOGGED_CODE",email)
        SharedPreferenceHelper.saveValue(view.context,"LOGGED_PASSWORD",password)



        val apiObservable: Observable<Response<AdmissionUserResponse>> = apiServicesInterface.admissionLogin(
                email,
                password,
                clientId,
                clientSecret,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription?.dispose()
        subscription = apiObservable
                .subscribe({ response -> onAdmissionSuccess(response) })
                { error -> onError(error) }
    }

    /**
     * Unlike the other handlers, this sets the login type and the logged-in flag before checking
     * the body. With null data the flags are still written, but loginSuccess is not called.
     */
    private fun onAdmissionSuccess(response: Response<AdmissionUserResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        val code = response.code()
        if (HttpURLConnection.HTTP_OK > code || code > HttpURLConnection.HTTP_MULT_CHOICE - 1) {
            // Something has gone wrong.  The returned HTTP status code is OUT of the range of HTTP 2xx success codes.
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_ADMISSION")
            SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
            if (response.body()?.data != null) {
                SharedPreferenceHelper.saveAdmissionUserData(view.context, response.body()?.data!!)
                view.loginSuccess()
            }
        }
    }

    // This method will handle any error related to server
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides the branch: connectivity errors go to the view's
        // network-failure state, and anything else shows the generic error message.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
        } else {
            Util.showMsgDialog(view.context, view.context.resources.getString(R.string.error_msg))
            Log.e("Error type:", "error failure")
        }
    }
}
