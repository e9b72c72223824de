/*
 * Renders each admission request as a list row with names, year level, parent phone and a status
 * label, then shows only the actions that fit the request's numeric status and, for status 6, the
 * state of its interview and test. Taps post a RequestEventBus holding the row position and a type
 * code (1 interview, 2 test, 3 schedule) to the default EventBus, open AdmissionCommentsActivity
 * with the row's item, or open a confirmation dialog that asks the presenter to cancel. The
 * adapter reads the list given at construction but does not modify it, so positions in posted
 * events index into that same list.
 */
package com.lorvatro.englishschools.ui.home.admission.requests

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionCommentsActivity
import kotlinx.android.synthetic.main.admission_requests_new_list_item.view.*
import kotlinx.android.synthetic.main.message_dialog_2button.*
import org.greenrobot.eventbus.EventBus

/**
 * The context is an Activity because rows start activities and build dialogs from it; data is
 * indexed by adapter position everywhere.
 */
class AdmissionRequestsAdapter(
    val context: Activity,
    val data: List<AdmissionRequestResponse.Data>,
    val presenter: AdmissionRequestsPresenter
) : RecyclerView.Adapter<AdmissionRequestsAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AdmissionRequestsAdapter.CustomHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.admission_requests_new_list_item, viewGroup, false)
        val holder = CustomHolder(view)
        Log.e("data.size: ", "${data.size}")
        return holder
    }

    /**
     * Rows are recycled, so the binding first hides every optional view and then re-shows only
     * what this request's status calls for.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.arabicNameTV?.text =
            "${data[position].first_name_ar} ${data[position].second_name_ar} ${data[position].third_name_ar}"
        holder.itemView.englishNameTV?.text =
            "${data[position].first_name_en} ${data[position].second_name_en} ${data[position].third_name_en}"
        holder.itemView.yearLevelTV?.text = data[position].yearLevelApplyingFor?.name
        holder.itemView.parentMobileTV?.text = data[position].father?.main_phone
        // The !! throws if status is null; statusTxt turns the number into a label, e.g. 6 gives
        // "paid_assessment".
        holder.itemView.requestStatusTV?.text = statusTxt(data[position].status!!)
        // Without this reset a recycled row could keep buttons or layouts made visible for the
        // request it showed before.
        holder.itemView.interviewTestLayout?.visibility = View.GONE
        holder.itemView.interviewInfoLayout?.visibility = View.GONE
        holder.itemView.resetInterviewBtn?.visibility = View.GONE
        holder.itemView.editInterviewBtn?.visibility = View.GONE
        holder.itemView.cancelInterviewBtn?.visibility = View.GONE
        holder.itemView.testInfoLayout?.visibility = View.GONE
        holder.itemView.resetTestBtn?.visibility = View.GONE
        holder.itemView.editTestBtn?.visibility = View.GONE
        holder.itemView.cancelTestBtn?.visibility = View.GONE
        holder.itemView.notedBtn?.visibility = View.GONE
        holder.itemView.scheduleBtn?.visibility = View.GONE
        // A status outside 1 to 12 matches no branch and leaves every optional view hidden.
        when(data[position].status) {
            // New (1) and noted (3) requests get only the notes button.
            1, 3 -> {
                holder.itemView.interviewTestLayout?.visibility = View.GONE
                holder.itemView.scheduleBtn?.visibility = View.GONE
                holder.itemView.notedBtn?.visibility = View.VISIBLE
            }
            // This branch repeats the reset, so these statuses show no actions.
            2, 4, 5, 7, 8, 9, 10, 11, 12 -> {
                holder.itemView.interviewTestLayout?.visibility = View.GONE
                holder.itemView.scheduleBtn?.visibility = View.GONE
                holder.itemView.notedBtn?.visibility = View.GONE
            }
            // The interview and test checks run one after the other, and either can make the
            // single schedule button visible.
            6 -> {
                holder.itemView.interviewTestLayout?.visibility = View.VISIBLE
                // If yearLevelApplyingFor or has_interview is null, the safe call yields null and
                // the !! throws.
                if (data[position].yearLevelApplyingFor?.has_interview!!){
                    if (data[position].interview == null) {
                        holder.itemView.scheduleBtn?.visibility = View.VISIBLE
                    }else {
                        holder.itemView.interviewStatusTV?.text = data[position].interview?.status
                        holder.itemView.interviewDatTV?.text = data[position].interview?.date
                        holder.itemView.interviewtimTV?.text = data[position].interview?.name
                        holder.itemView.interviewInfoLayout?.visibility = View.VISIBLE
                        // equals with ignoreCase matches "Canceled" as well as "canceled", and a
                        // null status matches none of these branches, leaving only the info
                        // layout.
                        if (data[position].interview?.status.equals("canceled", true)) {
                            holder.itemView.scheduleBtn?.visibility = View.VISIBLE
                        } else if (data[position].interview?.status.equals("new", true)) {
                            holder.itemView.editInterviewBtn?.visibility = View.VISIBLE
                            holder.itemView.cancelInterviewBtn?.visibility = View.VISIBLE
                        } else if (data[position].interview?.status.equals(
                                "refused_and_re_test",
                                true
                            )
                        ) {
                            holder.itemView.resetInterviewBtn?.visibility = View.VISIBLE
                        }
                    }
                }
                // Same rule as for the interview, but no test status text is filled in.
                if (data[position].yearLevelApplyingFor?.has_test!!){
                    if (data[position].test == null){
                        holder.itemView.scheduleBtn?.visibility = View.VISIBLE
                        Log.e("Test","null")
                    }else {
                        holder.itemView.testDatTV?.text = data[position].test?.date
                        holder.itemView.testTimTV?.text = data[position].test?.name
                        holder.itemView.testInfoLayout?.visibility = View.VISIBLE
                        if (data[position].test?.status.equals("canceled",true)){
                            holder.itemView.scheduleBtn?.visibility = View.VISIBLE
                        }else if(data[position].test?.status.equals("new",true)){
                            holder.itemView.editTestBtn?.visibility = View.VISIBLE
                            holder.itemView.cancelTestBtn?.visibility = View.VISIBLE
                        }else if(data[position].test?.status.equals("refused_and_re_test",true)){
                            holder.itemView.resetTestBtn?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // Listeners are set again on every bind, so each one captures the position of this bind.
        holder.itemView.cancelInterviewBtn?.setOnClickListener {
            handleCancel(1, position)
        }
        holder.itemView.editInterviewBtn?.setOnClickListener {
            // Edit and reset post the same event, so the subscriber cannot tell them apart; only
            // the type (1 interview, 2 test) differs.
            EventBus.getDefault().post(RequestEventBus(position,1))
        }
        holder.itemView.resetInterviewBtn?.setOnClickListener {
            EventBus.getDefault().post(RequestEventBus(position,1))
        }
        holder.itemView.cancelTestBtn?.setOnClickListener {
            handleCancel(2,position)
        }
        holder.itemView.editTestBtn?.setOnClickListener {
            EventBus.getDefault().post(RequestEventBus(position,2))
        }
        holder.itemView.resetTestBtn?.setOnClickListener {
            EventBus.getDefault().post(RequestEventBus(position,2))
        }
        holder.itemView.notedBtn?.setOnClickListener{
            // The whole item goes in the "item" extra, which requires Data to be Serializable or
            // Parcelable.
            val intent = Intent(context,AdmissionCommentsActivity::class.java)
            intent.putExtra("item",data[position])
            intent.putExtra("operation","edit")
            context.startActivity(intent)
        }
        holder.itemView.scheduleBtn?.setOnClickListener {
            // Type 3 does not say whether an interview or a test is to be scheduled.
            EventBus.getDefault().post(RequestEventBus(position,3))
        }
    }

    /**
     * Type 1 means interview and any other value means test; the !! on interview or test throws
     * before the dialog appears if that object is null, although the cancel buttons are only shown
     * when it exists.
     */
    private fun handleCancel(type: Int, position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)
        if (type == 1) {
            dialog.msg2TV?.text = context.resources.getString(R.string.cancel_interview_msg)
            Log.e("Interview Cancel",data[position].interview!!.id.toString())
        }
        else {
            dialog.msg2TV?.text = context.resources.getString(R.string.cancel_test_msg)
            Log.e("Test Cancel", data[position].test!!.id.toString())
       }
        // The dialog is dismissed first, and then the same presenter method is called for both
        // kinds with the request_id of the interview or the test.
        dialog.agreeBtn?.setOnClickListener {
            dialog.dismiss()
            if (type == 1)
                presenter.cancelInterviewTest(data[position].interview?.request_id!!)
            else
                presenter.cancelInterviewTest(data[position].test?.request_id!!)
        }
        dialog.cancelBtn?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        val window = dialog.window
        // The width is set after show() so the dialog spans the screen width and wraps its height.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    inner class CustomHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Maps the request status codes 1 to 12 to labels; any other value, including 0, gives an
     * empty string.
     */
    fun statusTxt(status: Int): String {
        return when (status) {
            1 -> "new"
            2 -> "rejected"
            3 -> "noted"
            4 -> "re-uploaded"
            5 -> "pay_assessment"
            6 -> "paid_assessment"
            7 -> "accepted"
            8 -> "accept_with_condition"
            9 -> "refused"
            10 -> "refused_and_retest"
            11 -> "pay_reg_fees"
            12 -> "enrolled"
            else -> ""
        }
    }
}
