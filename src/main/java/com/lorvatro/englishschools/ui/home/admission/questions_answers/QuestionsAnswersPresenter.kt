/*
 * Fetches the question list in the background and sends the outcome to exactly one of the view's
 * show methods. getAskedQuestions shows the spinner, sends the request with the context's locale,
 * and keeps the subscription so that onViewDestroyed can dispose it. onSuccess and onError hide
 * the spinner and pick the result, no-result, network or error view.
 */
package com.lorvatro.englishschools.ui.home.admission.questions_answers

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.QuestionAnswer
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class QuestionsAnswersPresenter(view: QuestionsAnswersView) :
    BasePresenter<QuestionsAnswersView>(view) {

    private var subscription: Disposable? = null

    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        if (subscription != null) subscription!!.dispose()
    }

    fun getAskedQuestions() {
        view.showProgressbar()
        // The request runs on the io scheduler and its results arrive on the main thread.
        // doOnTerminate hides the spinner on both success and error.
        val observable = apiServicesInterface.getAskedQuestions(
            view.context.let { Util.getLocale(it) },
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { response -> onSuccess(response) }
        ) { t -> onError(t) }
    }

    private fun onSuccess(response: Response<List<QuestionAnswer>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val serverResponse = response.body()!!
        // A non-empty list goes to showResult, and an empty one goes to showNoResult.
        if (serverResponse.isNotEmpty())
            view.showResult(serverResponse)
        else
            view.showNoResult()
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides the view: a throwable it accepts shows the no-internet
        // view, and any other shows the generic error view.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }
}
