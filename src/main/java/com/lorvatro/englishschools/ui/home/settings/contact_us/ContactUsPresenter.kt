/*
 * Runs the contact-screen requests through the injected ApiServicesInterface, passing the locale
 * from Util.getLocale and "application/json". Each request shows the progress bar, runs on the io
 * scheduler, delivers on the main thread and hides the progress bar when it ends. Results go to
 * onSuccess or onSocialSuccess, and failures go to the shared onError. Both requests store their
 * Disposable in one subscription field, which onViewDestroyed disposes. apiServicesInterface must
 * be injected before either request is made.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class ContactUsPresenter(context: ContactUsView) : BasePresenter<ContactUsView>(context) {
    override fun onViewCreated() {
    }

    /**
     * lateinit, so calling contactUs or getSocialLinks before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    /**
     * Holds only the latest request, because each call replaces the value.
     */
    private var subscription: Disposable? = null

    fun contactUs(name: String, email: String, message: String) {
        view.showProgressbar()
        // observeOn(mainThread) makes the view callbacks run on the UI thread. doOnTerminate hides
        // the progress bar after both success and error.
        val observable: Observable<Response<String>> =
            apiServicesInterface.contactUs(name, email, message, Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { result -> onSuccess(result) },
            { error -> onError(error) }
        )
    }

    private fun onSuccess(response: Response<String>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))

        // Retrofit gives a null body for a non-2xx response, and then the server's error is shown.
        response.body()?.let {
            view.sendMessageSuccess(it)
        } ?: Util.showErrorDialog(view.context, response.errorBody())
    }

    fun getSocialLinks() {
        view.showProgressbar()
        val observable: Observable<Response<List<SocialResponse>>> =
            apiServicesInterface.getSocialLinks(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }

        subscription = observable.subscribe(
            { result -> onSocialSuccess(result) },
            { error -> onError(error) }
        )
    }

    /**
     * Only the first list element is used. A null body or an empty list leaves the social section
     * hidden.
     */
    private fun onSocialSuccess(response: Response<List<SocialResponse>>) {
        Log.e("resp: ", response.toString())
        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))

        response.body()?.let {
            if(it.isNotEmpty()) {
                view.showSocialResult(it[0])
            }
        }
    }

    /**
     * Network throwables, as judged by Util.isNetworkThrowable, switch the screen to the retry
     * view. Any other error shows its message in a dialog, which reads "null" when the throwable
     * has no message.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            Util.showMsgDialog(
                view.context,
                "${t.message}"
            )
            Log.e("Error type:", "error failure")
        }
    }
}
