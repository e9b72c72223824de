/*
 * Loads calendar events and calendar categories through the injected API service, and routes each
 * result to a view callback. Each load shows the progress bar and runs the request on an IO
 * thread, using the locale from the view's context. Results are handled on the main thread, where
 * doOnTerminate hides the bar. Both loads share one progress bar and one error handler, so
 * whichever request ends first hides the bar for both.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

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

class EventsCalendarPresenter(view: EventsCalendarView) : BasePresenter<EventsCalendarView>(view) {
    private var subscription: Disposable? = null
    private var categoriesSubscription: Disposable? = null

    /**
     * This field must be injected before either load is called, or reading it throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        categoriesSubscription?.dispose()
    }


    fun getEventsCalendar() {
        view.showProgressbar()
        // Each request keeps its own field, and onViewDestroyed disposes both.
        subscription = apiServicesInterface.getEventsCalendar(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
                .subscribe({ this.onSuccess(it) }, { t: Throwable -> this.onError(t) })
    }

    /**
     * An empty list and a null body both end in showNoResult; Retrofit gives a null body for
     * non-2xx replies. Only a non-empty list reaches showResult.
     */
    private fun onSuccess(response: Response<List<EventsCalendarResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        response.body()?.let {
            if (it.isNotEmpty()) {
                view.showResult(it)
                return
            }
        }
        view.showNoResult()
    }

    fun getCalendarCategories() {
        view.showProgressbar()
        categoriesSubscription = apiServicesInterface.getCalendarCategories(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
                .subscribe({ this.onCategoriesSuccess(it) }, { t: Throwable -> this.onError(t) })
    }

    /**
     * Unlike onSuccess, a null or empty categories body calls no view method, so the view is not
     * told about it.
     */
    private fun onCategoriesSuccess(response: Response<List<CalendarCategory>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        response.body()?.let {
            if (it.isNotEmpty()) {
                view.showCategoriesResult(it)
                return
            }
        }
    }

    /**
     * Util.isNetworkThrowable decides the branch: network-type failures get showNetworkFailure,
     * and every other throwable gets showError.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }
}
