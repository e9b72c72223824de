/*
 * Loads the school's about content from the API for an AboutView and hands the results back to it.
 * Each public get method shows the progress bar, runs one request on the io scheduler, delivers on
 * the main thread, and sends the Response to one of three success handlers chosen by payload type:
 * a single AboutResponse, a list of TeachingStaffTeacherResponse, or a list of SocialResponse.
 * Failures from every request go to onError, which picks a network or general error view. The
 * social request has its own Disposable, so it can run beside one other request, and
 * onViewDestroyed disposes both.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.home.school.details.TeachingStaffTeacherResponse
import com.lorvatro.englishschools.ui.home.settings.contact_us.SocialResponse
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class AboutPresenter(view: AboutView) : BasePresenter<AboutView>(view) {

    /**
     * Field injection must fill this before any get method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * This holds the latest request. The social request that runs beside it keeps its own field,
     * socialSubscription.
     */
    private var subscription: Disposable? = null
    private var socialSubscription: Disposable? = null

    /**
     * Nothing loads automatically; the view must call one of the get methods itself.
     */
    override fun onViewCreated() {

    }

    override fun onViewDestroyed() {
        // Disposing stops later callbacks from reaching a destroyed view.
        if (subscription != null) {
            subscription!!.dispose()
        }
        socialSubscription?.dispose()
    }

    /**
     * All about-section loaders share this shape: the locale from Util.getLocale plus a fixed
     * "application/json" argument, the progress bar shown before subscribing and hidden by
     * doOnTerminate on success or error, and an AboutResponse handed to onSuccess.
     */
    fun getAbout() {
        view.showProgressbar()
        // Each call overwrites subscription, so onViewDestroyed disposes only the request started
        // last among those sharing this field.
        subscription = apiServicesInterface.getAbout(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    /**
     * Same flow as getAbout against getaboutAlgamil; the result also goes through onSuccess and
     * showResult.
     */
    fun getAboutAlgamil() {
        view.showProgressbar()
        subscription = apiServicesInterface.getaboutAlgamil(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    fun getAboutFoundation() {
        view.showProgressbar()
        subscription = apiServicesInterface.getaboutFoundation(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    fun getAboutPrimary() {
        view.showProgressbar()
        subscription = apiServicesInterface.getaboutPrimary(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    /**
     * Same flow as getAbout; the response type matches, so onSuccess handles it unchanged.
     */
    fun getAboutMid() {
        view.showProgressbar()
        subscription = apiServicesInterface.getaboutMid(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    fun getAboutSecondary() {
        view.showProgressbar()
        subscription = apiServicesInterface.getaboutSecondary(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    /**
     * Uses socialSubscription so it leaves subscription untouched. Both requests share one
     * progress bar, so whichever terminates first hides it while the other may still be loading.
     */
    fun getAboutSocial() {
        view.showProgressbar()
        socialSubscription = apiServicesInterface.getaboutSocial(
            Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSocialSuccess(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    /**
     * Only the first list element is shown: a list of three SocialResponse items sends index 0 to
     * showSocialResult. A null body or an empty list shows nothing, and unlike onSuccess no error
     * view appears.
     */
    private fun onSocialSuccess(response: Response<List<SocialResponse>>) {

        Log.e("resp: ", response.toString())
        // doOnTerminate hides the bar again after this handler returns, so the view gets two hide
        // calls per success.
        view.hideProgressbar()
        Log.e("Login Response:: ", Gson().toJson(response.body()))
        if (response.body()!=null){
            if (response.body()!!.isNotEmpty()){
                view.showSocialResult(response.body()!![0])
            }
        }
    }

    /**
     * The result is wrapped in Response, so HTTP error statuses arrive here with a null body
     * rather than in onError. In that case the error view is shown.
     */
    private fun onSuccess(response: Response<AboutResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showResult(response.body()!!)
        } else {
            view.showError()
        }

    }

    /**
     * getFacilities, getSchoolAchievement and getSchoolServices all end in showFacilities with the
     * same list type, so the view cannot tell from the data which endpoint produced it.
     */
    fun getFacilities() {
        view.showProgressbar()
        subscription = apiServicesInterface.getFacilities(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccessTeachingStaffTeacher(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    fun getSchoolAchievement() {
        view.showProgressbar()
        subscription = apiServicesInterface.getSchoolAchievement(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccessTeachingStaffTeacher(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    fun getSchoolServices() {
        view.showProgressbar()
        subscription = apiServicesInterface.getSchoolServices(
            Util.getLocale(view.context),
            "application/json"

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                { response -> this.onSuccessTeachingStaffTeacher(response) },
                { throwable -> this.onError(throwable) }
            )
    }

    /**
     * A null body is ignored, with no error view, whereas an empty list is still passed to
     * showFacilities.
     */
    private fun onSuccessTeachingStaffTeacher(response: Response<List<TeachingStaffTeacherResponse>>) {

        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body() != null) {
            view.showFacilities(response.body()!!)
        }

    }

    /**
     * Reached for failures thrown by the stream, not for HTTP error statuses, which arrive at the
     * success handlers with a null body. When t.message is null, the log shows the text "null".
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides the branch: a throwable it accepts shows the network
        // failure view, and any other throwable shows the general error view.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }
}
