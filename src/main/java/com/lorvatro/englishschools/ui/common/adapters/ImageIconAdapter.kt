/*
 * Shows one drawable icon repeated count times in a RecyclerView, with each row inflated from
 * image_icon. Every row binds the same way, because position is never read and the icon is fixed
 * for the adapter's lifetime.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide

class ImageIconAdapter(val context: Context, val icon: Int,val count : Int) :
    RecyclerView.Adapter<ImageIconAdapter.CustomHolder?>() {

    override fun getItemCount(): Int {

        // The row count comes only from the constructor, so zero gives an empty list, and changing
        // it needs a new adapter.
        return count;
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.image_icon, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        // For any icon other than mark or cer, neither branch runs, so nothing is loaded and both
        // image views keep their layout defaults.
        holder.itemView.apply {
            // show the matching icon view and hide the other one
            if (icon == R.drawable.mark) {
                loadImageWithGlide(this@ImageIconAdapter.context,findViewById<ImageView>(R.id.imageMark),icon)
                findViewById<ImageView>(R.id.imageCer)?.visibility = View.GONE
            } else if (icon == R.drawable.cer) {
                loadImageWithGlide(this@ImageIconAdapter.context,findViewById<ImageView>(R.id.imageCer),icon)
                findViewById<ImageView>(R.id.imageMark)?.visibility = View.GONE
            }


        }

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
