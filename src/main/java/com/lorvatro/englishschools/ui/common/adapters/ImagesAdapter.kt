/*
 * Lists image paths in a RecyclerView, with each cell loaded so that only its top corners are
 * rounded. Tapping a cell builds a new full-screen dialog that holds a FullImageSliderAdapter over
 * the same data list. The dialog opens on the tapped index, so the user can swipe through every
 * image from there. Nothing is shared between taps; each dialog is created, shown and dismissed on
 * its own.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.RoundedCornersTransformation
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderView

class ImagesAdapter(val context: Context, val data: List<String>) :
    RecyclerView.Adapter<ImagesAdapter.CustomHolder?>() {

    override fun getItemCount(): Int {

        return data.size;
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.image_view, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        Log.e("item: ", position.toString())
        holder.itemView.apply {
            val image = findViewById<ImageView>(R.id.image)
            val path = data[position]
            // The options are rebuilt on every bind and apply RoundedCornersTransformation with
            // CornerType.TOP.
            val options: RequestOptions = RequestOptions.bitmapTransform(RoundedCornersTransformation(4, 1, RoundedCornersTransformation.CornerType.TOP))
            loadImageWithGlide(this@ImagesAdapter.context, image, path, options)


            findViewById<ImageView>(R.id.image)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // position is captured when the cell binds, and because data is a fixed List,
                    // it still points at the same image when the cell is tapped.
                    showImageDialog(position)
                }
            })
        }

    }

    private fun showImageDialog(position: Int) {
        val dialog = Dialog(context)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Being cancelable lets back or an outside touch close the dialog even if the close button
        // is missing from the layout.
        dialog.setCancelable(true)

        dialog.setContentView(R.layout.full_screen_image_view)

        dialog.show()
        val closeBtn = dialog.findViewById<ImageButton>(R.id.closeBtn)
        // If the layout has no closeBtn, the safe call skips the listener, and cancelling is then
        // the only way out.
        closeBtn?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialog.dismiss()
                }
            })
        }
        // The slider shares the grid's own list, so its page indices match adapter positions one
        // to one.
        val sliderAdapter = FullImageSliderAdapter(context, data, null)
        dialog.findViewById<SliderView>(R.id.imageSlider)?.setSliderAdapter(sliderAdapter)
        // The page is set after the adapter is attached. For example, tapping the third cell
        // (position 2) opens the slider on data[2].
        dialog.findViewById<SliderView>(R.id.imageSlider)?.currentPagePosition = position

        // The window is stretched to fill the screen and anchored to the bottom once the dialog is
        // already showing.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setGravity(Gravity.BOTTOM)


    }


    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
