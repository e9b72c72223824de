/*
 * Loads a student's subjects or the payment list from the API for a PaymentView and shows a
 * progress bar while each call runs. Each request method reads the stored login type from shared
 * preferences, takes the access token from the parent or the teacher record to build a bearer
 * header, runs the call on the IO scheduler and handles results on the main thread. The success
 * handlers check the HTTP status and whether the data list is empty, and onError maps failures to
 * network, no-result or generic error states.
 */
package com.lorvatro.englishschools.ui.home.payment

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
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

class PaymentPresenter(view: PaymentView) : BasePresenter<PaymentView>(view) {

    /**
     * Must be injected before either request method runs; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Both request methods assign here, so it holds whichever call started last, and only that one
     * is disposed in onViewDestroyed.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()

    }

    fun getSubjects(studentId: Long) {
        // This is a case-sensitive match because ignoreCase is false, and any other stored value
        // falls through to the teacher record.
        val isParent = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
            "USER_TYPE_PARENT_STUDENT",
            false
        )
        val TOKEN: String
        if (isParent) {
            val userData: UserResponse.Data? = SharedPreferenceHelper.getUserData(view.context)
            TOKEN = "Bearer ${userData?.access_token}"
        } else {
            val teacherData: TeacherResponse.Data? = SharedPreferenceHelper.getTeacherData(view.context)
            TOKEN = "Bearer ${teacherData?.access_token}"
        }
        view.showProgressbar()
        // The request runs on the IO thread and its callbacks run on the main thread, and
        // doOnTerminate hides the progress bar after both success and error.
        subscription = apiServicesInterface.getSubjects(studentId,TOKEN, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onSubjectsSuccess(it) }, { onError(it) })
    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // For example, code 404 fails the range check and shows the error state, while 200 with an
        // empty data list shows the no-result state.
        if (response.code() !in 200..299) {
            view.showError()
        } else {
            // A non-empty list leaves the view as it is, because nothing from the body is passed
            // on.
            if (response.body()?.data!!.isEmpty()) {
                view.showNoResult()
            }
        }

    }

    fun getPayments() {
        val isParent = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
            "USER_TYPE_PARENT_STUDENT",
            false
        )
        val TOKEN: String
        if (isParent) {
            val userData: UserResponse.Data? = SharedPreferenceHelper.getUserData(view.context)
            TOKEN = "Bearer ${userData?.access_token}"
        } else {
            val teacherData: TeacherResponse.Data? = SharedPreferenceHelper.getTeacherData(view.context)
            TOKEN = "Bearer ${teacherData?.access_token}"
        }
        view.showProgressbar()
        // This uses the same token and threading path as getSubjects but sends no student id.
        subscription = apiServicesInterface.getPayments(TOKEN, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onSuccess(it) }, { onError(it) })
    }

    private fun onSuccess(response: Response<PaymentResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        if (response.code() !in 200..299) {
            view.showError()
        } else {
            if (response.body()?.data!!.isEmpty()) {
                view.showNoResult()
            }
        }

    }

    /**
     * The progress bar is hidden here as well as by doOnTerminate.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Network throwables are tested first, so they take priority over the HttpException
        // branch.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            // For example, an HttpException with code 400 shows the no-result state, while 500
            // shows the error state.
            if (t.code() == 400) {
                view.showNoResult()
            } else
                view.showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }

    }

}
