/*
 * Binds each ActivitiesResponse in data to a row of the news_list_item layout, with its cover
 * image, title and date line, and a tap opens ActivitiesDetailsActivity for that item. data is a
 * var, so the owning activity swaps in a new list and calls notifyDataSetChanged itself.
 */
package com.lorvatro.englishschools.ui.home.school.activities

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

class ActivitiesAdapter(
    val context: Activity,
    var data: List<ActivitiesResponse>
) : RecyclerView.Adapter<ActivitiesAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view =
            LayoutInflater.from(context).inflate(com.lorvatro.englishschools.R.layout.news_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CustomHolder, position: Int) {
        val itemView = viewHolder.itemView
        val item = data[position]

        // Only a String url is loaded, with the top corners rounded. Otherwise the pending Glide
        // request is cleared and the drawable set to null, so a reused row does not keep another
        // item's picture.
        if (item.cover?.url is String)
            loadImageWithGlide(
                context,
                itemView.findViewById<ImageView>(R.id.img),
                imageUrl = item.cover?.url as String,
                requestOptions = RequestOptions.bitmapTransform(
                    RoundedCornersTransformation(32, 1, RoundedCornersTransformation.CornerType.TOP)
                )
            )
        else {
            val imageView = itemView.findViewById<ImageView>(R.id.img)!!
            Glide.with(context).clear(imageView)
            imageView.setImageDrawable(null)
        }

        itemView.findViewById<TextView>(R.id.titleTV)?.text = item.title ?: ""

        // date_to takes precedence and shows a range, so date_from A and date_to B give "A To B".
        // Otherwise date alone is shown, and with neither the button is hidden. Visibility is set
        // in every branch because rows are reused.
        if (!item.date_to.isNullOrEmpty()) {
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.text = "${item.date_from} To ${item.date_to}"
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.visibility = View.VISIBLE
        } else if (!item.date.isNullOrEmpty()) {
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.text = item.date.toString()
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.visibility = View.VISIBLE
        } else
            itemView.findViewById<MaterialButton>(R.id.dateTV)?.visibility = View.GONE

        itemView.setOnClickListener {
            context.startActivity(
                Intent(context, ActivitiesDetailsActivity::class.java).also {
                    // The whole item is passed under the "item" key, so ActivitiesResponse must be
                    // Serializable or Parcelable for putExtra to accept it.
                    it.putExtra("item", data[position])
                }
            )
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
