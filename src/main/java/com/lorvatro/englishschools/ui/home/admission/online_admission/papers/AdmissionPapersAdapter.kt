/*
 * Binds a list of admission papers to rows in one of two layouts, chosen for the whole list by the
 * operation string: one for adding papers, and one for editing them that also shows a preview and
 * a note. Both layouts label each paper by name with a mandatory or optional tag. Both read
 * filesId at the same position and show a done icon when a nonzero id is stored there. Tapping a
 * row's attach or upload button posts a PaperEventBus with that row's position on the default
 * EventBus, so the subscriber that receives it handles the paper.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.papers

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionPapersResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.PaperEventBus
import com.lorvatro.englishschools.utils.loadImageWithGlide
import org.greenrobot.eventbus.EventBus

class AdmissionPapersAdapter(
    val context: Activity,
    val data: MutableList<AdmissionPapersResponse.Data>,
    val filesId: ArrayList<Long>,
    val operation: String
) :
    RecyclerView.Adapter<AdmissionPapersAdapter.CustomHolder>() {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private var ADD = 0
    private val EDIT = 1

    override fun getItemCount() = data.size

    /**
     * Depends only on operation, so every row gets the same type: "add" in any letter case gives
     * ADD, and any other string gives EDIT.
     */
    override fun getItemViewType(position: Int): Int {
        Log.e("operation: ", operation)
        return if (operation.equals("add", true)) {
            ADD
        } else {
            EDIT
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val inflater = LayoutInflater.from(context)
        val holder = if (viewType == ADD) {
            val view = inflater.inflate(R.layout.paper_list_item, viewGroup, false)
            CustomHolder(view, ADD)
        } else if (viewType == EDIT) {
            val view = inflater.inflate(R.layout.paper_new_list_item, viewGroup, false)
            CustomHolder(view, EDIT)
        } else {
            null
        }
        // getItemViewType returns only ADD or EDIT, so the null branch is never reached and the
        // non-null assertion holds.
        return holder!!
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView

        if (holder.itemViewType == ADD) {
            // Each item needs a status with an id, or the assertion throws; id 1 tags the name as
            // mandatory and any other id tags it as optional.
            if (data[position].status?.id!! == 1L) {
                itemView.findViewById<TextView>(R.id.titleTV)?.text =
                    data[position].name + " (" + context.getString(R.string.mandatory) + ")"
            } else {
                itemView.findViewById<TextView>(R.id.titleTV)?.text =
                    data[position].name + " (" + context.getString(R.string.optional) + ")"
            }

            // filesId is read by position and may be shorter than data; a missing entry, like a
            // stored 0, leaves the row without the done icon instead of failing the bind. With
            // three papers and filesId [5, 0], only row 0 shows the icon.
            try {
                if (filesId[position] != 0L) {
                    itemView.findViewById<ImageView>(R.id.downLoadIcon)?.setBackgroundResource(R.drawable.ic_done)
                } else {
                    itemView.findViewById<ImageView>(R.id.downLoadIcon)?.background = null
                }
            } catch (e: IndexOutOfBoundsException) {
                Log.e("onBindViewHolder: ", "IndexOutOfBoundsException")
                itemView.findViewById<ImageView>(R.id.downLoadIcon)?.background = null
            }

            // The listener captures the position at bind time, and that index is what the event
            // carries.
            itemView.findViewById<AppCompatButton>(R.id.attachBtn)?.setOnClickListener {
                EventBus.getDefault().post(PaperEventBus(position))
            }
        } else {
            if (data[position].status?.id!! == 1L) {
                itemView.findViewById<TextView>(R.id.nameTV)?.text =
                    data[position].name + " (" + context.getString(R.string.mandatory) + ")"
            } else {
                itemView.findViewById<TextView>(R.id.nameTV)?.text =
                    data[position].name + " (" + context.getString(R.string.optional) + ")"
            }

            // Only rows whose paper has a file get a preview: an image MIME type loads the file
            // from the school storage URL, and any other type loads the no-preview drawable.
            if (data[position].paper?.file != null) {
                if (data[position].paper?.file!=null && data[position].paper?.file?.mime?.contains("image") == true) {
                    val url = "https://school.example/storage/${data[position].paper?.file?.url}"
                    context.loadImageWithGlide(itemView.findViewById<ImageView>(R.id.image), url)
                } else {
                    context.loadImageWithGlide(itemView.findViewById<ImageView>(R.id.image), R.drawable.no_preview)
                }
            }

            // The note block is shown only for a non-empty note and is hidden when the paper or
            // its note is null or empty.
            if (!data[position].paper?.note.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.noteLayout)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.noteTV)?.text = data[position].paper?.note
                Log.e("note1", data[position].paper?.note.toString())
            } else {
                itemView.findViewById<LinearLayout>(R.id.noteLayout)?.visibility = View.GONE
                Log.e("note2", data[position].paper?.note.toString())
            }

            try {
                if (filesId[position] != 0L) {
                    itemView.findViewById<ImageView>(R.id.downLoadIcon2)?.setBackgroundResource(R.drawable.ic_done)
                } else {
                    itemView.findViewById<ImageView>(R.id.downLoadIcon2)?.background = null
                }
            } catch (e: IndexOutOfBoundsException) {
                Log.e("onBindViewHolder: ", "IndexOutOfBoundsException")
                itemView.findViewById<ImageView>(R.id.downLoadIcon2)?.background = null
            }

            itemView.findViewById<Button>(R.id.uploadFile)?.setOnClickListener {
                EventBus.getDefault().post(PaperEventBus(position))
            }
        }
    }

    /**
     * RecyclerView sets itemViewType from getItemViewType, and that is the value the bind reads.
     */
    inner class CustomHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView)
}
