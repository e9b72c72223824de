/*
 * Shows a list of attachments as rows that either play a video inline or show an image or
 * placeholder icon, with an optional delete button on each row. For each row, onBindViewHolder
 * builds an absolute URL from the stored url and branches on the MIME type: video rows get a fresh
 * SimpleExoPlayer kept in the players list, and other rows load an image through Glide. The
 * players list is meant to stay index-aligned with data, so addVideo appends a slot with each new
 * attachment. onDetachedFromRecyclerView releases every player still held. getVideosList hands
 * back the same mutable list the adapter edits.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import java.io.File

/**
 * When isView is true the delete button is hidden, so the list is read-only; false or null shows
 * the button and lets rows be removed.
 */
class VideosAdapter(
    private val context: Activity, private val data: MutableList<Attachment>, private val isView: Boolean? = true
) :
    RecyclerView.Adapter<VideosAdapter.CustomHolder>() {

    // One player slot per item, created lazily when a video item is bound
    private var players: MutableList<SimpleExoPlayer?>? = MutableList(data.size) { null }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.videos_list_item, parent, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, pos: Int) {
        val itemView = holder.itemView

        // Elvis binds tighter than <=, so this rebuilds the empty slot list when players is null
        // or has no entries.
        if (players?.size ?: 0 <= 0) {
            players = MutableList(data.size) { null }
        }

        itemView.findViewById<AppCompatImageButton>(R.id.bt_delete)?.visibility =
            if (isView == true) View.GONE else View.VISIBLE

        // The click handler keeps the pos from bind time, so the bounds check stops a stale
        // position from throwing after earlier removals have shrunk the list.
        itemView.findViewById<AppCompatImageButton>(R.id.bt_delete)?.setOnClickListener {
            if (pos < data.size) {
                data.removeAt(pos)
                notifyDataSetChanged()
            }
        }

        val pathUrl = data[pos].url.let {
            return@let if (!it.isNullOrBlank()) {
                if (it.contains("https://")) it else if (it.contains("http://")) it else "https://school-portal.example/storage/$it"
            } else ""
        }
        // With neither a remote URL nor a local uri, a placeholder icon is shown. The early return
        // skips the player setup below.
        if (pathUrl.isNullOrBlank() && data[pos].uri == null) {
            itemView.findViewById<PlayerView>(R.id.pv_video)?.visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.iv_image)?.visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageButton>(R.id.bt_play)?.visibility = View.GONE
            loadImageWithGlide(
                context, itemView.findViewById<AppCompatImageView>(R.id.iv_image), R.drawable.file2
            )
            return
        } else {
            if (data[pos].mime?.contains("video") == true) {

                itemView.findViewById<AppCompatImageView>(R.id.iv_image)?.visibility = View.GONE
                itemView.findViewById<PlayerView>(R.id.pv_video)?.visibility = View.VISIBLE

                // Rebinding a row replaces its player, so the previous one is released first to
                // free its resources before a new one is built.
                players?.get(pos)?.release()
                players?.set(pos, SimpleExoPlayer.Builder(context).build())
                itemView.findViewById<PlayerView>(R.id.pv_video)?.player = players?.get(pos)

                // A remote URL takes priority over a local content uri, which is only used for
                // attachments that have not been uploaded yet.
                val video: MediaItem? = if (!pathUrl.isNullOrBlank()) MediaItem.fromUri(pathUrl) else {
                    if (data[pos].uri !== null) MediaItem.fromUri(data[pos].uri!!) else null
                }
                if (video == null) {
                    itemView.findViewById<PlayerView>(R.id.pv_video)?.visibility = View.GONE
                    itemView.findViewById<AppCompatImageView>(R.id.iv_image)?.visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageButton>(R.id.bt_play)?.visibility = View.GONE
                    loadImageWithGlide(
                        context, itemView.findViewById<AppCompatImageView>(R.id.iv_image), R.drawable.file2
                    )
                    return
                }

                players?.get(pos)?.setMediaItem(video)

                players?.get(pos)?.prepare()

                // A listener is added to the newly built player, so each player only ever gets the
                // listener from the bind that created it.
                players?.get(pos)?.addListener(object : Player.EventListener {
                    override fun onPlaybackStateChanged(state: Int) {
                        super.onPlaybackStateChanged(state)
                        if (state == Player.STATE_READY) {
                            itemView.findViewById<AppCompatImageButton>(R.id.bt_play)?.visibility = View.VISIBLE
                        }
                        // When playback finishes, the player rewinds and pauses, and the play
                        // button shows again through onIsPlayingChanged.
                        if (state == Player.STATE_ENDED) {
                            players?.get(pos)?.seekTo(0)
                            players?.get(pos)?.pause()
                        }
                    }

                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        super.onIsPlayingChanged(isPlaying)
                        itemView.findViewById<AppCompatImageButton>(R.id.bt_play)?.visibility =
                            if (isPlaying) View.GONE else View.VISIBLE
                    }

                })

                // Every other player is paused first, so only one video plays at a time.
                itemView.findViewById<AppCompatImageButton>(R.id.bt_play)?.setOnClickListener {
                    players?.forEach {
                        it?.pause()
                    }
                    players?.get(pos)?.play()
                }

                // Tapping the row itself toggles play and pause for that row's player.
                itemView.setOnClickListener {
                    if (players?.get(pos)?.isPlaying == true) {
                        players?.get(pos)?.pause()
                    } else players?.get(pos)?.play()
                }

            } else {
                itemView.findViewById<PlayerView>(R.id.pv_video)?.visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(R.id.iv_image)?.visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageButton>(R.id.bt_play)?.visibility = View.GONE
                // Only remote images get a thumbnail; local images and other file types show the
                // generic file icon.
                if (data[pos].mime?.contains("image") == true && !pathUrl.isNullOrBlank()) {
                    loadImageWithGlide(context, itemView.findViewById<AppCompatImageView>(R.id.iv_image), pathUrl)
                } else loadImageWithGlide(
                    context, itemView.findViewById<AppCompatImageView>(R.id.iv_image), R.drawable.file2
                )

                // For a local-only attachment, pathUrl is empty, and that empty string is what
                // gets passed to openInBrowser.
                itemView.findViewById<AppCompatImageView>(R.id.iv_image)?.setOnClickListener {
                    Util.openInBrowser(context, pathUrl.orEmpty())
                }
            }
        }

    }

    /**
     * Players are released here because the adapter owns them, and nothing else frees them when
     * the list goes away.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        players?.forEach {
            it?.release()
        }
    }

    /**
     * Nothing is added unless both the uri and the file are given. The MIME type comes from the
     * content resolver and decides later whether the row plays as a video.
     */
    fun addVideo(uri: Uri?, file: File?) {
        if (uri != null && file != null) {
            val mContent = Attachment(
                uri = uri,
                name = file.name,
                mime = context.contentResolver.getType(uri),
                file = file,
                url = null,
                status = null,
                message = null,
                errors = null,
                id = null,
                msg = null
            )
            // The duplicate check depends on how Attachment defines equals.
            if (!data.contains(mContent)) {
                data.add(mContent)
                // A null slot is appended so that player indices keep matching data indices; the
                // player itself is built when the row is bound.
                players?.add(null)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the adapter's own backing list, so it reflects any deletions and additions made
     * through the adapter.
     */
    fun getVideosList(): List<Attachment> {
        return data
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
