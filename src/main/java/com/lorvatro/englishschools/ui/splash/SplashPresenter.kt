/*
 * Handles the splash and login screen's network work. It first registers the device as an API
 * client and stores the returned client id and secret in shared preferences. It then signs in one
 * of three user kinds using those stored credentials. Every request runs on the io scheduler and
 * reports back on the main thread, showing progress before it starts and hiding it when the stream
 * terminates. Results go to a per-request success handler or to the shared onError. The login
 * handlers read CLIENT_ID and CLIENT_SECRET back, so the client request is expected to complete
 * before checkUserDataValidation is called.
 */
package com.lorvatro.englishschools.ui.splash

import android.os.Build
import android.provider.Settings
import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.ui.user.login.ClientResponse
import com.lorvatro.englishschools.ui.user.login.LoginView
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import javax.inject.Inject
import retrofit2.Response

/**
 * Binds to a LoginView, which supplies the Android context and the progress, success and failure
 * callbacks used by every handler below.
 */
class SplashPresenter(view: LoginView) :
    BasePresenter<LoginView>(view) {

    /**
     * Must be injected before any request method runs, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recently started request, since every request method assigns its new
     * Disposable here.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        // Stops the latest stream from calling back into the destroyed view; the safe call does
        // nothing if no request was ever started.
        subscription?.dispose()
    }

    fun getDeviceInfo() {
        // Token read from preferences under FIRE_BASE_TOKEN and forwarded as the fcmToken argument
        // of the client call.
        val firebaseToken =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "FIRE_BASE_TOKEN"
            )
        // ANDROID_ID is the per-device identifier sent as deviceId.
        val deviceId =
            Settings.Secure.getString(view.context.contentResolver, Settings.Secure.ANDROID_ID)
        Log.e("deviceId: ", deviceId)

        val version = Build.VERSION.RELEASE
        val androidVersion = Build.VERSION.SDK_INT
        val timeZone = TimeZone.getDefault().id
        // Model first, then manufacturer, joined by a single space.
        val deviceName = Build.MODEL + " " + Build.MANUFACTURER
        // The app version is a fixed string and is sent exactly as written.
        val appVersion: String = "1.5.1"
        Log.e("AndroidVersion: ", "$deviceId , $deviceName , $androidVersion , $appVersion , $timeZone , $firebaseToken")

        // The device name is passed as deviceType, and the literal "Android" as osType.
        handleClientService(
            deviceId,
            deviceName,
            "Android",
            version.toString(),
            appVersion,
            timeZone,
            firebaseToken
        )
    }

    private fun handleClientService(
        deviceId: String,
        deviceType: String?,
        osType: String?,
        osVersion: String?,
        appVersion: String?,
        timeZone: String,
        fcmToken: String?
    ) {
        //progress started
        view.showProgressbar()

        // The locale from Util and a JSON content type are appended after the device fields.
        // subscribeOn(io) keeps the request off the main thread, observeOn(main) lets the
        // callbacks touch the view, and doOnTerminate hides the progress bar after both success
        // and error.
        subscription = apiServicesInterface.client(
            deviceId,
            deviceType,
            osType,
            osVersion,
            appVersion,
            timeZone,
            fcmToken, Util.getLocale(view.context), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate {
//                progress end
                view.hideProgressbar()
            }.subscribe(this::onClientSuccess, this::onError)
    }

    private fun onClientSuccess(response: Response<ClientResponse>) {
        Log.e("resp: ", response.toString())

        //progress end
        view.hideProgressbar()

        val responseData = Gson().toJson(response.body())
        Log.e("Login Response:: ", response.toString())

        // Success needs two checks: the HTTP code and the body's own status must both fall in
        // 200..299. A missing body gives status 0, so for example HTTP 200 with status 422, or
        // with no body, ends in loginFailed.
        if ((200..299).contains(response.code())) {
            //success response

            if ((200..299).contains(response.body()?.status ?: 0)) {
                // Both values are written so that all three login handlers can read them back and
                // send them as client credentials.
                SharedPreferenceHelper.saveValue(view.context, "CLIENT_ID", response.body()?.data?.id ?: "")
                SharedPreferenceHelper.saveValue(view.context, "CLIENT_SECRET", response.body()?.data?.secret ?: "")
                // Tells the view that client registration is done, so it can move on to user
                // login.
                view.clientDataSuccess()

            } else {
                //logical failure response
                view.loginFailed()
            }

        } else {
            //failure response
            view.loginFailed()

        }


    }



    /**
     * selectedUserType 0 selects the parent/student login, 1 the teacher login and 2 the admission
     * login. Any other value saves the credentials but sends no request. If the email or password
     * is null or empty, nothing happens at all.
     */
    fun checkUserDataValidation(
        email: String?,
        password: String?,
        selectedUserType: Int
    ) {
        if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
            // The credentials are stored before the request is sent, so they remain saved even if
            // the login then fails.
            SharedPreferenceHelper.saveValue(view.context, "LOGGED_CODE", email)
            SharedPreferenceHelper.saveValue(view.context, "LOGGED_PASSWORD", password)
            if (selectedUserType == 0)
                handleSignInService(email, password)
            else if (selectedUserType == 1)
                handleTeacherSignInService(email, password)
            else if (selectedUserType ==2)
                handleAdmissionLogin(email, password)
        }
    }

    private fun handleSignInService(userName: String?, password: String?) {
        //progress started
        view.showProgressbar()

        val clientID =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "CLIENT_ID"
            )

        val clientSecret =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "CLIENT_SECRET"
            )
        // Uses the same scheduling and progress handling as the client call, but sends the client
        // id and secret saved by onClientSuccess.
        subscription = apiServicesInterface.login(
            userName,
            password,
            clientID,
            clientSecret,
            Util.getLocale(view.context), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate {
//                progress end
                view.hideProgressbar()
            }.subscribe(this::onSuccess, this::onError)
    }


    private fun onSuccess(response: Response<UserResponse>) {
        Log.e("resp: ", response.toString())
        //progress end
        view.hideProgressbar()
        val responseData = Gson().toJson(response.body())
        if ((200..299).contains(response.code())) {
            if ((200..299).contains(response.body()?.status!!)) {

                // The user type picks the branch. Type 1 is saved as a parent/student session, and
                // type 2 is saved with the first student's name. For any other type, no callback
                // is made to the view.
                if (response.body()?.data?.user?.type == 1) {
                    // A type 1 account with a null or empty students list is rejected with a
                    // dialog and loginFailed, and nothing is stored.
                    if (response.body()?.data?.students.isNullOrEmpty()) {
                        Util.showMsgDialog(
                            view.context,
                            view.context.getString(R.string.account_doesnt_have_permission)
                        )
                        view.loginFailed()
                    }else{
                        if (response.body()?.data != null) {
                            SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_PARENT_STUDENT")
                            SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
                            // The user's display name is replaced with the parent's name before
                            // saveUserData stores the whole data object.
                            response.body()?.data?.user?.name =
                                response.body()?.data?.user?.parent?.name
                            SharedPreferenceHelper.saveUserData(view.context, response.body()?.data!!)
                            view.loginSuccess()
                        }
                    }

                } else if (response.body()?.data?.user?.type == 2) {
                    if (response.body()?.data != null) {
                        // The name becomes the first student's name, or null if there are no
                        // students.
                        response.body()?.data?.user?.name =
                            response.body()?.data?.students?.firstOrNull()?.name
                        SharedPreferenceHelper.saveUserData(view.context, response.body()?.data!!)
                        view.loginSuccess()
                    }
                }
            } else {
                // The HTTP call succeeded, but the body's status was outside 200..299.
                Log.e("response.body()?.status",response.body()?.status.toString())
                view.loginFailed()

            }
        } else {
            Log.e("response.body()status2",response.body()?.status.toString())
            view.loginFailed()
        }
    }



    private fun handleTeacherSignInService(userName: String?, password: String?) {
        //progress started
        view.showProgressbar()

        val clientID =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "CLIENT_ID"
            )

        val clientSecret =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "CLIENT_SECRET"
            )
        // Same flow as the parent/student login, but calls the teacher endpoint and routes the
        // result to onTeacherSuccess.
        subscription = apiServicesInterface.loginTeacher(
            userName,
            password,
            clientID,
            clientSecret,
            Util.getLocale(view.context), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate {
//                progress end
                view.hideProgressbar()
            }.subscribe(this::onTeacherSuccess, this::onError)
    }


    private fun onTeacherSuccess(response: Response<TeacherResponse>) {
        Log.e("resp: ", response.toString())
        //progress end
        view.hideProgressbar()
        val responseData = Gson().toJson(response.body())
        if ((200..299).contains(response.code())) {
            if ((200..299).contains(response.body()?.status!!)) {

                // If the status checks pass but data is null, neither loginSuccess nor loginFailed
                // is called.
                if (response.body()?.data != null) {
                    SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_TEACHER")
                    SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
                    // Teacher data is stored through its own save method, and USER_TYPE_LOGGED
                    // marks the session as a teacher session.
                    SharedPreferenceHelper.saveTeacherData(view.context, response.body()?.data!!)
                    view.loginSuccess()
                }

            } else {
                view.loginFailed()

            }
        } else {
            view.loginFailed()

        }
    }

    /**
     * This method is public and saves the credentials itself, so it also stores them when it is
     * called directly rather than through checkUserDataValidation.
     */
    fun handleAdmissionLogin(email: String, password: String) {
        view.showProgressbar()

        val clientID =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "CLIENT_ID"
            )

        val clientSecret =
            SharedPreferenceHelper.getSavedValue(
                view.context,
                "CLIENT_SECRET"
            )
        SharedPreferenceHelper.saveValue(view.context, "LOGGED_CODE", email)
        SharedPreferenceHelper.saveValue(view.context, "LOGGED_PASSWORD", password)
        subscription = apiServicesInterface.admissionLogin(
            email,
            password,
            clientID,
            clientSecret,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate {
//                progress end
                view.hideProgressbar()
            }.subscribe(this::onAdmissionSuccess, this::onError)
    }

    private fun onAdmissionSuccess(response: Response<AdmissionUserResponse>) {
        Log.e("resp: ", response.toString())
        //progress end
        view.hideProgressbar()
        val responseData = Gson().toJson(response.body())
        if ((200..299).contains(response.code())) {
            // Uses the same two-level status check as the other handlers. Admission data is saved
            // with its own type marker and logged flag.
            if ((200..299).contains(response.body()?.status!!)) {

                if (response.body()?.data != null) {
                    SharedPreferenceHelper.saveValue(view.context, "USER_TYPE_LOGGED", "USER_TYPE_ADMISSION")
                    SharedPreferenceHelper.saveValue(view.context, "USER_LOGGED", "true")
                    SharedPreferenceHelper.saveAdmissionUserData(view.context, response.body()?.data!!)
                    view.loginSuccess()
                }

            } else {
                view.loginFailed()

            }
        } else {
            view.loginFailed()

        }
    }


    /**
     * All four requests share this error handler. A network throwable only shows the network
     * failure and keeps the stored user data. Any other error deletes the stored user data through
     * deleteUserData and then shows the generic error.
     */
    private fun onError(error: Throwable) {
        //progress end
        view.hideProgressbar()
        Log.e("Throwable: ", error.message.toString())

        if (Util.isNetworkThrowable(error)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            Log.e("Error type:", "error failure")
            SharedPreferenceHelper.deleteUserData(view.context)
            view.showError()
        }


    }


}
