/*
 * Runs the two network calls behind the complaint screen and reports results to the view.
 * getComplaintTypes and sendComplaint each read ids from the stored user data, show the progress
 * bar, and run a Retrofit Observable on an IO thread, observed on the main thread. Each keeps its
 * Disposable in subscription so that onViewDestroyed can cancel it. Results go to onTypeSuccess or
 * onSuccess, and failures go to onError, which separates network errors from others.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class SendComplaintPresenter(view: SendComplaintView) : BasePresenter<SendComplaintView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recent request, since each call overwrites it.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated() {}

    /**
     * Disposes whatever request was started last, if any.
     */
    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
    }


    fun sendComplaint(type : Long , description :String ){
        // Requires stored user data with parent and school ids; otherwise !! throws before the
        // progress bar or request starts.
        val parentId = SharedPreferenceHelper.getUserData(view.context)?.user?.parent?.id!!
        val schoolId = SharedPreferenceHelper.getUserData(view.context)?.user?.school?.id!!
        // The authorization header value is "Bearer " followed by the stored access token.
        val auth = "Bearer "+SharedPreferenceHelper.getUserData(view.context)?.access_token

        view.showProgressbar()
        val observable : Observable<Response<StatusMsgResponse>> =
            apiServicesInterface.sendComplaint(type,description,parentId,schoolId,auth,Util.getLocale(view.context),"application/json")
        // subscribeOn sends the call to an IO thread and observeOn returns results to the main
        // thread. doOnTerminate hides the bar after both success and error.
        subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }.subscribe({ response: Response<StatusMsgResponse> ->
            onSuccess(response)
        }) { throwable: Throwable ->
            onError(throwable)
        }
    }

    private fun onSuccess(response: Response<StatusMsgResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))
        // Any 2xx status counts as success, and the body message (or "" if absent) is passed on.
        // Every other status shows an error dialog built from the error body.
        if (response.code() in 200..299) {

            val msg = response.body()?.message ?: ""
                    view.sendComplaintSuccess(msg)


        } else {
            Util.showErrorDialog(view.context,response.errorBody())
        }
    }

    fun getComplaintTypes(){
        view.showProgressbar()
        // Needs a stored school id; !! throws without one, after the progress bar was already
        // shown.
        val schoolId = SharedPreferenceHelper.getUserData(view.context)?.user?.school?.id!!
        val observable : Observable<Response<IdNameResponse>> =
            apiServicesInterface.complaintTypes(schoolId,Util.getLocale(view.context),"application/json")
        subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnTerminate { view.hideProgressbar() }.subscribe({ response: Response<IdNameResponse> ->
            onTypeSuccess(response)
        }) { throwable: Throwable ->
            onError(throwable)
        }
    }
    private fun onTypeSuccess(response: Response<IdNameResponse>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))
        // Only a non-empty data list reaches the view. A missing body or empty list leaves the
        // drop-down unfilled and shows nothing.
        val complaintTypes = response.body()?.data
        if (complaintTypes != null) {
            if(complaintTypes.isNotEmpty())
                view.complaintTypesSuccess(complaintTypes)
        }
    }

    /**
     * Util.isNetworkThrowable decides between the retry view and showError.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")

        }
    }
}
