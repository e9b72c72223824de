/*
 * Loads a teacher's grade book and sends added or edited grades through the API, reporting each
 * outcome to GradesTeacherView. Every request builds a bearer token from stored teacher data,
 * shows the progress bar, runs on the IO scheduler and delivers its result on the main thread. The
 * success handlers branch on the HTTP status, and thrown errors all go to onError. addGrades keeps
 * its ids in presenter fields so that onAddSuccess can hand them back to the view.
 * apiServicesInterface must be injected before any request is made.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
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

class GradeBookTeacherPresenter(
    view: GradesTeacherView) : BasePresenter<GradesTeacherView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recent request; every request is also kept in disposables.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * These three ids hold the values of the latest addGrades call and are read back in
     * onAddSuccess.
     */
    var currentGradeBookId: Long? = null
    var currentStudentId: Long? = null
    var currentColumnId: Long? = null
    var planPosition: Int? = null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        // Disposing the composite cancels all pending requests, so no callback reaches the
        // destroyed view. RxJava also disposes at once anything added to an already disposed
        // composite.
        disposables.dispose()
    }

    /**
     * classId and groupId may be null and are passed to the service unchanged.
     */
    fun getTeacherGrades(subjectId: Long, classId: Long?, groupId: Long?, date: String, period: Int, page: Int) {

        val teacherData = SharedPreferenceHelper.getTeacherData(view.context)
        // If no teacher data is stored, string interpolation turns the null token into the text
        // "Bearer null".
        val token = "Bearer ${teacherData?.access_token}"
        view.showProgressbar()
        val observable = apiServicesInterface.getTeacherGrades(
                subjectId,
                classId,
                groupId,
                token,
                Util.getLocale(view.context),
                "application/json"
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // Runs after either success or error, so the handlers' own hideProgressbar
                    // calls repeat it.
                    view.hideProgressbar()
                }
        // Both callbacks run on the main thread because of observeOn, so they can touch the view
        // directly.
        subscription = observable.subscribe(
                { onSuccess(it) },
                { onError(it) }
        ).also { disposables.add(it) }
    }

    private fun onSuccess(response: Response<GradesTeacherResponse>) {

        view.hideProgressbar()
        val responseJson = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        // With a Response result, non-2xx statuses arrive here rather than as an HttpException in
        // onError. For example, a 422 goes to the else branch.
        when (response.code()) {
            in 200..299 -> {
                // A 2xx reply whose body or data is null updates nothing.
                if (response.body()?.data != null)
                    view.showGrades(response.body()!!.data!!)
            }

            else -> {
                // The grade list shows its error body with showErrorDialog, while add and edit use
                // showKeyValueErrorDialog.
                Util.showErrorDialog(view.context,response.errorBody())
            }
        }
    }

    ///////////////////////Add grades /////////////////////////////

    fun addGrades(student_id: Long, column_id: Long, marking_period_id: Long, grade_book_id: Long, grade: Float) {
        view.showProgressbar()
        val teacherData = SharedPreferenceHelper.getTeacherData(view.context)
        val token = "Bearer ${teacherData?.access_token}"
        // These ids are stored before the request starts, so the reply can be matched to the cell
        // that was edited.
        currentGradeBookId=grade_book_id
        currentStudentId=student_id
        currentColumnId=column_id
        val observable = apiServicesInterface.addTeacherGrades(
            student_id,
            column_id,
            marking_period_id,
            grade_book_id,
            grade,
            token,
                Util.getLocale(view.context),
                "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(
            { onAddSuccess(it) },
            { onError(it) }
        ).also { disposables.add(it) }
    }

    private fun onAddSuccess(response: Response<AddGradeResponse>) {

        view.hideProgressbar()
        val responseJson = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.grades != null)
                    // Returns the new grades together with the ids stored by addGrades.
                    view.addGradesSuccess(response.body()!!.grades!!,currentStudentId,currentGradeBookId,currentColumnId)
            }

            else -> {
                Util.showKeyValueErrorDialog(view.context,response.errorBody())
            }
        }
    }
    ///////////////////////Edit grades /////////////////////////////

    fun editGrades(grade_book_student_id: Long, column_id: Long, gradeId: Long, grade: Float) {
        view.showProgressbar()
        val teacherData = SharedPreferenceHelper.getTeacherData(view.context)
        val token = "Bearer ${teacherData?.access_token}"

        // No ids are stored here, because success only needs to notify the view.
        val observable = apiServicesInterface.editTeacherGrades(
            grade_book_student_id,
            column_id,
            gradeId,
            grade,
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(
            { onEditSuccess(it) },
            { onError(it) }
        ).also { disposables.add(it) }
    }

    private fun onEditSuccess(response: Response<StatusMsgResponse>) {

        view.hideProgressbar()
        val responseJson = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        when (response.code()) {
            in 200..299 -> {
                // Any 2xx counts as success, and the body is not checked.
                view.editGradesSuccess()
            }

            else -> {
                Util.showKeyValueErrorDialog(view.context,response.errorBody())
            }
        }
    }



    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", "" + t.message)
        // Network failures are checked first. After that an HttpException with code 400 shows "no
        // result", and a 500 or any other throwable shows the generic error.
        when {
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            t is HttpException -> {
                if (t.code() == 400) {
                    view.showNoResult()
                } else {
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
