/*
 * Binds each creator into a creator_list_item card, showing a rounded cover image, the title and
 * the project name. Tapping a card opens CreatorDetailsActivity and passes the whole item as the
 * "item" extra, which relies on CreatorsResponse being Serializable.
 */
package com.lorvatro.englishschools.ui.home.school.creators

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide

class CreatorsAdapter(val context: Activity, val data: List<CreatorsResponse>):
        RecyclerView.Adapter<CreatorsAdapter.CustomHolder>(){
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.creator_list_item, viewGroup, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            data[position].let {
                // Because url is typed Any?, the String check chooses the remote image, while a
                // null cover, a null url or a non-string value falls back to the bundled profile
                // drawable.
                if (it.cover?.url is String) {
                    // Both branches apply a RoundedCorners transform of 10 so remote and fallback
                    // images look the same.
                    loadImageWithGlide(
                            this@CreatorsAdapter.context,
                            findViewById<ImageView>(R.id.img),
                            it.cover?.url as String,
                            RequestOptions().transform(
                                    RoundedCorners(
                                            10
                                    )
                            )
                    )
                } else {
                    loadImageWithGlide(
                            this@CreatorsAdapter.context,
                            findViewById<ImageView>(R.id.img),
                            R.drawable.profile,
                            RequestOptions().transform(
                                    RoundedCorners(
                                            10
                                    )
                            )
                    )
                }
                findViewById<TextView>(R.id.titleTV)?.let {tvView ->
                    tvView.text = data[position].title
                }
                findViewById<TextView>(R.id.detailsTV)?.let {txView ->
                    txView.text = data[position].project_name.toString()
                }
                // A new listener is set on every bind, so a recycled row always opens the item at
                // its current position.
                setOnClickListener {
                    this@CreatorsAdapter.context.startActivity(Intent(this@CreatorsAdapter.context, CreatorDetailsActivity::class.java).also { intent ->
                        intent.putExtra("item", data[position])
                    })
                }
            }
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
