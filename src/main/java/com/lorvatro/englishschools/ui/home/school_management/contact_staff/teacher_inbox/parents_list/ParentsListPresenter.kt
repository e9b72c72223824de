/*
 * Fetches a teacher's year levels, then the classes or groups for a chosen year level, then the
 * parents of a chosen class or group, plus a paged list of old parents, and hands each result to
 * the ParentsListView. Every public fetch shows the progress bar and builds an RxJava call that
 * runs on the io scheduler and delivers on the main thread. Its Response goes to a matching
 * private handler, and thrown failures go to onError. The handlers show a dialog for non-2xx codes
 * and pass usable data to the view. apiServicesInterface must be injected before any fetch, and
 * onViewDestroyed must run to dispose every request.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.OldParentsListResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListView
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ParentsListPresenter(view: ParentsListView) : BasePresenter<ParentsListView>(view) {

    /**
     * Holds only the latest request. Each fetch replaces it; every request is also kept in
     * disposables, which onViewDestroyed clears.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Set by the injector. Any get* call made before injection throws
     * UninitializedPropertyAccessException when it reaches this field.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    var provider: String? = null

    override fun onViewCreated() {
    }

    /**
     * Disposing the latest request alone would leave earlier in-flight requests alive. clear()
     * disposes all of them but keeps the composite usable, so fetches made afterwards are still
     * tracked.
     */
    override fun onViewDestroyed() {
        if (subscription != null)
            subscription!!.dispose()
        disposables.clear()
    }

    /**
     * Unlike the other fetches, this sends no bearer token and passes null as the first argument.
     * teacherId is null when no teacher data is saved, and it is passed on as null.
     */
    fun getYearsLevel() {
        val user = SharedPreferenceHelper.getTeacherData(view.context)
        val teacherId = user?.teacher?.id
        view.showProgressbar()
        // Because observeOn comes before doOnTerminate, the progress bar is hidden on the main
        // thread. This happens on success and on error, in addition to the handler's own hide
        // call.
        val yearsLevelObservable = apiServicesInterface.yearsLevelTeacher(
            null,
            teacherId,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
        // Overwriting subscription does not cancel the earlier request. If two fetches overlap,
        // both results can still reach the view, in arrival order.
        subscription = yearsLevelObservable
            .subscribe(this::onYearsLevelSuccess, this::onError).also { disposables.add(it) }
    }

    private fun onYearsLevelSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        // Logs the whole body as JSON at error level on every response, including bodies of failed
        // calls (null for those).
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Any code outside 200 to 299 shows its error body in a dialog. An empty list is
        // ignored, leaving the view's current items in place.
        if (200 > response.code() || 299 < response.code()) {

            Util.showErrorDialog(view.context, response.errorBody())
        } else if (response.body()?.data!= null && response.body()?.data?.isNotEmpty()!!) {
            view.yearsLevelSuccess(response.body()?.data!!)
        }
    }

    fun getTeacherClasses(yearLevel: Long) {
        // If no teacher data is saved, string concatenation turns the null token into the text
        // "Bearer null", which is still sent.
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val user = SharedPreferenceHelper.getTeacherData(view.context)
        val teacherId = user?.teacher?.id
        view.showProgressbar()
        val yearsLevelObservable = apiServicesInterface.getTeacherYearLevelClasses(
            teacherId,
            yearLevel,
            Integer.valueOf(0),
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
        subscription = yearsLevelObservable
            .subscribe(this::onClassesSuccess, this::onError).also { disposables.add(it) }
    }

    private fun onClassesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // A code of 404 gives 200 > 404 false and 299 < 404 true, so it takes the dialog branch. A
        // code of 204 falls through to the data check.
        if (200 > response.code() || 299 < response.code()) {

            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // A null or empty data list skips the callback, so the view keeps whatever classes it
            // already shows.
            if (response.body()?.data!= null && response.body()?.data?.isNotEmpty()!!) {
                view.classesSuccess(response.body()?.data ?: emptyList())
            }
        }
    }

    /**
     * The year level goes in the third argument, with null before it and the fixed 0 after it,
     * matching the order the interface method expects.
     */
    fun getTeacherGroups(yearLevelId: Long) {
        val token = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val user = SharedPreferenceHelper.getTeacherData(view.context)
        val teacherId = user?.teacher?.id
        view.showProgressbar()
        val yearsLevelObservable = apiServicesInterface.getTeacherGroups(
            teacherId,
            null,
            yearLevelId,
            Integer.valueOf(0),
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
        subscription = yearsLevelObservable
            .subscribe(this::onGroupsSuccess, this::onError).also { disposables.add(it) }
    }

    private fun onGroupsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        if (200 > response.code() || 299 < response.code()) {

            Util.showErrorDialog(view.context, response.errorBody())
        } else {

            if (response.body()?.data!= null && response.body()?.data?.isNotEmpty()!!) {
                view.groupsSuccess(response.body()?.data!!)
            }
        }
    }

    fun getGroupParentsList(groupId: Long) {
        val userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        // equals with ignoreCase false is case-sensitive. A missing saved value (null) also fails
        // the comparison, so the teacher's token is used. Only the exact saved text picks the
        // parent or student token.
        val token = if (userType.equals("USER_TYPE_PARENT_STUDENT", false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }

        view.showProgressbar()
        val yearsLevelObservable = apiServicesInterface.getGroupParents(
            groupId,
            Integer.valueOf(0),
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
        // Group parents and class parents share onNewParentSuccess, so the view cannot tell from
        // the callback which list produced the students.
        subscription = yearsLevelObservable
            .subscribe(this::onNewParentSuccess, this::onError).also { disposables.add(it) }
    }


    /**
     * Chooses the token the same way as getGroupParentsList but calls the class endpoint with
     * classId.
     */
    fun getClassParentsList(classId: Long) {
        val userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        val token = if (userType.equals("USER_TYPE_PARENT_STUDENT", false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }

        view.showProgressbar()
        val yearsLevelObservable = apiServicesInterface.getClassParents(
            classId,
            Integer.valueOf(0),
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
        subscription = yearsLevelObservable
            .subscribe(this::onNewParentSuccess, this::onError).also { disposables.add(it) }
    }

    /**
     * The view gets only the students list from the body. Other fields of ParentsListResponse are
     * ignored here.
     */
    private fun onNewParentSuccess(response: Response<ParentsListResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        if (200 > response.code() || 299 < response.code()) {

            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            // An empty students list is dropped silently, leaving the previous parents on screen.
            if (response.body()?.students!= null && response.body()?.students?.isNotEmpty()!!) {

                view.newParentsSuccess(response.body()?.students!!)
            }
        }
    }


    /**
     * page is passed straight to the endpoint with no check, so the caller controls paging. The
     * result goes to onOldParentSuccess.
     */
    fun getOldParentsList(page: Int) {
        val userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        val token = if (userType.equals("USER_TYPE_PARENT_STUDENT", false)) {
            "Bearer " + SharedPreferenceHelper.getUserData(view.context)?.access_token
        } else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        }

        view.showProgressbar()
        val yearsLevelObservable = apiServicesInterface.getOldParents(
            page,
            token,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }
        subscription = yearsLevelObservable
            .subscribe(this::onOldParentSuccess, this::onError).also { disposables.add(it) }
    }

    /**
     * Unlike the other handlers, this forwards data even when the list is empty, so the view can
     * react to an empty page.
     */
    private fun onOldParentSuccess(response: Response<OldParentsListResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        if (200 > response.code() || 299 < response.code()) {

            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data!= null) {
                // last_page comes from meta and may be null when the body has no meta. The view
                // receives it together with the items to decide whether more pages remain.
                view.oldParentsSuccess(
                    response.body()?.data!!,
                    response.body()?.meta?.last_page
                )
            }
        }
    }

    /**
     * Retrofit reports HTTP error codes as a Response to the success handlers, so this runs for
     * thrown failures such as transport or parsing errors. Util.isNetworkThrowable decides whether
     * the view shows its network message or its general error.
     */
    private fun onError(throwable: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", throwable.message.toString())
        if (Util.isNetworkThrowable(throwable)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }

    }


}
