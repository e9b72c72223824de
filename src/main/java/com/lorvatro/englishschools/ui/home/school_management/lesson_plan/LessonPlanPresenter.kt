/*
 * Fetches a student's subjects and paged lesson plans from the API and hands the results to a
 * LessonPlanView. Before each fetch, the saved user type decides which stored access token goes
 * into the Bearer header. The request runs on the io scheduler and its result is delivered on the
 * main thread. Success handlers check the HTTP status themselves, while the shared onError sorts
 * thrown failures into network, no-result and generic error states.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

class LessonPlanPresenter(view: LessonPlanView) : BasePresenter<LessonPlanView>(view) {

    /**
     * Holds only the most recent request; each fetch replaces it, and onViewDestroyed disposes
     * whatever it holds at that moment.
     */
    private var subscription: Disposable? = null;

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewDestroyed() {
        subscription?.dispose();
    }

    override fun onViewCreated() {

    }

    fun getSubjects(studentId: Long) {

        // Any saved value other than USER_TYPE_PARENT_STUDENT, matched case-sensitively, selects
        // the teacher token below.
        var type = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED");

        // Parents/students use the user token, everyone else the teacher token
        val auth: String = "Bearer " + if (type.equals("USER_TYPE_PARENT_STUDENT", false)) {
            SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        };
            view.showProgressbar();

        // The progress bar is hidden on termination here as well as in the handlers, so it goes
        // away whether the call completes or fails.
        subscription = apiServicesInterface!!.getSubjects(studentId, auth, Util.getLocale(view.getContext()), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe(this::onSuccess, this::onError)
    }

    private fun onSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        val statusCode: Int = response.code()
        // Only 200–299 counts as success; a reply such as 404 reaches this handler as a Response
        // rather than an exception and opens the error dialog built from its error body.
        if (200 > statusCode || 299 < statusCode) {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        } else {
            // A null or empty subject list leaves the view untouched.
            if (response.body()?.data?.isNotEmpty() == true) {
                view.showSubjects(response.body()?.data!!)
            }
        }


    }


    fun getLessonPlans(studentId: Long, subject: Long?, date: String?, page: Int) {

        var type = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED");

        // Parents/students use the user token, everyone else the teacher token
        val auth: String = "Bearer " + if (type.equals("USER_TYPE_PARENT_STUDENT", false)) {
            SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        } else {
            SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        };
        view.showProgressbar();

        // Subject and date are passed through as-is, even when null; page selects which page of
        // results is requested.
        subscription = apiServicesInterface!!.getLessonPlan(studentId, date, subject, page, auth, Util.getLocale(view.getContext()), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe(this::onPlanSuccess, this::onError)
    }

    /**
     * Unlike the subject handler, a non-null but empty plan list is still passed to the view.
     */
    private fun onPlanSuccess(response: Response<LessonPlanResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        val statusCode: Int = response.code()
        if (200 > statusCode || 299 < statusCode) {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        } else {
            if (response.body()?.data != null) {
                // The total page count falls back to 1 when meta or last_page is missing, so
                // meta.last_page 5 gives showResult(data, 5) and no meta gives showResult(data,
                // 1).
                view.showResult(response.body()?.data!!, response.body()?.meta?.last_page ?: 1)
            }
        }
    }


    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            if (throwable is HttpException) {
                // An HttpException with code 400 is shown as no result; any other code, or any
                // non-network throwable that is not an HttpException, shows the generic error.
                if (throwable.code() == 400)
                    view.showNoResult()
                else
                    view.showError()
                Log.e("Error type:", "HttpException failure")

            } else {
                view.showError()
                Log.e("Error type:", "HttpException failure")

            }
        }
    }


}
