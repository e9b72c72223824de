/*
 * Loads school activities, activity categories and single-activity details for an ActivitiesView
 * through ApiServicesInterface. That interface must be injected before any load method runs. Each
 * load shows the progress bar and sends the view's locale and a JSON content type. The request
 * runs on the IO scheduler, and the result reaches a matching success handler or the shared
 * onError on the Android main thread. Every request is tracked so that onViewDestroyed can dispose
 * it.
 */
package com.lorvatro.englishschools.ui.home.school.activities

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ActivitiesPresenter(view: ActivitiesView) : BasePresenter<ActivitiesView>(view) {


    /**
     * The constructor does not set this; calling any load method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface


    /**
     * Holds only the latest request. Each call replaces it; every request started is also kept in
     * subscriptions so onViewDestroyed disposes all of them.
     */
    var subscription: Disposable? = null

    private val subscriptions = CompositeDisposable()

    override fun onViewCreated() {

    }


    override fun onViewDestroyed() {
        subscription?.dispose()
        // clear disposes every tracked request but, unlike dispose, leaves the container usable
        // for requests made later.
        subscriptions.clear()
    }


    /**
     * Fetches one page of activities in a category; its result goes through onSuccess just as
     * getActivities does, so both end in showResult or showError.
     */
    fun filterActivities(categoryId: Long, page: Int) {

        view.showProgressbar()
        val observable: Observable<Response<List<ActivitiesResponse>>> =
            apiServicesInterface.filterActivities(
                categoryId,
                page,
                Util.getLocale(view.context),
                "application/json"
            )
        // observeOn delivers callbacks on the main thread, while subscribeOn runs the request on
        // IO wherever it sits in the chain; doOnTerminate hides the progress bar after both
        // success and error.
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onSuccess, this::onError).also { subscriptions.add(it) }

    }


    fun getActivities(page: Int) {

        view.showProgressbar()
        val observable: Observable<Response<List<ActivitiesResponse>>> =
            apiServicesInterface.getActivities(page, Util.getLocale(view.context), "application/json")
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onSuccess, this::onError).also { subscriptions.add(it) }

    }

    /**
     * A Retrofit Response with a non-2xx status still arrives here with a null body, and then
     * the error view is shown.
     */
    private fun onSuccess(response: Response<List<ActivitiesResponse>>) {

        view.hideProgressbar()
        // Logs the body as JSON at error level for every response; a null body is logged as the
        // text null.
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null)
            // body() is called again and cast because a method result is not smart-cast after the
            // null check.
            view.showResult(response.body() as List<ActivitiesResponse>)
        else
            view.showError()

    }


    fun getActivityDetails(id: Long) {

        view.showProgressbar()
        val observable: Observable<Response<ActivitiesResponse>> =
            apiServicesInterface.getActivityDetails(
                id,
                Util.getLocale(view.context),
                "application/json"
            )
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onDetailsSuccess, this::onError).also { subscriptions.add(it) }

    }

    private fun onDetailsSuccess(response: Response<ActivitiesResponse>) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A null body here shows nothing, unlike the list load, which shows the error view.
        if (response.body() != null)
            view.showDetails(response.body() as ActivitiesResponse)

    }

    fun getActivitiesCategories() {

        view.showProgressbar()
        val observable: Observable<Response<List<NewsCategoriesResponse>>> =
            apiServicesInterface.getActivitiesCategories(
                Util.getLocale(view.context),
                "application/json"
            )
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onCategoriesSuccess, this::onError).also { subscriptions.add(it) }

    }

    private fun onCategoriesSuccess(response: Response<List<NewsCategoriesResponse>>) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            // Copies the list into an ArrayList because showCategories takes ArrayList; a null
            // body shows nothing.
            val list = ArrayList<NewsCategoriesResponse>()
            list.addAll(response.body() as List<NewsCategoriesResponse>)
            view.showCategories(list)
        }

    }


    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // The choice between the network-failure view and the generic error view rests on
        // Util.isNetworkThrowable.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }


}
