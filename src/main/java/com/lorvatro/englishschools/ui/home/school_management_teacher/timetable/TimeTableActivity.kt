/*
 * Shows a teacher's timetable one day at a time, with a horizontal strip of dates above a list of
 * that day's periods. The presenter loads the timetable. A successful load arrives in
 * showTimeTables, which stores a map keyed by day number and calls getCurrentWeek to build a
 * Saturday-to-Friday strip with today selected. updateMonth then draws the month and date labels
 * and builds a new TimeTableAdapter from the selected date's entry. The previous and next buttons
 * add whole weeks to datesList, and taps on the strip arrive as DaysEventBus events. All of these
 * share datesList and selectedDayIndex, so updateMonth can only run after getCurrentWeek has
 * filled the list.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseNavigationDrawerActivity
import com.lorvatro.englishschools.ui.common.event_bus.DaysEventBus
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.notification.NotificationsActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.Util.Companion.setViewVisibility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_time_table.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeTableActivity : BaseNavigationDrawerActivity<TimeTablePresenter>(), TimeTableView {

    private var adapter: TimeTableAdapter? = null
    private var daysAdapter: TimeTableDaysAdapter? = null
    /**
     * Position in datesList that the date strip scrolls to. It starts at today's index and moves
     * by seven for each week added.
     */
    private var seenWeek: Int = 0
    /**
     * Index of the selected date in datesList. It must keep pointing at the same date when weeks
     * are added in front, which is why addWeekDays shifts it.
     */
    private var selectedDayIndex: Int = 0
    /**
     * Every date is kept as a yyyy-MM-dd string made by this formatter. The fixed English locale
     * lets those strings parse back with the same pattern.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private var datesList = arrayListOf<String>()
    /**
     * Passed to each new TimeTableAdapter. It is "yesterday" for any past date and "tomorrow" for
     * any future date, not only the adjacent days.
     */
    private var dayType: String = "today"
    /**
     * Outer keys are day numbers "0" to "6", starting from Saturday. Each inner map is handed
     * whole to the adapter.
     */
    private var timeTableList: Map<String, Map<String, List<TimeTableResponse.Period>>>? =
        mutableMapOf()
    /**
     * A base URL is saved under CURRENT_BASE_URL before the presenter is constructed.
     */
    override fun instantiatePresenter(): TimeTablePresenter {
        SharedPreferenceHelper.saveValue(
            this, "CURRENT_BASE_URL",
            "https://school-api.example/api/v1/"
        )
        return TimeTablePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // DaysEventBus posts.
        EventBus.getDefault().unregister(this)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the context with the app's chosen locale, so strings and layouts load in that
        // language.
        super.attachBaseContext(
            Util.setLocale(newBase)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_table)

        recyclerView?.visibility = View.VISIBLE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        // Registers the activity so that selectedDayUpdated receives DaysEventBus events on the
        // main thread.
        EventBus.getDefault().register(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        val daysRecyclerViewManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        daysRecyclerView?.layoutManager = daysRecyclerViewManager

        val recyclerViewManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        recyclerView?.layoutManager = recyclerViewManager

        // Starts the load. Its result comes back through the show* callbacks below, and only
        // showTimeTables goes on to build the week.
        presenter.getTimeTable()

        notificBtn?.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        // Retries by finishing this activity and starting it again with the same intent.
        errorBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        titleTV?.text = getString(R.string.timetable)
        backBtn?.setOnClickListener { finish() }

        // Each press adds one week before or after the dates already listed; nothing is removed.
        previousBtn?.setOnClickListener { addWeekDays(false) }

        nextBtn?.setOnClickListener { addWeekDays(true) }
    }

    private fun getCurrentWeek() {
        val dF = Calendar.getInstance()
        Log.e("today: ", formatter.format(Date()))
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting it modulo 7
        // steps back to this week's Saturday (none on a Saturday). On a Wednesday (4) it steps back
        // four days, and the loop below then lists Saturday through Friday.
        dF.add(Calendar.DAY_OF_MONTH, -(dF[Calendar.DAY_OF_WEEK] % 7))
        // On a Wednesday the fourth step matches today, so selectedDayIndex becomes 4 (Saturday 0,
        // Sunday 1, Monday 2, Tuesday 3, Wednesday 4).
        for (i in 0..6) {
            if (formatter.format(dF.time) == formatter.format(Date())) {
                selectedDayIndex = i
            }
            datesList.add(formatter.format(dF.time))
            dF.add(Calendar.DAY_OF_MONTH, 1)
        }
        Log.e("Week: ", datesList.toString())
        // Scrolls the strip to today's position at first.
        seenWeek = selectedDayIndex

        daysAdapter = TimeTableDaysAdapter(
            this, datesList.distinct().toMutableList(),
            selectedDayIndex
        )
        daysRecyclerView?.adapter = daysAdapter

        updateMonth()
    }

    private fun addWeekDays(isAfter: Boolean) {
        // Nothing to extend until getCurrentWeek has filled the list.
        if (datesList.isEmpty()) return
        val lastDate = if (isAfter) datesList[datesList.size - 1] else datesList[0]
        val dF = Calendar.getInstance()
        // If the stored string fails to parse, the current time is used instead.
        dF.timeInMillis = formatter.parse(lastDate)?.time ?: Date().time
        // Six days from the last Friday lands on a Thursday, and six days back from the first
        // Saturday lands on a Sunday.
        dF.add(Calendar.DAY_OF_YEAR, if (isAfter) +6 else -6)
        Log.e("last week: ", formatter.format(dF.time))
        // Subtracting DAY_OF_WEEK steps back to the Saturday that starts the new week. From a
        // Thursday (5) it goes back five days, to the Saturday after the old Friday. From a Sunday
        // (1) it goes back one day, to the Saturday before the old first day.
        dF.add(Calendar.DAY_OF_MONTH, -dF[Calendar.DAY_OF_WEEK])
        val tempList = arrayListOf<String>()
        for (i in 0..6) {
            tempList.add(formatter.format(dF.time))
            dF.add(Calendar.DAY_OF_MONTH, 1)
        }

        if (isAfter) {
            seenWeek += 7
            // Appending leaves every existing index unchanged, so selectedDayIndex stays as it
            // was.
            datesList.addAll(datesList.size, tempList)
            Log.e("selectedDayIndex1: ", selectedDayIndex.toString())
            daysAdapter?.selectedDayIndex = selectedDayIndex
            daysAdapter?.data = datesList.distinct().toMutableList()
            daysAdapter?.notifyDataSetChanged()
            // seenWeek now points at the same weekday one week later.
            daysRecyclerView?.scrollToPosition(seenWeek)
        } else {
            // The week is subtracted here and added back after the prepend below. The net index is
            // unchanged, but it now points at the same weekday one week earlier.
            seenWeek -= 7
            datesList.addAll(0, tempList)
            Log.e("selectedDayIndex1: ", selectedDayIndex.toString())
            // A week was prepended, so the selected day and the seen week moved by seven positions
            selectedDayIndex += 7
            seenWeek += 7
            Log.e("selectedDayIndex: ", selectedDayIndex.toString())
            daysAdapter?.selectedDayIndex = selectedDayIndex
            daysAdapter?.data = datesList.distinct().toMutableList()
            daysAdapter?.notifyDataSetChanged()
            daysRecyclerView?.scrollToPosition(seenWeek)
        }
        Log.e("Week2: ", datesList.toString())
        // The selected date itself has not changed, but the labels and the period adapter are
        // rebuilt from it.
        updateMonth()
    }

    private fun updateMonth() {
        val dateFormat = SimpleDateFormat("MMMM yyyy", Locale(Util.getLocale(this)!!))
        // Requires datesList to be non-empty and selectedDayIndex to be within its range.
        val selectedDate = datesList[selectedDayIndex]
        // Formatting and parsing back cuts the time of day, so the comparisons below are by date
        // alone.
        val today = formatter.parse(formatter.format(Date()))
        val dateObj = formatter.parse(selectedDate) ?: Date()
        monthTV?.text = dateFormat.format(dateObj)
        val dateFormat2 = SimpleDateFormat("dd MMM yyyy", Locale(Util.getLocale(this)!!))
        val dateFormat3 = SimpleDateFormat("EEEE, dd MMM yyyy", Locale(Util.getLocale(this)!!))
        if (dateObj.before(today)) {
            // A past date that is exactly one day before today gets the "yesterday" label. Other
            // past dates show the full weekday and date.
            if (DateUtils.isToday(dateObj.time + DateUtils.DAY_IN_MILLIS)) {
                dateTV?.text = "${getString(R.string.yesterday)}, ${dateFormat2.format(dateObj)}"
            } else {
                dateTV?.text = dateFormat3.format(dateObj)
            }
            dayType = "yesterday"
        } else if (dateObj.after(today)) {
            if (DateUtils.isToday(dateObj.time - DateUtils.DAY_IN_MILLIS)) {
                dateTV?.text = "${getString(R.string.tomorrow)}, ${dateFormat2.format(dateObj)}"
            } else {
                dateTV?.text = dateFormat3.format(dateObj)
            }
            dayType = "tomorrow"
        } else if (dateObj.equals(today)) {
            dateTV?.text = "${getString(R.string.today)}, ${dateFormat2.format(dateObj)}"
            dayType = "today"
        }
        // Timetable keys number the days from Saturday ("0") to Friday ("6")
        when (SimpleDateFormat("EEE", Locale.ENGLISH).format(dateObj).lowercase()) {
            "mon" -> if (timeTableList?.containsKey("2") == true) {
                refreshtimeTable("2", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
            "tue" -> if (timeTableList?.containsKey("3") == true) {
                refreshtimeTable("3", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
            "wed" -> if (timeTableList?.containsKey("4") == true) {
                refreshtimeTable("4", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
            "thu" -> if (timeTableList?.containsKey("5") == true) {
                refreshtimeTable("5", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
            "fri" -> if (timeTableList?.containsKey("6") == true) {
                refreshtimeTable("6", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
            "sat" -> if (timeTableList?.containsKey("0") == true) {
                refreshtimeTable("0", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
            "sun" -> if (timeTableList?.containsKey("1") == true) {
                refreshtimeTable("1", selectedDate)
            } else {
                adapter = TimeTableAdapter(
                    this, emptyMap(), dayType,
                    selectedDate, presenter
                )
            }
        }
        recyclerView?.visibility = View.VISIBLE
        // A new adapter replaces the old one on every call, so changing the date resets the list.
        recyclerView?.adapter = adapter
    }

    private fun refreshtimeTable(
        value: String,
        selectedDay: String
    ) {
        // The period map for the given day number goes to the adapter, along with the date and its
        // past/today/future type.
        adapter = TimeTableAdapter(
            this, timeTableList?.get(value), dayType,
            selectedDay, presenter
        )
    }

    override fun showProgressbar() {
        // Only one state view is shown at a time, so the other state views are hidden while
        // loading.
        setViewVisibility(View.GONE, noResultView, errorView, noInternetView)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // The period list is hidden as well, so only the no-internet view and its retry button
        // remain.
        setViewVisibility(View.GONE, noResultView, errorView, progressBar, recyclerView)
        setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        setViewVisibility(View.GONE, noResultView, noInternetView, progressBar, recyclerView)
        setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        setViewVisibility(View.GONE, noInternetView, errorView, progressBar, recyclerView)
        setViewVisibility(View.VISIBLE, noResultView)
        noResultMsg?.text = getString(R.string.no_time_table_found)
    }

    override fun showTimeTables(response: Map<String, Map<String, List<TimeTableResponse.Period>>>) {
        setViewVisibility(View.VISIBLE, recyclerView)
        // Must be stored before getCurrentWeek, because getCurrentWeek calls updateMonth, which
        // reads this map.
        this.timeTableList = response
        getCurrentWeek()
    }

    override fun showGroups(response: List<IdName>, periodPosition: Int) {
        setViewVisibility(View.VISIBLE, recyclerView)
        // Updates only the current adapter, so groups apply to the period at periodPosition on the
        // date shown now.
        adapter?.updateGroups(response, periodPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedDayUpdated(obj: DaysEventBus) {
        Log.e("EventBus_dayId", obj.position.toString())
        // The position comes from the date strip and is used directly as an index into datesList
        // before the labels and periods are redrawn.
        selectedDayIndex = obj.position
        updateMonth()
    }
}
