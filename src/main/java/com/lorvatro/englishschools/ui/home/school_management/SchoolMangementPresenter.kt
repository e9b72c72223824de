/*
 * Presenter for the school management view, holding an injected API interface and a disposable
 * subscription that it disposes when the view is destroyed. onError maps a failure to a view
 * state. It first hides the progress bar, then shows network failure for network throwables, no
 * result for HTTP 400, and a generic error for any other HTTP code or throwable.
 */
package com.lorvatro.englishschools.ui.home.school_management

import android.util.Log

import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.Util

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import retrofit2.HttpException

class SchoolMangementPresenter(view: SchoolManagementView) : BasePresenter<SchoolManagementView>(view){

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // The ?. skips disposal while subscription is still null.
        subscription?.dispose()
    }

    private fun onError(t: Throwable) {
        getView().hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            getView().showNetworkFailure()
            Log.e("Error type:","network failure")
        } else if (t is HttpException) {
            when (t.code()) {
                400 -> getView().showNoResult()
                else -> {
                    getView().showError()
                }
            }
            Log.e("Error type:","HttpException failure")
        } else {
            getView().showError()
            Log.e("Error type:","HttpException failure")
        }
    }

    private var subscription: Disposable? = null
}
