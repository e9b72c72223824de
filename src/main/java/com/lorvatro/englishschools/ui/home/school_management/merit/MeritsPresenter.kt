/*
 * Loads a student's paginated merit list and merit count summary from the API and passes the
 * results to MeritsView. Each request takes the access token from the saved parent/student or
 * teacher account, shows the progress bar, runs on the io scheduler and delivers on the Android
 * main thread. Bodies with a 2xx status go to showResult or showMeritsCount, other status codes
 * open an error dialog built from the error body, and thrown errors go to onError. Each request
 * type keeps its own disposable, and both are disposed in onViewDestroyed.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Response

class MeritsPresenter(view: MeritsView) : BasePresenter<MeritsView>(view){

    @Inject
    lateinit var apiServicesInterface : ApiServicesInterface

    /**
     * The list and count requests keep separate disposables, both disposed in onViewDestroyed.
     */
    private var subscription: Disposable? = null
    private var countSubscription: Disposable? = null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        //you can define here what need to be done after exit screen
        subscription?.dispose()
        countSubscription?.dispose()
    }


    fun getMerits(ref:String,student_id:Long?,page:Int){
        var token:String?=null
        // The user data token is used only when the saved USER_TYPE_LOGGED value equals
        // USER_TYPE_PARENT_STUDENT; any other value, including none saved, falls back to the
        // teacher data token.
        if ( SharedPreferenceHelper.getSavedValue(view.context,"USER_TYPE_LOGGED") == "USER_TYPE_PARENT_STUDENT")
            token= SharedPreferenceHelper.getUserData(view.context)?.access_token
        else
            token= SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        token="Bearer $token"

        view.showProgressbar()

        val response = apiServicesInterface.getMerits(ref,student_id,page,token,Util.getLocale(view.context),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }

        subscription = response.subscribe(this::onSuccess ,this::onError)

    }

    private fun onSuccess(response: Response<MeritsResponse>){
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> if(response.body()?.data!=null){
                val data = response.body()?.data!!
                // The total page count for paging comes from meta.last_page and defaults to 1 when
                // meta or last_page is absent, so a body with data but no meta gives page 1.
                val page=response.body()?.meta?.last_page?:1

                    view.showResult(data,page)

            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())
            }
        }

    }

    fun getMeritsCount(student_id:Long?){
        var token:String?=null
        if ( SharedPreferenceHelper.getSavedValue(view.context,"USER_TYPE_LOGGED") == "USER_TYPE_PARENT_STUDENT")
            token= SharedPreferenceHelper.getUserData(view.context)?.access_token
        else
            token= SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        token="Bearer $token"

        view.showProgressbar()

        // student_id must be non-null here, because the !! throws NullPointerException before the
        // request is built.
        val response = apiServicesInterface.getMeritsCount(student_id!!,token,Util.getLocale(view.context),"application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        countSubscription = response.subscribe(this::onMeritsSuccess ,this::onError)

    }

    private fun onMeritsSuccess(response: Response<MeritsCountResponse>){
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        when (response.code()) {
            in 200..299 -> response.body()?.apply {
                view.showMeritsCount(this)
            }
            else -> {
                Util.showErrorDialog(view.context, response.errorBody())

            }
        }

    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ",t.message.toString())
        when {
            // Network failures are checked first, so a throwable that Util classifies as
            // network-related never reaches the HTTP branch.
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:","network failure")
            }
            t is HttpException -> {
                // A 400 status is treated as an empty result rather than a failure, so the view
                // shows its no-result state; other HTTP codes show the generic error.
                if (t.code()==400) {
                    view.showNoResult()
                }else
                    view.showError()
                Log.e("Error type:","HttpException failure")
            }
            else -> {
                view.showError()
                Log.e("Error type:","HttpException failure")
            }
        }
    }
}
