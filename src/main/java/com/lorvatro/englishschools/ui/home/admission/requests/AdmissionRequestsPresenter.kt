/*
 * Drives the admission-requests screen by making authenticated API calls: it loads the paged list
 * of requests, reschedules or cancels an interview, and loads interview schedules and their slots.
 * Each public method reads the logged-in user type from shared preferences and picks the matching
 * stored record to build a "Bearer " token. It then shows the progress bar and subscribes to a
 * Retrofit observable that runs on the IO scheduler and delivers on the main thread. Each call has
 * its own success handler, which passes data to the view only for a 2xx status and otherwise shows
 * an error dialog built from the error body. Thrown failures from any call go to onError, and
 * onViewDestroyed cancels all outstanding requests.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

/**
 * The view comes from BasePresenter and supplies the context, the progress bar control and every
 * result callback used below.
 */
class AdmissionRequestsPresenter(view:AdmissionRequestsView):BasePresenter<AdmissionRequestsView>(view) {

    /**
     * Holds the latest request; every request is also kept in disposables, and onViewDestroyed
     * disposes all of them.
     */
    private var subscription: Disposable? = null

    /**
     * Each request's Disposable is added here, so clearing this set on destroy cancels every
     * outstanding call, not only the one held in subscription.
     */
    private val disposables = CompositeDisposable()

    /**
     * This must be injected before any request method runs, because reading an uninitialized
     * lateinit property throws.
     */
    @Inject
    lateinit var apiServicesInterface:ApiServicesInterface

    override fun onViewCreated() {
    }

    /**
     * clear() disposes everything it holds but leaves the composite usable, so requests started
     * after this still subscribe and are tracked.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.clear()
    }

    /**
     * Fetches one page of admission requests for the current user. The page number is forwarded
     * unchanged, and the response's last_page lets the view decide whether more pages exist.
     */
    fun admissionRequest(page: Int){
        // The user type picks which stored record supplies the id. The comparisons below are
        // case-sensitive because ignoreCase is false.
        var userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        var user_id:Long? = 0
        // For parent/student accounts the id comes from the stored user data. The !! makes this
        // branch throw if that record or its id is missing, so a null id is never sent from this
        // branch.
        if(userType.equals("USER_TYPE_PARENT_STUDENT",false)) {
            var userDto = SharedPreferenceHelper.getUserData(view.context)
            user_id = userDto?.user?.id
            user_id = user_id!!
        } else if(userType.equals("USER_TYPE_TEACHER",false)){
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            user_id = userDto?.teacher?.id
        }else{
            var userDto = SharedPreferenceHelper.getAdmissionUserData(view.context)
            user_id = userDto?.user?.id
        }

        // The stored access token is appended after the scheme prefix. If the record or token is
        // null, Kotlin string concatenation appends the text "null".
        var access_token = "Bearer "
        if (userType.equals("USER_TYPE_PARENT_STUDENT",false)) {
                var userDto = SharedPreferenceHelper.getUserData(view.context)
                access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else{
            var userDto = SharedPreferenceHelper.getAdmissionUserData(view.context)
            access_token += userDto?.access_token
        }

        // Progress is shown before subscribing. doOnTerminate hides it on completion or error, and
        // every handler also hides it, so it ends hidden on either path.
        view.showProgressbar()
        // subscribeOn(io) moves the network call off the main thread whatever its position in the
        // chain. observeOn makes the handlers run on the main thread, where they can touch the
        // view.
        val observable = apiServicesInterface.admissionRequest(user_id,page,access_token,Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action { view.hideProgressbar() })

        // Because the API returns Retrofit Response objects, HTTP error codes arrive in the
        // success lambda. The error lambda only receives thrown failures such as I/O or parsing
        // errors.
        subscription = observable.subscribe({response-> onSuccess(response) },
            { t: Throwable-> onError(t)})
        // Reassigning subscription drops the reference to the previous request, so adding each one
        // here is what keeps it cancellable.
        subscription?.let { disposables.add(it) }
    }

    /**
     * A 2xx response with null data shows nothing beyond hiding progress. For example, a 204 with
     * no body makes body() null, so the data check fails and no callback is made.
     */
    private fun onSuccess(response: Response<AdmissionRequestResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        var code = response.code()
        if (code in 200..299) {
            if(response.body()?.data!=null) {
                Log.e("requests: ", response.body()?.data!!.toString())
                view.admissionRequestSuccess(response.body()?.data!!,response.body()?.meta?.last_page)
            }
        }else{
            // Status codes outside 200..299, such as 404 or 500, reach this branch, and the raw
            // error body is handed to the dialog helper.
            Util.showErrorDialog(view.context,response.errorBody())
        }
    }

    /**
     * Sends the admission id, the chosen slot id and type with the same token logic. The view is
     * notified through editInterviewSuccess so it can refresh.
     */
    fun editInterview(admissionId: Long, slotId:Long, type:Int){

        var userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        var access_token = "Bearer "
        if (userType.equals("USER_TYPE_PARENT_STUDENT",false)) {
            var userDto = SharedPreferenceHelper.getUserData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else{
            var userDto = SharedPreferenceHelper.getAdmissionUserData(view.context)
            access_token += userDto?.access_token
        }

        view.showProgressbar()
        val observable = apiServicesInterface.editInterviewTest(admissionId,slotId,type,access_token,Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action { view.hideProgressbar() })

        subscription = observable.subscribe({response-> onEditSuccess(response) },
            { t: Throwable-> onError(t)})
        subscription?.let { disposables.add(it) }
    }

    /**
     * On 2xx the toast shows the server message, which is null if the body is absent, and
     * editInterviewSuccess is still called.
     */
    private fun onEditSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        var code = response.code()
        if (code in 200..299) {
            Toast.makeText(view.context,response.body()?.message,Toast.LENGTH_SHORT).show()
            view.editInterviewSuccess()
        }else{
            Util.showErrorDialog(view.context,response.errorBody())
        }
    }

    /**
     * Cancels the interview or test with the given id. The literal "PUT" string is passed to the
     * API method alongside the id.
     */
    fun cancelInterviewTest(id: Long){

        var userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        var access_token = "Bearer "
        if (userType.equals("USER_TYPE_PARENT_STUDENT",false)) {
            var userDto = SharedPreferenceHelper.getUserData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else{
            var userDto = SharedPreferenceHelper.getAdmissionUserData(view.context)
            access_token += userDto?.access_token
        }

        view.showProgressbar()
        val observable = apiServicesInterface.cancelInterviewTest(id,"PUT",access_token,Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action { view.hideProgressbar() })

        subscription = observable.subscribe({response-> onCancelSuccess(response) },
            { t: Throwable-> onError(t)})
        subscription?.let { disposables.add(it) }
    }

    /**
     * Unlike the edit handler, a successful cancel only shows a toast, and the view receives no
     * callback to refresh its list.
     */
    private fun onCancelSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        var resp = Gson().toJson(response.body())
        Log.e("Response:: ", response.body().toString())
        var code = response.code()
        if (code in 200..299) {
            Toast.makeText(view.context,response.body()?.message,Toast.LENGTH_SHORT).show()
        }else{
            Util.showErrorDialog(view.context,response.errorBody())
        }
    }

    /**
     * Loads interview schedules for a year level with the same token and threading setup.
     */
    fun getInterviewSchedules(yearLevelId:Long){

        var userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        var access_token = "Bearer "
        if (userType.equals("USER_TYPE_PARENT_STUDENT",false)) {
            var userDto = SharedPreferenceHelper.getUserData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else{
            var userDto = SharedPreferenceHelper.getAdmissionUserData(view.context)
            access_token += userDto?.access_token
        }

        view.showProgressbar()
        val observable = apiServicesInterface.getInterviewSchedules(yearLevelId,access_token,Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action { view.hideProgressbar() })

        subscription = observable.subscribe({response-> onSchedulesSuccess(response) },
            { t: Throwable-> onError(t)})
        subscription?.let { disposables.add(it) }
    }

    /**
     * A 2xx response with a null or empty list makes no view callback, so the view keeps whatever
     * it showed before.
     */
    private fun onSchedulesSuccess(response: Response<SchedulesResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        var code = response.code()
        if (code in 200..299) {
            if(response.body()?.data!=null && (response.body()?.data!!.isNotEmpty()))
                view.schedulesSuccess(response.body()?.data!!)
        }else{
            Util.showErrorDialog(view.context,response.errorBody())
        }
    }

    /**
     * Loads the slots of one schedule. The type value is forwarded as given.
     */
    fun getScheduleSlots(scheduleId:Long,type:Int){

        var userType = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        var access_token = "Bearer "
        if (userType.equals("USER_TYPE_PARENT_STUDENT",false)) {
            var userDto = SharedPreferenceHelper.getUserData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else if(userType.equals("USER_TYPE_TEACHER",false)) {
            var userDto = SharedPreferenceHelper.getTeacherData(view.context)
            access_token += userDto?.access_token
        }else{
            var userDto = SharedPreferenceHelper.getAdmissionUserData(view.context)
            access_token += userDto?.access_token
        }

        view.showProgressbar()
        val observable = apiServicesInterface.getInterviewSlots(scheduleId,type,access_token,Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(Action { view.hideProgressbar() })

        subscription = observable.subscribe({response-> onSlotsSuccess(response) },
            { t: Throwable-> onError(t)})
        subscription?.let { disposables.add(it) }
    }

    /**
     * Same rule as for schedules: the view is called only when the slot list is non-null and
     * non-empty.
     */
    private fun onSlotsSuccess(response: Response<ScheduleSlotsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        var code = response.code()
        if (code in 200..299) {
            if(response.body()?.data!=null && (response.body()?.data!!.isNotEmpty()))
                view.scheduleSlotsSuccess(response.body()?.data!!)
        }else{
            Util.showErrorDialog(view.context,response.errorBody())
        }
    }

    /**
     * This is the shared failure path for every request in this presenter. It handles only thrown
     * errors, not HTTP error statuses.
     */
    private fun onError(t: Throwable){
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        // Util.isNetworkThrowable decides the category. Throwables it accepts get the
        // network-failure message, and all others get the generic error.
        if(Util.isNetworkThrowable(t)){
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        }else
            view.showError()
    }

}
