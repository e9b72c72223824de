/*
 * Loads a teacher's incident list, filtered by optional student, year level, class and date range
 * and fetched one page at a time. It also loads the year levels, the classes of a year level and
 * the students of a class, and posts a note for an item. Each public method reads the stored
 * teacher data for its token or ids and shows progress. It then runs the call on the io scheduler,
 * delivers the result on the main thread and routes it to a private success handler or the shared
 * onError. The progress bar is hidden twice, by doOnTerminate and again by each handler. Each new
 * request parks the previous one's Disposable in disposables, so all of them are disposed when the
 * view is destroyed.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

/**
 * The view comes in through the constructor, but apiServicesInterface is injected afterwards;
 * calling any request method before injection makes the lateinit access throw.
 */
class IncidentsTeacherPresenter constructor(view: IncidentsTeacherView) :
    BasePresenter<IncidentsTeacherView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recent request. Each call overwrites it; the requests it replaced are
     * kept in disposables, which onViewDestroyed disposes too.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Row position handed to addTeacherNote, stored alongside selectedNote.
     */
    private var selectedPosition: Int? = null
    override fun onViewCreated() {

    }

    /**
     * Disposing both the latest subscription and the collected earlier ones stops every pending
     * callback, so no handler touches the view after it is gone.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.dispose()
    }

    fun getIncidents(
        student: Long?,
        yearLevel: Long?,
        _class: Long?,
        fromDate: String?,
        toDate: String?,
        page: Int
    ) {
        // Teacher data is read from preferences on every call rather than cached, so each request
        // uses whatever login is currently stored.
        val authorizationToken =
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        // This request sends the teacher's user_id, while getTeacherClasses sends teacher.id.
        val teacherId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.user_id
        view.showProgressbar()
        // Null filters are passed through as they are; page selects which page of results the
        // server returns.
        val observable = apiServicesInterface.getIncidents(
            teacherId,
            student,
            yearLevel,
            _class,
            fromDate,
            toDate,
            page,
            authorizationToken,
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        // The previous request is moved into disposables before the field is overwritten, so it
        // can still be disposed later.
        subscription?.let { disposables.add(it) }
        subscription = observable.subscribe({
            onSuccess(it)
        }, {
            onError(it)
        })
    }


    /**
     * Only 2xx codes count as success; a 2xx whose body has null data shows nothing and no error.
     * A missing meta or last_page falls back to 1, so the view then treats the list as a single
     * page.
     */
    private fun onSuccess(response: Response<DisciplinesResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val responseStatus = response.code()
        if (200 <= responseStatus && 299 >= responseStatus) {
            if (response.body()?.data != null) {
                view.showIncidents(
                    response.body()?.data ?: emptyList(),
                    response.body()?.meta?.last_page?:1
                )
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }
    /**
     * This call sends no authorization header and is scoped by the teacher's school id.
     */
    fun getYearsLevel() {
        val schoolId =
            SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.school?.id
        view.showProgressbar()
        val observable = apiServicesInterface.yearLevels(
            schoolId,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription?.let { disposables.add(it) }
        subscription = observable.subscribe({
            onYearsLevelSuccess(it)
        }, {
            onError(it)
        })
    }

    private fun onYearsLevelSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        // There is no status-code branch here; Retrofit gives a null body for non-2xx responses,
        // so those end silently with no dialog, as does an empty list.
        if (response.body()?.data?.isNotEmpty() == true) {
            view.yearsLevelSuccess(response.body()?.data!!)
        }
    }

    /**
     * Loads the classes of the chosen year level for the current teacher, to fill the class
     * filter.
     */
    fun getTeacherClasses(yearLevelId: Long) {
        val authorizationToken =
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val teacherId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id
        view.showProgressbar()
        val observable = apiServicesInterface.getTeacherYearLevelClasses(
            teacherId,
            yearLevelId,
            0,
            authorizationToken,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription?.let { disposables.add(it) }
        subscription = observable.subscribe({
            onClassesSuccess(it)
        }, {
            onError(it)
        })
    }


    private fun onClassesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val responseStatus = response.code()
        if (200 <= responseStatus && 299 >= responseStatus) {
            // Unlike onStudentsSuccess, an empty list is not passed on, so the view keeps its
            // previous classes.
            if (!response.body()?.data.isNullOrEmpty()) {
                view.classesSuccess(response.body()?.data!!)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getStudents(classId: Long?) {

        // This token is force-unwrapped, so if no teacher data is stored the call throws on the
        // calling thread before any request starts.
        val authorizationToken =
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        view.showProgressbar()
        val observable = apiServicesInterface.getStudents(
            classId, null, null, null
            , 0, authorizationToken, Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription?.let { disposables.add(it) }
        subscription = observable.subscribe({
            onStudentsSuccess(it)


        }, {
            onError(it)

        })
    }

    /**
     * Any non-null list is forwarded, even an empty one, so the view can clear its student list.
     */
    private fun onStudentsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val responseStatus = response.code()
        if (200 <= responseStatus && 299 >= responseStatus) {
            if (response.body()?.data != null)
                view.showStudents(response.body()?.data!!)
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }


    /**
     * Public, so the view can read the note it last submitted once the request has finished.
     */
    var selectedNote: String? = null
    /**
     * Stores the note and position, then sends the note through addPickupRequestNote. The reply
     * goes to onDeleteSuccess, which only shows the server message.
     */
    fun addTeacherNote(id: Long?, note: String?, position: Int?) {
        selectedPosition = position
        selectedNote = note
        val authorizationToken =
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        view.showProgressbar()
        val observable = apiServicesInterface.addPickupRequestNote(
            id,
            note,
            authorizationToken,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription?.let { disposables.add(it) }
        subscription = observable.subscribe({
            onDeleteSuccess(it)
        }, {
            onError(it)
        })
    }
    private fun onDeleteSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val responseStatus = response.code()
        if (200 <= responseStatus && 299 >= responseStatus) {
            // Only a toast is shown; the view gets no callback to refresh or update the row at
            // selectedPosition.
            Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    /**
     * Failures are checked in order: network failures first, then HTTP errors, then anything else.
     * For example, a 400 calls showNoResult, while a 404 or 500 calls showError.
     */
    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else if (throwable is HttpException) {
            if (throwable.code() == 400) {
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
