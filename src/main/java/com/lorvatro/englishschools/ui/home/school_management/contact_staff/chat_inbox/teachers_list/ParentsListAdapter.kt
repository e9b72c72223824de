/*
 * Fills a RecyclerView of chat contacts from one of two lists: earlier conversations when oldData
 * has entries, otherwise the students in data. Each row shows a title, a details line and a
 * new-message badge read from newMsgCount at the same position, so that list must be at least as
 * long as the list being shown. Tapping the row or its send button clears that badge and opens
 * ChatActivity with the contact's name and receiver id.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.ChatActivity
import kotlinx.android.synthetic.main.student_teachers_list_item.view.*

class ParentsListAdapter(
    val context: Activity,
    val data: List<ParentsListResponse.Student>?,
    var oldData: List<OldParentsListResponse.Data>?,
    val newMsgCount: MutableList<Int>,
) : RecyclerView.Adapter<ParentsListAdapter.CustomHolder>() {

    // The holder keeps no view references, so binding reaches the views through synthetic
    // properties on itemView.
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    // The old conversations list is shown whenever it has entries; otherwise the students list.
    override fun getItemCount(): Int {
        return if (oldData.isNullOrEmpty())
            data!!.size
        else
            oldData!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself.
        val view1 = LayoutInflater.from(context).inflate(R.layout.student_teachers_list_item, viewGroup, false)
        return CustomHolder(view1)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        // For students the title is the father's name; for earlier conversations it is the other
        // user's name.
        holder.itemView.userNameTV.text = if (oldData.isNullOrEmpty())
            data!![position].father?.name
        else
            oldData!![position].user?.name
        holder.itemView.detailsTV.text = if (oldData.isNullOrEmpty()) {
            data!![position].name
        } else {
            oldData!![position].user?.name

            // The details line joins the student names with " - ", so students named A and B give
            // "A - B", and no students give an empty line.
            val isStudentSectionEmpty = oldData!![position].students.isNullOrEmpty()
            val listOfStudentNames =
                if (isStudentSectionEmpty)
                    ""
                else {
                    var result = ""
                    for (i in 0 until oldData!![position].students?.size!!) {
                        // The first name starts the string so that no separator leads it.
                        result = if (i == 0)
                            oldData!![position].students!![i].name!!
                        else
                            result + " - " + oldData!![position].students!![i].name!!

                    }
                    result
                }
            listOfStudentNames
        }
        // With a count of 3 the badge reads "3 " followed by the new_message string; a count of
        // zero or less hides it.
        if (newMsgCount[position] > 0) {
            holder.itemView.newMsgTV.visibility = View.VISIBLE
            holder.itemView.newMsgTV.text =
                newMsgCount[position].toString() + " " + context.getString(R.string.new_message)
        } else {
            holder.itemView.newMsgTV.visibility = View.GONE
        }
        // The position is captured at bind time, and the click zeroes that slot and redraws every
        // row so the badge is gone before the chat opens.
        holder.itemView.setOnClickListener {
            newMsgCount[position] = 0
            notifyDataSetChanged()
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(
                "name", if (oldData.isNullOrEmpty())
                    data!![position].name
                else
                    oldData!![position].user?.name
            )
            // For students the receiver is the father's user_id, while the "name" extra carries
            // the student's name.
            intent.putExtra(
                "RECEIVER_ID", if (oldData.isNullOrEmpty())
                    data!![position].father?.user_id
                else
                    oldData!![position].user?.id
            )
            context.startActivity(intent)
        }
        // The send button does exactly what a tap on the row does.
        holder.itemView.sendMsgBtn.setOnClickListener {
            newMsgCount[position] = 0
            notifyDataSetChanged()
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(
                "name", if (oldData.isNullOrEmpty())
                    data!![position].name
                else
                    oldData!![position].user?.name
            )
            intent.putExtra(
                "RECEIVER_ID", if (oldData.isNullOrEmpty())
                    data!![position].father?.user_id
                else
                    oldData!![position].user?.id
            )
            context.startActivity(intent)
        }
    }
}
