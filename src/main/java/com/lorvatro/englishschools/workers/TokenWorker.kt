/*
 * Background work that refreshes the saved login session when a user was logged in. It first asks
 * the API for a client id and secret, built from device details and the stored push token, and
 * saves them. It then uses the stored code, password and user type to call one of three login
 * endpoints. It saves the returned user, teacher or admission data to shared preferences. Each
 * step starts the next from its success callback. Errors are only logged.
 */
package com.lorvatro.englishschools.workers

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.injection.module.MainNetworkModule
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.ui.user.login.ClientResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import retrofit2.Response

/**
 * The API service is built once per worker instance from the network module, so every request
 * below shares one Retrofit client.
 */
class TokenWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    /**
     * Each request overwrites this field, so it holds only the most recent subscription.
     */
    private var subscription: Disposable? = null
    private val apiServicesInterface: ApiServicesInterface

    init {
        apiServicesInterface = MainNetworkModule.provideApiServicesInterface(MainNetworkModule.provideRetrofitInterface())
    }

    /**
     * The Rx chain runs on its own schedulers, so success is returned once the client request has
     * been started, whatever the network later answers.
     */
    override fun doWork(): Result {
        Log.v(TAG, "***onRunWorker***")

        val userType = SharedPreferenceHelper.getSavedValue(appContext, "USER_LOGGED")
        // A blank or missing login flag means no user is logged in, so no request is made.
        if (userType.isNotBlank()) {
            getClient()
        }

        return Result.success()
    }


    private fun getClient() {
        Log.v(TAG, "***getClient***")

        val fireToken = SharedPreferenceHelper.getSavedValue(appContext, "FIRE_BASE_TOKEN")
        val androidId: String =
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        val release: String = Build.VERSION.RELEASE
        val timeZone = TimeZone.getDefault().id
        val deviceModel = Build.MODEL + " " + Build.MANUFACTURER
        // Requests run on the IO scheduler and their callbacks on the main thread.
        val observable = apiServicesInterface.client(
            androidId,
            deviceModel,
            "Android",
            release.toString(),
            "1.5.1",
            timeZone,
            fireToken,
            Util.getLocale(appContext),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscription = observable.subscribe(this::onClientSuccess, this::onError)

    }

    private fun login(
        code: String,
        password: String,
        clientId: String,
        clientSecret: String
    ) {
        Log.v(TAG, "***login***")

        val observable = apiServicesInterface.login(
            code,
            password,
            clientId,
            clientSecret,
            Util.getLocale(appContext),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscription = observable.subscribe(this::onLoginSuccess, this::onError)
    }

    private fun loginTeacher(
        code: String,
        password: String,
        clientId: String,
        clientSecret: String
    ) {
        Log.v(TAG, "***loginTeacher***")

        val observable = apiServicesInterface.loginTeacher(
            code,
            password,
            clientId,
            clientSecret,
            Util.getLocale(appContext),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscription = observable.subscribe(this::onLoginTeacherSuccess, this::onError)
    }

    private fun loginAdmission(
        code: String,
        password: String,
        clientId: String,
        clientSecret: String
    ) {
        Log.v(TAG, "***loginAdmission***")

        val observable = apiServicesInterface.admissionLogin(
            code,
            password,
            clientId,
            clientSecret,
            Util.getLocale(appContext),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscription = observable.subscribe(this::onLoginAdmissionSuccess, this::onError)
    }



    /**
     * Runs the second step of the chain, and is reached only when the client request emits a
     * response.
     */
    private fun onClientSuccess(response: Response<ClientResponse>) {

        Log.i(TAG, "onClientSuccess::$response")

        // Both the HTTP code and the status field inside the body must be 2xx. For example, HTTP
        // 200 with a body status of 401 fails. A null body gives a null status, which the range
        // check treats as false.
        if (response.code() in 200..299 && response.body()?.status in IntRange(200, 299)) {

            val userType = SharedPreferenceHelper.getSavedValue(appContext, "USER_TYPE_LOGGED")

            val code = SharedPreferenceHelper.getSavedValue(appContext, "LOGGED_CODE")
            val password = SharedPreferenceHelper.getSavedValue(appContext, "LOGGED_PASSWORD")


            // Missing data yields empty strings, which are still saved and then stop the login
            // below.
            val clientId = response.body()?.data?.id ?: ""
            val clientSecret = response.body()?.data?.secret ?: ""

            SharedPreferenceHelper.saveValue(appContext, "CLIENT_ID", clientId)
            SharedPreferenceHelper.saveValue(
                appContext,
                "CLIENT_SECRET",
                clientSecret
            )


            if (clientId.isNotBlank() && clientSecret.isNotBlank()) {
                if (userType.isNotBlank() && code.isNotBlank() && password.isNotBlank()) {
                    // Only these three saved type values start a login; any other value leaves the
                    // session as it is after the client ids are saved.
                    when (userType) {
                        "USER_TYPE_PARENT_STUDENT" -> {
                            login(code, password, clientId, clientSecret);
                        }

                        "USER_TYPE_TEACHER" -> {
                            loginTeacher(code, password, clientId, clientSecret);
                        }

                        "USER_TYPE_ADMISSION" -> {
                            loginAdmission(code, password, clientId, clientSecret);
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs the last step for parent and student logins and applies the same two-level 2xx check
     * before saving.
     */
    private fun onLoginSuccess(response: Response<UserResponse>) {
        Log.i(TAG, "onLoginSuccess::$response")
        Log.i(TAG, "onLoginSuccess::status=${response.body()?.status}")

        if (response.code() in 200..299 && response.body()
                ?.status in IntRange(
                200,
                299
            )
        ) {
            if (response.body()?.data != null) {

                val userData = response.body()?.data

                // The displayed name is swapped according to the user type. For type 1 it becomes
                // the parent's name, and for type 2 it becomes the first student's name, or null
                // if the list is empty. For any other type it keeps its current value.
                userData?.user?.name = when (userData?.user?.type) {
                    1 -> userData?.user?.parent?.name // parent
                    2 -> userData?.students?.firstOrNull()?.name
                    else -> userData?.user?.name
                }
                // The non-null check just above makes this assertion hold.
                SharedPreferenceHelper.saveUserData(appContext, userData!!)
            }
        }
    }

    private fun onLoginTeacherSuccess(response: Response<TeacherResponse>) {
        Log.i(TAG, "onLoginTeacherSuccess::${response}")
        Log.i(TAG, "onLoginTeacherSuccess::status=${response.body()?.status}")

        if (response.code() in 200..299 && response.body()
                ?.status in IntRange(200, 299)
        ) {
            if (response.body()?.data != null) {
                // The data is read from the body again here, and the null check above guarantees
                // it is present.
                SharedPreferenceHelper.saveTeacherData(appContext, response.body()?.data!!)
            }
        }
    }

    private fun onLoginAdmissionSuccess(response: Response<AdmissionUserResponse>) {
        Log.i(TAG, "onLoginAdmissionSuccess::${response}")
        Log.i(TAG, "onLoginAdmissionSuccess::status=${response.body()?.status}")

        if (response.code() in 200..299 && response.body()
                ?.status in IntRange(200, 299)
        ) {
            if (response.body()?.data != null) {
                // The admission data is saved only when both status checks pass and the data is
                // present; in all other cases the stored data stays unchanged.
                SharedPreferenceHelper.saveAdmissionUserData(appContext, response.body()?.data!!)
            }
        }
    }

    /**
     * This handles failures at every step of the chain by only logging them. Nothing is retried,
     * and any earlier saved values are left in place.
     */
    private fun onError(throwable: Throwable) {
        Log.e(TAG, "onError::$throwable")
    }

    companion object {
        const val TAG = "TokenWorker"

        // Unique name for this Work
        const val WORK_NAME =
            "com.lorvatro.englishschools.workers.TokenWorker"
    }

}
