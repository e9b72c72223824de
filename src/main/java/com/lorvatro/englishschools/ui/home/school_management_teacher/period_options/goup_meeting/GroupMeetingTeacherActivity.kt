/*
 * Shows a teacher the parent group meetings as a pick-a-group list of time slots. On every resume
 * it resets its paging fields and asks the presenter for meetings, and the presenter answers
 * through the view callbacks below. Fetched groups fill a drop-down, and picking one sends that
 * group's slots to the adapter through updateData. A bottom filter dialog narrows the picked
 * group's slots by reservation status, using the selectedGroupSlots and selectedGroupDate fields
 * that the drop-down stores.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_teacher_group_meeting.*
import kotlinx.android.synthetic.main.groups_timetable_filter_dialog.*

class GroupMeetingTeacherActivity : BaseActivity<GroupMeetingTeacherPresenter>(),
    GroupMeetingTeacherView {
    var adapter: GroupMeetingTeacherAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    // Groups gathered across showGroupMeeting calls; onResume replaces it with an empty list so
    // groups from an earlier visit are not appended twice.
    var dataList = mutableListOf<GroupMeetingResponse.Data>()
    var isLoading = true
    var page: Int = 1
    var lastPage: Int = 1
    var fromDate: String? = null
    var toDate: String? = null
    // Slots of the group last picked in the drop-down, or null when nothing is picked or the
    // picked group has no slots; the filter dialog filters this list.
    var selectedGroupSlots: List<GroupMeetingResponse.Data.Slot>? = null
    var selectedGroupDate: String? = null

    override fun instantiatePresenter(): GroupMeetingTeacherPresenter {
        // Stores the API base address under the CURRENT_BASE_URL key each time, before the
        // presenter is constructed.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            "https://schools-api.example/api/v1/"
        )
        return GroupMeetingTeacherPresenter(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_group_meeting)
        // These window colour properties exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                20, RecyclerViewItemDecoration.VERTICAL
            )
        )
        recyclerView.visibility = View.VISIBLE
        // Starts empty with an empty meeting date; rows appear only after updateData replaces its
        // data.
        adapter =
            GroupMeetingTeacherAdapter(
                this,
                mutableListOf(),
                ""
            )
        recyclerView.adapter = adapter
        titleTV.text = getString(R.string.parents_meeting)
        backBtn.setOnClickListener {
            finish()
        }
        _filterBtn.visibility = View.VISIBLE
        _filterBtn.setOnClickListener {
            openFilterDialog()
        }
        // Both retry buttons relaunch this screen with the same intent, which triggers a fresh
        // fetch in onResume.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    fun handleGroupsATV(data: MutableList<GroupMeetingResponse.Data>) {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, data)
        typeATV.setAdapter(adapter)
        typeATV.threshold = 1
        // With no input type the field opens no keyboard and acts as a pick-only list; the touch
        // listener below opens the drop-down on press.
        typeATV.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())

        typeATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                typeATV.showDropDown()
            }
            // Passes the touch on to the view's own handling so item clicks still work, and
            // consumes the event if the view is null.
            v?.onTouchEvent(event) ?: true
        }
        // Picking a group with slots stores them with its date (null becomes "") and shows them. A
        // group with no slots clears the selection and the adapter and shows the no-result view
        // instead.
        typeATV.setOnItemClickListener { parent, _, position, _ ->
            val dataFiltered = data[position].slots
            if (!dataFiltered.isNullOrEmpty()) {
                selectedGroupSlots = data[position].slots
                selectedGroupDate = data[position].date ?: ""
                updateData(dataFiltered, data[position].date ?: "")
            } else {
                selectedGroupSlots = null
                selectedGroupDate = null
                this.adapter?.data = mutableListOf<GroupMeetingResponse.Data.Slot>()
                this.adapter?.meetingDate = ""
                this.adapter?.notifyDataSetChanged()
                showNoResult()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Paging state is reset before each fetch so results from the new request start a fresh
        // list.
        dataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getGroupMeeting(0)
    }


    // Only the error and no-internet views are hidden here; the no-result view and list keep their
    // state.
    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            recyclerView,
            progressBar
        )
        Util.setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg.text = getString(R.string.no_group_meeting_found)

    }

    // The drop-down is rebuilt over the whole accumulated dataList, so its positions index
    // straight into that list.
    override fun showGroupMeeting(response: List<GroupMeetingResponse.Data>, last: Int) {
        recyclerView.visibility = View.VISIBLE
        lastPage = last
        dataList.addAll(response)
        isLoading = false
        handleGroupsATV(dataList)
    }
    // The check is on dataList, not on slots. If groups are loaded but slots is empty, the list is
    // shown empty and the no-result view is hidden. For example, a status filter that matches no
    // slot gives an empty list.
    fun updateData(slots: List<GroupMeetingResponse.Data.Slot>, meetingDate: String?) {
        if (dataList.isNotEmpty()) {
            adapter?.data = slots.toMutableList()
            adapter?.meetingDate = meetingDate
            adapter?.notifyDataSetChanged()
            Util.setViewVisibility(View.GONE, noResultView)
            recyclerView.visibility = View.VISIBLE
        } else {
            showNoResult()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun openFilterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.groups_timetable_filter_dialog)

        dialog.show()
        // Local to each dialog, so every opening starts with no status filter until one is picked.
        var reservedValue:Int? = null

        dialog.closeBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.headerTV.text = getString(R.string.filter_group_meeting)
        dialog.tv4.text = getString(R.string.status)
        val adapter =
            ATVAdapter(
                this,
                R.layout.drop_down_text,
                resources.getStringArray(R.array.status_list)
            )

        dialog.columnATV.setAdapter(adapter)
        dialog.columnATV.threshold = 1
        dialog.columnATV.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        dialog.columnATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                dialog.columnATV.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        // the position in the status list is used as the is_reserved value
        dialog.columnATV.setOnItemClickListener { parent, _, position, _ ->
            reservedValue = position
        }

        dialog.applyFilterBtn.visibility = View.VISIBLE
        dialog.applyFilterBtn.setOnClickListener {
            // If no status was picked in this dialog, every slot of the group is shown. If no group
            // has been picked, selectedGroupSlots is null and an empty list is shown.
            val tempList = selectedGroupSlots?.filter {
                // For example, picking the second status (position 1) keeps only slots whose
                // is_reserved equals 1.
                reservedValue == null || it.is_reserved == reservedValue
            }
            updateData(tempList ?: mutableListOf(), selectedGroupDate)
            dialog.dismiss()
        }

        // Layout and gravity are applied after show, making the dialog a full-width sheet at the
        // bottom of the screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }
}
