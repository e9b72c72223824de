/*
 * Fetches the creators list and routes the outcome to the view. The progress state is shown first,
 * the request runs on the io scheduler, and results arrive on the main thread. A non-null body
 * goes to showResult, a null body to showNoResult, and a throwable becomes either a network
 * failure or a general error. The subscription is kept so onViewDestroyed can dispose it.
 */
package com.lorvatro.englishschools.ui.home.school.creators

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

class CreatorsPresenter(view: CreatorsView): BasePresenter<CreatorsView>(view) {

    override fun onViewCreated() {

    }

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the latest request; a second getCreators call overwrites it.
     */
    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getCreators() {
        view.showProgressbar()
        subscription =
                apiServicesInterface.getCreators(
                        Util.getLocale(view.context),
                        "application/json"
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate { view.hideProgressbar() }
                        .subscribe({ response ->
                            onSuccess(response)
                        }, { t: Throwable? ->
                            onError(t!!)
                        })
    }

    private fun onSuccess(response: Response<List<CreatorsResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // An empty list is still non-null, so it reaches showResult as an empty grid rather than
        // showNoResult.
        if (response.body() != null) {
            view.showResult(response.body()!!)
        } else {
            view.showNoResult()
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides which panel appears, and only network failures get the
        // no-internet panel.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }
}
