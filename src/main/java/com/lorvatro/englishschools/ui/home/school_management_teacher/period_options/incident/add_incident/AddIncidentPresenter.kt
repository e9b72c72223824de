/*
 * Backs the add-incident and edit-incident screen. It loads the lookup lists the form needs, and
 * it submits a new incident or changes an existing one. Each public method reads the stored
 * teacher record to get a school id, teacher id or access token, and shows progress. It then runs
 * the API call on the io scheduler and gets the result on the main thread. A private handler for
 * each request passes the data to one view callback, and stream errors all go to onError.
 * apiServicesInterface must be injected before any request method runs, and all subscriptions are
 * disposed together in onViewDestroyed.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident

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

class AddIncidentPresenter(view: AddIncidentView) : BasePresenter<AddIncidentView>(view) {
    /**
     * lateinit property: any request method called before injection throws
     * UninitializedPropertyAccessException when this field is read.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Collects every request's subscription. After dispose() has been called, RxJava disposes
     * anything added to it right away, so a request started after onViewDestroyed is cancelled at
     * once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Every request overwrites this reference. Each one is also kept in disposables, so
     * onViewDestroyed disposes all of them.
     */
    private var subscription: Disposable? = null
        set(value) {
            field = value
            // Assigning null stores null but adds nothing to the composite.
            value?.let { disposables.add(it) }
        }
    override fun onViewCreated() {
    }

    // on presenter destroyed
    override fun onViewDestroyed() {
        subscription?.dispose()
        // Disposes every request still running, the latest one included, so none of their handlers
        // call into the destroyed view.
        disposables.dispose()
    }

    fun getLocations() {
        // schoolID is null when no teacher record is stored, and it is passed to the API
        // unchanged.
        val t = SharedPreferenceHelper.getTeacherData(view.context)
        var schoolID = t?.teacher?.school?.id

        // Progress is hidden in two places: by doOnTerminate on success or error, and again by the
        // success and error handlers.
        view.showProgressbar()
        // observeOn sets the main thread for everything below it, doOnTerminate and the subscriber
        // included. subscribeOn still runs the request on io, wherever it sits in the chain.
        val observable = apiServicesInterface
                .locations(schoolID, 0, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        // The stream emits a Retrofit Response, so a reply that arrives with any HTTP status comes
        // here as success. onError gets only thrown failures.
        subscription = observable.subscribe(
                { response -> onLocationsSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onLocationsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Reads the data list with no status check. An empty list leaves the view untouched.
        if (response.body()?.data!!.isNotEmpty()) {
            view.locationsSuccess(response.body()?.data!!)
        }
    }

    fun getClassRooms() {
        val t = SharedPreferenceHelper.getTeacherData(view.context)
        var schoolID = t?.teacher?.school?.id

        view.showProgressbar()
        val observable = apiServicesInterface
                .classrooms(schoolID, 0, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onClassRoomsSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onClassRoomsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Same rule as locations: only a non-empty classroom list reaches the view.
        if (response.body()?.data!!.isNotEmpty()) {
            view.classRoomsSuccess(response.body()?.data!!)
        }
    }

    fun getBuilding() {
        val t = SharedPreferenceHelper.getTeacherData(view.context)
        var schoolID = t?.teacher?.school?.id

        view.showProgressbar()
        val observable = apiServicesInterface
                .buildings(schoolID, 0, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onBuildingSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onBuildingSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Same rule again for buildings: an empty list is dropped without notice.
        if (response.body()?.data!!.isNotEmpty()) {
            view.buildingSuccess(response.body()?.data!!)
        }
    }

    fun getViolationCategories() {
        val t = SharedPreferenceHelper.getTeacherData(view.context)
        var schoolID = t?.teacher?.school?.id

        view.showProgressbar()
        val observable = apiServicesInterface
                .violationCategories(schoolID, 0, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onViolationCatSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onViolationCatSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        val data = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        // Here the status code is checked. For 2xx, any list that is not null is forwarded, even
        // an empty one. Other codes show an error dialog built from the error body.
        if (response.code() in 200..299) {
            if (response.body()?.data != null) {
                view.violationCategoriesSuccess(response.body()?.data!!)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getViolation(categoryId: Long) {
        val t = SharedPreferenceHelper.getTeacherData(view.context)
        var schoolID = t?.teacher?.school?.id

        view.showProgressbar()
        // categoryId narrows the result to the violations of one category, so this normally runs
        // after a category is picked.
        val observable = apiServicesInterface
                .violation(schoolID, categoryId, 0, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onViolationSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onViolationSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        val data = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        if (response.code() in 200..299) {
            if (response.body()?.data != null) {
                view.violationSuccess(response.body()?.data!!)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getYearsLevel() {
        val t = SharedPreferenceHelper.getTeacherData(view.context)
        var schoolID = t?.teacher?.school?.id

        view.showProgressbar()
        // Unlike the other lookups, this call takes only the school id, locale and content type.
        val observable = apiServicesInterface
                .yearLevels(schoolID, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onYearsLevelSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onYearsLevelSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Comparing with true means a null body, a null list and an empty list all skip the view
        // callback, and none of them throws.
        if (response.body()?.data?.isNotEmpty() == true) {
            view.yearsLevelSuccess(response.body()?.data!!)
        }
    }

    fun getTeacherClasses(yearLevel: Long) {
        // String concatenation turns a missing token into the text "Bearer null", so the request
        // is still sent.
        val bearerToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        // Reads the stored teacher record a second time, this time for the teacher id.
        var teacherId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id
        view.showProgressbar()
        val observable = apiServicesInterface
                .getTeacherYearLevelClasses(teacherId, yearLevel, 0, bearerToken,
                        Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onClassesSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onClassesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        val data = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        if (response.code() in 200..299) {
            // Forwards only a non-empty class list, so a 2xx reply with zero classes leaves the
            // view's class list as it was.
            if (response.body()?.data?.isNotEmpty() == true) {
                view.classesSuccess(response.body()?.data!!)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getStudents(classId: Long?) {
        // The token is asserted before the progress bar appears. With no stored token, this throws
        // to the caller and no request starts.
        val bearerToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!

        view.showProgressbar()
        val observable = apiServicesInterface
                .getStudents(classId, null, null, null, 0, bearerToken, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onStudentsSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    private fun onStudentsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        val data = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        if (response.code() in 200..299) {
            // An empty student list is still forwarded, so the view can clear its list. Only a
            // null list is skipped.
            if (response.body()?.data != null) {
                view.showStudents(response.body()?.data!!)
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    /**
     * The API call takes class before year level, which is the reverse of this method's parameter
     * order. The other fields are passed through in the order the call shows.
     */
    fun addIncident(date: String?, yearLevel: Long?, _class: Long?, student: Long?,
                    violationCategory: Long?, violation: Long?, isRepeated: Int?,
                    locationType: Int?, classRoom: Long?,
                    building: Long?, location: Long?, description: String?, note: String?) {
        view.showProgressbar()
        val bearerToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        val observable = apiServicesInterface
                .addIncident(date, _class, yearLevel, student,
                        isRepeated, violation, locationType, classRoom, building, location, description,
                        note, bearerToken, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onAddSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    fun editIncident(id: Long?, date: String?, yearLevel: Long?, _class: Long?, student: Long?,
                     violationCategory: Long?,
                     violation: Long?,
                     isRepeated: Int?,
                     locationType: Int?,
                     classRoom: Long?,
                     building: Long?,
                     location: Long?,
                     description: String?,
                     note: String?) {
        view.showProgressbar()
        val bearerToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        // Sends the incident id and the literal "PUT" along with the fields. The reply is handled
        // by onAddSuccess, so an edit ends in addIncidentSuccess just like an add.
        val observable = apiServicesInterface
                .editIncident(id, date, _class, yearLevel, student,
                        isRepeated, violation, locationType, classRoom, location, building, description,
                        note, "PUT", bearerToken, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
                { response -> onAddSuccess(response) },
                { throwable -> onError(throwable) }
        )
    }

    /**
     * Shared by add and edit. Any 2xx code counts as success, whatever the body holds. Other codes
     * go to the key-value error dialog rather than the plain one.
     */
    private fun onAddSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        val data = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())

        if (response.code() in 200..299) {
            view.addIncidentSuccess()
        } else {
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        // The network check runs first, so a connectivity failure shows the network message even
        // if it is also some other kind of exception.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            when (t.code()) {
                // A 400 shows the no-result state. Any other HTTP code, such as 404 or 500, falls
                // to showError.
                400 -> {
                    view.showNoResult()
                }
                else -> {
                    view.showError()
                }
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            // Failures that are neither network nor HTTP show the generic error. They are logged
            // with the same text as the HTTP branch.
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
