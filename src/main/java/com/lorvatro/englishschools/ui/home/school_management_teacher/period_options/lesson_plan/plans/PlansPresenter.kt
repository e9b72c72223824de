/*
 * Loads a teacher's lesson plans for a subject and class or group, and deletes single plans,
 * through the injected API service, passing results to PlansView. Each request builds a Bearer
 * header from stored login data, shows the progress bar, does its work on the IO scheduler and
 * delivers on the main thread. Responses with a 2xx code reach showPlans or deletePlanSuccess,
 * other codes open an error dialog built from the error body, and thrown errors go to onError.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class PlansPresenter(view: PlansView) : BasePresenter<PlansView>(view) {

    /**
     * Must be injected before either request is made; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds the latest request. Every request is also kept in subscriptions, so all of them are
     * disposed when the view goes away.
     */
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()
    // Position of the plan being deleted, reported back to the view on success
    var planPosition: Int? = null

    override fun onViewCreated() {
    }

    /**
     * Disposing the composite cancels every request still in flight, and any disposable added to
     * it afterwards is disposed at once, so this presenter can't start new requests after this
     * call.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        subscriptions.dispose()
    }

    fun getTeacherPlans(subjectId: Long, classId: Long?, groupId: Long?, date: String) {
        val userTokenID = "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        view.showProgressbar()
        subscription = apiServicesInterface.getTeacherPlans(
            subjectId,
            classId,
            groupId,
            userTokenID,
            Util.getLocale(view.getContext()),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onSuccess(it) }, { onError(it) }).also { subscriptions.add(it) }
    }

    private fun onSuccess(response: Response<PlansResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        // The range is inclusive, so 200 through 299 all count as success; a 204 with no body
        // passes here but fails the null check below, and no plans are shown.
        if ((response.code() in 200..299)) {
            // The body is read again after the null check, so checkNotNull only turns the nullable
            // type into a non-null one.
            if (response.body()?.data != null) view.showPlans(checkNotNull(response.body()?.data))

        } else {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    fun deletePlans(planId: Long?, position: Int?) {
        // Kept for onDeleteSuccess; each response sets it again to its own position first.
        planPosition = position
        // Parent or student logins use the token from user data; any other saved value, or none,
        // falls back to the teacher token.
        val userTokenID: String =
            if (SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
                    ?.equals("USER_TYPE_PARENT_STUDENT") == true
            ) {
                "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }

        view.showProgressbar()
        subscription = apiServicesInterface.deleteTeacherPlans(
            planId,
            userTokenID,
            Util.getLocale(view.getContext()),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ planPosition = position; onDeleteSuccess(it) }, { onError(it) }).also { subscriptions.add(it) }

    }

    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        if ((response.code() in 200..299)) {
            // Throws IllegalStateException when deletePlans was called with a null position.
            view.deletePlanSuccess(checkNotNull(planPosition))
        } else {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // The network check runs first, so a throwable that Util counts as a network failure is
        // never handled as an HttpException.
        when {
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            (t is HttpException) -> {
                // An HTTP 400 is shown as an empty result rather than as an error.
                if (t.code() == 400)
                    view.showNoResult()
                else
                    view.showError()

                Log.e("Error type:", "HttpException failure")
            }
            else -> {
                view.showError()
                Log.e("Error type:", "HttpException failure")
            }
        }
    }
}
