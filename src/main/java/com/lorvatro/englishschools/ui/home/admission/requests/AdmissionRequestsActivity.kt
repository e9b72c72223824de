/*
 * Shows the user's admission requests in a paged list and lets the user book an interview, a test,
 * or both for one request, all within a single screen. The presenter loads data and reports back
 * through admissionRequestSuccess, schedulesSuccess, scheduleSlotsSuccess and
 * editInterviewSuccess. A RequestEventBus event picks the request and the flow kind, then asks for
 * schedules. In each form, picking a date fetches its time slots, and picking a slot enables the
 * submit. currentStep (1 list, 2 interview form, 3 test form) decides which form is visible and
 * where back goes. onResume resets all of this state and reloads page 1, and the code calls it
 * directly whenever it returns to the list.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_admission_requests.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdmissionRequestsActivity : BaseActivity<AdmissionRequestsPresenter>(), AdmissionRequestsView {

    override fun instantiatePresenter(): AdmissionRequestsPresenter {
        // The base URL preference is written here, before the presenter object is constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return AdmissionRequestsPresenter(this)
    }

    var adapter: AdmissionRequestsAdapter? = null
    /**
     * Time slots chosen in the interview and test forms; each is cleared whenever a new date is
     * picked in that form.
     */
    var selectedInterviewSlot: ScheduleSlotsResponse.Data? = null
    var selectedTestSlot: ScheduleSlotsResponse.Data? = null
    /**
     * The schedule (date) entries chosen in each form; both use the Interview type, even the test
     * one.
     */
    var selectedInterviewSchedule: AdmissionRequestResponse.Interview? = null
    var selectedTestSchedule: AdmissionRequestResponse.Interview? = null
    /**
     * Set only by uploadPaper, from the tapped row's position in dataList.
     */
    var selectedRequest: AdmissionRequestResponse.Data? = null
    // 1 = interview only, 2 = test only, 3 = interview and test
    var interview_test: Int? = null

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup in this activity goes through the context that Util.setLocale
        // returns.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    var layoutManager: LinearLayoutManager? = null
    /**
     * page is the last page requested and lastPage is the count from the server; loading stops
     * once page reaches lastPage.
     */
    var page = 1
    var lastPage = 1
    /**
     * Starts true, so the scroll listener does nothing until the first page arrives and clears it.
     */
    var isLoading = true
    var dataList: MutableList<AdmissionRequestResponse.Data> = mutableListOf()
    /**
     * Holds the schedules returned for the selected request; the interview form and the test form
     * both use it as their date list.
     */
    var schedulesList: MutableList<AdmissionRequestResponse.Interview> = mutableListOf()
    var slotsInterviewList: MutableList<ScheduleSlotsResponse.Data> = mutableListOf()
    var slotsTestList: MutableList<ScheduleSlotsResponse.Data> = mutableListOf()
    /**
     * 1 = request list, 2 = interview form, 3 = test form; back handling and slot routing both
     * read it.
     */
    var currentStep = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admission_requests)
        // Registered for the whole activity lifetime and unregistered in onDestroy, so row events
        // arrive even while a form is open.
        EventBus.getDefault().register(this)

        // Set up once here, because reinitializeViews never touches the layout manager or the
        // decoration.
        layoutManager = LinearLayoutManager(this@AdmissionRequestsActivity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
    }

    override fun onResume() {
        super.onResume()
        // Clears every field before the page-1 request, so the reply fills a fresh list instead of
        // adding to the old one.
        reinitializeViews()
        presenter.admissionRequest(this@AdmissionRequestsActivity.page)

        this.titleTV?.text = getString(R.string.admission_requests)

        this.backBtn?.setOnClickListener {
            this@AdmissionRequestsActivity.handleBackBtn()
        }


        // Removing the listener first stops repeated onResume calls, including those made from
        // handleBackBtn, from adding duplicate scroll listeners.
        recyclerView?.removeOnScrollListener(recyclerViewOnScrollListener)
        recyclerView?.addOnScrollListener(recyclerViewOnScrollListener)
    }

    fun reinitializeViews() {
        // With adapter set to null, the next admissionRequestSuccess builds a new adapter over the
        // new dataList, rather than notifying one that still holds the discarded list.
        adapter = null
        page = 1
        lastPage = 1
        isLoading = true
        dataList = mutableListOf()
        schedulesList = mutableListOf()
        slotsInterviewList = mutableListOf()
        slotsTestList = mutableListOf()
        currentStep = 1

        selectedInterviewSlot = null
        selectedTestSlot = null
        selectedInterviewSchedule = null
        selectedTestSchedule = null
        selectedRequest = null
        interview_test = null

        scheduleInterviewView?.visibility = View.GONE
        scheduleTestView?.visibility = View.GONE
    }

    override fun showProgressbar() {
        // Hides only the other state views; the list stays as it is while a page loads.
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Every failure view also hides recyclerView, so rows loaded earlier are not shown beside
        // the message.
        Util.setViewVisibility(View.GONE, noResultView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView, noInternetView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        // The message text is set at display time because noResultView is shared and its text is
        // not fixed in the layout.
        noResultMsg?.text = getString(R.string.no_admission_found)
        Util.setViewVisibility(View.GONE, noInternetView, errorView, recyclerView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noResultView)
    }

    override fun admissionRequestSuccess(data: List<AdmissionRequestResponse.Data>, last: Int?) {
        // The server's page count is stored on every reply; for example, with lastPage 3 the
        // scroll listener requests pages 2 and 3, then stops.
        lastPage = last!!
        dataList.addAll(data)

        Util.setViewVisibility(
            View.GONE, noResultView, errorView, noInternetView, progressBar
        )
        Util.setViewVisibility(View.VISIBLE, recyclerView)

        // The emptiness check uses this reply's page, not the running dataList.
        if (data.isEmpty()) {
            showNoResult()
        } else {
            if (adapter == null) {
                adapter = AdmissionRequestsAdapter(this@AdmissionRequestsActivity, dataList, presenter)
                recyclerView?.adapter = adapter
            } else {
                // The adapter was built over dataList itself, so the addAll above already reached
                // it, and notifying it is enough.
                adapter?.notifyDataSetChanged()
            }
        }


        // Clearing the flag at the end lets the scroll listener request the next page.
        isLoading = false
    }

    override fun editInterviewSuccess() {
        // In the combined flow (3), a saved interview moves straight to the test form when the
        // year level has a test; otherwise the list reloads. has_test!! throws if it is null.
        if (interview_test != null && interview_test!! == 3) {
            if (currentStep == 2 && selectedRequest?.yearLevelApplyingFor?.has_test!!) {
                currentStep = 3
                viewScheduleTest()
            } else {
                currentStep = 1
                onResume()
            }
            return
        }
        // In the interview-only and test-only flows, a successful save always returns to a freshly
        // loaded list.
        currentStep = 1
        onResume()
    }

    override fun schedulesSuccess(response: List<AdmissionRequestResponse.Interview>) {
        // uploadPaper emptied this list before the fetch, so it holds only this request's
        // schedules.
        schedulesList.addAll(response)
        if (interview_test != null && interview_test!! == 1) {
            viewScheduleInterview()
        } else if (interview_test != null && interview_test!! == 2) {
            viewScheduleTest()
        } else if (interview_test != null && interview_test!! == 3) {

            // Unscheduled steps come first, then the already scheduled ones
            if (selectedRequest?.yearLevelApplyingFor?.has_interview!! && selectedRequest?.interview == null) {
                currentStep = 2
                viewScheduleInterview()
            } else if (selectedRequest?.yearLevelApplyingFor?.has_test!! && selectedRequest?.test == null) {
                currentStep = 3
                viewScheduleTest()
            } else if (selectedRequest?.yearLevelApplyingFor?.has_interview!! && selectedRequest?.interview != null) {
                currentStep = 2
                viewScheduleInterview()
            } else if (selectedRequest?.yearLevelApplyingFor?.has_test!! && selectedRequest?.test != null) {
                currentStep = 3
                viewScheduleTest()
            }

        }
    }

    override fun scheduleSlotsSuccess(response: List<ScheduleSlotsResponse.Data>) {
        // The target form is chosen by currentStep at the time the reply arrives, not by the kind
        // sent with the request. An empty reply does nothing, so no slot picker or submit listener
        // is bound on that call.
        if (response.isNotEmpty() && currentStep == 2) {
            slotsInterviewList.addAll(response)
            handleSlotInterview()
        } else if (response.isNotEmpty() && currentStep == 3) {
            slotsTestList.addAll(response)
            handleSlotsTest()
        }
    }

    fun viewScheduleInterview() {
        // Sets the step itself, so callers do not have to, and the back button leaves this form
        // correctly.
        currentStep = 2
        scheduleInterviewView?.visibility = View.VISIBLE
        scheduleTestView?.visibility = View.GONE

        handleScheduleInterview()

        this.titleTV?.text = getString(R.string.schedule_interview_date)

    }

    fun handleScheduleInterview() {

        // A new adapter is built on each call, over the schedules list as it is now.
        var adapter = ATVAdapter(this, R.layout.drop_down_text, schedulesList)
        interviewDateATV?.setAdapter(adapter)
        interviewDateATV?.threshold = 1
        // With TYPE_NULL the keyboard cannot type into the field, so it acts only as a picker; the
        // touch listener below opens the list on press.
        interviewDateATV?.inputType = InputType.TYPE_NULL
        interviewDateATV?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (schedulesList.isNotEmpty()) {
                        interviewDateATV?.showDropDown()
                    }
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        // A new date empties the slot list and clears the picked slot and its text before kind 1
        // slots are fetched, so slots from the old date cannot be submitted.
        interviewDateATV?.setOnItemClickListener { _, _, i, _ ->
            selectedInterviewSchedule = schedulesList[i]
            slotsInterviewList = mutableListOf()
            selectedInterviewSlot = null

            interviewTimeATV?.setText("")
            presenter.getScheduleSlots(selectedInterviewSchedule?.id ?: 0, 1)
        }

        // Preselect the date of an already scheduled interview
        if (selectedRequest?.interview != null) {
            // Matches on the date string alone and takes the first match; if nothing matches, the
            // field stays blank and no slots are fetched.
            var filterScheduleInterview = schedulesList.filter {
                it.date == selectedRequest?.interview?.date
            }
            if (filterScheduleInterview.isNotEmpty()) {
                interviewDateATV?.setText(filterScheduleInterview[0].date)
                selectedInterviewSchedule = filterScheduleInterview[0]

                presenter.getScheduleSlots(selectedInterviewSchedule?.id ?: 0, 1)
            }
            Log.e("Filtered Schedule: ", filterScheduleInterview.toString())
        }
    }

    fun handleSlotInterview() {
        // Rebuilt on each slot reply, over the slot list as it is at that moment.
        var adapter = ATVAdapter(this, R.layout.drop_down_text, slotsInterviewList)
        interviewTimeATV?.setAdapter(adapter)
        interviewTimeATV?.threshold = 1
        interviewTimeATV?.inputType = InputType.TYPE_NULL
        interviewTimeATV?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (slotsInterviewList.isNotEmpty()) {
                        interviewTimeATV?.showDropDown()
                    }
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        interviewTimeATV?.setOnItemClickListener { _, _, i, _ ->
            selectedInterviewSlot = slotsInterviewList[i]
        }

        // Preselect the slot of an already scheduled interview
        if (selectedRequest?.interview != null) {
            // A slot counts as the booked one only when both its from_time and its to_time equal
            // the booked interview's.
            var filterSlotInterview = slotsInterviewList.filter {
                it.from_time == selectedRequest?.interview?.from_time && it.to_time == selectedRequest?.interview?.to_time
            }
            if (filterSlotInterview.isNotEmpty()) {
                interviewTimeATV?.setText(filterSlotInterview[0].name)
                selectedInterviewSlot = filterSlotInterview[0]
            }
            Log.e("Filtered Slot: ", filterSlotInterview.toString())
        }

        // In the combined flow, the button label tells the user whether a test step follows this
        // one.
        if (interview_test != null && interview_test!! == 3) {
            if (selectedRequest?.yearLevelApplyingFor?.has_test!!) {
                submitInterviewBtn?.text = getString(R.string.schedule_test_date)
            } else {
                submitInterviewBtn?.text = getString(R.string.submit)
            }
        }

        submitInterviewBtn?.setOnClickListener {
            if (checkInterviewValidation())
                // Only the request id, the chosen slot's id and kind 1 are sent; the date is not
                // sent, because the slot already belongs to the chosen schedule.
                presenter.editInterview(selectedRequest?.id!!, selectedInterviewSlot?.id!!, 1)
        }
    }

    fun checkInterviewValidation(): Boolean {
        // Both fields are always checked, so each empty one shows its own error; each valid one
        // has its old error cleared.
        var isValid = true
        if (selectedInterviewSchedule == null) {
            interviewDateATV?.error = getString(R.string.empty_field)
            isValid = false
        } else {
            interviewDateATV?.error = null
        }
        if (selectedInterviewSlot == null) {
            interviewTimeATV?.error = getString(R.string.empty_field)
            isValid = false
        } else {
            interviewTimeATV?.error = null
        }

        return isValid
    }

    fun viewScheduleTest() {
        // Mirrors viewScheduleInterview: it sets step 3, shows only the test form, binds its date
        // picker and sets the title.
        currentStep = 3
        scheduleTestView?.visibility = View.VISIBLE
        scheduleInterviewView?.visibility = View.GONE

        handleScheduleTest()

        this.titleTV?.text = getString(R.string.schedule_test_date)

    }

    fun handleScheduleTest() {

        // Uses the same schedules list as the interview form; only the selection fields and slot
        // lists are kept apart.
        var adapter = ATVAdapter(this, R.layout.drop_down_text, schedulesList)
        testDateATV?.setAdapter(adapter)
        testDateATV?.threshold = 1
        testDateATV?.inputType = InputType.TYPE_NULL
        testDateATV?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (schedulesList.isNotEmpty()) {
                        testDateATV?.showDropDown()
                    }
                }
                return v?.onTouchEvent(event) ?: false
            }
        })
        // Picking a test date resets the test slot state, then fetches slots of kind 2.
        testDateATV?.setOnItemClickListener { _, _, i, _ ->
            selectedTestSchedule = schedulesList[i]
            slotsTestList = mutableListOf()
            selectedTestSlot = null

            testTimeATV?.setText("")
            presenter.getScheduleSlots(selectedTestSchedule?.id!!, 2)
        }

        // Preselect the date of an already scheduled test
        if (selectedRequest?.test != null) {
            // Same first-match-on-date rule as the interview form, applied to the booked test.
            var filterScheduleTest = schedulesList.filter {
                it.date == selectedRequest?.test?.date
            }
            if (filterScheduleTest.isNotEmpty()) {
                testDateATV?.setText(filterScheduleTest[0].date)
                selectedTestSchedule = filterScheduleTest[0]

                presenter.getScheduleSlots(selectedTestSchedule?.id!!, 2)
            }
            Log.e("Filtered Schedule: ", filterScheduleTest.toString())
        }
    }

    fun handleSlotsTest() {
        // Binds the slot picker for the test form, the same way handleSlotInterview does for
        // interviews.
        var adapter = ATVAdapter(this, R.layout.drop_down_text, slotsTestList)
        testTimeATV?.setAdapter(adapter)
        testTimeATV?.threshold = 1
        testTimeATV?.inputType = InputType.TYPE_NULL
        testTimeATV?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (slotsTestList.isNotEmpty()) {
                        testTimeATV?.showDropDown()
                    }
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        testTimeATV?.setOnItemClickListener { _, _, i, _ ->
            selectedTestSlot = slotsTestList[i]
        }

        // Preselect the slot of an already scheduled test
        if (selectedRequest?.test != null) {
            // The booked test slot is preselected only on an exact from_time and to_time match.
            var filterSlotTest = slotsTestList.filter {
                it.from_time == selectedRequest?.test?.from_time && it.to_time == selectedRequest?.test?.to_time
            }
            if (filterSlotTest.isNotEmpty()) {
                testTimeATV?.setText(filterSlotTest[0].name)
                selectedTestSlot = filterSlotTest[0]
            }
            Log.e("Filtered Slot: ", filterSlotTest.toString())
        }


        // Sends kind 2 with the same call used for interviews; editInterviewSuccess then chooses
        // the next screen.
        submitTestBtn?.setOnClickListener {
            if (checkTestValidation())
                presenter.editInterview(
                    selectedRequest?.id ?: 0,
                    selectedTestSlot?.id ?: 0,
                    2
                )
        }
    }

    fun checkTestValidation(): Boolean {
        // Reports both missing test fields at once, like checkInterviewValidation.
        var isValid = true
        if (selectedTestSchedule == null) {
            testDateATV?.error = getString(R.string.empty_field)
            isValid = false
        } else {
            testDateATV?.error = null
        }
        if (selectedTestSlot == null) {
            testTimeATV?.error = getString(R.string.empty_field)
            isValid = false
        } else {
            testTimeATV?.error = null
        }

        return isValid
    }

    fun handleBackBtn() {
        // Step 1 closes the screen; step 2 returns to the list through onResume, which reloads it.
        if (currentStep == 1) {
            Log.e("GGG: ", "1")
            this@AdmissionRequestsActivity.finish()
        } else if (currentStep == 2) {
            Log.e("GGG: ", "2")
            currentStep = 1
            scheduleInterviewView?.visibility = View.GONE
            scheduleTestView?.visibility = View.GONE
            titleTV?.text = getString(R.string.admission_requests)
            onResume()
        } else if (currentStep == 3) {
            Log.e("GGG: ", "3")
            scheduleTestView?.visibility = View.GONE
            // In the combined flow, going back from the test form reopens the interview form
            // without fetching again, so its earlier picks and adapters are still there.
            if (interview_test != null && interview_test!! == 3) {
                if (selectedRequest?.yearLevelApplyingFor?.has_interview!!) {
                    Log.e("GGG: ", "4")
                    // The interview form view is shown again, with its step and title.
                    scheduleInterviewView?.visibility = View.VISIBLE
                    currentStep = 2
                    titleTV?.text = getString(R.string.schedule_interview_date)
                } else {
                    Log.e("GGG: ", "5")
                    currentStep = 1
                    titleTV?.text = getString(R.string.admission_requests)
                    scheduleInterviewView?.visibility = View.GONE
                    scheduleTestView?.visibility = View.GONE
                    onResume()
                }
            } else {
                Log.e("GGG: ", "6")
                currentStep = 1
                titleTV?.text = getString(R.string.admission_requests)
                scheduleInterviewView?.visibility = View.GONE
                scheduleTestView?.visibility = View.GONE
                Log.e("visib: ", "${scheduleTestView?.visibility} - ${scheduleInterviewView?.visibility}")
                onResume()
            }
        }
    }


    /**
     * Loads the next page once the last item comes into view.
     */
    private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (isLoading) return
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount

                val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // Example: with 5 children, first visible position 15 and 20 items, 5 + 15 >= 20,
                // so the next page is requested if lastPage is greater than page.
                if ((visibleItemCount ?: 0) + firstVisibleItemPosition >= (totalItemCount ?: 0)) {
                    Log.e("Scroll", "End of attachmentsLink")
                    if (lastPage > page) {
                        this@AdmissionRequestsActivity.page++
                        isLoading = true
                        presenter.admissionRequest(page)
                    }
                }

            }
        }

    override fun onBackPressed() {
        // System back goes through the same step handling as the toolbar back button.
        handleBackBtn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadPaper(obj: RequestEventBus) {
        Log.e("EventBus_CreateGroup", obj.position.toString())
        // obj.position must be a valid index into dataList; obj.type becomes the flow kind (1, 2
        // or 3).
        selectedRequest = dataList[obj.position]
        interview_test = obj.type
        // The list is cleared before the fetch, because schedulesSuccess adds to it instead of
        // replacing it.
        schedulesList = mutableListOf()
        presenter.getInterviewSchedules(selectedRequest?.yearLevelApplyingFor?.id!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter cleanup happens before the event bus registration is dropped.
        presenter.onViewDestroyed()
        EventBus.getDefault().unregister(this)
    }
}
