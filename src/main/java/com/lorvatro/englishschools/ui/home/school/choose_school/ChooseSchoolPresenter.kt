/*
 * Loads the school list and turns the result into view states: the list, an empty state, an error
 * dialog, a network failure or a generic error. apiServicesInterface must be injected before
 * getSchools is called. The request runs on the IO scheduler and results arrive on the main
 * thread. The progress bar is shown at the start and hidden in each outcome handler and again in
 * doOnTerminate. The held Disposable is disposed in onViewDestroyed, so no callback reaches a
 * destroyed view.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ChooseSchoolPresenter(view: ChooseSchoolView) : BasePresenter<ChooseSchoolView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    private var subscription: Disposable? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {

        subscription?.dispose()
    }

    fun getSchools()  {

        this@ChooseSchoolPresenter.view.showProgressbar()

        // The request sends the device locale from Util.getLocale and a JSON content type.
        val response = apiServicesInterface.getSchools(Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                this@ChooseSchoolPresenter.view.hideProgressbar()
            }

        subscription = response.subscribe({ onSuccess(it) }, { onError(it) })
    }

    private fun onSuccess(response: Response<SchoolsResponse>) {

        this@ChooseSchoolPresenter.view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        val httpStatusCode = response.code()

        // Any non-2xx code, such as 404, shows the error body in a dialog. A 200 response with
        // null or empty data shows the no-result state.
        if (httpStatusCode !in 200..299.toInt())
            Util.showErrorDialog(this@ChooseSchoolPresenter.view.context, response.errorBody())
        else {
            val data = response.body()?.data

            if (!data.isNullOrEmpty())
                this@ChooseSchoolPresenter.view.showResult(data)
            else{
                this@ChooseSchoolPresenter.view.showNoResult()
            }
        }
    }

    private fun onError(error: Throwable) {
        this@ChooseSchoolPresenter.view.hideProgressbar()
        Log.e("Throwable: ", error.message.toString())

        // Util.isNetworkThrowable splits connectivity failures from all other throwables.
        if (Util.isNetworkThrowable(error)) {
            this@ChooseSchoolPresenter.view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            this@ChooseSchoolPresenter.view.showError()
            Log.e("Error type:", "error failure")
        }
    }
}
