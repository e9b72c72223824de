/*
 * Runs four lookups for the online admission screen: academic years, schools, year levels of a
 * school, and whether admission is open for a year level and birth date. Each request method shows
 * the progress bar, runs the call on the io scheduler and delivers the Retrofit Response on the
 * main thread to its own handler, which passes data to the view or shows an error dialog. All
 * thrown errors go to onError. Every subscription is collected so onViewDestroyed can cancel
 * requests still running.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionValidResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class AdmissionNotLoginPresenter(view: AdmissionNotLoginView) :
    BasePresenter<AdmissionNotLoginView>(view) {
    /**
     * Holds only the latest request. Starting another one replaces the reference; every
     * request is also kept in disposables, which onViewDestroyed clears.
     */
    private var subscription: Disposable? = null
    /**
     * clear disposes every collected request but leaves the container usable, so requests started
     * after onViewDestroyed are still tracked.
     */
    private val disposables = CompositeDisposable()

    /**
     * Field injection: this must be set before any request method runs, or the lateinit access
     * throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
        disposables.clear()
    }

    fun getAcademicYears(afterToday: Boolean) {
        view.showProgressbar()
        // subscribeOn puts the call on io wherever it sits in the chain, while observeOn moves
        // results and errors to the main thread, so handlers may touch the view.
        subscription =
            apiServicesInterface.academicYears(
                afterToday, Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ response -> onAcademicYearsSuccess(response) }, { t -> onError(t) })
                .also { disposables.add(it) }
    }

    private fun onAcademicYearsSuccess(response: Response<AcademicYearResponse>) {
        // doOnTerminate also hides the bar, so both the success and the error path end with it
        // hidden.
        view.hideProgressbar()
        // Logs the body as JSON at error level on every response; a null body logs as "null".
        Log.e("Response:: ", Gson().toJson(response.body()))

        // A non-2xx code shows the error dialog. Otherwise null or empty data leaves the view
        // unchanged.
        if (response.body()?.data.isNullOrEmpty().not()) {
            // The isNullOrEmpty check above ensures data is non-null here, so !! does not throw.
            view.academicYearsSuccess(response.body()?.data!!)
        } else if (!response.isSuccessful) {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getSchools() {
        view.showProgressbar()
        subscription =
            apiServicesInterface.getSchools(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ response -> onSuccess(response) }, { t -> onError(t) })
                .also { disposables.add(it) }
    }

    private fun onSuccess(response: Response<SchoolsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Unlike the other list handlers, a 2xx code with null or empty data shows the no-result
        // state instead of doing nothing.
        if (200 <= response.code() && response.code() <= 299) {
            if (response.body()?.data.isNullOrEmpty().not()) {
                view.schoolsSuccess(response.body()?.data!!)
            } else {
                view.showNoResult()
            }
        } else {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    fun getYearsLevel(schoolId: Long) {
        view.showProgressbar()
        subscription =
            apiServicesInterface.yearsLevel(
                schoolId,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ response -> onYearsLevelSuccess(response) }, { t -> onError(t) })
                .also { disposables.add(it) }
    }

    private fun onYearsLevelSuccess(response: Response<YearLevelResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // As with academic years, a non-2xx code shows the error dialog and otherwise null or
        // empty data calls no view method.
        if (response.body()?.data.isNullOrEmpty().not()) {
            view.yearsLevelSuccess(response.body()?.data!!)
        } else if (!response.isSuccessful) {
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    /**
     * academicId may be null and is sent as given; birthDate is not parsed or checked here.
     */
    fun isAdmissionAvailable(
        yearLevelId: Long,
        academicId: Long?,
        birthDate: String
    ) {
        view.showProgressbar()
        subscription =
            apiServicesInterface.isAdmissionAvailable(
                yearLevelId,
                academicId,
                birthDate,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe({ response -> onvalidSuccess(response) }, { t -> onError(t) })
                .also { disposables.add(it) }
    }

    private fun onvalidSuccess(response: Response<AdmissionValidResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // Checks the status field inside the body, not the HTTP code: status 200 passes, while a
        // null body gives a null status, which the range does not contain, so neither the view nor
        // an error dialog is called.
        if ((200..299).contains(response.body()?.status)) {
            // A missing data object or is_valid flag counts as false, so the view is told
            // admission is unavailable.
            view.isYearsLevelValid(response.body()?.data?.is_valid ?: false)
        }
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        // A throwable with no message logs as "null".
        Log.e("Throwable: ", t.message.toString())
        // Util decides which throwables count as network failures; those get the network failure
        // view, and all others a generic message dialog.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            Util.showMsgDialog(
                view.context,
                view.context.getString(R.string.error_msg)
            )
            Log.e("Error type:", "error failure")
        }
    }
}
