/*
 * Sends a teacher's new or edited assessment to the server through ApiServicesInterface and
 * reports the outcome to an AddAssessmentView. addAssessment and editAssessment both show the
 * progress bar and build an RxJava call with a bearer token and locale taken from the view's
 * context. The call runs on the io scheduler and delivers its result on the main thread. Responses
 * go to onSuccess, which checks the HTTP status. Errors go to onError, which picks a view message
 * by failure kind.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class AddAssessmentPresenter(view: AddAssessmentView) : BasePresenter<AddAssessmentView>(view) {

    var classPosition: Int? = null

    /**
     * Only the most recent request is kept here, so onViewDestroyed can dispose it and stop
     * callbacks reaching a destroyed view.
     */
    private var subscription: Disposable? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {


    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }


    fun addAssessment(
        subjectId: Long,
        classId: Long?,
        groupId: Long?,
        period: Int,
        date: String,
        title: String,
        type: Int
    ) {
        view.showProgressbar()

        // The service takes title and type before date, unlike this method's own parameter order.
        val call = apiServicesInterface.addTeacherAssessments(
            subjectId,
            classId,
            groupId,
            period,
            title,
            type,
            date,
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token.toString(),
            Util.getLocale(view.context),
            "application/json"
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        // Subscribing starts the request. doOnTerminate hides the progress bar on both success and
        // error.
        subscription = call.subscribe(
            { response ->
                onSuccess(response)
            },
            { error ->
                onError(error)
            })
    }

    fun editAssessment(
        homeworkId: Long,
        subjectId: Long,
        classId: Long?,
        groupId: Long?,
        period: Int,
        date: String,
        title: String,
        type: Int
    ) {
        view.showProgressbar()

        // Follows the same flow as addAssessment, with the record id first and the literal PUT
        // passed after date.
        val call = apiServicesInterface.editTeacherAssessments(
            homeworkId,
            subjectId,
            classId,
            groupId,
            period,
            title,
            type,
            date,
            "PUT",
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token.toString(),
            Util.getLocale(view.context),
            "application/json"
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = call.subscribe(
            { response ->
                onSuccess(response)
            },
            { error ->
                onError(error)
            })
    }





    /**
     * A Response wrapper arrives here even for non-2xx statuses, so the status must be checked
     * here rather than left to onError.
     */
    private fun onSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        val gson = Gson()
        val json = gson.toJson(response.body())
        Log.e("Response:: ", response.toString())
        val statusCode = response.code()
        // For example, 422 falls outside 200..299 and shows the error body in a dialog, while 201
        // counts as success.
        if (statusCode !in 200..299) {
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
        } else {
            view.addAssessmentSuccess()

        }


    }

    private fun onError(error: Throwable) {
        view.hideProgressbar()

        Log.e("Throwable: ", error.message.toString())
        // Network failures are checked first. An HttpException with code 400 shows the no-result
        // state, and any other failure shows the generic error.
        if (Util.isNetworkThrowable(error)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (error is HttpException) {
            if (error.code() == 400) {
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
