/*
 * Runs the home screen's logout and school-refresh network calls, each on the IO scheduler with
 * results delivered on the main thread. Logout takes the access token from the stored user record
 * that matches the saved user type. It tells the view that logout succeeded only when both the
 * HTTP code and the body status are 2xx. The schools call finds the school id known locally, saves
 * the server's matching entry over it and passes that school's payment link to the view.
 */
package com.lorvatro.englishschools.ui.home

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class HomePresenter(view: HomeView) : BasePresenter<HomeView>(view) {
    /**
     * This is field-injected, so handleLogout and getSchools throw
     * UninitializedPropertyAccessException if they are called before injection.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds the latest logout request; the schools request is held separately, and onViewDestroyed
     * disposes both.
     */
    private var subscription: Disposable? = null
    private var schoolsSubscription: Disposable? = null
    override fun onViewCreated() {}
    override fun onViewDestroyed() {
        if (subscription != null) subscription?.dispose()
        schoolsSubscription?.dispose()
    }

    fun handleLogout() {
        val savedValue = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
        var token: String? = null
        // Any saved type other than parent/student or admission, including a blank value, falls
        // through to the teacher record, and these comparisons are case-sensitive.
        if (savedValue.equals("USER_TYPE_PARENT_STUDENT")) {
            val userData = SharedPreferenceHelper.getUserData(view.context)
            if (userData != null) token = userData.access_token
        } else if (savedValue.equals("USER_TYPE_ADMISSION")) {
            val userData = SharedPreferenceHelper.getAdmissionUserData(view.context)
            if (userData != null) token = userData.access_token
        } else {
            val userData = SharedPreferenceHelper.getTeacherData(view.context)
            if (userData != null) token = userData.access_token
        }
        val tokenFull = "Bearer $token"
        val clientId = SharedPreferenceHelper.getSavedValue(view.context, "CLIENT_ID")
        val clientSecret = SharedPreferenceHelper.getSavedValue(view.context, "CLIENT_SECRET")
        // The client id and secret are read from preferences, and doOnTerminate hides the progress
        // bar after both success and error.
        val observable = apiServicesInterface.logout(clientId, clientSecret,
                tokenFull,
                Util.getLocale(view.context),
                "application/json"
        )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        subscription = observable.subscribe({ response: Response<StatusMsgResponse> -> onLogoutSuccess(response) }) { throwable: Throwable -> onError(throwable) }
    }

    fun getSchools() {
        val observable = apiServicesInterface.getSchools(Util.getLocale(view.context),
                "application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
        // Disposing the earlier schools request first means only the newest response gets applied.
        schoolsSubscription?.dispose()
        schoolsSubscription = observable.subscribe({ response: Response<SchoolsResponse> -> onSchoolsSuccess(response) }) { throwable: Throwable -> onError(throwable) }
    }

    private fun onLogoutSuccess(response: Response<StatusMsgResponse>) {
        Log.e("resp: ", Gson().toJson(response.body()))
        // Both the HTTP code and the body's own status must be 2xx. For example, HTTP 200 with
        // status 401 shows the body's message but does not call logoutSuccess. A null body gives a
        // null status, which never falls in the range.
        if (response.code() in 200..299 && response.body()?.status in 200..299) {
            // Logout was successful
            Toast.makeText(view.context, response.body()?.message ?: "Success",
                    Toast.LENGTH_SHORT).show()
            view.logoutSuccess()
        } else if (response.body() != null) {
            Toast.makeText(view.context, response.body()?.message ?: "Error",
                    Toast.LENGTH_SHORT).show()
        } else {
            // This is reached only when the body is null, as Retrofit returns for a non-2xx HTTP
            // code, so the error body is shown instead.
            Util.showErrorDialog(view.context, response.errorBody())
        }
    }

    private fun onSchoolsSuccess(response: Response<SchoolsResponse>) {
        // doOnTerminate also hides the progress bar, so this hides it a second time.
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        if (response.code() in 200..299) {
            val currentSchoolId = getSavedSchoolId()
            val schoolsData = response.body()?.data

            // Nothing is updated when no school id is known or the list is null or empty.
            if (currentSchoolId != null && !schoolsData.isNullOrEmpty()) {
                updateSchoolData(currentSchoolId, schoolsData)
            }
        }
    }

    private fun getSavedSchoolId(): Long? {
        // isLogged is true for any non-blank flag, but each branch below also needs the flag to
        // equal exactly "true". For example, "false" falls through to the saved selected school.
        val isLogged = SharedPreferenceHelper.getSavedValue(view.context, "USER_LOGGED").isNotBlank()

        // The user type is matched ignoring case. Admission users and logged-out users take their
        // id from the separately saved selected school.
        return when {
            isLogged && SharedPreferenceHelper.getSavedValue(view.context, "USER_LOGGED") == "true" &&
                    SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT", ignoreCase = true) -> {
                SharedPreferenceHelper.getUserData(view.context)?.user?.school?.id
            }
            isLogged && SharedPreferenceHelper.getSavedValue(view.context, "USER_LOGGED") == "true" &&
                    SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals("USER_TYPE_TEACHER", ignoreCase = true) -> {
                SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.school?.id
            }
            else -> {
                SharedPreferenceHelper.getSelectedSchool(view.context)?.id
            }
        }
    }

    private fun updateSchoolData(currentSchoolId: Long, schoolsData: List<SchoolsResponse.Data>) {
        // Every entry with the matching id is saved and its link reported, so if ids repeat, the
        // last matching entry is the one left saved.
        for (school in schoolsData) {
            if (school.id == currentSchoolId) {
                SharedPreferenceHelper.saveSelectedSchool(view.context, school)
                if (!school.payment_link.isNullOrBlank()) view.gotPaymentLink(school.payment_link!!)
            }
        }
    }


    private fun onError(t: Throwable) {
    }
}
