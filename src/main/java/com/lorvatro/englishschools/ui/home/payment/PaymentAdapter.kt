/*
 * Binds a mutable list of PaymentResponse.Data to rows inflated from invoices_list_item, with one
 * row per element. Each bound row gets a click listener. A private helper builds a cancelable,
 * untitled dialog that lists a row's attachments through AttachmentsAdapter in a vertical list.
 * The dialog spans the window width and is centred.
 */
package com.lorvatro.englishschools.ui.home.payment

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration

class PaymentAdapter(
        val context: Activity,
        val data: MutableList<PaymentResponse.Data>)
    : androidx.recyclerview.widget.RecyclerView.Adapter<PaymentAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        // The row count follows the list's current size, so changes to data appear only after the
        // adapter is notified.
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {

        // Passing false for attachToRoot lets RecyclerView add the row itself.
        val mView: View = LayoutInflater.from(context).inflate(R.layout.invoices_list_item, viewGroup, false)

        return CustomHolder(mView)
    }

    override fun onBindViewHolder(customHolder: CustomHolder, i: Int) {
        val v: View = customHolder.itemView
        // Position i indexes data directly, so it must be below data.size.
        val list_item = data[i]

        v.setOnClickListener {
        }

    }

    private fun openDownLoadDialog(attachments: MutableList<Attachment>?) {
        val downLoadDialog = Dialog(context)
        downLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        downLoadDialog.setCancelable(true)
        downLoadDialog.setContentView(R.layout.payment_list_item)
        // The dialog is shown before its list is wired up, and views are found through the dialog
        // because setContentView has already inflated payment_list_item.
        downLoadDialog.show()
        // The !! throws NullPointerException when attachments is null, before the adapter is
        // created.
        val adapter = AttachmentsAdapter(context, attachments!!)
        downLoadDialog.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // post defers setting the layout manager and divider decoration until the view's message
        // queue runs, which comes after the dialog is shown.
        downLoadDialog.findViewById<RecyclerView>(R.id.recyclerView)?.post {
            downLoadDialog.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            downLoadDialog.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        }
        // Width and height are set after show() on the dialog's window: full width, with height
        // following the content.
        downLoadDialog.window?.setLayout(androidx.recyclerview.widget.RecyclerView.LayoutParams.MATCH_PARENT, androidx.recyclerview.widget.RecyclerView.LayoutParams.WRAP_CONTENT)
        downLoadDialog.window?.setGravity(Gravity.CENTER)    }

    inner class CustomHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

    }

}
