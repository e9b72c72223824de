/*
 * Runs the first online-admission step: when created, it reads the saved school and asks the
 * presenter for academic years and for that school's year levels. Results come back through the
 * OnlineAdmission1View callbacks. The four status methods switch between the progress bar,
 * no-internet, error and no-result panels. Each one hides the others before it shows its own, so
 * only one is visible at a time. When the activity is destroyed, it tells the presenter that the
 * view is gone.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.old

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OnlineAdmission1Activity : BaseActivity<OnlineAdmission1Presenter>(),
        OnlineAdmission1View {
    var selectedYearLevel: Long? = null
    var selectedApplyingForYearLevel: Long? = null
    /**
     * Locale.ENGLISH keeps the digits and separators of formatted dates fixed, even when
     * attachBaseContext has switched the app to another locale.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    var selectedAcademicYear: Long? = null
    var civilOrPassport: Int = 0
    var birthDate: String? = null
    var gender: String? = null
    var civilId: String? = null
    var schoolId: Long? = null


    override fun instantiatePresenter(): OnlineAdmission1Presenter {
        // The base URL is stored under "CURRENT_BASE_URL" before the presenter is built, so any
        // read of that key during construction already sees it.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://backend.example/api/v1/")
        return OnlineAdmission1Presenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, and then the presenter is told the view is gone, so later
        // callbacks can be dropped.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Resources and strings for this activity resolve with the locale that Util.setLocale
        // applies to the wrapped context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admission_steps)
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.online_admission)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }

        // This is a precondition: a school must already be saved. If none is saved, or its id is
        // null, the !! throws and the activity does not start.
        schoolId = SharedPreferenceHelper.getSelectedSchool(this)?.id!!
        presenter.getAcademicYears(true)
        // schoolId was just set from a non-null value, so this !! cannot fail here.
        presenter.getYearsLevel(schoolId!!)

    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()

    }


    /**
     * This starts a load: the three result panels are hidden so that a stale error or empty
     * message does not show under the spinner.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView),
                findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.setVisibility(View.VISIBLE)
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.setVisibility(View.GONE)
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView),
                findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView),
                findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView),
                findViewById<View>(R.id.errorView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    override fun academicYearsSuccess(response: List<AcademicYearResponse.Data>) {
        ATVAdapter(this, R.layout.drop_down_text, response)
    }

    override fun yearsLevelSuccess(response: List<YearLevelResponse.Data>) {
    }

    override fun eligibleYearsSuccess(response: List<IdName>) {
        if (response.isNotEmpty()) {
            // size is the last index, not the count, because the range below is inclusive: for
            // three names it is 2 and gives 0..2.
            val size = response.size - 1
            var list = ""
            // Names are joined with " \n", so ["A", "B"] becomes "A \nB". The first name starts
            // the string without a separator, and a null name throws at the !!.
            for (counter in 0..size) {
                if (counter == 0) {
                    list = response[counter].name!!
                } else
                    list = list + " \n" + response[counter].name!!
            }
        }
    }

    fun checkCivilId(txt: String, year1: Int) {
    }


    fun checkValidation(
        firstNameAr: String?, secondNameAr: String?, thirdNameAr: String?, fourthNameAr: String?, firstNameEn: String?,
        secondNameEn: String?, thirdNameEn: String?, fourthNameEn: String?, selectedYearLevel: Long?,
        selectedApplyingForYearLevel: Long?, selectedAcademicYear: Long?, gender: String?, civilId: String?,
        passport: String?, birthDate: String?, civilOrPassport: Int
    ): Boolean {
        return true
    }
}
