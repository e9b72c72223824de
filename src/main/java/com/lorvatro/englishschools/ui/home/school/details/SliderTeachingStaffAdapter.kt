/*
 * Feeds teaching-staff images to the auto image slider. The slider asks getCount for the size of
 * list, inflates slider_image_view2 for each page, and then binds each position. Binding loads
 * that entry's img URL into the page through loadImageWithGlide, center-cropped with rounded
 * corners.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderViewAdapter

class SliderTeachingStaffAdapter(private val context: Context, internal var list: List<TeachingStaffTeacherResponse>) :
    SliderViewAdapter<SliderTeachingStaffAdapter.SliderAdapterVH>() {

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.slider_image_view2, parent, false)
        return SliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        viewHolder.itemView.apply {
            val viewImage = findViewById<ImageView>(R.id.image)
            // When img is missing, the URL is null and is passed on to loadImageWithGlide
            // unchanged.
            val imgUrl = list[position].img?.url
            // CenterCrop runs before RoundedCorners. The image first fills the view, and then the
            // cropped result gets 32-pixel corners.
            val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(32))
            // The qualified name selects the adapter's context field. Inside apply, a bare context
            // would resolve to the View's own context.
            loadImageWithGlide(this@SliderTeachingStaffAdapter.context, viewImage, imgUrl, requestOptions)
        }
    }

    override fun getCount(): Int {
        return list.size
    }

    inner class SliderAdapterVH(var itemView: View) : ViewHolder(itemView)

}
