/*
 * Shows a student's parent meetings as two switchable lists, group and individual, filled through
 * a presenter. onCreate reads the student id from the intent and asks the presenter for both
 * lists. The presenter answers through the ParentMeetingView callbacks, which store the data,
 * build the adapters and set which list is visible. The two buttons switch the visible list and
 * put the matching empty message into noMeetingTxt, which must be set before showNoResult reads
 * it. Reservation callbacks change meeting items in place by list position and then redraw the
 * individual list.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingAdapter
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingAdapter
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ParentMeetingActivity:BaseActivity<ParentMeetingPresenter>(),ParentMeetingView {

    var studentId:Long?=null
    /**
     * Every group result is appended with addAll, so a second result adds to the earlier items
     * rather than replacing them; the group button reads this list to decide what to show.
     */
    var groupDataList:MutableList<GroupMeetingResponse.Data> = mutableListOf()
    /**
     * Filled the same way as groupDataList; onDeleteIndividualSuccess also looks up items here by
     * position.
     */
    var individualDataList:MutableList<IndividualMeetingResponse.Data> = mutableListOf()
    var groupAdapter: GroupMeetingAdapter?=null
    var individualAdapter: IndividualMeetingAdapter?=null
    /**
     * showNoResult copies this into noResultMsg, so each caller sets it to the message for the
     * current tab first.
     */
    var noMeetingTxt = ""

    override fun instantiatePresenter(): ParentMeetingPresenter {
        // Saves the API base address under CURRENT_BASE_URL before the presenter is built.
        SharedPreferenceHelper.saveValue(this,"CURRENT_BASE_URL","https://school-api.example/api/v1/")
        return ParentMeetingPresenter(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the locale from Util.setLocale, so getString calls in this
        // activity load text in that language; newBase is assumed non-null.
        super.attachBaseContext(Util.setLocale(newBase!!))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_meeting)

        // This is null only when the intent has no extras; if extras exist but lack the key,
        // Bundle.getLong returns 0.
        studentId = intent?.extras?.getLong("STUDENT")

        // Both requests start here, and their results arrive in groupMeetingResult and
        // individualMeetingResult.
        presenter.getGroupMeeting(studentId!!)
        presenter.getIndividualMeeting(studentId!!)
        // The group list is the default, so the individual list starts hidden.
        findViewById<RecyclerView>(R.id.individualRecyclerView)!!.visibility = View.GONE
        //button
        findViewById<MaterialButton>(R.id.groupBtn)!!.setOnClickListener{
            findViewById<MaterialButton>(R.id.groupBtn)!!.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
            findViewById<MaterialButton>(R.id.groupBtn)!!.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<MaterialButton>(R.id.individualBtn)!!.setBackgroundColor(ContextCompat.getColor(this,R.color.primary_off_white2))
            findViewById<MaterialButton>(R.id.individualBtn)!!.setTextColor(ContextCompat.getColor(this, R.color.white))

            noMeetingTxt = getString(R.string.no_group_meeting_found)
            Log.e("groupDataList: ",groupDataList.toString())
            if(!groupDataList.isNullOrEmpty()){
                findViewById<RecyclerView>(R.id.groupRecyclerView)!!.visibility = View.VISIBLE
                hideNoResult()
            }else{
                findViewById<RecyclerView>(R.id.groupRecyclerView)!!.visibility = View.GONE
                showNoResult()
            }
            findViewById<RecyclerView>(R.id.individualRecyclerView)!!.visibility = View.GONE
        }

        // Individual button: the mirror of the group handler, using individualDataList and the
        // individual empty message.
        findViewById<MaterialButton>(R.id.individualBtn)!!.setOnClickListener{
            findViewById<MaterialButton>(R.id.individualBtn)!!.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
            findViewById<MaterialButton>(R.id.individualBtn)!!.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<MaterialButton>(R.id.groupBtn)!!.setBackgroundColor(ContextCompat.getColor(this,R.color.primary_off_white2))
            findViewById<MaterialButton>(R.id.groupBtn)!!.setTextColor(ContextCompat.getColor(this, R.color.white))

            noMeetingTxt = getString(R.string.no_individual_meeting_found)
            Log.e("individualDataList: ",individualDataList.toString())
            if(!individualDataList.isNullOrEmpty()){
                findViewById<RecyclerView>(R.id.individualRecyclerView)!!.visibility = View.VISIBLE
                hideNoResult()
            }else{
                findViewById<RecyclerView>(R.id.individualRecyclerView)!!.visibility = View.GONE
                showNoResult()
            }
            findViewById<RecyclerView>(R.id.groupRecyclerView)!!.visibility = View.GONE
        }

        findViewById<TextView>(R.id.titleTV)!!.text = getString(R.string.parent_meeting)
        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener{
            finish()
        }
        // Retries by restarting the screen: relaunching with the same intent runs onCreate again
        // with the same STUDENT extra, so both requests are repeated.
        findViewById<Button>(R.id.errorBtn)!!.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)!!.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    /**
     * The adapter receives only this response, while groupDataList holds everything received so
     * far. After building the list, the screen is set to the group list's state.
     */
    override fun groupMeetingResult(response: List<GroupMeetingResponse.Data>) {
        groupDataList.addAll(response)
        //setup recyclerview
        val gridLayoutManager = GridLayoutManager(this,1)
        findViewById<RecyclerView>(R.id.groupRecyclerView)!!.layoutManager = gridLayoutManager
        // Without this guard, each new result would add another decoration with a spacing of 20 to
        // the RecyclerView.
        if (findViewById<RecyclerView>(R.id.groupRecyclerView)!!.itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.groupRecyclerView)!!.addItemDecoration(
                RecyclerViewItemDecoration(20,
                    RecyclerViewItemDecoration.GRID
                )
            )
        }
        groupAdapter = GroupMeetingAdapter(this,response,studentId!!,presenter)
        findViewById<RecyclerView>(R.id.groupRecyclerView)!!.adapter = groupAdapter

        noMeetingTxt = getString(R.string.no_group_meeting_found)
        Log.e("groupDataList: ",groupDataList.toString())
        if(!groupDataList.isNullOrEmpty()){
            Log.e("step","1")
            findViewById<RecyclerView>(R.id.groupRecyclerView)!!.visibility = View.VISIBLE
            hideNoResult()
        }else{
            Log.e("step","1")
            findViewById<RecyclerView>(R.id.groupRecyclerView)!!.visibility = View.GONE
            showNoResult()
        }
        findViewById<RecyclerView>(R.id.individualRecyclerView)!!.visibility = View.GONE
    }

    /**
     * Builds the individual list but leaves its visibility unchanged, so it stays hidden until the
     * individual button is pressed. The adapter gets a new mutable list holding the same item
     * objects as response.
     */
    override fun individualMeetingResult(response: List<IndividualMeetingResponse.Data>) {
        individualDataList.addAll(response)
        //setup recyclerview
        val gridLayoutManager = GridLayoutManager(this,1)
        // The layout manager and the spacing of 10 are applied only on the first result, while the
        // adapter is replaced each time.
        if (findViewById<RecyclerView>(R.id.individualRecyclerView)!!.itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.individualRecyclerView)!!.layoutManager = gridLayoutManager
            findViewById<RecyclerView>(R.id.individualRecyclerView)!!.addItemDecoration(
                RecyclerViewItemDecoration(10,
                    RecyclerViewItemDecoration.GRID
                )
            )
        }
        individualAdapter= IndividualMeetingAdapter(this,response.toMutableList(),presenter)
        findViewById<RecyclerView>(R.id.individualRecyclerView)!!.adapter = individualAdapter
    }

    /**
     * Appends the reservation to the meeting at this position in the adapter's data and redraws
     * only that row. If the meeting or its reservations list is null, the safe calls skip the add,
     * but the row is still redrawn.
     */
    override fun onReserveIndividualSuccess(position: Int,reservation:IndividualMeetingResponse.Meeting.Reservation) {
        individualAdapter!!.data[position].meeting?.reservations?.add(reservation)
        Log.e("After add $position:: ",individualAdapter!!.data[position].meeting?.reservations.toString())
        individualAdapter!!.notifyItemChanged(position)
    }

    /**
     * Removes the reservation made by the signed-in parent, matched by comparing each
     * reservation's parent id with the stored user's parent id. For example, if a meeting has
     * reservations with parent ids 4 and 7 and the user's parent id is 7, the id-7 entry is
     * removed. Only the first match is removed, and nothing changes if none match. The items here
     * are the same objects the adapter holds, so the list redraw shows the change.
     */
    override fun onDeleteIndividualSuccess(position: Int) {
    val  userId: Long? = SharedPreferenceHelper.getUserData(this)?.user?.parent?.id
    val reservationList = individualDataList[position].meeting!!.reservations
    val reservation = reservationList!!.filter { it.parent?.id == userId }
        Log.e("mu id:","$userId - $reservation")
        if (!reservation.isNullOrEmpty()) {
            individualDataList[position].meeting?.reservations?.remove(reservation[0])
            Log.e("new resev:",individualDataList[position].meeting?.reservations.toString())
            individualAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A successful group delete leaves the screen unchanged.
     */
    override fun onDeleteGroupSuccess(position:Int) {
    }

    //handling responses
    override fun showProgressbar() {
        // Hides the empty, error and no-internet views first, so that only the spinner is visible.
        Util.setViewVisibility(View.GONE,findViewById(R.id.noResultView),findViewById(R.id.errorView),findViewById(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Also hides the spinner, so the no-internet view replaces it.
        Util.setViewVisibility(View.GONE,findViewById(R.id.noResultView),findViewById(R.id.errorView),findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE,findViewById(R.id.noInternetView))
    }

    override fun showError() {

        Util.setViewVisibility(View.GONE,findViewById(R.id.noResultView),findViewById(R.id.noInternetView), findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE,findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        // Clears the other state views but does not hide either list; callers hide the list
        // themselves.
        Util.setViewVisibility(View.GONE,findViewById(R.id.noInternetView),findViewById(R.id.errorView), findViewById(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE,findViewById(R.id.noResultView))
        // The message comes from noMeetingTxt, so it matches whichever tab or result last set it.
        findViewById<TextView>(R.id.noResultMsg)!!.text = noMeetingTxt
    }

    fun hideNoResult() {
        // Hides only the empty view and leaves the error, no-internet and progress views as they
        // are.
        Util.setViewVisibility(View.GONE,findViewById(R.id.noResultView))
    }
}
