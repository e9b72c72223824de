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

/**
 * The parent's chat inbox: one row per teacher of the student, with the unread count kept at the
 * same index in newMsgCount. Tapping a row opens the chat with that teacher, as ParentsListAdapter
 * does on the teacher side.
 */
class TeachersListAdapter(
    val context: Activity,
    val data: MutableList<TeachersListResponse.Data>,
    val newMsgCount: MutableList<Int>,
) : RecyclerView.Adapter<TeachersListAdapter.CustomHolder>() {

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.student_teachers_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.userNameTV.text = data[position].name
        holder.itemView.detailsTV.text = data[position].subject
        if (newMsgCount[position] > 0) {
            holder.itemView.newMsgTV.visibility = View.VISIBLE
            holder.itemView.newMsgTV.text =
                newMsgCount[position].toString() + " " + context.getString(R.string.new_message)
        } else {
            holder.itemView.newMsgTV.visibility = View.GONE
        }
        holder.itemView.setOnClickListener { openChat(position) }
        holder.itemView.sendMsgBtn.setOnClickListener { openChat(position) }
    }

    // Reading the chat clears the row's unread count; ChatActivity takes the receiver's user id
    // and shows the name as its title.
    private fun openChat(position: Int) {
        newMsgCount[position] = 0
        notifyDataSetChanged()
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("name", data[position].name)
        intent.putExtra("RECEIVER_ID", data[position].user_id)
        context.startActivity(intent)
    }
}
