/*
 * Fetches one page of parent messages and routes the outcome to the view. The request runs on the
 * io scheduler and is observed on the main thread; doOnTerminate and both handlers hide the
 * progress bar. A body goes to showResult, a null body goes to showError, and a thrown error goes
 * to showNetworkFailure or showError depending on Util.isNetworkThrowable.
 */
package com.lorvatro.englishschools.ui.home.parent_message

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

class ParentMessagePresenter(view: ParentMessageView) : BasePresenter<ParentMessageView>(view) {

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the latest request; each call to getParentMessage overwrites it, so
     * onViewDestroyed disposes only the most recent one.
     */
    private var subscription: Disposable? = null


    override fun onViewCreated() {

    }
    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
    }

    fun getParentMessage(page: Int) {
        // Called before the request, so the state views are hidden while it is in flight.
        view!!.showProgressbar()

        val observable =
            apiServicesInterface.getParentMessage(
                page,
                Util.getLocale(view!!.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view!!.hideProgressbar() }


        subscription = observable.subscribe(
            { onSuccess(it) },
            { onError(it) }
        )
    }


    private fun onSuccess(response: Response<List<ParentMessageResponse>>) {

        view!!.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A null body, as Retrofit gives for a non-2xx response, shows the generic error view.
        if (response.body() != null) {
            view!!.showResult(response.body()!!)
        } else {
            view!!.showError()
        }
    }

    private fun onError(t: Throwable) {
        view!!.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        // Errors that Util.isNetworkThrowable accepts show the no-internet view with its retry
        // button; anything else shows the generic error view.
        if (Util.isNetworkThrowable(t)) {
            view!!.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else {
            view!!.showError()
            Log.e("Error type:", "error failure")
        }


    }

}
