/*
 * Fetches news pages, filtered pages, single news details and categories for a NewsView, and hands
 * results or failures back to it. Each fetch shows the progress bar, runs the call on the IO
 * scheduler, delivers on the main thread and hides the bar when the stream ends. Successes pass to
 * a handler that checks the body, and every failure goes through onError.
 */
package com.lorvatro.englishschools.ui.home.school.news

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

class NewsPresenter(view: NewsView) : BasePresenter<NewsView>(view) {

    /**
     * Set by dependency injection rather than the constructor; calling any fetch before injection
     * throws, because the lateinit field is still unset.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds the latest news request; the categories request keeps its own field, and
     * onViewDestroyed disposes both.
     */
    private var subscription: Disposable? = null
    private var categoriesSubscription: Disposable? = null

    override fun onViewCreated() {

    }

    /**
     * Disposing stops pending callbacks from reaching a view that is gone.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        categoriesSubscription?.dispose()
    }

    fun getNewsCategories(){
        view.showProgressbar()
        val locale = Util.getLocale(view.context)
        // subscribeOn moves the network call to the IO pool wherever it sits in the chain, while
        // observeOn sends results to the main thread, where view updates are allowed.
        categoriesSubscription=apiServicesInterface.getNewsCategories(locale,"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                this::onCategoriesSuccess,
                this::onError
            )
    }

    private fun onCategoriesSuccess(response : Response<List<NewsCategoriesResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A null or empty category list shows nothing and raises no error; the copy to ArrayList
        // matches the view's parameter type.
        if (response.body() != null && response.body()!!.isNotEmpty())
            view.showCategoriesResult(ArrayList(response.body()!!))
    }

    /**
     * Results share onSuccess with getNews, so the view receives a filtered page the same way as
     * an unfiltered one.
     */
    fun filterNews(categoryId : Long, page : Int) {
        view.showProgressbar()
        val locale = Util.getLocale(view.context)
        subscription= apiServicesInterface.filterNews(categoryId, page,locale,"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                this::onSuccess,
                this::onError)
    }

    fun getNews(page : Int) {
        view.showProgressbar()
        val locale = Util.getLocale(view.context)
        subscription= apiServicesInterface.getNews(page,locale,"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                this::onSuccess,
                this::onError)
    }

    private fun onSuccess( response: Response<List<NewsResponse>> ) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // With a Response wrapper, Retrofit delivers HTTP error codes here rather than to onError,
        // typically with a null body, which this branch reports through showError; an empty list
        // still goes to showResult.
        if (response.body() != null)
            view.showResult(response.body()!!)
        else
            view.showError()
    }

    fun getNewDetails(id : Long) {
        view.showProgressbar()
        val locale = Util.getLocale(view.context)
        subscription=apiServicesInterface.getNewDetails(id,locale,"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                this::onDetailsSuccess,
                this::onError)
    }

    private fun onDetailsSuccess( response: Response<NewsResponse> ) {
        view.hideProgressbar()
        Log.e("Response details:: ", Gson().toJson(response.body()!!))
        if (response.body() != null)
            view.showNewDetails(response.body()!!)
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:",  "network failure")
        }
        else {
            view.showError()
            Log.e("Error type:",  "error failure")
        }
    }


}
