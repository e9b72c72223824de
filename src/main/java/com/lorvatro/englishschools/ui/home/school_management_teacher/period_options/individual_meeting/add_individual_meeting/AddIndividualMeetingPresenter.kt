/*
 * Loads the classroom and day lists and submits meetings or trip edits for the
 * add-individual-meeting screen. Each public method reads the stored teacher data and starts a
 * request on the injected API interface. It shows the progress bar, then hands the result to a
 * private success handler or to the shared onError. Requests run on the IO scheduler and results
 * arrive on the main thread, where they drive the view. Every request is added to disposables,
 * which onViewDestroyed clears.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdName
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

class AddIndividualMeetingPresenter(view: AddIndividualMeetingView) :
    BasePresenter<AddIndividualMeetingView>(view) {

    /**
     * Must be injected before any request method runs, because reading a lateinit property before
     * it is set throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request, because each call overwrites it. onViewDestroyed disposes
     * every request held in disposables.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()


    override fun onViewCreated() {
    }

    /**
     * clear disposes every held request but, unlike dispose, leaves the composite able to accept
     * new ones.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.clear()
    }

    fun getClassRooms() {

        // No bearer token is sent for this call, and the school id is taken from the stored
        // teacher. It is null when no teacher data is stored, and it is passed on as null.
        val userType = SharedPreferenceHelper.getTeacherData(view.context)
        val schoolId = userType?.teacher?.school?.id

        view.showProgressbar()
        // subscribeOn puts the request on the IO scheduler while observeOn moves results to the
        // main thread, so the view callbacks run there. doOnTerminate hides the progress bar after
        // either success or error.
        val subs = apiServicesInterface.classrooms(
            schoolId,0,
            Util.getLocale(view.context),
            "application/json"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }.subscribe(
                { response -> onClassRoomsSuccess(response) },
                { error -> onError(error) }
            )

        subscription = subs
        disposables.add(subs)
    }

    private fun onClassRoomsSuccess(response: Response<IdNameResponse>) {

        view.hideProgressbar()
        val json = Gson().toJson(response.body())
        Log.e("Response:: ", json)
        // A null body makes the !! throw inside the success consumer. An empty list leaves the
        // view uncalled, so no classrooms are delivered.
        val classRooms: List<IdName> = response.body()?.data!!
        if (classRooms.isNotEmpty())
            view.classRoomsSuccess(response.body()?.data!!)
    }

    fun getDays() {

        // With no stored teacher data or access token, the !! throws before any request is built.
        val token = "Bearer "+SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!

        view.showProgressbar()
        val subs = apiServicesInterface.days(
            token,
            Util.getLocale(view.context),
            "application/json"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }.subscribe(
                { response -> onDaysSuccess(response) },
                { error -> onError(error) }
            )

        subscription = subs
        disposables.add(subs)
    }

    private fun onDaysSuccess(response: Response<IdNameResponse>) {

        view.hideProgressbar()
        val json = Gson().toJson(response.body())
        Log.e("Response:: ", json)
        // As with classrooms, a null body throws here, and an empty day list never reaches
        // daysSuccess.
        val days: List<IdName> = response.body()?.data!!
        if (days.isNotEmpty())
            view.daysSuccess(response.body()?.data!!)
    }

    /**
     * The arguments are copied unchanged into AddIndividualMeetingRequest, and none of the times,
     * the date or the weekly days are validated here.
     */
    fun addIndividualMeeting(
        meeting_type: Int?,
        periodically: Int?,
        classroom: Long?,
        from_time: String?,
        to_time: String?,
        date: String?,
        weeklyDays: List<MeetingWeekDay>?
    ) {
        view.showProgressbar()

        val token = "Bearer "+SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        val subs = apiServicesInterface.addIndividualMeeting(
            AddIndividualMeetingRequest(
                meeting_type,
                periodically,
                classroom,
                from_time,
                to_time,
                date,
                weeklyDays
            ),
            token,
            Util.getLocale(view.context),
            "application/json"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }.subscribe(
                { response -> onAddSuccess(response) },
                { error -> onError(error) }
            )

        subscription = subs
        disposables.add(subs)
    }

    /**
     * Sends the trip fields to the editTrip endpoint with the literal "PUT" argument. The result
     * goes through onAddSuccess, so a 2xx reply also shows addIndividualMeetingSuccess.
     */
    fun editTrip(tripId: Long?,  tripName: String?, stage: Long?,  yearLevels:List<Long>?,  teachers: List<Long>?,  maxNumStudents: String?
                 ,  tripFee: String?,  returnDate: String?,  goingDate: String?,  returnTime: String?,  goingTime: String?,  places: String?,  description: String?,  deletedStudents: List<Long>?
    ) {
        view.showProgressbar()

        val token = "Bearer "+SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        val subs = apiServicesInterface.editTrip(tripId, tripName, stage, yearLevels, teachers, maxNumStudents,
            tripFee, returnDate, goingDate, returnTime, goingTime, places, description, deletedStudents,
            "PUT",
            token,
            Util.getLocale(view.context),
            "application/json"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }.subscribe(
                { response -> onAddSuccess(response) },
                { error -> onError(error) }
            )

        subscription = subs
        disposables.add(subs)
    }

    /**
     * Because the stream emits a Retrofit Response, a non-2xx status lands here instead of in
     * onError. For example, 201 shows success, while 422 opens an error dialog built from
     * errorBody.
     */
    private fun onAddSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        val json = Gson().toJson(response.body())
        Log.e("Response:: ", response.toString())
        val code = response.code()
        if (code in 200..299)
            view.addIndividualMeetingSuccess()
        else
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
    }

    /**
     * Classifies failures: a network throwable shows the network-failure message, and an
     * HttpException with code 400 shows no result. Any other HTTP code or throwable shows the
     * generic error.
     */
    private fun onError(t: Throwable) {

        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            if(t.code()==400)
                view.showNoResult()
            else
                view.showError()
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
