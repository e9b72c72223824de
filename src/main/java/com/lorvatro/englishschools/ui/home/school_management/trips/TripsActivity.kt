/*
 * Shows a student's trips and transportation records in two tabs and lets the user send a
 * transportation request with a date and a note. onCreate reads the student, year level and school
 * ids from the intent, binds two RecyclerViews to adapters backed by tripsList and
 * transportationList, and asks the presenter for the first trips page and the transportation list.
 * The presenter answers through showResult, showTransportResult and the progress or error methods.
 * The scroll listener and showResult share page, lastPage and isLoading so that only one trips
 * page request runs at a time.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_trips_transportation.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class TripsActivity : BaseActivity<TripsPresenter>(),TripsView {

    /**
     * Passes the incoming context through Util.setLocale before the base class attaches it, so
     * this screen's resources come from the context that call returns.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    /**
     * If the extras exist but a key is missing, getLong gives 0; if there are no extras at all the
     * id stays null and the !! uses in onCreate throw.
     */
    private var student:Long?=null
    private var schoolId:Long?=null
    private var yearLevel:Long?=null
    /**
     * page is the last trips page requested and lastPage is the count the server reports; paging
     * stops once page reaches lastPage.
     */
    var page = 1;
    var lastPage = 1;
    /**
     * Starts true so a scroll before the first response cannot request page 2.
     */
    var isLoading = true;
    var adapterTrips: TripsAdapter? = null
    var adapterTransportation: TransportationAdapter? = null
    var tripsList: MutableList<TripsResponse.Data> =  ArrayList();
    var transportationList: MutableList<TransportationResponse.Data> =  ArrayList();
    /**
     * Holds the message showNoResult displays; each tab sets it before calling showNoResult.
     */
    var noResultTxt = ""
    /**
     * Holds the unpadded date built by the picker, such as year-3-5; it is sent as is and cleared
     * after a request is sent.
     */
    var selectedDate: String? = null
    /**
     * Holds the request dialog that is open, because the date picker callback writes the chosen
     * date onto its dateBtn.
     */
    var dialog: Dialog? = null
    private val formatter3: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trips_transportation)
        val userData = SharedPreferenceHelper.getUserData(this)
        // Users whose type is 2 get no request button, so showRequestDialog cannot be reached for
        // them.
        if (userData?.user?.type==2) {
            requestBtn.visibility=View.GONE
        }
        // The trips list stays hidden until the trips tab is tapped.
        tripsRecyclerView.visibility=View.GONE
        tripsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tripsBtn.setBackgroundColor(ContextCompat.getColor(this@TripsActivity, R.color.white))
                tripsBtn.setTextColor(ContextCompat.getColor(this@TripsActivity, R.color.colorPrimary))
                transportationBtn.setBackgroundColor(ContextCompat.getColor(this@TripsActivity, R.color.primary_off_white2))
                transportationBtn.setTextColor(ContextCompat.getColor(this@TripsActivity, R.color.white))
                noResultTxt = getString(R.string.no_trips_found)
                // Switching tabs only shows data that is already loaded; it never asks the
                // presenter again.
                if (tripsList.isNotEmpty()){
                    tripsRecyclerView.visibility=View.VISIBLE
                    hideNoResult()
                }else{
                    tripsRecyclerView.visibility=View.GONE
                    showNoResult()
                }
                transportationLayout.visibility=View.GONE
            }
        })
        transportationBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transportationBtn.setBackgroundColor(ContextCompat.getColor(this@TripsActivity, R.color.white))
                transportationBtn.setTextColor(ContextCompat.getColor(this@TripsActivity, R.color.colorPrimary))
                tripsBtn.setBackgroundColor(ContextCompat.getColor(this@TripsActivity, R.color.primary_off_white2))
                tripsBtn.setTextColor(ContextCompat.getColor(this@TripsActivity, R.color.white))
                noResultTxt = getString(R.string.no_transportation_found)
                if (transportationList.isNotEmpty()){
                    transportationRecyclerView.visibility=View.VISIBLE
                    hideNoResult()
                }else{
                    transportationRecyclerView.visibility=View.GONE
                    showNoResult()
                }
                transportationLayout.visibility=View.VISIBLE
                // The trips list must be hidden here, because transportationLayout does not
                // contain it.
                tripsRecyclerView.visibility=View.GONE
            }
        })

        titleTV.text = getString(R.string.trips_transportation)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        student = this.intent?.extras?.getLong("STUDENT")
        yearLevel = this.intent?.extras?.getLong("YEAR_LEVEL")
        schoolId = this.intent?.extras?.getLong("schoolId")
        Log.e("student: ",student.toString())

        // Stored in the layoutManager field, so the scroll listener measures the trips list and
        // not the transportation list.
        layoutManager = GridLayoutManager(this, 1)
        tripsRecyclerView.layoutManager = layoutManager
        tripsRecyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                16,
                RecyclerViewItemDecoration.GRID
            )
        )
        adapterTrips = TripsAdapter(this, tripsList)
        tripsRecyclerView.adapter = adapterTrips

        val layoutManager2 = GridLayoutManager(this, 1)
        transportationRecyclerView.layoutManager = layoutManager2
        transportationRecyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.GRID
            )
        )
        adapterTransportation = TransportationAdapter(this, transportationList)
        transportationRecyclerView.adapter = adapterTransportation

        // Marks the first trips page as in flight before the request starts; transportations are
        // requested once with 0 and are not paged.
        isLoading = true
        presenter.getTrips(yearLevel!!,student!!,page)
        presenter.getTransportations(student!!,0)

        titleTV.text = resources.getString(R.string.trips_transportation)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Only the trips list loads more on scroll.
        tripsRecyclerView.addOnScrollListener(recyclerViewOnScrollListener)

        requestBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showRequestDialog()
            }
        })

    }

    override fun instantiatePresenter(): TripsPresenter {
        // Stores the API base address in shared preferences under CURRENT_BASE_URL before the
        // presenter is built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools-api.example/api/v1/")
        return TripsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun showProgressbar() {
        // The progress bar hides the no-result, error and no-internet views, so only one status
        // view shows at a time.
        Util.setViewVisibility(View.GONE,noResultView, errorView, noInternetView)
        progressBar.visibility=View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility=View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE,noResultView, errorView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE,noResultView, noInternetView, progressBar)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE,noInternetView, errorView, progressBar)
        Util.setViewVisibility(View.VISIBLE, noResultView)
        // The text comes from noResultTxt, so callers set that field first.
        noResultMsg.text = noResultTxt

    }

    fun hideNoResult() {
        Util.setViewVisibility(View.GONE, noResultView)
    }

    override fun showResult(response: List<TripsResponse.Data?>?, last: Int) {
        Util.setViewVisibility(
            View.GONE,
            noResultView, errorView, noInternetView, progressBar
        )
        // Each page is appended, never replacing earlier pages; clearing isLoading lets the scroll
        // listener ask for the next page.
        lastPage = last;
        isLoading = false
        tripsList.addAll(response.orEmpty().filterNotNull())
        // The empty message appears only when no trips have come back across all pages loaded so
        // far.
        if (tripsList.isNotEmpty()) {
            adapterTrips?.data = tripsList
            adapterTrips?.notifyDataSetChanged()
        }else{
            noResultTxt = getString(R.string.no_trips_found)
            showNoResult()
        }
    }

    override fun showTransportResult(response: List<TransportationResponse.Data?>?, last: Int) {
        Util.setViewVisibility(
            View.GONE,
            noResultView, errorView, noInternetView, progressBar
        )
        // This also clears the isLoading flag that trips paging uses.
        isLoading = false
        transportationList.addAll(response.orEmpty().filterNotNull())
        Log.e("showTransportResult: ",transportationList.toString())
        // An empty transportation response changes nothing on screen here.
        if (transportationList.isNotEmpty()) {
            adapterTransportation?.data = transportationList
            adapterTransportation?.notifyDataSetChanged()
            transportationRecyclerView.visibility = View.VISIBLE
        }
    }
    override fun addTransportationSuccess() {
        // A new empty list is created so the reload does not add records on top of the old ones;
        // showTransportResult then gives this list to the adapter.
        transportationList = ArrayList()
        presenter.getTransportations(student!!,0)
    }





    /**
     * Assigned in onCreate to the trips GridLayoutManager, which is a LinearLayoutManager.
     */
    var layoutManager: LinearLayoutManager? = null

    // Loads the next page of trips once the list is scrolled to its end
    private val recyclerViewOnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While a page request is pending, scroll events are ignored, so a fast fling
                // cannot ask for the same page twice.
                if (isLoading) return;
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager!!.itemCount
                val pastVisibleItems =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // With 10 items loaded, the first visible at position 6 and 4 on screen, 6 + 4 >=
                // 10, so the end has been reached.
                if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                    Log.e("Scroll", lastPage.toString())
                    // For example, if lastPage is 3 and page is 2, page becomes 3 and is fetched;
                    // once page equals 3, nothing more is requested.
                    if (lastPage > page) {
                        page++
                        isLoading = true
                        presenter.getTrips(yearLevel!!,
                            student!!,page)                    }
                }
            }
        }



    private fun showDatePicker() {
        // The picker opens on today's date.
        val newCalendar = Calendar.getInstance()

        val startTime = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            selectedDate = "$year" + "-" + (monthOfYear + 1) + "-" + dayOfMonth
            // Parsing and then formatting pads the text, so the button shows -03-05 while
            // selectedDate keeps the unpadded form; this needs the request dialog to be open.
            dialog!!.findViewById<MaterialButton>(R.id.dateBtn)!!.text = formatter3.format(formatter3.parse(selectedDate.toString()))
            Log.e("Date: ",selectedDate.toString())
        }

        val datePickerDialog = DatePickerDialog(this, startTime, newCalendar.get(Calendar.YEAR),
            newCalendar.get(Calendar.MONTH),
            newCalendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }


    private fun showRequestDialog() {
        // Each tap builds a new dialog and replaces the field, so the picker callback always
        // writes to the latest one.
        dialog=Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.transportation_request_dialog)
        dialog!!.show()
        dialog!!.findViewById<MaterialButton>(R.id.dateBtn)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showDatePicker()
            }
        })
        dialog!!.findViewById<MaterialButton>(R.id.sendRequestBtn)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // A request is sent only after a date has been picked in this dialog or an earlier
                // one and not yet cleared; otherwise a toast asks for a date.
                if(selectedDate!=null && selectedDate!!.isNotEmpty() ) {
                    presenter.addTransportation(student!!,schoolId!!,selectedDate!!,dialog!!.findViewById<EditText>(R.id.noteTV)!!.text.toString())
                    // Clearing the date means the next dialog needs a new pick before it can send.
                    selectedDate = null
                    dialog!!.dismiss()
                }else{
                    Toast.makeText(this@TripsActivity, getString(R.string.select_subject_date),Toast.LENGTH_SHORT).show()
                }
            }
        })
        // The dialog fills the screen width and sits at the bottom, set after show() so the window
        // exists.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setGravity(Gravity.BOTTOM)
    }

}
