/*
 * Loads the sections of a school details screen from the API and passes each reply to DetailsView.
 * Each public get method shows the progress bar, requests its section for the device locale with a
 * JSON content type, runs the call on the IO scheduler, and delivers the reply on the main thread.
 * The reply then goes to a success handler chosen by its type, or to onError. Page requests are
 * kept in subscription and image requests in imagesSubscription, and each new request overwrites
 * that reference. As a result, onViewDestroyed reaches only the latest request of each kind. The
 * view and the injected apiServicesInterface must both be ready before any get method runs,
 * because each one reads view.context and the injected field.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class DetailsPresenter(view: DetailsView) : BasePresenter<DetailsView>(view) {

    /**
     * Filled by dependency injection; a get method called before injection throws
     * UninitializedPropertyAccessException on this lateinit field.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds the latest page request. The image requests that run beside it are held in
     * imagesSubscription, and onViewDestroyed disposes both.
     */
    private var subscription: Disposable? = null
    private var imagesSubscription: Disposable? = null

    /**
     * Disposing stops a pending reply from calling into a view that is gone; requests whose
     * references were already overwritten are not reached here.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        imagesSubscription?.dispose()
    }

    /**
     * Does nothing; no request starts until one of the get methods is called.
     */
    override fun onViewCreated() {
    }

    /**
     * Get Teaching Staff Data
     */
    fun getTeachingStaff() {
        view.showProgressbar()
        // subscribeOn moves the network call to the IO scheduler wherever it sits in the chain,
        // while observeOn decides where everything after it runs, so doOnTerminate and both
        // subscriber lambdas run on the main thread and may touch the view.
        val observable = apiServicesInterface
                .getTeachingStaff(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // onSuccess takes a Response<StudentsParentsResponse>, so this reply reaches the view
        // through showResult like the academic life, principal messages, admissions,
        // students-parents and vacancies replies.
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    fun getTeachingStaffVacancies() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getTeachingStaffVacancies(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // Shares onSuccess and showResult with the other page requests, and assigning subscription
        // replaces the reference to any page request started before it.
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }


    fun getManagementImages() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getManagementImages(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // Kept in imagesSubscription, so this request can run beside a page request without
        // replacing that page request's reference.
        imagesSubscription = observable.subscribe({ onManagementSuccess(it) }, { onError(it) })
    }

    fun getOurStaffImages() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getOurStaffImages(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // The reply holds the same element type as getTeachingStaffTeacher, but it goes to
        // showOurStaffImages and is held as an image request.
        imagesSubscription = observable.subscribe({ onSuccessOurStaffImages(it) }, { onError(it) })
    }

    fun getTeachingStaffTeacher() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getTeachingStaffTeacher(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // Held in subscription with the page requests even though its reply is a list, as the
        // image replies are.
        subscription = observable.subscribe({ onSuccessTeachingStaffTeacher(it) }, { onError(it) })
    }


    fun getAcademicLife() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getAcademicLife(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    /**
     * Get Principal Messages Data
     */
    fun getPrincipalMessages() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getPrincipalMessages(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    /**
     * Get Admissions Data
     */
    fun getAdmission() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getAdmission(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    /**
     * Get School Fees Data
     */
    fun getSchoolFees() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getSchoolFees(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // The body has the same type as the onSuccess pages, but onFeesSuccess passes it to
        // showFeesResult instead of showResult.
        subscription = observable.subscribe({ onFeesSuccess(it) }, { onError(it) })
    }

    /**
     * Get School Clubs Data
     */
    fun getClubs() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getSchoolClubs(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // Same reply type again, routed to showSchoolClubs by onClubsSuccess.
        subscription = observable.subscribe({ onClubsSuccess(it) }, { onError(it) })
    }

    /**
     * Get School Students Parents Data
     */
    fun getStudentsParents() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getStudentsParents(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        subscription = observable.subscribe({ onSuccess(it) }, { onError(it) })
    }

    /**
     * On Getting Success
     */
    private fun onSuccess(response: Response<StudentsParentsResponse>) {
        view.hideProgressbar()
        // Gson serializes a null body as the text null, so this log line also appears for empty
        // replies.
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A null body, from an error status or an empty reply, hides the progress bar and
        // shows the error message.
        if (response.body() != null) {
            // response.body() is read a second time; the check above ensures it is not null here.
            view.showResult(response.body()!!)
        } else {
            view.showError()
        }
    }

    /**
     * On Getting Success Fees
     */
    private fun onFeesSuccess(response: Response<StudentsParentsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // Unlike onSuccess, a null body here shows nothing: the progress bar is hidden and no
        // error is shown. The management, staff, teacher and uniform handlers below follow the
        // same pattern.
        if (response.body() != null) {
            view.showFeesResult(response.body()!!)
        }
    }

    /**
     * On Getting Success Clubs
     */
    private fun onClubsSuccess(response: Response<StudentsParentsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showSchoolClubs(response.body()!!)
        }
    }

    /**
     * On Getting Success Management Images
     */
    private fun onManagementSuccess(response: Response<List<ManagementResponse>>) {
        // Handles the list reply of getManagementImages; a non-null list, even an empty one, is
        // passed to showManagementResult.
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showManagementResult(response.body()!!)
        }
    }


    /**
     * On Getting Success Our Staff Images
     */
    private fun onSuccessOurStaffImages(response: Response<List<TeachingStaffTeacherResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showOurStaffImages(response.body()!!)
        }
    }

    /**
     * On Getting Success Our Teaching Staff Teachers Images
     */
    private fun onSuccessTeachingStaffTeacher(response: Response<List<TeachingStaffTeacherResponse>>) {
        // Same flow as onSuccessOurStaffImages, with the same element type, but it calls
        // showTeachingStaffTeacher.
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showTeachingStaffTeacher(response.body()!!)
        }
    }

    /**
     * Get Uniform Images
     */
    fun getUniformImages() {
        view.showProgressbar()
        val observable = apiServicesInterface
                .getUniformImages(Util.getLocale(view.context), "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                }
        // The uniform request also writes imagesSubscription, so it replaces the reference to an
        // earlier management or staff image request.
        imagesSubscription = observable.subscribe({ onSuccessUniformImages(it) }, { onError(it) })
    }


    /**
     * On Getting Success Uniform Images
     */
    private fun onSuccessUniformImages(response: Response<List<IdName>>) {
        // Passes the list of IdName entries to showUniformImages; an empty list is passed through
        // and a null body is dropped.
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showUniformImages(response.body()!!)
        }
    }

    /**
     * On Getting Error
     */
    private fun onError(t: Throwable) {
        // Every failed request comes here, whether it is a page or an image request, so the view
        // cannot tell which request failed.
        view.hideProgressbar()
        // t.message may be null; toString turns it into the text null before it is logged.
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable picks which message the user sees: a network failure message, or
        // the general error that onSuccess also shows for a null body.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")

        }
    }

}
