/*
 * Backs the add and edit merit screen. It loads colored groups, students and merit reasons for the
 * view's pickers, and sends new or edited merits. Each call adds a bearer token built from the
 * stored teacher data, runs on the io scheduler, delivers results on the main thread, and hides
 * the progress bar when it terminates. Success handlers check the HTTP code and either pass data
 * to the view or show an error dialog. Thrown errors go to onError, and every disposable is
 * gathered so onViewDestroyed can drop pending requests.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class AddMeritPresenter(view: AddMeritView)
    : BasePresenter<AddMeritView>(view) {
    override fun onViewCreated() {

    }

    /**
     * Must be injected before any request method runs; reading this lateinit property before then
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request. Each fetch overwrites it; every request is also tracked in
     * subscriptions so onViewDestroyed disposes all of them.
     */
    private var subscription: Disposable? = null

    /**
     * Collects the disposable of every request; clear() disposes them all but leaves the container
     * usable for later requests.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Disposing here stops pending callbacks from reaching the view after it is torn down.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        subscriptions.clear()
    }

    fun getColoredGroups(classId : Long?){

        // Requires stored teacher data with a non-null access_token; either !! throws
        // NullPointerException, before the progress bar is shown.
        var token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)!!.access_token!!

        view.showProgressbar()

        val observable: Observable<Response<IdNameResponse>>

        // The class id, the fixed 0, the token, the current locale and the JSON content type are
        // passed to the endpoint as they are.
        observable = apiServicesInterface.getColoredGroups(
                classId,
                0,
                token,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view?.hideProgressbar() }
        // The new disposable replaces the previous one in subscription and is also added to
        // subscriptions, so earlier requests stay cancellable.
        subscription = observable.subscribe(
                { response -> onGroupsSuccess(response) },
                { t -> onError(t) }).also { subscriptions.add(it) }
    }

    private fun onGroupsSuccess(response: Response<IdNameResponse>) {

        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        // Only 2xx codes with non-null data update the view; a 2xx with a null body, such as 204,
        // shows nothing.
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data != null) {
                    view.showColoredGroups(response.body()?.data ?: null)
                }
            }
            else -> {
                // Any code outside 200..299 hands the raw error body to the shared error dialog.
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }

    }

    /**
     * Filters students by class and group only; the other filter arguments are sent as null.
     */
    fun getStudents(classId : Long? , groupId : Long?){

        var token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)!!.access_token!!

        view.showProgressbar()

        val observable: Observable<Response<IdNameResponse>>

        observable = apiServicesInterface.getStudents(
                classId,
                null,
                groupId,
                null,
                0,
                token,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view?.hideProgressbar() }
        subscription = observable.subscribe(
                { response -> onStudentsSuccess(response) },
                { t -> onError(t) }).also { subscriptions.add(it) }
    }

    private fun onStudentsSuccess(response: Response<IdNameResponse>) {

        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        // Same code check as onGroupsSuccess, but the result goes to showStudents.
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data != null) {
                    view.showStudents(response.body()?.data ?: null)
                }
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }

    }

    fun getMeritsReasons(type : Int){

        var token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)!!.access_token!!

        view.showProgressbar()

        val observable: Observable<Response<MeritsReasonsResponse>>

        observable = apiServicesInterface.getTeacherMeritsReasons(
                type,
                0,
                token,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view?.hideProgressbar() }
        subscription = observable.subscribe(
                { response -> onSuccess(response) },
                { t -> onError(t) }).also { subscriptions.add(it) }
    }

    /**
     * The data field is checked for null before the !!, so showMeritsReasons always receives a
     * non-null list, as its parameter type requires.
     */
    private fun onSuccess(response: Response<MeritsReasonsResponse>) {

        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                if (response.body()?.data != null) {
                    view.showMeritsReasons(response.body()?.data!!)
                }
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }

    }

    /**
     * refIds is copied into a mutable list, or stays null; ref, merit, reason and date are
     * forwarded unchanged.
     */
    fun addMerit(classId : Long? , groupId : Long? , ref : String , refIds : List<Long>? , merit : String , reason : Long , date : String){

        // Here the progress bar is shown before the token is read, which is the reverse of the
        // order in the fetch methods.
        view?.showProgressbar()
        var token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)!!.access_token!!

        val observable: Observable<Response<StatusMsgResponse>>

        observable = apiServicesInterface.addTeacherMerit(
                classId,
                groupId,
                ref,
                refIds?.toMutableList(),
                merit,
                reason,
                date,
                token,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view?.hideProgressbar() }
        subscription = observable.subscribe(
                { response -> onAddSuccess(response) },
                { t -> onError(t) }).also { subscriptions.add(it) }
    }


    /**
     * Updates one existing merit by meritId and takes a single ref_id rather than a list.
     */
    fun editMerit(meritId: Long , classId : Long? , groupId : Long? , ref : String , ref_id : Long? , merit : String , reason : Long , date : String){

        view?.showProgressbar()
        var token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)!!.access_token!!

        val observable: Observable<Response<StatusMsgResponse>>

        // The edit is sent with a "PUT" method override
        observable = apiServicesInterface.editTeacherMerit(
                meritId,
                classId,
                groupId,
                ref,
                ref_id,
                merit,
                reason,
                date,
                "PUT",
                token,
                Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view?.hideProgressbar() }
        // Shares onAddSuccess with addMerit, so the view gets addMeritSuccess for both a create
        // and an edit.
        subscription = observable.subscribe(
                { response -> onAddSuccess(response) },
                { t -> onError(t) }).also { subscriptions.add(it) }
    }

    /**
     * Any 2xx counts as success whatever the body holds; other codes use the key-value error
     * dialog instead of the plain one.
     */
    private fun onAddSuccess(response: Response<StatusMsgResponse>) {

        view.hideProgressbar()

        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                view.addMeritSuccess()
            }
            else -> {
                Util.showKeyValueErrorDialog(view.context, response.errorBody())
            }
        }

    }

    /**
     * Shared failure path for all five requests. The network check comes first, then HttpException
     * codes: 400 calls showNoResult, and any other code, such as 500, calls showError.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: " , t.message.toString())

        if (Util.isNetworkThrowable(t)) {
            view?.showNetworkFailure()
            Log.e("Error type:" ,"network failure")
        } else if (t is HttpException) {
            when (t.code()) {
                400 -> {
                    view?.showNoResult()
                }
                else -> {
                    view.showError()
                }
            }
            Log.e("Error type:" ,"HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:" ,"HttpException failure")
        }
    }

}
