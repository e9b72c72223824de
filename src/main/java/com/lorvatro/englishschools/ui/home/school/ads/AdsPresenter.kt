/*
 * Loads advertisement lists and ad categories from ApiServicesInterface on Schedulers.io and
 * delivers the results to an AdsView on the Android main thread. Each public loader shows the
 * progress bar and sends a request carrying the view's locale and a JSON content type. It then
 * subscribes with a success handler and the shared onError. The three ad loaders feed onSuccess,
 * while categories go through onCategoriesSuccess. apiServicesInterface must be injected before
 * any loader runs.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import javax.inject.Inject
import retrofit2.Response

/**
 * The latest ads request is kept in subscription and the categories request in
 * categoriesSubscription, so onViewDestroyed can dispose both.
 */
class AdsPresenter(view: AdsView) : BasePresenter<AdsView>(view) {
    private var subscription: Disposable? = null
    private var categoriesSubscription: Disposable? = null


    /**
     * lateinit, so calling a loader before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Nothing is fetched on creation; loading starts when the view calls a loader below.
     */
    override fun onViewCreated() {
    }


    override fun onViewDestroyed() {
        subscription?.dispose()
        categoriesSubscription?.dispose()
    }

    fun getAdsCategories() {
        view.showProgressbar()
        val observable=apiServicesInterface.getAdsCategories(
            Util.getLocale(
                view.context),
            "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // doOnTerminate fires on both success and error, so the bar is hidden on either
                // path; disposing before termination does not trigger it.
                view.hideProgressbar()
            }
        // Held apart from subscription so that a categories request does not replace the reference
        // to an ads request.
        categoriesSubscription =
            observable.subscribe(
                { response -> onCategoriesSuccess(response = response) },
                { throwable -> onError(t = throwable) }
            )


    }

    /**
     * A null body, as Retrofit returns for non-2xx responses, is ignored here without calling
     * showError, unlike onSuccess.
     */
    private fun onCategoriesSuccess(response: Response<List<NewsCategoriesResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()).toString())
        if (response.body() != null) {
            // Copied into an ArrayList because showCategoriesResult takes that type rather than
            // List.
            val catList: ArrayList<NewsCategoriesResponse> = ArrayList()
            catList.addAll(response.body()!!)
            view.showCategoriesResult(catList)
        }
    }

    /**
     * Fetches one page of ads filtered by adId; the result goes through the same onSuccess as
     * getAds.
     */
    fun filterAds(adId: Long, page: Int) {
        view.showProgressbar()
        val observable=apiServicesInterface.filterAds(adId, page, Util.getLocale(view.context),
            "application/json" )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription =
            observable.subscribe(
                { response -> onSuccess(response = response) },
                { throwable -> onError(t = throwable) }
            )
    }

    fun getAds(page: Int) {
        view.showProgressbar()
        val observable=apiServicesInterface.getAds(page, Util.getLocale(view.context),
            "application/json" )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(
                { response -> onSuccess(response = response) },
                { throwable -> onError(t = throwable) }
            )

    }

    /**
     * Also routed to onSuccess, so the response is typed as List<AdsResponse>, not
     * SchoolAdsResponse.
     */
    fun getSchoolAds( page: Int) {
        view.showProgressbar()
        val observable=apiServicesInterface.getSchoolAds(page, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription =
            observable.subscribe(
                { response -> onSuccess(response = response) },
                { throwable -> onError(t = throwable) }
            )
    }

    /**
     * Passes a non-null SchoolAdsResponse list to showAdsResult, otherwise calls showError.
     */
    private fun onAdsSuccess(response: Response<List<SchoolAdsResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()).toString())
        if (response.body() != null) {
            view.showAdsResult(response.body()!!)
        } else {
            view.showError()
        }
    }
    /**
     * Shared by filterAds, getAds and getSchoolAds; a null body shows the generic error.
     */
    private fun onSuccess(response: Response<List<AdsResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()).toString())
        if (response.body() != null) {
            view.showResult(response.body()!!)
        } else {
            view.showError()
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        // A null message is logged as the text "null" through toString.
        Log.e("Throwable: ", t.message.toString())
        when {
            // Util.isNetworkThrowable chooses the branch, and every other throwable falls through
            // to showError.
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            else -> {
                view.showError()
                Log.e("Error type:", "error failure")

            }
        }
    }
}
