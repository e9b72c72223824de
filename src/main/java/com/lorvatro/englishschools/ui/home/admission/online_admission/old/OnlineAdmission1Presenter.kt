/*
 * Loads the lists the first online admission step needs (years a school accepts for a birth date,
 * academic years and year levels) and passes each non-empty list to the view. Each get call shows
 * the progress bar, runs its API request on an io thread, delivers the result on the main thread
 * and sends failures to onError. All requests go into one composite that onViewDestroyed disposes.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.old

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class OnlineAdmission1Presenter(view: OnlineAdmission1View) : BasePresenter<OnlineAdmission1View>(view) {
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the latest request; each get call overwrites it. Every request is also kept in
     * disposables, which onViewDestroyed disposes.
     */
    private var subscription: Disposable? = null

    /**
     * Collects every request so that a single dispose cancels all of them, whichever are still
     * running.
     */
    private val disposables = CompositeDisposable()

    override  fun onViewCreated() {}

    /**
     * A disposed CompositeDisposable disposes anything added later straight away, so a get call
     * made after this never reaches the view.
     */
    override fun onViewDestroyed() {
        disposables.dispose()
    }

    fun getEligibleYears(schoolId: Long, birthDate: String) {
        view.showProgressbar()
        val observable = apiServicesInterface.eligibleYears(schoolId, birthDate, Util.getLocale(view.getContext()),"application/json")
        // subscribeOn applies to the whole chain wherever it sits, so the request runs on io while
        // observeOn moves results to the main thread. doOnTerminate hides the progress bar on both
        // success and error.
        subscription = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onEligibleYearsSuccess, this::onError)
        disposables.add(subscription!!)
    }

    /**
     * Hiding the progress bar here as well as in doOnTerminate is harmless, since both run on the
     * main thread.
     */
    private fun onEligibleYearsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A null body or null data throws here. RxJava's subscribe consumer catches that and
        // passes it to onError. An empty list calls nothing on the view.
        if (response.body()?.data!!.isNotEmpty())
        view.eligibleYearsSuccess(response.body()?.data!!)
    }

    fun getAcademicYears(afterToday: Boolean) {
        view.showProgressbar()
        val observable = apiServicesInterface.academicYears(afterToday, Util.getLocale(view.getContext()),"application/json")
        subscription = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onAcademicYearsSuccess, this::onError)
        disposables.add(subscription!!)
    }

    private fun onAcademicYearsSuccess(response: Response<AcademicYearResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body()?.data!!.isNotEmpty())
            view.academicYearsSuccess(response.body()?.data!!)
    }

    fun getYearsLevel(schoolId: Long) {
        view.showProgressbar()
        val observable = apiServicesInterface.yearsLevel(schoolId, Util.getLocale(view.getContext()),"application/json")
        subscription = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onYearsLevelSuccess, this::onError)
        disposables.add(subscription!!)
    }

    private fun onYearsLevelSuccess(response: Response<YearLevelResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // Unlike the other two handlers, this one skips a null body or null data instead of
        // throwing.
        if (response.body()?.data?.isNotEmpty() == true)
            view.yearsLevelSuccess(response.body()?.data!!)
    }

    /**
     * Only network failures reach the view. Any other error, including an exception thrown in a
     * success handler, is only logged.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            Log.e("Error type:", "error failure")
        }
    }
}
