/*
 * Binds album image URLs to grid cells and opens a full-screen slider when a cell is tapped. Each
 * cell loads its URL through loadImageWithGlide. Its click listener passes the cell's position to
 * showImageDialog, which builds a dialog holding a SliderView backed by the whole list. The
 * activity supplies the list once, and the adapter never modifies it.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.FullImageSliderAdapter
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderView

class AlbumPhotosAdapter(
    val context: Activity,
    val data: List<String>,
) : RecyclerView.Adapter<AlbumPhotosAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.album_photos_list_item, viewGroup, false)
        return CustomHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val v = holder.itemView
        // The position comes from RecyclerView and falls within 0 until data.size, as reported by
        // getItemCount.
        val imageUrl = data[position]
        // An empty URL skips the image load and clears the recycled image.
        if (imageUrl.isNotEmpty())
            loadImageWithGlide(context, v.findViewById(R.id.img), imageUrl)
        else {
            Glide.with(context).clear(v.findViewById<ImageView>(R.id.img)!!)
            v.findViewById<ImageView>(R.id.img)!!.setImageDrawable(null)
        }

        // The listener captures the position from this bind, so a recycled cell opens the slider
        // at its new index.
        v.setOnClickListener {
            showImageDialog(position)
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun showImageDialog(position: Int) {
        /**
         * A new dialog is built on every tap, and setCancelable lets the back key close it as well
         * as the close button.
         */
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.full_screen_image_view)
        dialog.show()

        dialog.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener {
            dialog.dismiss()
        }

        val adapter = FullImageSliderAdapter(context, data, null)
        dialog.findViewById<SliderView>(R.id.imageSlider)?.setSliderAdapter(adapter)
        /**
         * Tapping the cell at position 3 opens the slider on the fourth image, and the other
         * images remain in the slider.
         */
        dialog.findViewById<SliderView>(R.id.imageSlider)?.setCurrentPagePosition(position)

        /**
         * Sizing the window to match its parent in both directions makes the dialog cover the
         * screen, with bottom gravity.
         */
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setGravity(Gravity.BOTTOM)
    }
}
