/*
 * Lets the user pick a complaint type from a drop-down and type a description, then submit both.
 * onCreate asks the presenter for the types, and the presenter calls back complaintTypesSuccess,
 * which fills the drop-down and records the picked type's id in selectedTypeId. The send button
 * validates both fields and only then asks the presenter to send. On success it shows a toast and
 * closes; on a network failure it shows a retry view that relaunches the screen.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import kotlinx.android.synthetic.main.activity_send_complaint.*

class SendComplaintActivity : BaseActivity<SendComplaintPresenter>(), SendComplaintView {
    // Stays null until the user clicks an item in the drop-down, and checkValidation treats null
    // as a missing type.
    var selectedTypeId :Long? =null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_complaint)
        titleTV.text = resources.getString(R.string.send_complaint)
        backBtn.setOnClickListener { finish() }
        // Until complaintTypesSuccess runs, the drop-down has no adapter, so nothing can be picked
        // and sending only flags the type field.
        presenter.getComplaintTypes()
        // Reads the current id and text at click time, not at setup.
        sendBtn.setOnClickListener { checkValidation( selectedTypeId , descriptionET.text.toString()) }
        // Retry finishes this screen and starts it again with the same intent, so onCreate runs
        // again and the types request is repeated.
        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

    }

    override fun instantiatePresenter(): SendComplaintPresenter {
        // Writes a fixed base address into shared preferences under CURRENT_BASE_URL before the
        // presenter is built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return SendComplaintPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter dispose its pending request so no result reaches a destroyed screen.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNoResult() {}

    override fun showNetworkFailure() {
        // Leaves only the no-internet view visible; showProgressbar hides it again on the next
        // request.
        Util.setViewVisibility(View.GONE, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {}


    override fun complaintTypesSuccess(response: List<IdName>) {
        var adapter = ATVAdapter(
                this,
                R.layout.drop_down_text,
                response)
        typeET.setAdapter(adapter)
        // Suggestions would appear after one typed character.
        typeET.threshold = 1
        //Start Autocomplete textView with drop menu open
        typeET.setInputType(InputType.TYPE_NULL)
        // Opens the full list on finger-down when there is at least one type, then still passes
        // the event to the view's own handling.
        typeET.setOnTouchListener { v, event ->
            if (event?.getAction() == MotionEvent.ACTION_DOWN && response.isNotEmpty()) {
                typeET.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        // The clicked position indexes into the same response list the adapter was built from.
        typeET.setOnItemClickListener { parent, view, position, id ->
            selectedTypeId = response[position].id!!
        }
    }





    // Sets or clears each field's error on its own, so both errors can show at once. For example,
    // with type null and description "x", only the type field gets an error and no request is
    // sent.
    fun checkValidation(type : Long? , description : String?) {
        if (type==null)
            typeET.error = resources.getString(R.string.empty_field)
        else
            typeET.error = null

        if (description.isNullOrEmpty())
            descriptionET.error = resources.getString(R.string.empty_field)
        else
            descriptionET.error = null


        if (type!=null&&!description.isNullOrEmpty())
        {
            presenter.sendComplaint(type ,description )
        }
    }

    // The server message is ignored: a fixed string is shown and the screen closes.
    override fun sendComplaintSuccess(response: String) {
        Toast.makeText(this,getString(R.string.complaint_send_successfully), Toast.LENGTH_LONG).show()
        finish()
    }



}
