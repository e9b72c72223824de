/*
 * Loads the submissions for one homework and posts a teacher's correction for it. Each call sends
 * a bearer token from the stored teacher data and the current locale. Requests run on the IO
 * scheduler and report to the main thread, where one handler per request passes 2xx results to the
 * view or shows an error dialog for other codes. Both requests share one failure handler.
 * onViewDestroyed disposes the pending work.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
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

class HomeworkDetailsTeacherPresenter (view: HomeWorkDetailsTeacherView):BasePresenter<HomeWorkDetailsTeacherView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request: each call replaces it. Details requests are also kept in
     * detailsDisposables, so onViewDestroyed disposes all of them.
     */
    private var subscription: Disposable?=null
    private val detailsDisposables = CompositeDisposable()
    var planPosition:Int?=null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        // clear() disposes the held details requests but, unlike dispose(), leaves the composite
        // usable for later additions.
        detailsDisposables.clear()
    }

    fun getTeacherHomeworkDetails(homeworkId:Long?){
        val data = SharedPreferenceHelper.getTeacherData(view.getContext())
        val token = "Bearer " + data?.access_token


        view.showProgressbar()
        val observable =
            apiServicesInterface.detailsTeacherHomework(homeworkId, token, Util.getLocale(view.getContext()), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription = observable
            .subscribe(
                { result -> onSuccess(result) }, { error -> onError(error) }
            ).also { detailsDisposables.add(it) }
    }
    /**
     * Only codes from 200 to 299 reach the view. A 404, for example, shows a dialog built from the
     * error body. A 200 with a null body or null data leaves the view unchanged.
     */
    private fun onSuccess(response: Response<HomeworkDetailsTeacherResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        if (code < 200 || code > 299) {
            Util.showErrorDialog(
                view.getContext(),
                response.errorBody()
            )
        } else {
            response.body()?.data?.let {
                view.showHomeworkDetails(it)
            }
        }
    }

    /**
     * Sends degree, grade and note for the homework. On a 2xx reply only addCorrectionSuccess is
     * called, and the details are not reloaded here.
     */
    fun addCorrection(homeworkId:Long?,degree:String?,grade:String?,note:String?){
        val data = SharedPreferenceHelper.getTeacherData(view.getContext())
        val token = "Bearer " + data?.access_token


        view.showProgressbar()
        val observable =
            apiServicesInterface.addCorrection(homeworkId,degree,grade,note, token, Util.getLocale(view.getContext()), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription = observable
            .subscribe(
                { result -> onCorrectionSuccess(result) }, { error -> onError(error) }
            )

    }

    private fun onCorrectionSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        if (code < 200 || code > 299) {
            Util.showErrorDialog(
                view.getContext(),
                response.errorBody()
            )
        } else {
            view.addCorrectionSuccess()
        }

    }

    /**
     * Network failures are checked first, so they never reach the HttpException branch. An HTTP
     * 400 counts as an empty result, and any other code or unknown error as a generic error.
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
