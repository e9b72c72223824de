/*
 * Drives a teacher's homework screen: it fetches classes, subjects and paged homework lists,
 * deletes homework entries through the API, and pushes the results to HomeWorkTeacherView. Each
 * public method reads the stored teacher token, shows the progress bar, runs the call on the io
 * scheduler with results delivered on the main thread, and sends the Response to a matching
 * success handler or any thrown error to onError. Success handlers treat codes 200 to 299 as
 * success and show an error dialog for any other code. apiServicesInterface must be injected
 * before any request method runs.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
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

class HomeworkTeacherPresenter(view: HomeWorkTeacherView) : BasePresenter<HomeWorkTeacherView>(view) {

    /**
     * Being lateinit, reading this before injection throws UninitializedPropertyAccessException,
     * so every request method depends on injection having happened first.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Every request assigns this field and is also added to subscriptions, so all requests are
     * disposed when the view is destroyed.
     */
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()
    /**
     * Row index of the homework being deleted; while it is null, a successful delete never reaches
     * deleteHomeworkSuccess.
     */
    var planPosition: Int? = null

    override fun onViewCreated() {

    }

    /**
     * A disposed CompositeDisposable disposes anything added to it afterwards at once, so a
     * request started after this point is cancelled as soon as it subscribes.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        subscriptions.dispose()
    }

    fun getTeacherClasses() {
        // With no stored teacher data both safe calls yield null, so the header becomes "Bearer
        // null" and userId is passed as null.
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val userId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id

        view.showProgressbar()

        // subscribeOn moves the network call onto the io scheduler, while observeOn keeps the
        // handlers, which touch the view, on the main thread.
        val observable =
            apiServicesInterface.getTeacherClasses(
                userId,
                0,
                token,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe({
            onClassesSuccess(it)
        }, { t: Throwable -> onError(t) }).also { subscriptions.add(it) }
    }

    /**
     * The classes request and the subjects request both return IdNameResponse, but each has its
     * own handler so the data reaches the matching view method.
     */
    private fun onClassesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val statusCode = response.code()

        when (statusCode) {
            in 200..299 -> {
                // A 2xx reply whose body or data is null shows nothing and raises no error.
                response.body()?.data?.let { view.showClasses(response = it) }
            }
            else -> {
                // A non-2xx reply such as 422 is handed to the key-value dialog with the raw error
                // body.
                Util.showKeyValueErrorDialog(view.context, response.errorBody())
            }
        }
    }

    fun getTeacherSubjects(classId: Long?) {
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val userId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id

        view.showProgressbar()

        val observable =
            apiServicesInterface.getSubjects(
                userId,
                classId, 0, token, Util.getLocale(view.context), "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe({
            onSubjectsSuccess(it)
        }, { t: Throwable -> onError(t) }).also { subscriptions.add(it) }
    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val statusCode = response.code()

        when (statusCode) {
            in 200..299 -> {
                response.body()?.data?.let { view.showSubjects(response = it) }
            }
            else -> {
                Util.showKeyValueErrorDialog(view.context, response.errorBody())
            }
        }
    }

    /**
     * The page argument is sent unchanged, and the reply's last_page tells the view how many pages
     * exist.
     */
    fun getTeacherHomework(
        subjectId: Long?,
        classId: Long?,
        groupId: Long?,
        date: String?,
        page: Int,
        keyword: String?
    ) {
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        view.showProgressbar()

        val observable =
            apiServicesInterface.getTeacherHomework(
                subjectId, classId, groupId, date, page, token,
                Util.getLocale(view.context),
                "application/json",
                keyword = keyword
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe({
            onSuccess(it)
        }, { t: Throwable -> onError(t) }).also { subscriptions.add(it) }
    }

    private fun onSuccess(response: Response<HomeworkTeacherResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val statusCode = response.code()

        when (statusCode) {
            in 200..299 -> {
                response.body()?.data?.let {
                    // When meta or last_page is missing, last falls back to 1, so the list is
                    // treated as a single page.
                    view.showHomework(response = it, last = response.body()?.meta?.last_page ?: 1)
                }
            }
            else -> {
                // Unlike the classes and subjects handlers, homework errors use the plain error
                // dialog rather than the key-value one.
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }
    }

    fun deleteHomeWork(planId: Long?, position: Int?) {
        // The delete response does not say which row was removed, so the position is kept here and
        // read back in onDeleteSuccess. Each response sets it again to its own position first.
        planPosition = position
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        view.showProgressbar()
        val observable =
            apiServicesInterface.deleteTeacherHomework(
                planId,
                token,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe({
            planPosition = position
            onDeleteSuccess(it)
        }, { t: Throwable -> onError(t) }).also { subscriptions.add(it) }
    }

    /**
     * Success here only reports the stored row index; it does not reload the list, so the view
     * must remove that row itself.
     */
    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        val statusCode = response.code()

        when (statusCode) {
            in 200..299 -> {

                // The subscriber in deleteHomeWork sets planPosition just before this call.
                planPosition?.let { view.deleteHomeworkSuccess(it) }
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }
    }

    /**
     * Every failure path first hides the progress bar, so the view never stays in a loading state
     * after an error.
     */
    private fun onError(e: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", e.message.toString())

        // The network check comes first, so a connectivity failure shows the network message even
        // when it would also match a later branch.
        if (Util.isNetworkThrowable(e)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (e is HttpException) {
            when (e.code()) {
                // An HTTP 400 is read as an empty result, while any other code, for example 500,
                // shows the generic error.
                400 -> view.showNoResult()
                else -> view.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            // Errors that are neither network nor HTTP also fall back to the generic error view.
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
