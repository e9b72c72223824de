/*
 * Sends a CV upload request and reports the outcome to an ApplyCVView. uploadCV builds a multipart
 * part from the file, using the MIME type the content resolver gives for the Uri, and calls
 * apiServicesInterface.uploadCV with the name, email, phone and locale. The call runs on the IO
 * scheduler and delivers its result on the main thread to onSuccess or onError, which drive the
 * view. apiServicesInterface must be injected before uploadCV runs, and onViewDestroyed disposes
 * the latest subscription.
 */
package com.lorvatro.englishschools.ui.home.school.details.cv

import android.net.Uri
import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ApplyCVPresenter(view: ApplyCVView) : BasePresenter<ApplyCVView>(view) {

    /**
     * Holds only the most recent upload, so a second uploadCV call replaces the earlier reference.
     */
    private var subscription: Disposable? = null
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun uploadCV(
        name: String, email: String, phone: String, file: File?, fileUri: Uri?
    ) {
        // A missing file or Uri ends the call with no view callback at all.
        if (file == null || fileUri == null) return

        try {
            // A Uri with no resolvable MIME type also ends the call silently, before the progress
            // bar appears.
            if (view.context.contentResolver.getType(fileUri).isNullOrEmpty()) return

            val requestFile = file.asRequestBody((view.context.contentResolver.getType(fileUri) ?: "").toMediaTypeOrNull())
            // The server receives the part under the form name "uploadedFile", with the name
            // shortened by Util.getSmallerFileName.
            val body = MultipartBody.Part.createFormData(
                "uploadedFile", Util.getSmallerFileName(file.name), requestFile
            )

            view.showProgressbar()

            // Because results are observed on the main thread, view calls happen on the UI thread,
            // and doOnTerminate hides the progress bar after either success or error.
            val observable = apiServicesInterface.uploadCV(
                name, email, phone, body, Util.getLocale(view.context), "application/json"
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
            subscription = observable.subscribe(
                { response -> onSuccess(response) }, { throwable -> onError(throwable) })
        } catch (e: Exception) {
            // Exceptions raised while building or subscribing are only logged and never reach the
            // view.
            Log.e("Error: ", e.message.toString())
        }


    }


    private fun onSuccess(response: retrofit2.Response<String>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()

        Log.e("Login Response:: ", Gson().toJson(response.body()))
        // A null body returns here, so the view gets no success call.
        view.sendCVSuccess(response.body() ?: return)
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()

        Log.e("Throwable: ", t.message.toString())

        // Util.isNetworkThrowable decides whether the view shows a network failure or a general
        // error.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else {
            view.showError()
            Log.e("Error type:", "error failure")

        }
    }
}
