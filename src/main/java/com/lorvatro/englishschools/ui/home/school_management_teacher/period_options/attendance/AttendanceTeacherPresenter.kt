/*
 * Loads the attendance rows for one subject, class or group, date and period, and saves edited
 * rows back, reporting each outcome through AttendanceTeacherView. Each public call shows the
 * progress bar, builds a Bearer token from shared preferences, runs the Retrofit call on the io
 * scheduler and handles the result on the main thread in onSuccess or onEditSuccess, with onError
 * shared by both calls. Both calls store their Disposable in the single subscription field, which
 * onViewDestroyed disposes. apiServicesInterface is field-injected and must be set before either
 * call.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

class AttendanceTeacherPresenter (view : AttendanceTeacherView) : BasePresenter<AttendanceTeacherView>(view) {

    private var subscription: Disposable? = null
    @Inject
    lateinit var apiServicesInterface : ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose();
    }

    fun getTeacherAttendance(subject_id: Long, class_id: Long?, group_id: Long?,date: String, period: Int, page: Int){
        // The token comes from the parent/student record when USER_TYPE_LOGGED equals
        // USER_TYPE_PARENT_STUDENT, and from the teacher record otherwise; the !! throws if the
        // chosen record or its token is null.
        val access_token = "Bearer ${if(SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT"))
            SharedPreferenceHelper.getUserData(view.context)?.access_token!!
        else SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!}"

        view.showProgressbar()
        subscription = apiServicesInterface.getTeacherAttendance(subject_id,class_id,group_id,date,period,page,access_token, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs after both success and error, so the progress bar is hidden on every
                // outcome, as the handlers also do.
                view.hideProgressbar()
            }
            .subscribe(
                { onSuccess(it) },
                { onError(it) }
            )
    }

    private fun onSuccess(response: Response<AttandanceTeacherResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                // A missing status in the body is treated as success
                if (response.body()?.status != null && response.body()!!.status !in 200..299){
                    // Here HTTP succeeded but the body reports a failing status, for example HTTP
                    // 200 with status 422, so the whole body is turned back into JSON and passed
                    // to the error dialog.
                    Util.showErrorDialog(view.context,ResponseBody.create(null,Gson().toJson(response.body())))
                }else{
                    // A null or empty data list leaves the view unchanged: showAttendance is not
                    // called, and neither is showNoResult.
                    if (!response.body()?.data.isNullOrEmpty()){
                        view.showAttendance(response.body()?.data!!)
                    }
                }
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }

    }

    private fun onError(e: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", e.message.toString())
        // Network failures are checked first. An HTTP 400 counts as "no result" rather than an
        // error, and any other status or throwable shows the generic error.
        if (Util.isNetworkThrowable(e)) {
            view.showNetworkFailure()
            Log.e("Error type:","network failure")
        }else if (e is HttpException){
            if (e.code() == 400){
                view.showNoResult()
            }else {
                view.showError()
            }
            Log.e("Error type:","HttpException failure")
        }else {
            view.showError()
            Log.e("Error type:","HttpException failure")
        }
    }

    fun editAttendance( subject_id: Long, class_id: Long?, group_id: Long?,date: String, period: Int,
                        data : List<AttandanceTeacherResponse.Data>){
        view.showProgressbar()
        // Unlike the fetch, the token here always comes from the teacher record; a null record or
        // token gives the text "Bearer null" instead of throwing.
        val access_token = "Bearer ${SharedPreferenceHelper.getTeacherData(view.context)?.access_token}"

        val attendList = arrayListOf<AttendanceRequest.Data>()

        // Each loaded row is copied into the request shape, keeping its id and its attendance
        // code's id and name; a null attendance or code becomes a null id and name.
        for (a in data){

            attendList.add(
                AttendanceRequest.Data(
                    a.id,AttendanceRequest.Attendance(
                        com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttendanceRequest.AttendanceCode(
                            a.attendance?.attendanceCode?.id,a.attendance?.attendanceCode?.name)
                    )
                )
            )
        }

        // The converted rows are passed as a read-only copy made with toList.
        val request = AttendanceRequest(subject_id, class_id, group_id, date, period, 2, attendList.toList())

        Log.e("attendList: ", Gson().toJson(attendList))
        subscription = apiServicesInterface.editTeacherAttendance(request,access_token, Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
            .subscribe(
                { onEditSuccess(it) },
                { onError(it) }
            )
    }
    private fun onEditSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> {
                // Any 2xx code counts as saved, without the body status check that onSuccess
                // makes; the toast appears only when the message is not blank.
                view.editAttendanceSuccess()
                if (!response.body()?.message.isNullOrBlank()){
                    Toast.makeText(view.context,response.body()?.message.toString(),Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Failed edits use the key/value error dialog, not the showErrorDialog used for
                // the fetch.
                Util.showKeyValueErrorDialog(view.context, response.errorBody())
            }
        }
    }
}
