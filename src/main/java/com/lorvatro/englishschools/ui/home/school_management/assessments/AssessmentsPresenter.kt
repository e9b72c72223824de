/*
 * Loads a student's subjects and a page of assessments, then passes the results or errors to an
 * AssessmentsView. Both requests follow the same path. They pick a token by the saved user type,
 * show the progress bar, and run the Retrofit Rx call on the io scheduler. Results are delivered
 * on the main thread, where a Response goes to a success handler and a Throwable goes to onError.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class AssessmentsPresenter(view: AssessmentsView) : BasePresenter<AssessmentsView>(view) {


    /**
     * Must be injected before either request runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Each request overwrites this field, so onViewDestroyed disposes only the most recent
     * subscription.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getSubjects(studentId: Long) {
        // A saved type of USER_TYPE_PARENT_STUDENT selects the user's token. Any other value,
        // including none, selects the teacher's token.
        val token =
            if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED") ==
                "USER_TYPE_PARENT_STUDENT"
            )
                SharedPreferenceHelper.getUserData(view.context)?.access_token
            else
                SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        val authentication = "Bearer $token"

        view.showProgressbar()
        // The progress bar is hidden by doOnTerminate on completion or error, and again by each
        // handler.
        val observable = apiServicesInterface.getSubjects(
            studentId,
            authentication,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { response -> onSubjectsSuccess(response) },
            { t -> onError(t) }
        )
    }

    /**
     * Because the call returns a Response, non-2xx codes arrive here rather than in onError, and
     * they open an error dialog built from the error body. A 2xx with null or empty data does
     * nothing, so the view keeps its previous content.
     */
    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                if (!response.body()?.data.isNullOrEmpty())
                    view.showSubjects(response.body()?.data!!)
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }
    }

    /**
     * The service takes date before subject, the reverse of this method's order. page is forwarded
     * unchanged.
     */
    fun getAssessments(studentId: Long, subject: Long?, date: String?, page: Int) {
        val token =
            if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED") ==
                "USER_TYPE_PARENT_STUDENT"
            )
                SharedPreferenceHelper.getUserData(view.context)?.access_token
            else
                SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        val authentication = "Bearer $token"

        view.showProgressbar()
        val observable = apiServicesInterface.getAssessments(
            studentId,
            date,
            subject,
            page,authentication,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { response -> onSuccess(response) },
            { t -> onError(t) }
        )

    }

    /**
     * A non-null but empty list still reaches showResult. The page count falls back to 1:
     * meta.last_page of 4 passes 4, while missing meta passes 1.
     */
    private fun onSuccess(response: Response<AssessmentsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data != null)
                    view.showResult(response.body()?.data!!,response.body()?.meta?.last_page?:1)

            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }
    }

    /**
     * Network failures are checked first. An HttpException with code 400 shows the no-result
     * state. Any other HttpException, or any other throwable such as a parsing failure, shows the
     * generic error.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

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
