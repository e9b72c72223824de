/*
 * Binds NewsResponse items to rows of the news list and opens NewsDetailsActivity for a tapped
 * row. NewsActivity replaces data wholesale and calls notifyDataSetChanged, so the list is the
 * adapter's only state. Each bind sets the cover image, title and date and attaches the click
 * handler.
 */
package com.lorvatro.englishschools.ui.home.school.news

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.RoundedCornersTransformation
import com.lorvatro.englishschools.utils.loadImageWithGlide

class NewsAdapter(val context: Activity, var data: List<NewsResponse>) :
    RecyclerView.Adapter<NewsAdapter.CustomHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val layoutView: View =
            LayoutInflater.from(context).inflate(R.layout.news_list_item, viewGroup, false)
        return CustomHolder(layoutView)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val itemView = holder.itemView
        val dataModel = data[position]

        // An image is loaded only when the cover URL is a String. Any other type clears the image.
        val imgUrl = dataModel.cover?.url
        if (imgUrl is String) {
                loadImageWithGlide(
                    context, itemView.findViewById(R.id.img), imgUrl,
                    RequestOptions.bitmapTransform(
                        RoundedCornersTransformation(
                            22,
                            1,
                            RoundedCornersTransformation.CornerType.TOP
                        )
                    )
                )
        } else {
            // Recycled rows may still carry a previous item's image or a pending Glide load;
            // clearing both keeps a row without a cover blank.
            val imgView = itemView.findViewById<ImageView>(R.id.img)!!
            Glide.with(context).clear(imgView)
            imgView.setImageDrawable(null)
        }
        itemView.findViewById<TextView>(R.id.titleTV)?.text = dataModel.title
        // news_date takes priority over date, and with neither the date button is hidden.
        // Visibility is set again in each branch because a recycled row may have been hidden.
        if (dataModel.news_date != null) {
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.text = dataModel.news_date
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.visibility = View.VISIBLE
        } else if (dataModel.date != null) {
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.text = dataModel.date
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.visibility = View.VISIBLE
        } else itemView.findViewById<MaterialButton>(R.id.dateTV)?.visibility = View.GONE
        itemView.setOnClickListener {
            // position is captured when the row is bound and read from data at click time, so the
            // itemId extra comes from whatever list data holds then.
            val intent = Intent(context, NewsDetailsActivity::class.java)
            intent.putExtra("itemId", data[position].id)
            context.startActivity(intent)
        }

    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
