/*
 * Loads a student's teachers list and reports the result to TeachersListView. getTeachersList
 * shows progress and sends the bearer-token request on the io scheduler; the reply returns on the
 * main thread to either the success handler or the error handler. The subscription field holds the
 * latest request, and onViewDestroyed disposes it so no reply arrives after the view is gone.
 * apiServicesInterface must be injected before getTeachersList runs.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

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

class TeachersListPresenter(view: TeachersListView) : BasePresenter<TeachersListView>(view) {

    private var subscription: Disposable? = null
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        if (subscription != null)
            subscription!!.dispose()
    }

    fun getTeachersList(studentId: Long) {
        val token = "Bearer " + SharedPreferenceHelper.getUserData(view.context)?.access_token
        view.showProgressbar()
        subscription = apiServicesInterface.getTeachersList(
            studentId,
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onTeachersListSuccess, this::onError)
    }

    private fun onTeachersListSuccess(response: Response<TeachersListResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Only codes from 200 to 299 count as success. A 404 fails the check 299 < 404, so the
        // failure callback and error dialog run. A 204 passes but has no body, so the view
        // receives an empty list.
        if (200 > response.code() || 299 < response.code()) {
            view.teachersListFetchFailed()
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            view.teachersListFetchSuccess(response.body()?.data ?: emptyList())
        }
    }

    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        // Connectivity failures get their own message, and any other throwable gets the generic
        // error.
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
        } else {
            view.showError()
        }
    }
}
