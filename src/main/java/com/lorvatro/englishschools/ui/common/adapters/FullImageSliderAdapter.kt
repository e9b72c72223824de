/*
 * Slider adapter that shows images full screen. When drawableImg is set, there is exactly one
 * slide showing that drawable and list is ignored. Otherwise there is one slide per entry in list.
 * Each slide's image is loaded through loadImageWithGlide into the image view of the inflated
 * layout.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderViewAdapter

/**
 * It's a full screen slider adapter
 */
class FullImageSliderAdapter(
    private val context: Context,
    internal var list: List<String>,
    val drawableImg: Int?
) :
    SliderViewAdapter<FullImageSliderAdapter.SliderAdapterVH>() {
    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.full_slider_image_view, parent, false)
        return SliderAdapterVH(inflate)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        val itemView = viewHolder.itemView
        // The drawable takes priority. getCount returns 1 in that case, so only position 0 is
        // bound and list is never indexed.
        if (drawableImg != null) {
            loadImageWithGlide(context, itemView.findViewById<ImageView>(R.id.image), drawableImg)
        } else {
            loadImageWithGlide(context, itemView.findViewById<ImageView>(R.id.image), list[position])
        }
    }

    /**
     * For example, with three strings and no drawable the slider shows three slides. With a
     * drawable it shows one, however long the list is.
     */
    override fun getCount(): Int {
        return if (drawableImg != null) {
            1
        } else list.size
    }

    inner class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        var itemView: View = itemView
    }
}
