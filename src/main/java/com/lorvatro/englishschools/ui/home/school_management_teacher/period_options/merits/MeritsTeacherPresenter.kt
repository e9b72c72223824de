/*
 * Loads a teacher's merits page by page and deletes single merits through the injected API
 * service, then reports the results to the view. Each call builds a bearer token from the stored
 * teacher data, passes the current locale, shows the progress bar and runs on the io scheduler
 * with results delivered on the main thread. Success handlers check the HTTP code themselves, and
 * every failure goes through the shared onError. apiServicesInterface must be injected before any
 * request is made.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class MeritsTeacherPresenter(view: MeritsTeacherView) : BasePresenter<MeritsTeacherView>(view) {
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()
    /**
     * List index of the merit being deleted; onDeleteSuccess reads it with !!, so it must be
     * non-null whenever a delete succeeds.
     */
    var planPosition: Int? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    fun getTeacherMerits(classId: Long?, groupId: Long?, date: String, page: Int, keyword: String? = null) {
        val bearerToken = "Bearer " + SharedPreferenceHelper.getTeacherData( view.context)?.access_token
        view.showProgressbar()
        val observable = apiServicesInterface.getTeacherMerits(classId, groupId,page, bearerToken, Util.getLocale(view.context), "application/json", keyword)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnTerminate {
                view.hideProgressbar()
            }
        // Every request is also tracked in subscriptions, so onViewDestroyed disposes all of them.
        subscription = observable.subscribe(this::onSuccess, this::onError)
        subscriptions.add(subscription!!)
    }

    private fun onSuccess(response: Response<MeritsTeacherResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        val code = response.code()
        // Any code outside 200..299 opens the error dialog with the error body; for example, 404
        // shows the dialog while 204 is treated as success.
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data != null) {
                // A missing meta or last_page counts as 1, so the view treats the result as a
                // single page; a null data list leaves the view unchanged.
                view.showHomework(response.body()?.data!!, response.body()?.meta?.last_page?:1)
            }
        }
    }

    fun deleteMerits(planId: Long?, position: Int?) {

        // Stored before the request because onDeleteSuccess reads it. Each response sets it again
        // to its own position first.
        planPosition = position

        val bearerToken = "Bearer " + SharedPreferenceHelper.getTeacherData( view.context)?.access_token
        view.showProgressbar()
        val observable = apiServicesInterface.deleteTeacherMerits(planId, bearerToken, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe({ planPosition = position; onDeleteSuccess(it) }, this::onError)
        subscriptions.add(subscription!!)
    }

    private fun onDeleteSuccess(response: Response<Void>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        val code = response.code()
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // The stored index lets the view drop that row without reloading the list.
            view.deleteHomeworkSuccess(planPosition!!)
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Network failures are checked first, then HTTP errors; a 400 is shown as an empty result,
        // and any other code or throwable as a generic error.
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

    override fun onViewDestroyed() {
        // The latest subscription is also held in subscriptions, so disposing it here and then
        // clearing the composite stops every pending request, while clear still leaves the
        // composite usable.
        if (subscription != null) {
            subscription!!.dispose()
        }
        subscriptions.clear()
    }

    override fun onViewCreated() {
    }

}
