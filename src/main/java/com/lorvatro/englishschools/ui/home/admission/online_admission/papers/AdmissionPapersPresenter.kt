/*
 * Fetches the admission papers for a phase and year level, and uploads one file to a given paper
 * of an admission, reporting each outcome to AdmissionPapersView. Both requests run on the io
 * scheduler and deliver on the main thread. Each shows the progress bar before it starts and hides
 * it on termination and again in the handlers. Results go to admissionPapersSuccess, showNoResult
 * or uploadPaperSuccess, and every failure passes through onError, which tells network errors
 * apart from others.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.papers

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionPapersResponse
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import java.io.File
import javax.inject.Inject

/**
 * One subscription field holds the latest request. An upload moves the earlier reference into
 * pending first, so onViewDestroyed disposes both.
 */
class AdmissionPapersPresenter(view: AdmissionPapersView) : BasePresenter<AdmissionPapersView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    private var subscription: Disposable? = null
    private val pending = CompositeDisposable()

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        pending.dispose()
    }

    /**
     * Passes the current locale and application/json along with phase and year level; the new
     * subscription is stored in subscription.
     */
    fun getAdmissionPapers(phase: Int, yearLevel: Long) {
        view.showProgressbar()
        val observable = apiServicesInterface.admissionPapers(
            phase,
            yearLevel,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe({
            onAdmissionSuccess(it)
        }, {
            onError(it)
        })
    }

    /**
     * A null body, or a data list that is null or empty, shows the no-result state; otherwise the
     * list goes to the view as is.
     */
    private fun onAdmissionSuccess(it: Response<AdmissionPapersResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(it.body()))
        val data = it.body()?.data
        if (!data.isNullOrEmpty()) {
            view.admissionPapersSuccess(data)
        } else {
            view.showNoResult()
        }
    }

    /**
     * Does nothing unless both file and fileUri are non-null and the content resolver reports a
     * non-empty MIME type for the uri; in those cases no progress bar appears and the view gets no
     * callback.
     */
    fun uploadPaper(file: File?, fileUri: Uri?, admissionId: Long, papaerId: Long) {

        val userLoggedIn = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")

        // The token is read from the stored user record that matches the saved user type: parent
        // or student, teacher, and for any other value the admission user.
        var access_token =
            if (userLoggedIn == "USER_TYPE_PARENT_STUDENT") {
                val user: UserResponse.Data? = SharedPreferenceHelper.getUserData(view.context)
                user?.access_token
            } else if (userLoggedIn == "USER_TYPE_TEACHER") {
                val user: TeacherResponse.Data? =
                    SharedPreferenceHelper.getTeacherData(view.context)
                user?.access_token
            } else {
                val user: AdmissionUserResponse.Data? =
                    SharedPreferenceHelper.getAdmissionUserData(view.context)
                user?.access_token
            }

        // Sent as a bearer authorization value, so a token abc becomes Bearer abc.
        access_token = "Bearer $access_token"

        if (file != null && fileUri != null) {
            try {
                if (!view.context.contentResolver.getType(fileUri).isNullOrEmpty()
                ) {
                    val mime = view.context.contentResolver.getType(fileUri)
                    // The file content is sent with the MIME type reported for the uri, not one
                    // derived from the file name.
                    val requestBody: RequestBody =
                        file.asRequestBody((mime ?: "").toMediaTypeOrNull())

                    // The server receives the part under the form field file, with the name
                    // shortened by Util.getSmallerFileName.
                    val filePart = MultipartBody.Part.createFormData(
                        "file",
                        Util.getSmallerFileName(file.name),
                        requestBody
                    )

                    view.showProgressbar()

                    val observable = apiServicesInterface.uploadAdmissionPaper(
                        filePart,
                        admissionId,
                        papaerId,
                        access_token,
                        Util.getLocale(view.context),
                        "application/json"
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate {
                            view.hideProgressbar()
                        }

                    subscription?.let { pending.add(it) }
                    subscription = observable.subscribe({
                        onSuccess(it)
                    }, {
                        onError(it)
                    })
                }
            } catch (e: Exception) {
                // Exceptions thrown while the request is prepared, for example by the content
                // resolver, are reported through onError in the same way as a failed request.
                Log.e("Error: ", e.message.toString())
                onError(e)
            }
        }
    }

    /**
     * Only a non-null body reaches uploadPaperSuccess; with Retrofit a non-2xx response has a null
     * body, so in that case the method only hides the progress bar.
     */
    private fun onSuccess(it: Response<UploadPaperResponse>) {
        Log.e("resp: ", it.toString())
        view.hideProgressbar()
        val gson = Gson()
        val jsonInString = gson.toJson(it.body())
        if (it.body() != null) {
            view.uploadPaperSuccess(it.body()!!)
        }
    }

    /**
     * Throwables that Util.isNetworkThrowable accepts show the network failure state; all others
     * show a dialog with the generic error message.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            Util.showMsgDialog(view.context, view.context.getString(R.string.error_msg))
            Log.e("Error type:", "error failure")
        }
    }

}
