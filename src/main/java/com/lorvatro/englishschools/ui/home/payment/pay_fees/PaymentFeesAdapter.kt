/*
 * Binds PaymentFeesResponse.Data items to rows of a RecyclerView, inflating one row layout per
 * holder and fetching the item at the bound position. The click listener on each row has no body.
 * A private helper builds a centred, cancelable dialog whose nested RecyclerView lists attachments
 * through AttachmentsAdapter.
 */
package com.lorvatro.englishschools.ui.home.payment.pay_fees

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration

import kotlinx.android.synthetic.main.payment_list_item.*

class PaymentFeesAdapter(val context: Activity, val data: List<PaymentFeesResponse.Data>) : RecyclerView.Adapter<PaymentFeesAdapter.CustomHolder>() {

    override fun getItemCount(): Int  = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are measured correctly.
        val view: View = LayoutInflater.from(context).inflate(R.layout.payment_fees_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val dataItem = holder.itemView
        val item = data[position]
        dataItem.setOnClickListener {
        }
    }

    // Holds no view references; rows are reached through itemView.
    inner class CustomHolder(cv: View) : RecyclerView.ViewHolder(cv) {
    }

    private fun openDownLoadDialog(attachments: List<Attachment>?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        // Content must be set before the synthetic dialog.recyclerView lookup below, which
        // searches this layout.
        dialog.setContentView(R.layout.payment_list_item)
        dialog.show()

        // A null attachments list throws at the !!; toMutableList gives the adapter its own list
        // instance.
        val adapter = AttachmentsAdapter(context!!, attachments!!.toMutableList())
        dialog.recyclerView?.adapter = adapter
        // The layout manager and zero-spacing vertical decoration are queued to run after the
        // current UI-thread work.
        dialog.recyclerView?.post {
            dialog.recyclerView?.layoutManager = LinearLayoutManager(context)
            dialog.recyclerView?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        }

        // Full width with wrap-content height, applied after show so the window exists.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER);
    }

}
