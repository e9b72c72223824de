/*
 * Loads the announcement list for the current locale and passes the outcome to an
 * AnnouncementView. getAnnouncement shows a progress bar, runs the request on the IO scheduler,
 * and delivers the result on the main thread. A response with a non-empty body goes to showResult,
 * and a null or empty body goes to showNoResult. Failures are split into network and other errors.
 * The one Disposable it keeps is disposed in onViewDestroyed, so no callback reaches a destroyed
 * view.
 */
package com.lorvatro.englishschools.ui.home.announcement

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class AnnouncementPresenter(view: AnnouncementView) : BasePresenter<AnnouncementView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    private var subscription: Disposable? = null


    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // Safe-call because no request may have been started before the view goes away.
        subscription?.dispose()

    }

    fun getAnnouncement() {

        view.showProgressbar()

        // The locale comes from the view's context, so the view must be attached when this runs.
        val observable = apiServicesInterface.getAnnouncement(
            Util.getLocale(view.getContext()),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }


        subscription = observable.subscribe(this::onCategoriesSuccess, this::onError)

    }


    /**
     * A Retrofit Response also carries non-2xx replies, and their body is null, so those end up in
     * the no-result branch rather than in onError.
     */
    private fun onCategoriesSuccess(response: Response<List<IdName>>) {


        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null && !response.body().isNullOrEmpty())
            view.showResult(response.body()!!)
        else
            view.showNoResult()
    }

    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        // Util.isNetworkThrowable decides which of the two failure screens the user sees.
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }

}
