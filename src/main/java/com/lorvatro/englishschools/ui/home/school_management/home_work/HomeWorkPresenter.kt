/*
 * Presenter that loads a student's subjects and paged homework, and uploads one homework
 * attachment, passing results and failures to a HomeWorkView. Each public request builds a bearer
 * token from the saved login role, shows the progress bar and runs the API call on the io
 * scheduler. Results come back on the main thread to a handler that accepts only 2xx codes, and
 * stream errors go to the shared onError. The injected apiServicesInterface must be set before any
 * request. homeworkPosition carries the row index from uploadHomework to onUploadSuccess.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work

import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.HttpURLConnection
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.Response

class HomeWorkPresenter(view: HomeWorkView) : BasePresenter<HomeWorkView>(view) {

    /**
     * Holds only the latest request, because each call overwrites it; every request is also added
     * to disposables, which is what lets onViewDestroyed reach the earlier ones.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    var homeworkPosition: Int? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {

    }

    /**
     * Every request started by this presenter is held, so all of them are disposed.
     */
    override fun onViewDestroyed() {
        if (subscription != null) {
            subscription?.dispose()
        }
        // clear disposes every held request but leaves the container usable, so the presenter
        // could start new requests afterwards.
        disposables.clear()
    }

    fun getSubjects(studentId: Long) {

        // The role picks which saved session supplies the token: "USER_TYPE_PARENT_STUDENT" reads
        // the user data, and any other value, including a missing one, reads the teacher data.
        val role = SharedPreferenceHelper.getSavedValue(view?.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (role == "USER_TYPE_PARENT_STUDENT") {
                SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
            }

        view?.showProgressbar()
        subscription = apiServicesInterface.getSubjects(
            studentId, bearerToken, Util.getLocale(view?.getContext()),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view?.hideProgressbar() }
            .subscribe({ onSuccess(it) }, { onError(it) }).also { disposables.add(it) }
    }

    private fun onSuccess(response: Response<IdNameResponse>) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // Accepts only codes from 200 to 299: 204 goes to the else branch, while 199, 300 and 404
        // show the error dialog built from the error body.
        if (HttpURLConnection.HTTP_OK > response.code() || HttpURLConnection.HTTP_MULT_CHOICE <= response.code()) {

            Util.showErrorDialog(view?.getContext(), response.errorBody())
        } else {
            response.body()?.data?.let { subjects ->
                if (subjects.isNotEmpty()) {
                    view?.showSubjects(subjects)
                }
            }
        }
    }

    fun getHomeWork(studentId: Long, subject: Long?, date: String?, page: Int) {

        val role = SharedPreferenceHelper.getSavedValue(view?.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (role == "USER_TYPE_PARENT_STUDENT") {
                SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
            }

        view?.showProgressbar()
        subscription = apiServicesInterface.getHomeWorks(
            studentId, date, subject, page, bearerToken,
            Util.getLocale(view?.getContext()), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view?.hideProgressbar() }
            .subscribe({ onHomeworkSuccess(it) }, { onError(it) }).also { disposables.add(it) }
    }

    private fun onHomeworkSuccess(response: Response<HomeWorkResponse>) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (HttpURLConnection.HTTP_OK > response.code() || HttpURLConnection.HTTP_MULT_CHOICE <= response.code()) {

            Util.showErrorDialog(view?.getContext(), response.errorBody())
        } else {
            // A 2xx response with no data list sends nothing to the view.
            if (response.body()!!.data != null) {
                val homework: List<HomeWorkResponse.Data> = response.body()?.data!!
                // Falls back to one page when the response has no meta or last_page, so paging
                // stops after the current page.
                val lastPage = response.body()?.meta?.last_page ?: 1
                view?.showResult(homework, lastPage)
            }
        }
    }

    fun uploadHomework(homeworkId: Long, position: Int, file: File?, fileUri: Uri?) {

        // Stored before any checks, so it holds the position from the most recent call even when
        // that call sends nothing.
        homeworkPosition = position
        val role = SharedPreferenceHelper.getSavedValue(view?.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (role == "USER_TYPE_PARENT_STUDENT") {
                SharedPreferenceHelper.getUserData(view?.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view?.getContext())?.access_token
            }
        // The upload runs only when both the file and its Uri are given; otherwise the method
        // returns without a request or any message.
        if (file != null && fileUri != null) {
            try {
                // Only upload when the content resolver reports a non-empty MIME type
                val requestFile: RequestBody? =
                    view?.getContext()?.contentResolver?.getType(fileUri)?.takeIf { it.isNotEmpty() }?.let {
                        file.asRequestBody(it.toMediaTypeOrNull())
                    }

                // A null body here means there was no view or context, or no usable MIME type, and
                // in that case nothing is sent and the view is not told.
                if (requestFile != null) {
                    // Sends the file as the "attachments" form part, named with
                    // Util.getSmallerFileName.
                    val image = MultipartBody.Part.createFormData(
                        "attachments", Util.getSmallerFileName(file.name), requestFile
                    )
                    view?.showProgressbar()
                    subscription = apiServicesInterface.uploadHomeworkFile(
                        homeworkId, image, bearerToken,
                        Util.getLocale(view?.getContext()), "application/json"
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate {

                            view?.hideProgressbar()
                        }
                        .subscribe({ onUploadSuccess(it) }, { onError(it) }).also { disposables.add(it) }
                }
            } catch (exc: Exception) {
                Log.e("Error: ", exc.message.toString())
                view?.showError()
            }
        }
    }

    private fun onUploadSuccess(response: Response<Attachment>) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (HttpURLConnection.HTTP_OK > response.code() || HttpURLConnection.HTTP_MULT_CHOICE <= response.code
                ()
        ) {
            Util.showErrorDialog(view?.getContext(), response.errorBody())
        } else {
            Toast.makeText(view?.getContext(), response.body()?.message, Toast.LENGTH_SHORT).show()
            // The toast shows whenever the code is 2xx, but the view is updated only when the body
            // carries a url. A null homeworkPosition is reported as row 0.
            if (response.body() != null && response.body()?.url != null) {
                view?.uploadHomeworkSuccess(response.body()!!, homeworkPosition ?: 0)
            }
        }
    }

    private fun onError(t: Throwable) {
        view?.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        // Network failures are checked first, so they show the network message even if they would
        // also match a later branch.
        if (Util.isNetworkThrowable(t)) {
            view?.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {

            // An HTTP 400 is treated as an empty result rather than as an error; every other HTTP
            // code shows the generic error.
            if (t.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                view?.showNoResult()
            } else {
                view?.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view?.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }

}
