/*
 * Presenter that loads one page of disciplines for a student and hands the outcome to its
 * DisciplinesView. getDisciplines builds the bearer token from saved login data, runs the request
 * on the IO scheduler and delivers the result on the main thread to onSuccess or onError. Each of
 * these picks exactly one view state: results, error dialog, no-result, network failure or generic
 * error. The last subscription is kept so onViewDestroyed can dispose it.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class DisciplinesPresenter(view: DisciplinesView) :
    BasePresenter<DisciplinesView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the most recent request; a later getDisciplines call replaces it, so
     * onViewDestroyed disposes just that one.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getDisciplines(studentId: Long?, page: Int) {
        // The parent/student token is used only when USER_TYPE_LOGGED exactly matches
        // USER_TYPE_PARENT_STUDENT (case-sensitive); any other value falls back to the teacher
        // token, and a missing record puts null after Bearer.
        val token =
            "Bearer ${if (SharedPreferenceHelper.getSavedValue(
                    view.context,
                    "USER_TYPE_LOGGED"
                ).equals("USER_TYPE_PARENT_STUDENT", false)
            ) SharedPreferenceHelper.getUserData(view.context)?.access_token
            else SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"


        view.showProgressbar()
        // studentId must be non-null here or the call throws before any request is made; the
        // progress bar is already showing at that point.
        val observable = apiServicesInterface.getDisciplines(studentId!!, page, token, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    private fun onSuccess(response: Response<DisciplinesResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // A 2xx reply with a null data field leaves the view unchanged apart from the hidden
        // progress bar.
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data != null)
                    // When meta or last_page is absent the last page defaults to 1, e.g. a reply
                    // without meta reports a single page.
                    view.showResult(response.body()?.data!!, response.body()?.meta?.last_page ?: 1)
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        when {
            // Network failures are checked first, so they never reach the HTTP status branches.
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            t is HttpException -> {
                when (t.code()) {
                    // A 400 status is shown as an empty result rather than an error.
                    400 -> view.showNoResult()
                    else -> {
                        view.showError()
                    }
                }
                Log.e("Error type:", "HttpException failure")
            }
            else -> {
                view.showError()
                Log.e("Error type:", "HttpException failure")
            }
        }
    }
}
