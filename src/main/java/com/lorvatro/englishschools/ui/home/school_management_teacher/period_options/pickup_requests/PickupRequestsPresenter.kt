/*
 * Loads a teacher's pickup requests page by page and posts teacher notes to a request through
 * apiServicesInterface. Each call builds a Bearer header from the stored teacher token, shows the
 * progress bar, runs on the io scheduler and delivers its result on the main thread. Only the
 * newest subscription is tracked, and the previous one moves into earlierSubscriptions so that
 * onViewDestroyed disposes all of them. Non-2xx responses open an error dialog built from the
 * error body. Thrown errors are sorted into network failure, HTTP 400 shown as no result, and any
 * other error. apiServicesInterface must be injected before either request method runs.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class PickupRequestsPresenter(view: PickupRequestsView) : BasePresenter<PickupRequestsView>(view) {
    /**
     * Being lateinit, reading this field before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * The latest request; earlier ones it replaced are kept in earlierSubscriptions.
     */
    private var subscription: Disposable? = null
    /**
     * Once disposed in onViewDestroyed, a CompositeDisposable disposes anything added later
     * straight away.
     */
    private val earlierSubscriptions = CompositeDisposable()
    /**
     * selectedPosition and selectedNote hold the row and text of the latest addTeacherNote, so
     * onDeleteSuccess can tell the view which row changed.
     */
    var selectedPosition: Int? = null
    var selectedNote: String? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        earlierSubscriptions.dispose()
    }

    fun getTeacherPickupRequests(fromDate: String?, toDate: String?, page: Int) {
        // When getTeacherData returns null, string interpolation produces the header text "Bearer
        // null".
        val accessToken = "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        view.showProgressbar()
        val call = apiServicesInterface.getTeacherPickupRequests(fromDate, toDate, page, accessToken, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription?.let { earlierSubscriptions.add(it) }
        // Because onSuccess takes a Retrofit Response, HTTP status codes arrive here and are
        // checked there.
        subscription = call.subscribe(this::onSuccess, this::onError)
    }

    private fun onSuccess(response: Response<PickupRequestsResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        // Only codes 200 to 299 pass. For example, 404 opens the error dialog, and a 2xx response
        // with a null body or null data does nothing.
        if (response.code() < 200 || response.code() > 299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else if (response.body()?.data != null) {
            // last_page falls back to 1 when meta is missing, so the view treats the result as a
            // single page.
            view.showPickupRequests(response.body()?.data!!, response.body()?.meta?.last_page ?: 1)
        }
    }

    fun addTeacherNote(id: Long?, note: String?, position: Int?) {
        selectedPosition = position
        selectedNote = note
        val accessToken = "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        view.showProgressbar()
        val call = apiServicesInterface.addPickupRequestNote(id, note, accessToken, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        // Replaces any request still in flight as the tracked subscription, keeping the earlier one.
        subscription?.let { earlierSubscriptions.add(it) }
        // The success lambda captures this call's position and note and writes them back before
        // onDeleteSuccess reads them.
        subscription = call.subscribe({ selectedPosition = position; selectedNote = note; onDeleteSuccess(it) }, this::onError)
    }

    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        // This uses the same 200 to 299 rule as onSuccess, so a failed status shows the error
        // dialog and skips the toast.
        if (response.code() < 200 || response.code() > 299) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
            // The subscriber in addTeacherNote sets this request's position and note just before
            // this call, so not null here.
            view.addPickupSuccess(selectedPosition!!, selectedNote)
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", "${t.message}")
        // The network check comes first, so a network throwable never reaches the HTTP branches.
        // For an HttpException, code 400 shows no result and any other code shows the generic
        // error.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            if (t.code() == 400) {
                view.showNoResult()
            } else {
                view.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
