/*
 * Drives the network side of a multi-step online admission form. Each public method shows the
 * view's progress bar and calls one ApiServicesInterface endpoint on the IO scheduler, passing the
 * device locale and a JSON content type. A private handler then receives the Retrofit Response on
 * the main thread. Handlers pass lookup lists or validity flags back to AdmissionStepsView, while
 * addAdmission and editAdmission submit the form with a bearer token read through
 * SharedPreferenceHelper. Every subscription goes into one CompositeDisposable that
 * onViewDestroyed clears, and every stream-level failure ends in onError.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionValidResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class AdmissionStepsPresenter(view: AdmissionStepsView) : BasePresenter<AdmissionStepsView>(view) {
    /**
     * Must be set by injection before any request method runs; reading a lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds the most recent request; every request is also kept in disposables, and
     * onViewDestroyed disposes all of them.
     */
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Does nothing, so no request starts until the view calls one of the public methods below.
     */
    override fun onViewCreated() {
    }

    /**
     * Stops every request so their callbacks do not reach a destroyed view.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        // clear() disposes each tracked request and empties the container, which stays usable for
        // later calls, unlike dispose().
        disposables.clear()
    }

    /**
     * Every request method follows this same pattern, so a change to threading or progress
     * handling here belongs in all of them.
     */
    fun getYearsLevel(schoolId: Long) {
        view.showProgressbar()
        // observeOn sits upstream of doOnTerminate and the subscriber, so both run on the main
        // thread. subscribeOn puts the network call on IO wherever it appears in the chain. The
        // locale is read from view.context when the chain is built, on the calling thread.
        val observable: Observable<Response<YearLevelResponse>> = apiServicesInterface.yearsLevel(
            schoolId,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        // Each call overwrites subscription, but the earlier request keeps running and stays
        // tracked in disposables, so several requests can be in flight at once and their callbacks
        // can arrive in any order.
        subscription = observable.subscribe(
            { onYearsLevelSuccess(it) },
            { onError(it) })
        // Without this add, onViewDestroyed could not stop a request started before the last one,
        // and its callback could reach a destroyed view.
        subscription?.let { disposables.add(it) }
    }

    /**
     * Only the body's data is checked here, not the HTTP code or a status field. Null or empty
     * data makes no view call at all, so the view gets neither a list nor showNoResult.
     */
    private fun onYearsLevelSuccess(response: Response<YearLevelResponse>) {
        // hideProgressbar runs here and again in doOnTerminate, so it runs twice per successful
        // request; the view's implementation has to tolerate repeated calls.
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (!response.body()?.data.isNullOrEmpty())
            // The body is read twice, but the isNullOrEmpty check just above guarantees the !!
            // finds a non-null list.
            view.yearsLevelSuccess(response.body()?.data!!)
    }

    /**
     * afterToday is forwarded unchanged to the endpoint; filtering is left to the server.
     */
    fun getAcademicYears(afterToday: Boolean) {
        view.showProgressbar()
        val observable: Observable<Response<AcademicYearResponse>> =
            apiServicesInterface.academicYears(
                afterToday,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onAcademicYearsSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Same rules as onYearsLevelSuccess: an empty or missing list is silently ignored.
     */
    private fun onAcademicYearsSuccess(response: Response<AcademicYearResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (!response.body()?.data.isNullOrEmpty())
            view.academicYearsSuccess(response.body()?.data!!)
    }

    /**
     * birthDate is sent as the caller formats it; no parsing or validation happens on this side.
     */
    fun isAdmissionAvailable(yearLevelId: Long, academicYearId: Long, birthDate: String) {
        view.showProgressbar()
        val observable: Observable<Response<AdmissionValidResponse>> =
            apiServicesInterface.isAdmissionAvailable(
                yearLevelId,
                academicYearId,
                birthDate,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onValidSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Decides on the status field inside the body, not the HTTP code. For example, a body with
     * status 200 and data.is_valid true calls isYearsLevelValid(true). A status of 200 with no
     * data or no is_valid calls it with false. Any status outside 200..299 makes no view call.
     */
    private fun onValidSuccess(response: Response<AdmissionValidResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body()?.status in 200..299)
            view.isYearsLevelValid(response.body()?.data?.is_valid ?: false)
    }


    /**
     * Uses the same AdmissionValidResponse type as isAdmissionAvailable but reads a different flag
     * from it.
     */
    fun isYearLevelWaiting(yearLevelId : Long){
        view.showProgressbar()
        val observable: Observable<Response<AdmissionValidResponse>> =
            apiServicesInterface.isWaitingList(
                yearLevelId,
                Util.getLocale(view.context),
                "application/json"
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onWaitingSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }
    /**
     * A status in 200..299 passes is_waiting_list, defaulting to false when data or the flag is
     * absent. Any other status is ignored.
     */
    private fun onWaitingSuccess(response: Response<AdmissionValidResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.body()?.status in 200..299)
            view.isWaitingList(response.body()?.data?.is_waiting_list ?: false)
    }


    /**
     * Results go to onSuccess, which feeds view.schoolsSuccess. Previous schools use a separate
     * handler.
     */
    fun getSchools() {
        view.showProgressbar()
        val observable: Observable<Response<SchoolsResponse>> = apiServicesInterface.getSchools(
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Unlike the validity handlers, this and the lookup handlers below decide on the HTTP code. A
     * 2xx with an empty or missing list calls showNoResult, and a non-2xx hands the raw errorBody
     * to Util.showErrorDialog.
     */
    private fun onSuccess(response: Response<SchoolsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.schoolsSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }

    /**
     * The nationality, work place, religion, district and previous-school lookups are all scoped
     * by the same schoolId and pass the same literal 0 through to the endpoint.
     */
    fun getNationalities(schoolId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getNationalities(
            schoolId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onNationalitiesSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Same three-way outcome as onSuccess: list, showNoResult, or error dialog.
     */
    private fun onNationalitiesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.nationalitiesSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())

    }

    /**
     * Identical in shape to getNationalities; only the endpoint and the view callback differ.
     */
    fun getWorkPlaces(schoolId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getWorkPlace(
            schoolId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onWorkPlacesSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Delivers work places through view.workPlacesSuccess using the same code-based rules.
     */
    private fun onWorkPlacesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.workPlacesSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())

    }

    /**
     * Same pattern as the other school-scoped lookups.
     */
    fun getReligions(schoolId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getReligions(
            schoolId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onReligionsSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Delivers religions through view.religionsSuccess using the same code-based rules.
     */
    private fun onReligionsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.religionsSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }

    /**
     * First level of the address lookups: the id of a district chosen from this result feeds
     * getAreas.
     */
    fun getDistricts(schoolId:Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getDistricts(
            schoolId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onDistrictsSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Delivers districts through view.districtsSuccess.
     */
    private fun onDistrictsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.districtsSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }

    /**
     * Needs a district id, so it can only be called once the user has picked a district; its
     * results in turn supply the areaId for getBlocks.
     */
    fun getAreas(schoolId: Long, districsId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getAreas(
            schoolId,
            districsId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onAreasSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Delivers areas through view.areasSuccess.
     */
    private fun onAreasSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.areasSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }

    /**
     * Needs an area id; the chosen block's id then feeds getStreets.
     */
    fun getBlocks(schoolId: Long, areaId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getBlocks(
            schoolId,
            areaId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onBlocksSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Delivers blocks through view.blocksSuccess.
     */
    private fun onBlocksSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.blocksSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())

    }

    /**
     * Last level of the address lookups, keyed by the chosen block.
     */
    fun getStreets(schoolId: Long, blockId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getStreets(
            schoolId,
            blockId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onStreetsSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }

    /**
     * Delivers streets through view.streetsSuccess.
     */
    private fun onStreetsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.streetsSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }
    /**
     * Subscribes onSchoolsSuccess, which feeds previousSchoolsSuccess, not schoolsSuccess.
     */
    fun getPreviousSchools(schoolId: Long) {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getPreviousSchools(
            schoolId,
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onSchoolsSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }
    /**
     * Same code-based rules as the other lookup handlers, delivering to
     * view.previousSchoolsSuccess.
     */
    private fun onSchoolsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.previousSchoolsSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }
    /**
     * The only lookup with no schoolId; it still passes the literal 0.
     */
    fun getRelationShips() {
        view.showProgressbar()
        val observable: Observable<Response<IdNameResponse>> = apiServicesInterface.getRelationships(
            0,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onRelationshipsSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }
    /**
     * Delivers relationships through view.relationshipsSuccess.
     */
    private fun onRelationshipsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            if (!response.body()?.data.isNullOrEmpty())
                view.relationshipsSuccess(response.body()?.data!!)
            else
                view.showNoResult()
        } else
            Util.showErrorDialog(view.context, response.errorBody())
    }

    fun addAdmission(request : AddAdmissionRequest){
        // The bearer token comes from whichever user type is logged in
        val savedValue = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        // Any stored value other than the two compared strings falls to the admission-user record.
        // If the chosen record or its access_token is null, the !! throws here, before the
        // progress bar is shown or any request starts.
        val mToken = "Bearer " + if (savedValue.equals("USER_TYPE_PARENT_STUDENT"))
            SharedPreferenceHelper.getUserData(view.context)?.access_token!!
        else if(savedValue.equals("USER_TYPE_TEACHER"))
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        else
            SharedPreferenceHelper.getAdmissionUserData(view.context)?.access_token!!
        view.showProgressbar()
        val observable: Observable<Response<AdmissionResponse>> = apiServicesInterface.addAdmission(
            request,
            mToken,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onAddSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }
    /**
     * Decides on the body's status field. 200..299 shows the server message as a toast and passes
     * data to addAdmissionSuccess. Status 422 builds the message from the body's errors field.
     * Anything else builds it from the raw error body. Both error paths end in a message dialog.
     */
    private fun onAddSuccess(response: Response<AdmissionResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        Log.e("response.code(): ", response.code().toString())
        if (response.body()?.status in 200..299) {
            Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
            // The !! assumes a successful status always comes with data; a null data throws inside
            // the onNext callback.
            view.addAdmissionSuccess(response.body()?.data!!)
        } else {
            // Collects every validation message as its own line. For example, errors
            // {"email":["taken","invalid"],"name":["required"]} becomes " \n- taken \n- invalid
            // \n- required", with keys in the order keys() yields them.
            var message = ""
            if(response.body()?.status == 422){
                Log.e("body()?.errors",response.body()?.errors.toString())
                if (response.body()?.errors!= null ){
                    // Round-trips the errors model through Gson so it can be walked as a
                    // JSONObject. Each value must be a JSON array, otherwise the cast on the next
                    // lines throws ClassCastException.
                    val  jsonObject = JSONObject(Gson().toJson(response.body()?.errors))
                    for (keys in jsonObject.keys()) {
                        val jarray: JSONArray = jsonObject[keys] as JSONArray
                        val length = jarray.length()
                        for (i in 0 until length) {
                            Log.e("listItems", " " + jarray.getString(i))
                            message += " \n- " +  jarray.getString(i)
                        }
                    }
                }
                // Shown even when errors is null, in which case the dialog gets an empty message.
                Util.showMsgDialog(view.context,message)
                Log.e("Errors: ", message)
            }else{
                // string() consumes the OkHttp response body, so it can be read only once;
                // everything below works from this local copy.
                val errorBody = response.errorBody()?.string()
                Log.e("errorBody:::: ", errorBody.toString())
                // The error body must be JSON with an "errors" object whose values are arrays of
                // strings. A missing "errors" key makes getJSONObject throw JSONException.
                val  jsonObject = JSONObject(errorBody)
                val obj = jsonObject.getJSONObject("errors")
                Log.e("obj: ", jsonObject.getJSONObject("errors").toString())
                Log.e("errorObj: ", obj.toString())

                // Same line-building as the 422 branch, appending " \n- " before each string in
                // each array.
                for (keys in obj.keys()) {
                    val key = keys
                    val itemArray: JSONArray = obj[key] as JSONArray
                    Log.e("key: ", "$key - $itemArray")
                    val lenght = itemArray.length()
                    for (i in 0 until lenght) {
                        Log.e("listItems", " " + itemArray.getString(i))
                        message += " \n- " +  itemArray.getString(i)
                    }
                }
                Log.e("message: ", message.toString())
                Util.showMsgDialog(view.context,message)
            }

        }
    }
    /**
     * Same token selection and null rules as addAdmission. admissionId is nullable and forwarded
     * unchanged to the endpoint.
     */
    fun editAdmission(admissionId: Long?, request : AddAdmissionRequest){
        val savedValue = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        val mToken = "Bearer " + if (savedValue.equals("USER_TYPE_PARENT_STUDENT"))
            SharedPreferenceHelper.getUserData(view.context)?.access_token!!
        else if(savedValue.equals("USER_TYPE_TEACHER"))
            SharedPreferenceHelper.getTeacherData(view.context)?.access_token!!
        else
            SharedPreferenceHelper.getAdmissionUserData(view.context)?.access_token!!
        view.showProgressbar()
        val observable: Observable<Response<AdmissionResponse>> = apiServicesInterface.editAdmission( admissionId,
            request,
            mToken,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe(
            { onEditSuccess(it) },
            { onError(it) })
        subscription?.let { disposables.add(it) }
    }
    /**
     * Mirrors onAddSuccess step for step, except that success goes to view.editAdmissionSuccess; a
     * change to the error parsing should be made in both.
     */
    private fun onEditSuccess(response: Response<AdmissionResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        Log.e("response.code(): ", response.code().toString())
        if (response.body()?.status in 200..299) {

            Toast.makeText(view.context, response.body()?.message, Toast.LENGTH_SHORT).show()
            view.editAdmissionSuccess(response.body()?.data!!)
        } else {
            // Accumulates validation messages exactly as in onAddSuccess.
            var message = ""
            if(response.body()?.status == 422){
                Log.e("body()?.errors",response.body()?.errors.toString())
                if (response.body()?.errors!= null ){
                    // Each errors value must be a JSON array for the cast below to succeed.
                    val  jsonObject = JSONObject(Gson().toJson(response.body()?.errors))
                    for (keys in jsonObject.keys()) {
                        val jarray: JSONArray = jsonObject[keys] as JSONArray
                        val length = jarray.length()
                        for (i in 0 until length) {
                            Log.e("listItems", " " + jarray.getString(i))
                            message += " \n- " +  jarray.getString(i)
                        }
                    }
                }
                // Shown even when errors is null, with an empty message.
                Util.showMsgDialog(view.context,message)
                Log.e("Errors: ", message)
            }else{
                // The body can be consumed only once, so it is read into a string first.
                val errorBody = response.errorBody()?.string()
                Log.e("errorBody:::: ", errorBody.toString())
                // Requires an "errors" object in the body, as in onAddSuccess.
                val  jsonObject = JSONObject(errorBody)
                val obj = jsonObject.getJSONObject("errors")
                Log.e("obj: ", jsonObject.getJSONObject("errors").toString())
                Log.e("errorObj: ", obj.toString())

                for (keys in obj.keys()) {
                    val key = keys
                    val itemArray: JSONArray = obj[key] as JSONArray
                    Log.e("key: ", "$key - $itemArray")
                    val lenght = itemArray.length()
                    for (i in 0 until lenght) {
                        Log.e("listItems", " " + itemArray.getString(i))
                        message += " \n- " +  itemArray.getString(i)
                    }
                }
                Log.e("message: ", message.toString())
                Util.showMsgDialog(view.context,message)
            }

        }
    }


    /**
     * Shared by every request. It runs only when the stream itself fails, for example on a
     * transport or parsing failure, not for an HTTP error code, which arrives as a normal
     * Response. doOnTerminate has already hidden the progress bar by the time this runs.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides whether the view shows its network-failure state or its
        // generic error state.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }

}
