/*
 * Shows a list of ads as news-style cards, taken from one of two lists: `dataAdsList` (school ads)
 * when it has items, otherwise `data` (general ads). `getItemCount`, `onBindViewHolder` and the
 * click handler all make this same empty-check, so a position always indexes the list being
 * counted. Each row gets an image, a title and a date; the date button is hidden when there is no
 * date. Tapping a row opens `AdsDetailsActivity` with the item and a "type" tag saying which class
 * the item is.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.RoundedCornersTransformation
import com.lorvatro.englishschools.utils.loadImageWithGlide

/**
 * Both lists are public vars; reassigning them does not by itself refresh the RecyclerView.
 */
class AdsAdapter (val context: Activity, var data: List<AdsResponse>?, var dataAdsList: List<SchoolAdsResponse>?) : RecyclerView.Adapter<AdsAdapter.CustomHolder>() {

    /**
     * The holder keeps no view references, so binding looks up each child with `findViewById`
     * every time.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        /**
         * Passing the parent with attachToRoot false gives the row the parent's layout params but
         * leaves attaching to the RecyclerView.
         */
        val itemView = LayoutInflater.from(context).inflate(R.layout.news_list_item, viewGroup, false)
        return CustomHolder(itemView)
    }

    /**
     * Examples: `dataAdsList` null or empty and `data` holding 3 items gives 3; `dataAdsList`
     * holding 2 gives 2 whatever `data` holds; both null gives 0.
     */
    override fun getItemCount(): Int {

        if (dataAdsList.isNullOrEmpty()){
            return data?.size ?: 0
        }else{
            return dataAdsList?.size  ?: 0
        }
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            // Converts 8dp to pixels for the current screen; at density 2.0 this gives 16.
            val padding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8.0f, this@AdsAdapter.context.resources.displayMetrics
                ).toInt()

            var url: String? = ""
            var imageView: ImageView? = null

            // Uses the same choice as `getItemCount`, so `position` is within the list being
            // shown.
            if (dataAdsList.isNullOrEmpty()){

                val coverUrl = data?.get(position)?.cover?.url
                // The `is String` test is also false for a null cover or URL, which sends the row
                // to the clearing branch.
                if (coverUrl is String){
                    imageView = findViewById(R.id.img)
                    // Loads the cover with only the top corners rounded by
                    // `RoundedCornersTransformation`.
                    loadImageWithGlide(
                        this@AdsAdapter.context,
                        imageView,
                        coverUrl,
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransformation(
                                20, 1,
                                RoundedCornersTransformation.CornerType.TOP
                            )
                        ),
                    )
                } else {
                    // Rows are recycled, so clearing removes the previous item's image and cancels
                    // any pending load. The `!!` throws if the layout has no `img` view.
                    Glide.with(this@AdsAdapter.context).clear(findViewById<ImageView>(R.id.img)!!)
                }
                //setting title
                val titleView: TextView? = findViewById(R.id.titleTV)
                titleView?.text = data?.get(position)?.title

                //setting date
                if (!data?.get(position)?.date.isNullOrEmpty()){
                    val dateView: MaterialButton? = findViewById(R.id.dateTV)
                    dateView?.text = data?.get(position)?.date
                    dateView?.visibility=View.VISIBLE

                }
                else {
                    val dateView: MaterialButton? = findViewById(R.id.dateTV)
                    dateView?.visibility=View.GONE
                }
            }else {

                // School ads take their image from `x_featured_media_original`; a null or empty
                // value clears the image instead.
                if (!dataAdsList?.get(position)?.x_featured_media_original.isNullOrEmpty()) {
                    url = dataAdsList?.get(position)?.x_featured_media_original

                    imageView = findViewById(R.id.img)
                    loadImageWithGlide(
                        this@AdsAdapter.context,
                        imageView,
                        url,
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransformation(
                                22, 1,
                                RoundedCornersTransformation.CornerType.TOP
                            )
                        ),
                    )
                } else {
                    Glide.with(this@AdsAdapter.context).clear(findViewById<ImageView>(R.id.img)!!)
                }

                //setting title
                val titleView: TextView? = findViewById(R.id.titleTV)
                titleView?.text = dataAdsList?.get(position)?.title

                //setting date
                val dateView: MaterialButton? = findViewById(R.id.dateTV)
                // School ads keep their date under `acf`; the check below then shows the button or
                // hides it.
                dateView?.text = dataAdsList?.get(position)?.acf?.date

                if (!dataAdsList?.get(position)?.acf?.date.isNullOrEmpty()){
                    val dateView: MaterialButton? = findViewById(R.id.dateTV)
                    dateView?.text = dataAdsList?.get(position)?.acf?.date
                    dateView?.visibility=View.VISIBLE
                }
                else{
                    val dateView: MaterialButton? = findViewById(R.id.dateTV)
                    dateView?.visibility=View.GONE
                }
            }


            // When tapped, the handler repeats the empty-check, so the "type" extra always matches
            // the class of the item it sends. `AdsDetailsActivity` reads this tag to decide how to
            // cast "item".
            setOnClickListener {
                val intent = Intent(this@AdsAdapter.context, AdsDetailsActivity::class.java)

                if (dataAdsList.isNullOrEmpty()){
                    intent.putExtra("item", data!![position])
                    intent.putExtra("type", "ads")
                }
                else {
                    intent.putExtra("item", dataAdsList!![position])
                    intent.putExtra("type", "schoolAds")
                }
                this@AdsAdapter.context.startActivity(intent)
            }
        }
    }

}
