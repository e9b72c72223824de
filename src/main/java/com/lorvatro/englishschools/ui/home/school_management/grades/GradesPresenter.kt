/*
 * Loads grades for a GradesView. It reads the logged-in user type from shared preferences and
 * takes the access token from either the parent/student record or the teacher record. It then
 * shows progress and requests grades with the current locale, subscribing on the IO scheduler and
 * observing on the main thread. onSuccess sorts responses by status code and by whether the list
 * has data. onError sorts failures into network problems, a 400 reply shown as no result, and
 * other errors. The disposable is kept so onViewDestroyed can cancel the request.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class GradesPresenter : BasePresenter<GradesView> {
    constructor(view: GradesView)
            : super(view)

    /**
     * This must be injected before getGrades runs, or reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    private var subscription: Disposable? = null
    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    /**
     * Each use of view?.context!! throws if the view or its context is null.
     */
    fun getGrades() {
        val token: String?
        val userType = SharedPreferenceHelper.getSavedValue(
            view?.context!!, "USER_TYPE_LOGGED"
        )
        // The match is exact and case-sensitive. Any other value, including a null user type, goes
        // to the teacher branch.
        token = if (userType.equals(
                "USER_TYPE_PARENT_STUDENT",
                ignoreCase = false
            )
        ) {
            val logged_user_data: UserResponse.Data? =
                SharedPreferenceHelper.getUserData(view?.context!!)
            logged_user_data?.access_token

        } else {
            val logged_user_data: TeacherResponse.Data? = SharedPreferenceHelper.getTeacherData(view?.context!!)
            logged_user_data?.access_token

        }

        view?.showProgressbar()
        // doOnTerminate hides the progress bar on both success and error, and onSuccess and
        // onError also hide it.
        subscription = apiServicesInterface.getGrades(
            Util.getLocale(view?.context!!),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view?.hideProgressbar() }
            .subscribe(
                { this.onSuccess(it) },
                { this.onError(it) }
            )
    }

    private fun onSuccess(response: Response<GradesResponse>) {
        view?.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Codes 200 through 299 count as success. For example, a 404 shows an error dialog built
        // from the error body.
        if (!(response.code() >= 200 && response.code() <= 299)) {
            view?.context?.let {
                Util.showErrorDialog(
                    it,
                    response.errorBody()
                )
            }
        } else {
            // A null body or null data gives false here, just like an empty list, so the !! on the
            // next line only runs when data is non-empty.
            if (response.body()?.data?.isNotEmpty() == true)
                view?.showResult(response.body()?.data!!)
            else
                view?.showNoResult()
        }
    }

    private fun onError(t: Throwable) {
        view?.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            // network failure
            view?.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            // A 400 reply is shown as an empty result, not as an error.
            if (t.code() == 400) {
                view?.showNoResult()
            } else {
                view?.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view?.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
