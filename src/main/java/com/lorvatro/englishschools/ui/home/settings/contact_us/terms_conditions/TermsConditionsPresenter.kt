/*
 * Fetches the page through ApiServicesInterface and reports the outcome to the view.
 * getTermsConditions shows progress, then sends the request with the view's locale and a JSON
 * content type. The request runs on the io scheduler and results come back on the main thread.
 * apiServicesInterface must be injected before that call. A successful body goes to showResult,
 * while an HTTP error or a non-network throwable opens a message dialog. A network throwable
 * switches the view to its failure screen. The disposable is kept so onViewDestroyed can cancel a
 * pending request.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class TermsConditionsPresenter(
    view: TermsConditionsView
) : BasePresenter<TermsConditionsView>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    private var subscription: Disposable?=null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getTermsConditions(){
        view.showProgressbar()
        val observable = apiServicesInterface.getTermsConditions(Util.getLocale(view.context) ,"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(
            { onSuccess(it) }
            , { onError(it) })
    }
    private fun onSuccess(response: Response<TermsConditionsResponse>) {
        Log.e("resp: ",response.toString())
        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))
        // An error status shows its code and message in a dialog. Otherwise a null body shows nothing.
        if (!response.isSuccessful) {
            Util.showMsgDialog(view.context, "HTTP ${response.code()} ${response.message()}")
            return
        }
        response.body()?.let { view.showResult(it) }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Only throwables that Util.isNetworkThrowable accepts get the retry screen; every other
        // throwable shows its message instead.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:" , "network failure")
        }else{
            Util.showMsgDialog(view.context, t.message.toString())
            Log.e("Error type:" , "error failure")
        }
    }

}
