/*
 * Loads a teacher's extra resources one page at a time and deletes single entries, passing the
 * results to the view. Each request builds a bearer token from the stored teacher data and shows
 * the progress bar. It runs on the io scheduler, delivers to the main thread and is added to the
 * composite, so onViewDestroyed cancels every request still running. The success handlers treat
 * any status outside 200–299 as an error and show a dialog. Thrown errors go to onError, which
 * sorts them into network failure, no result or a general error.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

class ExtraResourcesTeacherPresenter(view: ExtraResourcesTeacherView) : BasePresenter<ExtraResourcesTeacherView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * The list position of the entry being deleted. It must be non-null when a delete succeeds,
     * because onDeleteSuccess unwraps it with !!.
     */
    var planPosition: Int? = null

    /**
     * Holds the latest request. Every request is also kept in subscriptions; disposing them when
     * the view is destroyed stops their callbacks from reaching a dead view.
     */
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()

    override fun onViewDestroyed() {
        subscription?.dispose()
        subscriptions.dispose()
    }

    override fun onViewCreated() {
    }

    /**
     * Only the subject, class, group and page values are sent to the API. The result goes to
     * onSuccess or onError, and doOnTerminate hides the progress bar in both cases.
     */
    fun getTeacherExtraResources(subjectId: Long, classId: Long?, groupId: Long?, date: String, page: Int) {
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        view.showProgressbar()
        val observable = apiServicesInterface.getTeacherExtraResources(subjectId, classId, groupId, page,
                token, Util.getLocale(view.getContext()), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe({ response -> this.onSuccess(response) }) { throwable -> this.onError(throwable) }
        // Each request is added here, not only kept in subscription, so a second call cannot leave
        // the first one undisposed.
        subscriptions.add(subscription!!)

    }

    private fun onSuccess(response: Response<ExtraResourcesTeacherResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        // A Response wrapper delivers HTTP errors here instead of to onError. A 404, for example,
        // shows the error body in a dialog and leaves the list untouched.
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.getContext(), response.errorBody())
            return
        } else {

            if (response.body()?.data != null)
                // A missing meta block gives last_page 1, so the view treats the result as a
                // single page. A null data list skips the view entirely.
                view.showHomework(response.body()!!.data!!, response.body()?.meta?.last_page ?: 1)
        }
    }

    fun deleteExtraResources(planId: Long?, position: Int?) {
        planPosition = position
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        view.showProgressbar()
        val observable = apiServicesInterface.deleteTeacherExtraResources(planId, token, Util.getLocale(view.getContext()), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        // The position is stored again inside the callback, so success reports the position of the
        // delete being answered.
        subscription = observable.subscribe({ response -> planPosition = position; this.onDeleteSuccess(response) }) { throwable -> this.onError(throwable) }
        subscriptions.add(subscription!!)

    }

    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        val gson = Gson()
        val json = gson.toJson(response.body())
        Log.e("Response:: ", response.toString())
        val code = response.code()
        if (200 > code || 299 < code) {
            Util.showErrorDialog(view.getContext(), response.errorBody())
            return
        } else {
            view.deleteHomeworkSuccess(planPosition!!)

        }
    }

    /**
     * The network check comes first. An HttpException with status 400 is shown as an empty result,
     * and every other failure shows the general error.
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
