/*
 * Fetches one creator's details and routes the outcome to the view. getCreatorDetails shows the
 * progress bar and subscribes to the API call on the io scheduler, with results delivered on the
 * main thread. It keeps the Disposable so onViewDestroyed can cancel the call. A reply with a body
 * leads to showResult, while a null body or a thrown error leads to an error or network-failure
 * state.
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

class CreatorDetailsPresenter(
    view: CreatorDetailsView
) : BasePresenter<CreatorDetailsView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    private var subscription: Disposable? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.let {
            subscription?.dispose()
        }
    }


    fun getCreatorDetails(id: Long) {

        view.showProgressbar()

        val observable = apiServicesInterface.getCreatorDetails(
            id,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        // Only the latest subscription is kept; calling again replaces the reference.
        subscription = observable.subscribe({ response -> onSuccess(response) }, { t -> onError(t) })


    }


    private fun onSuccess(response: Response<CreatorsResponse>) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A non-2xx reply still arrives here, with a null body. Then the generic error view is
        // shown.
        val body = response.body()
        if (body != null) view.showResult(body) else view.showError()

    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides between the no-internet view and the generic error view.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")

        }

    }
}
