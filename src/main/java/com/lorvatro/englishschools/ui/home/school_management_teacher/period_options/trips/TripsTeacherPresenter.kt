/*
 * Requests a teacher's trips page by page and posts a note for a trip through the injected API,
 * then reports the result to the view. Each request reads the stored teacher data for the bearer
 * token, shows the progress bar and subscribes on the io scheduler. Results are delivered on the
 * main thread. A 2xx response goes to the view or a toast, a non-2xx body opens an error dialog,
 * and a thrown error is sorted by onError. Every request's Disposable is collected so
 * onViewDestroyed can cancel it.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips

import android.util.Log
import android.widget.Toast
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class TripsTeacherPresenter(view: TripsTeacherView) : BasePresenter<TripsTeacherView>(view) {

    /**
     * Must be injected before either request method runs; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recent request. Starting a new one replaces this reference; every
     * request is also kept in disposables, which onViewDestroyed disposes.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Written by addTeacherNote before its request starts and never cleared in this class, whether
     * the request succeeds or fails.
     */
    var selectedNote: String? = null
    var selectedPosition: Int? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        // Once disposed, a CompositeDisposable immediately disposes anything added later, so a
        // request started after this is cancelled at once.
        disposables.dispose()
    }
    fun getTeacherTrips(search: String?, fromDate: String?, toDate: String?, page: Int){
        // With no teacher data stored, the token is null and string concatenation yields the
        // header "Bearer null".
        val auth = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val id = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.user_id
        view.showProgressbar()
        // Network work runs on an io thread and the callbacks run on the main thread, which is
        // required because they touch views and show toasts.
        subscription = apiServicesInterface.getTeacherTrips(
            id,search,fromDate, toDate, page, auth,
            Util.getLocale(view.context), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs on both success and error, before the matching subscriber callback.
                view.hideProgressbar()
            }
            .subscribe({ onSuccess(it)}) {
                onError(it)
            }
        subscription?.let { disposables.add(it) }

    }
    private fun onSuccess(response: Response<TripsResponse>){
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val code: Int = response.code()
        if (200 <= code && 299 >= code) {
            if(response.body()?.data != null){
                // Null items are dropped and a missing last page defaults to 1, so an absent meta
                // block reports a single page. If data itself is null, the view is not called.
                view.showTrips(response.body()?.data?.filterNotNull()?: emptyList(), response.body()?.meta?.last_page ?: 1)
            }
        }
        else{
            // Non-2xx replies arrive here as ordinary Response objects, for example a 404 or a
            // 301, and open the error dialog.
            Util.showErrorDialog(view.context, response.errorBody())
        }

    }
    /**
     * Stores the note and row position before the request, so they hold the latest values even
     * while the call is still running.
     */
    fun addTeacherNote(id: Long?, note: String?, position: Int?){
        selectedPosition = position
        selectedNote = note
        val auth = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        view.showProgressbar()
        subscription = apiServicesInterface.addPickupRequestNote(
            id, note, auth,
            Util.getLocale(view.context), "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
            .subscribe({ onDeleteSuccess(it)}) {
                onError(it)
            }
        subscription?.let { disposables.add(it) }

    }
    /**
     * Handles the note request's reply. On 2xx it toasts the server's message, which is null if
     * the body has none.
     */
    private fun onDeleteSuccess(response: Response<StatusMsgResponse>){
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val code: Int = response.code()
        if (200 <= code && 299 >= code) {
            Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
        }
        else{
            Util.showErrorDialog(view.context, response.errorBody())
        }

    }
    /**
     * Checks run in order: a network failure first, then an HTTP 400, which shows the no-result
     * state, then any other error.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {

            if(t.code() == 400)
                view.showNoResult()
            else
                view.showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
