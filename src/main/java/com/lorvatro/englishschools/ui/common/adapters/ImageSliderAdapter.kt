/*
 * Feeds an auto image slider with either one fixed drawable or one page per image path in list.
 * getCount and onBindViewHolder both branch on whether drawableImg is null, so the two always
 * agree on which mode is active. In path mode, each page is center-cropped with rounded corners,
 * and a tap opens FullImageActivity with that page's path.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.school_announcements.FullImageActivity
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderViewAdapter

class ImageSliderAdapter(private val context: Context, internal var list: List<String>,val drawableImg: Int?) :
    SliderViewAdapter<ImageSliderAdapter.SliderAdapterVH>() {


    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.slider_image_view, parent, false)
        return SliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH,position: Int) {
        viewHolder.itemView.apply {
            drawableImg?.let {
                // In drawable mode, list is ignored and no click listener is set, so the single
                // page cannot be tapped through to the full-image screen.
                loadImageWithGlide(this@ImageSliderAdapter.context,findViewById<ImageView>(R.id.image),it, RequestOptions().transform(CenterCrop(), RoundedCorners(32)))
            }?: kotlin.run {
                // position is below list.size here because getCount returns list.size whenever
                // drawableImg is null. For example, three paths give pages 0 to 2.
                loadImageWithGlide(this@ImageSliderAdapter.context,findViewById<ImageView>(R.id.image),list[position], RequestOptions().transform(CenterCrop(), RoundedCorners(32)))

                findViewById<ImageView>(R.id.image)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val i = Intent(this@ImageSliderAdapter.context, FullImageActivity::class.java)
                        // The tapped page's path travels to FullImageActivity under the extra key
                        // "news_Image".
                        i.putExtra("news_Image", list[position])
                        this@ImageSliderAdapter.context.startActivity(i)
                    }
                })
            }
        }
    }

    override fun getCount(): Int {
        // A non-null drawable fixes the count at one even when list has entries. With a null
        // drawable and an empty list, the slider gets zero pages.
        return drawableImg?.let {
            1
        }?: return list.size
    }

    inner class SliderAdapterVH(var itemView: View) : SliderViewAdapter.ViewHolder(itemView)
}
