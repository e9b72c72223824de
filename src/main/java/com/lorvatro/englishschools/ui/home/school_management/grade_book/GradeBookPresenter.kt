/*
 * Fetches one page of a student's grade book and passes it to GradeBookView. getGradeBook takes
 * the bearer token from saved parent/student or teacher data, depending on the stored login type.
 * It runs the request on the IO scheduler and delivers the result on the main thread, keeping the
 * subscription so onViewDestroyed can dispose it. A 2xx response goes to showResult and a non-2xx
 * response opens an error dialog. Thrown errors are split into network failure, HTTP 400 shown as
 * no result, and other errors.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class GradeBookPresenter(view: GradeBookView) : BasePresenter<GradeBookView>(view) {
    private var subscription: Disposable? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getGradeBook(studentId: Long, page: Int) {

        view.showProgressbar()
        var token: String? = null

        // The comparison is case-sensitive, and any other login type falls back to the teacher
        // record. If no record is saved, token stays null and the string template makes the header
        // "Bearer null".
        if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
                .equals("USER_TYPE_PARENT_STUDENT", false)
        ) {
            val t = SharedPreferenceHelper.getUserData(view.context)
            t?.let {
                token = it.access_token
            }
        } else {
            val t = SharedPreferenceHelper.getTeacherData(view.context)
            if (t != null) {
                token = t.access_token
            }
        }

        // doOnTerminate hides the progress bar after both success and error, on top of the
        // hideProgressbar calls inside the handlers.
        val observable =
            apiServicesInterface.getGradeBook(
                studentId,
                page,
                "Bearer $token",
                Util.getLocale(view.context), "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { response -> onSuccess(response) },
            { throwable -> onError(throwable) })
    }

    private fun onSuccess(response: Response<GradeBookResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        // Codes 200 through 299 inclusive count as success; a success body with null data leaves
        // the view unchanged.
        if (code >= 200 && code <= 299) {
            val list: List<GradeBookResponse.Data>? = response.body()?.data
            if (response.body()?.data != null && list != null) {
                       // A missing meta or last_page defaults to 1, so the view treats the result
                       // as a single page.
                       view.showResult(list, response.body()?.meta?.last_page ?: 1)
            }

        } else {

            Util.showErrorDialog(view.context,response.errorBody())
        }

    }

    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        // The network check comes first, so a throwable it accepts never reaches the HttpException
        // branch.
        when {
            Util.isNetworkThrowable(throwable) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }

            throwable is HttpException -> {
                // A 400 status is shown as an empty result rather than as an error.
                if (throwable.code() == 400){
                    view.showNoResult()
                }else{
                    view.showError()
                }
                Log.e("Error type:", "HttpException failure")

            }
            else -> {
                view.showError()
                Log.e("Error type:", "HttpException failure")
            }

        }

    }
}
