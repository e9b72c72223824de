/*
 * Binds a list of chat messages into two row layouts, picked by whether the logged-in user sent
 * the message. The init block resolves that user's id once from saved preferences, and
 * getItemViewType compares each message's sender against it. onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills it as text, an image or a file link. The data
 * list can be reassigned, which changes what every position reads.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import kotlinx.android.synthetic.main.chat_receiver_list_item.view.*
import kotlinx.android.synthetic.main.chat_sender_list_item.view.*

class ChatAdapter(
    val context: Activity,
    var data: List<MessagesHistoryResponse.Data>
) : RecyclerView.Adapter<ChatAdapter.CustomHolder>() {


    // Id of the logged-in user, filled by the init block. getItemViewType force-unwraps it, so if
    // no saved user record resolves, laying out any row throws.
    var myId: Long? = null

    override fun getItemCount(): Int = data.size

    // 0 = own message (receiver layout), 1 = other user's message (sender layout)
    override fun getItemViewType(position: Int): Int {
        // Both sides are force-unwrapped: a message without from_user, or a missing myId, throws
        // here instead of picking a layout.
        return if (data[position].from_user!! == myId!!) 0 else 1

    }

    inner class CustomHolder(itemView: View, type: Int) :
        RecyclerView.ViewHolder(itemView)


    // Parents and students are matched by their user id, and anyone else by the user_id of the
    // saved teacher record. Init blocks run after the property initializers declared above them,
    // so this value replaces the initial null.
    init {
        myId = if (SharedPreferenceHelper.getSavedValue(context, "USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")) {
            SharedPreferenceHelper.getUserData(context)?.user?.id
        } else {
            SharedPreferenceHelper.getTeacherData(context)?.teacher?.user_id
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val inflater = LayoutInflater.from(context)
        // getItemViewType only ever returns 0 or 1. Any other value falls to null, and the
        // trailing !! throws.
        return when (viewType) {
            0 -> {
                val v = inflater.inflate(R.layout.chat_receiver_list_item, viewGroup, false)
                CustomHolder(v, viewType)
            }
            1 -> {
                val v = inflater.inflate(R.layout.chat_sender_list_item, viewGroup, false)
                CustomHolder(v, viewType)
            }
            else -> null
        }!!
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val v = holder.itemView
        // Holders are recycled, so each branch sets the visibility of both the image row and the
        // text row. Leaving either unset could show a row left over from a previously bound
        // message.
        if (holder.itemViewType == 1) {
            // type 2 is a file message, anything else is shown as text
            if (data[position].type != 2) {
                Log.e(
                    "sender: ",
                    "text"
                )
                v.imageRow.visibility = View.GONE
                v.textRow.visibility = View.VISIBLE
                v.senderMessageTV.text = data[position].message
                v.senderDateTV.text = data[position].created_at
            } else {
                // For a file message, a mime such as "image/png" shows the picture with a 16-pixel
                // corner radius. A mime like "application/pdf", or a null mime, falls through and
                // shows the file URL as text.
                if (data[position].file?.mime?.contains("image") == true) {
                    Log.e(
                        "sender: ",
                        "img"
                    )
                    v.imageRow.visibility = View.VISIBLE
                    v.textRow.visibility = View.GONE
                    v.senderDateTV2.text = data[position].created_at
                    loadImageWithGlide(
                        context,
                        v.image,
                        data[position].file?.url,
                        RequestOptions().transform(RoundedCorners(16))
                    )

                } else {
                    Log.e(
                        "sender: ",
                        " not img"
                    )
                    v.imageRow.visibility = View.GONE
                    v.textRow.visibility = View.VISIBLE
                    v.senderMessageTV.text = data[position].file?.url
                    v.senderDateTV.text = data[position].created_at
                }
            }
        } else if (holder.itemViewType == 0) {
            v.textRowRec.visibility = View.GONE
            if (data[position].type != 2) {
                Log.e(
                    "receiver: ",
                    "text"
                )
                v.imageRowRec.visibility = View.GONE
                v.textRowRec.visibility = View.VISIBLE
                v.receiverMessageTV.text = data[position].message
                v.receiverDateTV.text = data[position].created_at
            } else {
                if (data[position].file?.mime?.contains("image") == true) {
                    v.imageRowRec.visibility = View.VISIBLE
                    v.textRowRec.visibility = View.GONE
                    v.senderDateTVRec.text = data[position].created_at
                    loadImageWithGlide(
                        context,
                        v.imageRec,
                        data[position].file?.url,
                        RequestOptions().transform(RoundedCorners(16))
                    )
                    Log.e(
                        "receiver: ",
                        "img - " + v.textRowRec.visibility
                    )
                } else {
                    Log.e(
                        "receiver: ",
                        "not img"
                    )
                    v.imageRowRec.visibility = View.GONE
                    v.textRowRec.visibility = View.VISIBLE
                    v.receiverMessageTV.text = data[position].file?.url
                    v.receiverDateTV.text = data[position].created_at
                }
            }
        }



        // Tapping a file message (type 2), whether image or not, opens its URL through
        // Util.openInBrowser. Taps on text messages do nothing.
        v.setOnClickListener {
            if (data[position].type == 2) {
                Util.openInBrowser(context, data[position].file?.url)
            }
        }
    }

}
