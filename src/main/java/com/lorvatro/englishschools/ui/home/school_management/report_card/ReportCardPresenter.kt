/*
 * Fetches one page of a student's report cards and hands the outcome to a ReportCardView.
 * getReports shows a progress bar, sends the request on an IO thread and delivers the reply on the
 * main thread. onSuccess and onError then choose between an error dialog with showError,
 * showNetworkFailure, or showResult with the reports.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.ApiError
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class ReportCardPresenter(view: ReportCardView) :
    BasePresenter<ReportCardView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    private val tag = ReportCardPresenter::class.simpleName
    /**
     * Holds the request from the latest getReports call so onViewDestroyed can cancel it.
     */
    private var subscription: Disposable? = null

    /**
     * Disposing stops callbacks into a destroyed view; doOnTerminate does not fire on dispose, so
     * hideProgressbar is not called then.
     */
    override fun onViewDestroyed() {
        if (subscription != null) {
            subscription?.dispose()
        }
    }

    fun getReports(studentId: Long?, page: Int) {
        view.showProgressbar()

        // The token is read from shared preferences on every call, so each page request uses the
        // currently stored token.
        val authHeader = "Bearer ".plus(
            SharedPreferenceHelper.getUserData(this@ReportCardPresenter.view.context)?.access_token
        )

        // studentId may be null and is passed through as is; the last two arguments are the device
        // locale and a JSON content type.
        val observable = apiServicesInterface.getReportCards(
            studentId, page,
            authHeader,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onSuccess(it) }, { onError(it) })

        subscription = observable
    }

    private fun onSuccess(response: Response<ReportCardResponse>) {
        val gson = Gson()
        val json = gson.toJson(response.body())

        Log.e(tag, "onSuccess::$json")

        // HTTP-level failure, e.g. a 401 reply: the raw error body goes to the dialog.
        if (response.code() !in 200..299) {
            // error code
            Util.showErrorDialog(view.context, response.errorBody())
            view.showError()
        } else {
            // An HTTP 200 reply can still carry a failing status field, e.g. 422; the body is
            // re-serialized to JSON so the dialog can read it like an error body. A missing status
            // counts as success.
            if (response.body()?.status != null && !(response.body()?.status in 200..299)) {
                Util.showErrorDialog(view.context, ResponseBody.create(null, json))
                view.showError()
            } else {
                // Without meta or last_page, last falls back to 1.
                view.showResult(
                    response = response.body()?.reports,
                    last = response.body()?.meta?.last_page ?: 1
                )
            }
        }
    }

    private fun onError(t: Throwable) {
        ApiError.onError(t, view.context)
        if (Util.isNetworkThrowable(t)) view.showNetworkFailure() else view.showError()
    }
}
