/*
 * Loads the lists a teacher picks from when creating or editing a school trip (stages, year
 * levels, students and teachers), and sends the trip form to the server. Each public method shows
 * the progress bar and starts a request on the io scheduler. The result comes back on the main
 * thread to a private handler, which either passes data to the view or shows an error dialog.
 * Failures of every request go through one shared onError. All requests use the subscription slot,
 * and the previous request's disposable is moved into disposables first, so onViewDestroyed can
 * dispose all of them.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip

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

/**
 * Presenter joining the API client to an AddTripView; every request and callback reads
 * view.context for the locale, the stored teacher data and the dialogs.
 */
class AddTripPresenter(view: AddTripView) : BasePresenter<AddTripView>(view) {

    /**
     * Field-injected; it must be set before any fetch method runs, otherwise reading this lateinit
     * property throws.
     */
    @Inject
    lateinit var apiServicesInterface : ApiServicesInterface

    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()

    override fun onViewCreated() {}

    override fun onViewDestroyed() {
        // Disposes the latest request and every earlier one collected in disposables, so no more
        // results are delivered after the view is gone.
        subscription?.dispose()
        disposables.dispose()
    }

    fun getStudents(yearLevels: List<Long>?) {
        // Bearer header built from the stored teacher token; if no teacher data is stored, string
        // concatenation inserts the text null instead.
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token

        view.showProgressbar()
        // Keeps the earlier request tracked: after getStages then getTeachers, the stages
        // disposable sits in disposables and the teachers one in subscription, so both are
        // disposed on destroy.
        subscription?.let { disposables.add(it) }
        // Fetches the first page of students, filtered only by the chosen year levels, with the
        // class, subject and group filters left null. subscribeOn runs the call on the io
        // scheduler wherever it sits in the chain, and observeOn brings results to the main
        // thread.
        subscription = apiServicesInterface.getStudents(classId = null, subjectId = null, groupId = null, yearLevel = yearLevels, page = 0,
            accessToken = token, lang = Util.getLocale(view.context), accept = "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onStudentsSuccess(it) },
                { onError(it) })
    }

    private fun onStudentsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())

        // Any 2xx code, such as 200 or 204, counts as success, and a 2xx with no data shows
        // nothing. Other codes, such as 422, open an error dialog built from the error body.
        if (response.code() in 200..299) {
            if(response.body()?.data != null){
                response.body()?.data?.let { view.showStudents(it) }
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getStages() {
        // School id of the logged-in teacher; it is null when no teacher data is stored and is
        // passed on as is.
        val schoolId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.school?.id

        view.showProgressbar()
        subscription?.let { disposables.add(it) }
        subscription = apiServicesInterface.stages(school = schoolId, page = 0, lang = Util.getLocale(view.context), accept = "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onStagesSuccess(it) },
                { onError(it) })
    }

    private fun onStagesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())

        if (response.code() in 200..299) {
            if(response.body()?.data != null){
                response.body()?.data?.let { view.showStages(it) }
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getYearsLevel(stageId: Long) {
        view.showProgressbar()
        subscription?.let { disposables.add(it) }
        // Year levels for the given stage, with no teacher filter; unlike the student and trip
        // calls, this one sends no access token.
        subscription = apiServicesInterface.yearsLevelTeacher(stage = stageId, teacherId = null, lang = Util.getLocale(view.context), accept = "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onYearsLevelSuccess(it) },
                { onError(it) })
    }

    private fun onYearsLevelSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Only a non-empty list reaches the view; an empty result calls nothing on it.
        if (response.body()?.data!!.isNotEmpty()) {
            view.showYearsLevel(response.body()?.data!!)
        }
    }

    fun getTeachers() {
        val schoolId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.school?.id

        view.showProgressbar()
        subscription?.let { disposables.add(it) }
        subscription = apiServicesInterface.getTeachers(school = schoolId, page = 0, lang = Util.getLocale(view.context), accept = "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe({ onTeachersSuccess(it) },
                { onError(it) })
    }

    private fun onTeachersSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        if (response.body()?.data!!.isNotEmpty()) {
            // Same rule as for year levels: only a non-empty list is passed to showTeachers.
            view.showTeachers(response.body()?.data ?: listOf())
        }
    }

    /**
     * Sends the form fields unchanged, with the student count, fee, dates and times as strings,
     * plus the ids of students to remove; the outcome goes to onAddSuccess.
     */
    fun addTrip(
        tripName: String?,
        stage: Long?,
        yearLevels: List<Long>?,
        teachers: List<Long>?,
        maxNumStudents: String?,
        tripFee: String?,
        returnDate: String?,
        goingDate: String?,
        returnTime: String?,
        goingTime: String?,
        places: String?,
        description: String?,
        deletedStudents: List<Long>?
    ) {
        view.showProgressbar()
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        subscription?.let { disposables.add(it) }
        subscription =
            apiServicesInterface.addTrip(
                tripName,
                stage,
                yearLevels,
                teachers,
                maxNumStudents,
                tripFee,
                returnDate,
                goingDate,
                returnTime,
                goingTime,
                places,
                description,
                deletedStudents,
                accessToken = token, lang = Util.getLocale(view.context), accept = "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onAddSuccess(it) },
                    { onError(it) })
    }

    /**
     * Same payload as addTrip plus the trip id, with method set to PUT. It shares onAddSuccess, so
     * a successful edit also ends in view.addTripSuccess.
     */
    fun editTrip(
        tripId: Long?,
        tripName: String?,
        stage: Long?,
        yearLevels: List<Long>?,
        teachers: List<Long>?,
        maxNumStudents: String?,
        tripFee: String?,
        returnDate: String?,
        goingDate: String?,
        returnTime: String?,
        goingTime: String?,
        places: String?,
        description: String?,
        deletedStudents: List<Long>?
    ) {
        view.showProgressbar()
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        subscription?.let { disposables.add(it) }
        subscription =
            apiServicesInterface.editTrip(
                tripId,tripName,
                stage,
                yearLevels,
                teachers,
                maxNumStudents,
                tripFee,
                returnDate,
                goingDate,
                returnTime,
                goingTime,
                places,
                description,
                deletedStudents,
                method = "PUT",
                accessToken = token, lang = Util.getLocale(view.context), accept = "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ onAddSuccess(it) },
                    { onError(it) })
    }

    private fun onAddSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        // Non-2xx answers show the key-value error dialog from the error body, unlike the list
        // loaders, which use the plain error dialog.
        if (response.code() in 200..299) {
            view.addTripSuccess()
        } else {
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
        }
    }

    /**
     * Checks run in order: network failures first, then HTTP errors, where 400 means showNoResult
     * and any other code, such as 500, means showError. Every other throwable also means
     * showError.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            when {
                t.code() == 400 -> {
                    view.showNoResult()
                }
                else -> {
                    view.showError()
                }
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
