/*
 * Fetches a student's subjects and pages of extra resources through Retrofit and RxJava, and
 * reports every outcome to ExtraResourcesView. Each request builds a bearer header from either the
 * parent/student or the teacher saved data, depending on the stored login type, and shows a
 * progress bar. The request runs on the io scheduler and delivers on the main thread. Successful
 * responses go to showSubjects, showResult or showNoResult, non-2xx responses open an error
 * dialog, and thrown errors are sorted in onError. All requests are collected in a
 * CompositeDisposable, which onViewDestroyed clears so no callback reaches a destroyed view.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class ExtraResourcesPresenter(view: ExtraResourcesView) : BasePresenter<ExtraResourcesView>(view) {

    /**
     * This field must be injected before getSubjects or getExtraResources runs, otherwise reading
     * the lateinit property throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the latest request; every request is also kept in disposables, which onViewDestroyed clears.
     */
    private var subscription: Disposable? = null

    private val disposables = CompositeDisposable()

    /**
     * clear() disposes the pending requests but leaves the container usable, so later requests can
     * still be added.
     */
    override fun onViewDestroyed() {
        disposables.clear()
    }

    override fun onViewCreated() {

    }

    fun getSubjects(studentId: Long) {
        // Only the exact value "USER_TYPE_PARENT_STUDENT" selects the user data. Any other value,
        // including none, uses the teacher data. A missing token becomes the literal text "Bearer
        // null".
        val autharization =
            if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")) "Bearer ${SharedPreferenceHelper.getUserData(view.context)?.access_token}" else "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        view.showProgressbar()
        // Where subscribeOn sits does not matter: the call runs on io, and results are observed on
        // the main thread.
        subscription =
            apiServicesInterface.getSubjects(studentId, autharization, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe(
                    { this.onSubjectsSuccess(it) },
                    { this.onError(it) }
                )
        subscription?.let { disposables.add(it) }


    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val status = response.code()
        // The result is wrapped in Response, so an HTTP error status arrives here rather than in
        // onError. Only 200 to 299 counts as success.
        if (status in 200..299) {
            val list = response.body()?.data
            if (list.isNullOrEmpty()) {
                view.showNoResult()

            } else {
                view.showSubjects(list)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())

        }
    }

    /**
     * A null subject or date is passed on to the API unchanged. page selects which page of results
     * to load.
     */
    fun getExtraResources(studentId: Long, subject: Long?, date: String?, page: Int) {
        val autharization =
            if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")) "Bearer ${SharedPreferenceHelper.getUserData(view.context)?.access_token}" else "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"
        view.showProgressbar()
        subscription =
            apiServicesInterface.getExtraResources(studentId, date, subject, page, autharization, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe(
                    { this.onSuccess(it) },
                    { this.onError(it) }
                )
        subscription?.let { disposables.add(it) }


    }

    private fun onSuccess(response: Response<ExtraResourcesResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val status = response.code()
        if (status in 200..299) {
            Log.e("step", "1")
            val data = response.body()?.data
            if (data.isNullOrEmpty()) {
                view.showNoResult()
            } else {
                Log.e("step", "2")
                // When meta or last_page is absent, the total page count defaults to 1. For
                // example, a body with data but no meta leads to showResult(data, 1).
                var totalPages = response.body()?.meta?.last_page
                if (totalPages == null) {
                    totalPages = 1
                }
                view.showResult(data, totalPages)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())

        }
    }

    /**
     * Network failures are checked first. For an HttpException, a 400 status shows no results and
     * any other status, such as 500, shows the generic error. Any other throwable also shows the
     * generic error.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else if (t is HttpException) {
            if (t.code() == 400) view.showNoResult() else view.showError()
            Log.e("Error type:", "HttpException failure")

        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")

        }
    }
}
