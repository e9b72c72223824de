/*
 * Binds each album to a grid cell showing its cover, title and photo count, and opens
 * AlbumPhotosActivity when an album is tapped. The activity hands in its own growing album list as
 * data and calls notifyDataSetChanged after appending, so the adapter only reads the list and
 * never changes it.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos.AlbumPhotosActivity
import com.lorvatro.englishschools.utils.loadImageWithGlide

class PhotoAlbumsAdapter(val context: Activity, var data: List<PhotoAlbumsResponse>) : RecyclerView.Adapter<PhotoAlbumsAdapter.CustomHolder>(){

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        return CustomHolder(LayoutInflater.from(context).inflate(R.layout.photo_albums_list_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: CustomHolder, i: Int) {
        val view = holder.itemView
        val item = data[i]

        // Glide loads the cover only when its URL is neither null nor empty; otherwise the recycled
        // image is cleared.
        if (item.cover?.url.isNullOrEmpty() != true)
        context.loadImageWithGlide(view.findViewById<ImageView>(R.id.img), item.cover?.url)
        else {
            Glide.with(context).clear(view.findViewById<ImageView>(R.id.img)!!)
            view.findViewById<ImageView>(R.id.img)?.setImageDrawable(null)
        }

        view.findViewById<TextView>(R.id.titleTV)?.text = item.title

        // The count is the size of the album's gallery list followed by the localized image label;
        // an album with 5 gallery entries shows 5, a space, then that label.
        view.findViewById<TextView>(R.id.photosCountTV)?.text = "${item.gallery.size} ${context.getString(R.string.image)}"

        view.setOnClickListener {
            val intent = Intent(context, AlbumPhotosActivity::class.java).apply {
                // The position i is captured at bind time and data is read when tapped; the id and
                // title extras are what the album photos screen receives.
                putExtra("id", this@PhotoAlbumsAdapter.data[i].id)
                putExtra("title", this@PhotoAlbumsAdapter.data[i].title)
            }
            context.startActivity(intent)
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
