/*
 * Fetches a teacher's timetable, and the student groups for one period, from the API and hands the
 * results to TimeTableView. Each request reads the access token from stored teacher data, runs on
 * the IO scheduler, delivers on the main thread and hides the progress bar when it ends. A 2xx
 * reply is reshaped or passed to the view, any other code opens an error dialog, and a thrown
 * error goes to onError. Every subscription joins one CompositeDisposable that onViewDestroyed
 * disposes, so a request started after that is disposed at once and never delivers.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

/**
 * Created with its view; apiServicesInterface must be injected before either request method is
 * called, or the lateinit access throws.
 */
class TimeTablePresenter : BasePresenter<TimeTableView> {

    constructor(view: TimeTableView) : super(view)

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recent request's handle; earlier ones stay reachable only through
     * disposables.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * The period row that the last group request was made for, read by onGroupsSuccess; it is null
     * until getTeacherGroups runs.
     */
    var periodPosition: Int? = null

    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.dispose()
    }

    /**
     * Starts the timetable request; the result reaches the view through onSuccess as a map keyed
     * by date, whose values are maps of period lists keyed by period.
     */
    fun getTimeTable() {
        val token =
            "Bearer " + (SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!)
        view.showProgressbar()

        val observable: Observable<Response<TimeTableResponse>> =
            apiServicesInterface.getTeacherTimeTable(
                token,
                Util.getLocale(view.getContext()),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }

        // Replaces any earlier handle; every request is also kept in disposables for onViewDestroyed.
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) }).also { disposables.add(it) }
    }

    /**
     * Because the stream type is Response<T>, replies that are not 2xx arrive here rather than in
     * onError, which is why the code is checked again.
     */
    private fun onSuccess(response: Response<TimeTableResponse>) {
        view.hideProgressbar()

        val gson = Gson()
        Log.e("Response:: ", gson.toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                // A 2xx reply with null data leaves the view untouched apart from the hidden
                // progress bar.
                if (response.body()?.data != null) {
                    val dataMap = mutableMapOf<String, MutableMap<String, List<TimeTableResponse.Period>>>()
                    // data is untyped, so Gson has already turned it into plain maps and lists; it
                    // is written back to JSON and walked key by key. For example,
                    // {"d1":{"p1":[a,b]}} becomes d1 → {p1 → [a, b]}, with a and b parsed as
                    // Period.
                    val datesJson = JSONObject(Gson().toJson(response.body()?.data))
                    val datesIterator = datesJson.keys()

                    while (datesIterator.hasNext()) {
                        val currentDateKey = datesIterator.next()
                        val periodsMap = mutableMapOf<String, List<TimeTableResponse.Period>>()
                        // Each date's value must be a JSON object and each period's value a JSON
                        // array, or the cast throws.
                        val dateJson = datesJson.get(currentDateKey) as JSONObject
                        val periodIterator = dateJson.keys()

                        while (periodIterator.hasNext()) {
                            val currentPeriod = periodIterator.next()
                            val periodJson =
                                dateJson.get(currentPeriod) as JSONArray
                            val from =
                                gson.fromJson(periodJson.toString(), Array<TimeTableResponse.Period>::class.java)
                            periodsMap[currentPeriod] = from.toList()
                        }
                        dataMap[currentDateKey] = periodsMap
                    }
                    view.showTimeTables(dataMap)
                }
            }
            else -> {
                Util.showErrorDialog(view.getContext(), response.errorBody())
            }
        }


    }

    /**
     * Requests the groups for a subject and year level, and tags the result with periodPosition so
     * the view knows which period row to fill.
     */
    fun getTeacherGroups(subjectId: Long, yearLevelId: Long, periodPosition: Int) {
        Log.e("getTeacherGroups: ", "${SharedPreferenceHelper.getTeacherData(view.getContext())?.teacher}")
        // Kept for onGroupsSuccess; each reply sets it again to its own request's position before
        // use.
        this.periodPosition = periodPosition
        val token =
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        val subject = SharedPreferenceHelper.getTeacherData(view.getContext())?.teacher?.id
        view.showProgressbar()

        val observable: Observable<Response<IdNameResponse>> =
            apiServicesInterface.getTeacherGroups(subject, subjectId, yearLevelId, 0, token, Util.getLocale(view.getContext()), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }

        subscription = observable.subscribe({
            this.periodPosition = periodPosition
            onGroupsSuccess(it)
        }, { onError(it) }).also { disposables.add(it) }
    }

    private fun onGroupsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()

        val gson = Gson().toJson(response.body())
        Log.e("Response:: ", "" + response.toString())
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data != null) {
                    view.showGroups(response.body()?.data!!, periodPosition!!)
                }
            }
            else -> {
                Util.showErrorDialog(view.getContext(), response.errorBody())
            }
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", "" + t.message)
        // Network failures are tested first and take priority over the HTTP branch.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            // A 400 status is shown as an empty result rather than as an error.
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
