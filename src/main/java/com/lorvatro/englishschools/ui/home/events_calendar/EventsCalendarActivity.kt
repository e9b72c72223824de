/*
 * Shows a school's events on a month calendar, with a list of calendar categories below it, both
 * loaded by the two presenter requests made in onCreate. The presenter reports back through the
 * view callbacks. Progress, network failure, error and no-result each switch which status view is
 * visible, while showResult and showCategoriesResult fill the calendar card and the instructions
 * card. showResult turns each response item into a coloured calendar Event and then wires up the
 * calendar. A tapped day is matched against the same response list by its yyyy-MM-dd string, and
 * the matching items open in a dialog.
 */
package com.lorvatro.englishschools.ui.home.events_calendar

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.domain.Event
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventsCalendarActivity : BaseActivity<EventsCalendarPresenter>(), EventsCalendarView {

    /**
     * Writes the WordPress URL under CURRENT_BASE_URL before the presenter is constructed, so the
     * key is already set when onCreate issues the presenter's requests.
     */
    override fun instantiatePresenter(): EventsCalendarPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this))
        return EventsCalendarPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * Wraps the base context with the locale from Util.setLocale, so strings and resources loaded
     * by this activity follow the app's chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }
    /**
     * Shared by parsing response dates, formatting tapped days for matching and parsing the dialog
     * header. Its pattern must equal the server's date strings, or no tap will ever find events.
     */
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Null until onCreate, because it needs the activity's locale. The dialog uses it through ?.,
     * so a null formatter leaves the header text unset.
     */
    var dialogFormatter: SimpleDateFormat? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_calendar)


        // Uses the locale from Util.getLocale, so weekday and month names in the dialog follow the
        // app language.
        dialogFormatter = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale(Util.getLocale(this)))

        // Both requests report back asynchronously through showResult and showCategoriesResult,
        // which fill two separate cards.
        presenter.getEventsCalendar()
        presenter.getCalendarCategories()

        // Evaluates to false only when the selected school's id is ACADEMY or ALGAMEEL. A null
        // school makes both comparisons true, so the events title is shown.
        val showEvents: Boolean = (SharedPreferenceHelper.getSelectedSchool(this)?.id != SchoolConstant.ACADEMY && SharedPreferenceHelper.getSelectedSchool(this)?.id != SchoolConstant.ALGAMEEL)

        if (showEvents) findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.events_calendar)
        else findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.school_calendar)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        // Finishing and then starting the same intent recreates the activity, which issues both
        // presenter requests again.
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }
    override fun showProgressbar() {
        // Unlike the failure states, this leaves containerLayout as it is, so content already
        // shown stays visible while loading.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }
    override fun hideProgressbar() {findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE}
    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<ProgressBar>(R.id.progressBar), findViewById<ScrollView>(R.id.containerLayout))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }
    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar), findViewById<ScrollView>(R.id.containerLayout))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }
    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView), findViewById<ProgressBar>(R.id.progressBar), findViewById<ScrollView>(R.id.containerLayout))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    private fun initializeCalendar(eventsList: MutableList<Event>, response: List<EventsCalendarResponse>) {
        Log.e("Resources: ", Locale.getDefault().language)
        // The month header takes the JVM default language, not Util.getLocale, so it can differ
        // from the dialog's language.
        val resources = Locale.getDefault().language
        val locale = Locale(resources)
        val dateFormatForMonth = SimpleDateFormat("MMMM yyyy", locale)

        findViewById<CompactCalendarView>(R.id.compactCalendar)?.addEvents(eventsList)
        findViewById<CompactCalendarView>(R.id.compactCalendar)?.setEventIndicatorStyle(CompactCalendarView.FILL_LARGE_INDICATOR)
        findViewById<CompactCalendarView>(R.id.compactCalendar)?.setUseThreeLetterAbbreviation(true)
        findViewById<CompactCalendarView>(R.id.compactCalendar)?.setListener(object : CompactCalendarView.CompactCalendarViewListener {
                override fun onDayClick(dateClicked: Date?) {
                    // These events are only logged. The dialog is built from the response list
                    // filtered by date string, not from the calendar's Event objects.
                    val events = findViewById<CompactCalendarView>(R.id.compactCalendar)?.getEvents(dateClicked)
                    Log.e("Day was clicked:", " $dateClicked with events $events")

                    // A null click date falls back to now. Items are then matched by exact string
                    // equality. An item whose date was blank or unparseable was placed on today's
                    // cell, but its own string never equals today's yyyy-MM-dd, so it never
                    // appears in the dialog.
                    val date = formatter.format(dateClicked ?: Date())
                    val filteredList = response.filter { it.date == date }
                    Log.e("Filtered list: ", filteredList.toString())
                    if(filteredList.isNotEmpty()) {
                        showEventsDialog(filteredList)
                    }
                }

                override fun onMonthScroll(firstDayOfNewMonth: Date?) {
                    Log.e("Month was scrolled to:", " $firstDayOfNewMonth")
                    findViewById<TextView>(R.id.dateTV)?.text = dateFormatForMonth.format(firstDayOfNewMonth ?: Date())
                }
            })
        // Sets the header to the current month, because onMonthScroll fires only after a scroll.
        findViewById<TextView>(R.id.dateTV)?.text = dateFormatForMonth.format(Date())
        findViewById<ImageButton>(R.id.nextMonthBtn)?.setOnClickListener { findViewById<CompactCalendarView>(R.id.compactCalendar)?.scrollRight() }
        findViewById<ImageButton>(R.id.previousMonthBtn)?.setOnClickListener { findViewById<CompactCalendarView>(R.id.compactCalendar)?.scrollLeft() }

    }

    /**
     * Every entry in filteredList shares one date string, since onDayClick filtered by equality.
     * That string came from formatter, so parsing the first entry back cannot fail.
     */
    private fun showEventsDialog(filteredList: List<EventsCalendarResponse>) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.events_dialog)
        // The dialog is shown before its views are filled. The window size and gravity are applied
        // last, after the content view exists.
        dialog.show()

        if(filteredList.isNotEmpty() && !filteredList[0].date.isNullOrBlank()) {
            dialog.findViewById<MaterialButton>(R.id.eventDateTV)?.text = dialogFormatter?.format(formatter.parse(filteredList[0].date ?: "") ?: Date())
        }

        dialog.findViewById<ImageView>(R.id.closeBtn)?.setOnClickListener { dialog.dismiss() }

        val gridLayoutManager = GridLayoutManager(this, 1)
        dialog.findViewById<RecyclerView>(R.id.eventsRecyclerView)?.layoutManager = gridLayoutManager
        val eventsAdapter = EventsAdapter(this, filteredList)
        dialog.findViewById<RecyclerView>(R.id.eventsRecyclerView)?.adapter = eventsAdapter
        dialog.findViewById<RecyclerView>(R.id.eventsRecyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.GRID))

        // Full width and content height, centred on screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }

    /**
     * A blank date maps to the current time. An unparseable date raises ParseException, which is
     * caught, leaving date1 null and also falling back to now. Either way each item still yields
     * exactly one Event.
     */
    override fun showResult(response: List<EventsCalendarResponse>) {
        findViewById<ScrollView>(R.id.containerLayout)?.visibility = View.VISIBLE
        val eventsList = mutableListOf<Event>()
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<CardView>(R.id.calendarCard))
        response.forEach {
            var date1: Date? = null
            try {
                date1 = if (it.date.isNullOrBlank()) Date() else formatter.parse(it.date)
                Log.e("date: ", formatter.format(date1 ?: Date()))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // An empty or null colour becomes black. The response item is stored as the Event's
            // data, so the calendar holds a reference to the original item.
            val ev = Event(Color.parseColor(if(it.color.isNullOrEmpty()) "#000000" else it.color), (date1 ?: Date()).time, it)
            Log.e("ev: ", ev.toString())
            eventsList.add(ev)
        }

        // The calendar gets both the Event list and the raw response, because day taps are
        // resolved against the response, not the Events.
        initializeCalendar(eventsList,response)
    }

    override fun showCategoriesResult(response: List<CalendarCategory>) {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<CardView>(R.id.instructionsCard))

        // The categories list goes into the instructions card's RecyclerView with a single-column
        // grid layout manager, set after the adapter.
        val instructionsAdapter = InstructionsAdapter(this, response)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = instructionsAdapter
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))

        val gridLayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = gridLayoutManager
    }
}
