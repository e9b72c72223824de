/*
 * Loads trip lists and a student's transportation records, and adds transportation entries,
 * through ApiServicesInterface, then reports each outcome to TripsView. Every public request
 * method reads the logged-in user type to choose which stored access token to send as a Bearer
 * header. It then shows the progress bar, runs the call on the io scheduler and delivers the
 * result on the main thread. Responses go to a handler per request that checks the HTTP status
 * range, while every failure goes to the shared onError. apiServicesInterface is injected into the
 * field, so injection must happen before any request method is called.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class TripsPresenter(view: TripsView) :
    BasePresenter<TripsView>(
        view
    ) {

    /**
     * Injected lateinit field; calling a request method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recently started request.
     */
    private var subscription: Disposable? = null
    /**
     * Collects every started request so onViewDestroyed can cancel all of them at once.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated() {}

    /**
     * This disposes every subscription started by this presenter.
     */
    override fun onViewDestroyed() {
        if (subscription != null)
            subscription?.dispose()
        // clear, unlike dispose, leaves the container usable, so requests started later are still
        // tracked.
        disposables.clear()
    }

    /**
     * Sends yearLevel and page with the chosen token; a response goes to onSuccess and a failure
     * goes to onError.
     */
    fun getTrips(yearLevel: Long, studentID: Long?, page: Int) {
        // If no user type is saved, the nullable equals below returns false and the teacher token
        // is used.
        val type =
            SharedPreferenceHelper.getSavedValue(
                view?.context!!,
                "USER_TYPE_LOGGED"
            )

        // Parents/students and teachers keep their access tokens in different stores
        val token = "Bearer " + if (type.equals(
                "USER_TYPE_PARENT_STUDENT", false
            )
        )

            // The type must match exactly, because ignoreCase is false; a null access token is
            // concatenated as the text null.
            SharedPreferenceHelper.getUserData(
                view?.context!!
            )?.access_token
        else
            SharedPreferenceHelper.getTeacherData(
                view?.context!!
            )
                ?.access_token

        // The bar is shown before subscribing, and doOnTerminate hides it on both completion and
        // error.
        view?.showProgressbar()
        // The position of subscribeOn in the chain does not matter, so the request runs on io
        // while callbacks run on the main thread.
        var tripsObservable: Observable<Response<TripsResponse>> = apiServicesInterface.getTrips(
            yearLevel,
            page,
            token,
            Util.getLocale(view?.context!!),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(
                Schedulers.io()
            )
            .doOnTerminate {
                view?.hideProgressbar()
            }
        // Each request overwrites this single field, but every request is also kept in
        // disposables, so all of them are disposed from onViewDestroyed.
        this.subscription =
            tripsObservable.subscribe(
                { response: Response<TripsResponse> ->
                    this.onSuccess(
                        response
                    )
                },
                { error: Throwable ->
                    this.onError(
                        error
                    )
                })
        // The non-null assertion holds because subscribe has just returned the Disposable.
        disposables.add(subscription!!)
    }

    /**
     * A non-2xx response shows the error body in a dialog, and a 2xx response with null data shows
     * nothing. The page count falls back to 1 when meta or last_page is missing.
     */
    private fun onSuccess(response: Response<TripsResponse>) {
        view!!.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code: Int = response.code()

        // For example, 204 is treated as success, while 302 or 404 opens the error dialog.
        if (200 > code || 299 < code)
            Util.showErrorDialog(view?.context!!, response.errorBody())
        else {
            if (response.body()?.data != null)
                view?.showResult(
                    response.body()?.data!!,
                    response.body()?.meta?.last_page ?: 1
                )
        }
    }

    /**
     * Fetches the transportation list for studentId; a response goes to onTransportSuccess and a
     * failure goes to onError.
     */
    fun getTransportations(studentId: Long, page: Int) {
        val type =
            SharedPreferenceHelper.getSavedValue(
                view?.context!!,
                "USER_TYPE_LOGGED"
            )

        // Chooses the token the same way as getTrips.
        val token = "Bearer " + if (type.equals(
                "USER_TYPE_PARENT_STUDENT", false
            )
        )

            SharedPreferenceHelper.getUserData(
                view?.context!!
            )?.access_token
        else
            SharedPreferenceHelper.getTeacherData(
                view?.context!!
            )?.access_token

        view?.showProgressbar()
        var tripsObservable: Observable<Response<TransportationResponse>> =
            apiServicesInterface.getTransportations(
                studentId,
                token,
                Util.getLocale(view?.context!!),
                "application/json"
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .doOnTerminate {
                    view?.hideProgressbar()
                }
        this.subscription =
            tripsObservable.subscribe(
                { response: Response<TransportationResponse> ->
                    this.onTransportSuccess(
                        response
                    )
                },
                { error: Throwable ->
                    this.onError(
                        error
                    )
                })
        disposables.add(subscription!!)
    }

    /**
     * Unlike onSuccess, this handler routes both a null list and an empty list to showNoResult, so
     * showTransportResult only ever receives a non-empty list.
     */
    private fun onTransportSuccess(response: Response<TransportationResponse>) {
        view!!.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code: Int = response.code()

        if (200 > code || 299 < code)
            Util.showErrorDialog(view?.context!!, response.errorBody())
        else {
            if (response.body()?.data.isNullOrEmpty())
                view?.showNoResult()
            else
                view?.showTransportResult(
                    response.body()?.data!!,
                    response.body()?.meta?.last_page ?: 1
                )
        }
    }

    /**
     * Sends the entry with note passed through as given, including null; a response goes to
     * onAddSuccess.
     */
    fun addTransportation(studentId: Long, schoolId: Long, date: String, note: String?) {
        val type =
            SharedPreferenceHelper.getSavedValue(
                view?.context!!,
                "USER_TYPE_LOGGED"
            )

        val token = "Bearer " + if (type.equals(
                "USER_TYPE_PARENT_STUDENT", false
            )
        )

            SharedPreferenceHelper.getUserData(
                view?.context!!
            )?.access_token
        else
            SharedPreferenceHelper.getTeacherData(
                view?.context!!
            )?.access_token

        view?.showProgressbar()
        var tripsObservable: Observable<Response<StatusMsgResponse>> =
            apiServicesInterface.addTransportation(
                studentId, schoolId,
                date, note, token,
                Util.getLocale(view?.context!!),
                "application/json"
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .doOnTerminate {
                    view?.hideProgressbar()
                }
        this.subscription =
            tripsObservable.subscribe(
                { response: Response<StatusMsgResponse> ->
                    this.onAddSuccess(
                        response
                    )
                },
                { error: Throwable ->
                    this.onError(
                        error
                    )
                })
        disposables.add(subscription!!)
    }

    /**
     * Only the status code matters here: any 2xx triggers addTransportationSuccess without reading
     * the body's contents.
     */
    private fun onAddSuccess(response: Response<StatusMsgResponse>) {
        view!!.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code: Int = response.code()

        if (200 > code || 299 < code)
            Util.showErrorDialog(view?.context!!, response.errorBody())
        else {
            view?.addTransportationSuccess()
        }
    }

    /**
     * Network failures are checked first, so a network throwable never reaches the HttpException
     * branch. The non-null assertions throw if the view is gone when a failure arrives.
     */
    private fun onError(t: Throwable) {
        view!!.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view!!.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            // A 400 is shown as an empty result, while any other HTTP code such as 500 gets the
            // generic error.
            if (t.code() == 400)
                view?.showNoResult()
            else
                view!!.showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            view!!.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
