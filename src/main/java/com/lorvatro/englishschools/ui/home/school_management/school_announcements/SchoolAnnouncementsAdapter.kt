/*
 * Binds announcements to two row layouts. Image rows show the first attachment as a picture that
 * opens FullImageActivity on tap. File rows show the first attachment's name with a button that
 * opens its URL through Util.openInBrowser. getItemViewType picks the layout from the first
 * attachment, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by
 * checking the holder's view type. Rows are recycled, so each bind sets every view in both cases
 * rather than only when data is present.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide

class SchoolAnnouncementsAdapter(
    val context: Activity,
    var data: List<SchoolAnnouncementsResponse.Data>
) : RecyclerView.Adapter<SchoolAnnouncementsAdapter.CustomHolder>() {

    /**
     * These are the view-type ids returned by getItemViewType and compared in the other two
     * methods, so they must stay distinct.
     */
    var imageType = 1
    var fileType = 2

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int {

        // Only the first attachment decides. A mime containing "image" gives imageType, and so
        // does an empty list. A null list or a non-image first attachment falls through to
        // fileType; for example, "application/pdf" gives 2.
        if (data[position].attachments == null ||  data[position].attachments!!.isNotEmpty()) {
            if (data[position].attachments?.get(0)?.mime?.contains("image", ignoreCase = true) == true) {
                return imageType
            }
        } else {
            return imageType
        }

        return fileType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {

        val inflater = LayoutInflater.from(context)

        var holder: CustomHolder? = null
        if (viewType == imageType) {

            val view: View = inflater.inflate(R.layout.announcement_image_list_item, viewGroup, false)
            holder = CustomHolder(view, imageType)

        } else if (viewType == fileType) {

            val view: View = inflater.inflate(R.layout.announcement_file_list_items, viewGroup, false)
            holder = CustomHolder(view, fileType)

        }

        // getItemViewType returns only imageType or fileType, so holder is set here; any other
        // type would throw.
        return holder!!
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        val itemView: View = holder.itemView
        val item = data[position]

        if (holder.itemViewType == imageType) {

            // student name
            if (item.student != null) {
                itemView.findViewById<TextView>(R.id.studentNameTV)!!.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.studentNameTV)!!.text = item.student.full_name
            } else {
                itemView.findViewById<TextView>(R.id.studentNameTV)!!.visibility = View.GONE
            }

            // image
            if (!item.attachments.isNullOrEmpty()) {
                loadImageWithGlide(context, itemView.findViewById(R.id.img),
                    item.attachments!![0].url)

                itemView.findViewById<ImageView>(R.id.img)!!.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        // open full image screen
                        val intent = Intent(context, FullImageActivity::class.java)
                        intent.putExtra("news_Image", item.attachments!![0].url)
                        context.startActivity(intent)
                    }
                })

            } else {
                // Clearing Glide's pending load and the click listener keeps a recycled row from
                // showing or opening an earlier item's image.
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.img)!!)
                itemView.findViewById<ImageView>(R.id.img)!!.setImageResource(R.drawable.ic_circle)
                itemView.findViewById<ImageView>(R.id.img)!!.setOnClickListener(null)
            }

            // details
            itemView.findViewById<TextView>(R.id.detailsTV)!!
                .text = HtmlCompat.fromHtml(item.content!!, HtmlCompat.FROM_HTML_MODE_LEGACY)


        } else if (holder.itemViewType == fileType) {

            // student name
            if (item.student != null) {
                itemView.findViewById<TextView>(R.id.studentNameTV2)!!.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.studentNameTV2)!!.text = item.student.full_name
            } else {
                itemView.findViewById<TextView>(R.id.studentNameTV2)!!.visibility = View.GONE
            }

            // attachment
            if (!item.attachments.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.fileNameTV)!!.text = item.attachments!![0].name
                itemView.findViewById<ImageButton>(R.id.downloadBtn)!!.visibility = View.VISIBLE
            } else {
                // Blanking the name and hiding the button stops a recycled row from keeping the
                // previous file's values.
                itemView.findViewById<TextView>(R.id.fileNameTV)!!.text = ""
                itemView.findViewById<ImageButton>(R.id.downloadBtn)!!.visibility = View.GONE
            }

            // details
            itemView.findViewById<TextView>(R.id.detailsTV2)!!
                .text = HtmlCompat.fromHtml(item.content!!, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // file download btn
            itemView.findViewById<ImageButton>(R.id.downloadBtn)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // open attachment in web browser
                    if (!item.attachments.isNullOrEmpty()) {
                        Util.openInBrowser(context, item.attachments!![0].url)
                    }

                }
            })

        }

    }

    inner class CustomHolder(itemView: View, type: Int) :
        RecyclerView.ViewHolder(itemView)
}
