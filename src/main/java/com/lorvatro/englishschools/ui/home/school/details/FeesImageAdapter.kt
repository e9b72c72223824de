/*
 * Shows a list of image URL strings in a RecyclerView. Each string gets its own inflated
 * item_fees_image row, and the image is loaded into it through loadImageWithGlide with rounded
 * corners.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide

class FeesImageAdapter(val context: Activity, val data: List<String>) :
    RecyclerView.Adapter<FeesImageAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeesImageAdapter.CustomHolder {
        // The row is inflated against parent without attaching it, so the layout params come from
        // parent while RecyclerView adds the view itself.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_fees_image, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view = holder.itemView
        // An out-of-range position leaves the row untouched instead of throwing. A valid position
        // never yields null, because data holds non-null Strings.
        val response = if (position < data.size) data[position] else null
        response?.apply {
            view.let {
                val img = it.findViewById<ImageView>(R.id.iv_fees_image)
                // RoundedCorners(32) rounds the loaded bitmap with a 32-pixel radius. A new
                // RequestOptions is built on every bind.
                val requestOptions = RequestOptions().transform(RoundedCorners(32))
                loadImageWithGlide(context, img, response, requestOptions)
            }
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
