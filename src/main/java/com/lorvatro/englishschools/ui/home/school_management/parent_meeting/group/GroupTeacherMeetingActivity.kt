/*
 * Shows, for one meeting and one student, a list of teacher entries with their slots, and lets
 * reservations be added or cancelled in place. onCreate reads the meeting and student from the
 * intent extras and asks the presenter for data. The presenter answers through the view callbacks,
 * which switch between the progress, list, empty, error and no-internet views. Reserve and cancel
 * requests arrive as EventBus events and go to the presenter with their list positions; the
 * success callbacks then edit dataList at those positions and refresh only that row. The EventBus
 * registration made in onCreate is removed in onDestroy.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.event_bus.GroupMeetingCancelEventBus
import com.lorvatro.englishschools.ui.common.event_bus.GroupMeetingReseveEventBus
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupTeacherMeetingActivity : BaseActivity<GroupTeacherMeetingPresenter>(), GroupTeacherMeetingView {

    /**
     * The adapter receives this same list object, so edits made in the success callbacks show
     * after notifyItemChanged without building a new adapter.
     */
    var dataList = mutableListOf<GroupTeacherMeetingResponse.Data>()
    var adapter: GroupTeacherMeetingAdapter? = null
    var item: GroupMeetingResponse.Data? = null
    var studentId: Long? = null


    override fun instantiatePresenter(): GroupTeacherMeetingPresenter {

        // Overwrites the stored "CURRENT_BASE_URL" preference each time, before the presenter is
        // constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools-api.example/api/v1/")
        return GroupTeacherMeetingPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the view is gone, then stops event delivery to this destroyed
        // activity.
        presenter.onViewDestroyed()
        EventBus.getDefault().unregister(this)

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_teacher_meeting)

        EventBus.getDefault().register(this)
        // Precondition: the intent must carry a "MEETING" extra of this type, or the non-null cast
        // throws; item?.id!! below also throws if the meeting id is null.
        item = intent?.extras?.getSerializable("MEETING") as GroupMeetingResponse.Data
        // Bundle.getLong returns 0 when "STUDENT" is absent, so studentId is then 0 rather than
        // null.
        studentId = intent?.extras?.getLong("STUDENT")
        presenter.getGroupTeacherMeeting(studentId!!, item?.id!!)


        findViewById<TextView>(R.id.titleTV)!!.text = item?.name

        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }
        // Hidden; on this screen reservations start from GroupMeetingReseveEventBus events
        // instead.
        findViewById<MaterialButton>(R.id.reserveBtn)!!.visibility = View.GONE


        findViewById<Button>(R.id.errorBtn)!!.setOnClickListener {
            // Retry: finishing and relaunching with the same intent runs onCreate again with the
            // same extras, which requests the data again.
            finish()
            startActivity(intent)
        }

        findViewById<Button>(R.id.noInternetBtn)!!.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }


    override fun groupTeacherMeetingResult(response: List<GroupTeacherMeetingResponse.Data>) {

        // The container is shown first so that the empty branch below can hide it again through
        // showNoResult.
        findViewById<ConstraintLayout>(R.id.containerLayout)!!.visibility = View.VISIBLE
        // Appends rather than replaces, so the list keeps the entries from every call to this
        // callback.
        dataList.addAll(response)
        if (dataList.isNotEmpty()) {

            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
                RecyclerViewItemDecoration(
                    20,
                    RecyclerViewItemDecoration.VERTICAL
                )
            )
            // The adapter is only created when there is data, so it stays null on the empty path;
            // the success callbacks below rely on adapter!!.
            adapter = GroupTeacherMeetingAdapter(this, dataList)
            findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        } else
            showNoResult()
    }


    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView)
        )

        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = (View.VISIBLE)
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = (View.GONE)
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE, findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.progressBar),
            findViewById(R.id.containerLayout)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)!!.text = getString(R.string.no_meeting_found)
    }


    /**
     * Runs on the UI thread. Both subscribers share one name and differ only in event type, which
     * is how EventBus picks between them. The studentId passed here comes from this screen's
     * intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedDayUpdated(obj: GroupMeetingReseveEventBus) {
        presenter.reserveGroupMeeting(
            obj.meetingId, obj.teacherId, obj.fromDate, obj.toDate,
            obj.meetingPosition, obj.slotPosition, obj.subjectId, studentId
        )
    }

    override fun onReserveGroupSuccess(
        data: GroupMeetingResponse.GroupReservation,
        meetingPosition: Int,
        slotPosition: Int
    ) {
        // meetingPosition indexes dataList and slotPosition indexes that meeting's slots. The new
        // reservation is appended and only that row is rebound. For example, positions 2 and 0 add
        // data to dataList[2].meeting.slots[0].reservation and refresh row 2.
        dataList[meetingPosition].meeting?.slots!![slotPosition].reservation?.add(data)
        adapter!!.notifyItemChanged(meetingPosition)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedDayUpdated(obj: GroupMeetingCancelEventBus) {
        // Logs the reservation id at error level.
        Log.e("EventBus_dayId", obj.reserveId.toString())
        presenter.cancelGroupMeeting(
            obj.reserveId, obj.meetingPosition,
            obj.slotPosition
        )
    }

    override fun onDeleteGroupMeetingSuccess(meetingPosition: Int, slotPosition: Int) {
        // Clears every reservation in that slot, not only the one that was cancelled.
        dataList[meetingPosition].meeting?.slots!![slotPosition].reservation?.clear()
        adapter!!.notifyItemChanged(meetingPosition)
    }

}
