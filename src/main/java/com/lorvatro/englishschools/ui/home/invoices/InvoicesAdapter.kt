/*
 * Binds a fixed list of invoice entries to RecyclerView rows inflated from invoices_list_item,
 * with the row count taken straight from the list size. openDownLoadDialog builds a titleless,
 * cancelable dialog whose inner RecyclerView lists attachments through AttachmentsAdapter, laid
 * out full width and centred.
 */
package com.lorvatro.englishschools.ui.home.invoices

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

import java.util.ArrayList

class InvoicesAdapter(
    val context: Activity,
    val data: List<InvoicesResponse.Data>
) : RecyclerView.Adapter<InvoicesAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to add it.
        val view = LayoutInflater.from(context).inflate(R.layout.invoices_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.let {
            val data = this.data.get(position)
            it.setOnClickListener {
            }
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun openDownLoadDialog(attachments: List<Attachment>?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.attachments_dialog)
        dialog.show()

        /**
         * A null attachment list becomes an empty one, so the dialog opens with no rows rather
         * than failing.
         */
        val adapter = AttachmentsAdapter(context, attachments?.toMutableList() ?: ArrayList())
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        /**
         * The layout manager and vertical item decoration are applied in a posted runnable, after
         * the adapter is set, once the shown dialog's view queue runs.
         */
        dialog.findViewById<RecyclerView>(R.id.recyclerView)?.post {
            dialog.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(context)
            dialog.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
                RecyclerViewItemDecoration(
                    0,
                    RecyclerViewItemDecoration.VERTICAL
                )
            )
        }
        /**
         * Sizing is done after show(), making the window span the screen width with its height
         * following the content.
         */
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }
}
