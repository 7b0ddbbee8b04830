/*
 * Renders one row of a music picker list for a song, album or artist, filling its text views from
 * a Media and loading embedded cover art off the main thread. bind picks a branch by Type. It
 * starts a background job that reads the picture bytes from media.dataUrl and passes them to Glide
 * on the main thread, then sets a row click listener that forwards to the ActionListener. The
 * bound row view is kept so highlight and unhighlight can recolor the title later. Equality and
 * hashing use only the media id.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.util.ActivityStateUtil
import com.ixdenex.android.domain.entity.media.Media
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * highlighted is mutable and survives rebinds. songCount and albumCount default to 0 and feed only
 * the album and artist labels and the collection click callback.
 */
class MusicSelectionItem constructor(
    val media: Media,
    private var highlighted: Boolean,
    private val type: Type,
    private val songCount: Int = 0,
    private val albumCount: Int = 0,
    private val actionListener: ActionListener
) : Item<GroupieViewHolder>() {

    /**
     * Song rows report through onSongClicked; album and artist rows report through
     * onCollectionClicked with a count.
     */
    interface ActionListener {
        fun onSongClicked(view: View, media: Media, type: Type)

        fun onCollectionClicked(view: View, media: Media, type: Type, songCount: Int)
    }

    /**
     * Row view from the most recent bind, null before the first one; the label formatters and
     * highlight methods read resources through it.
     */
    private var boundView: View? = null

    /**
     * Pending cover load from the latest bind; it is cancelled on the next bind and on unbind, so
     * a load started for an earlier bind does not go on to set the image of a recycled row.
     */
    private var coverJob: Job? = null

    enum class Type {
        SONG, ALBUM, ARTIST
    }

    // Returns the embedded cover art, or an empty array when it can't be read.
    @WorkerThread
    private fun readEmbeddedPicture() : ByteArray {
        // The retriever is released in the finally block on both the success and the failure path.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(media.dataUrl)
            return retriever.embeddedPicture
        } catch (e: Exception) {
            // Any failure is logged to Crashlytics with the data url and becomes an empty array
            // instead of propagating to the background job.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Error Music Data Url : ${media.dataUrl}")
            ByteArray(0)
        } finally {
            retriever.release()
        }
    }

    /**
     * Only exactly 1 uses the singular label; 0 and every other count use the plural, e.g. 3 gives
     * "3 " plus label_album. Needs boundView, so call it only after bind.
     */
    private fun formatAlbumCount(count: Int): String {
        return when (count) {
            1 -> "1 ${boundView?.context?.resources!!.getString(R.string.label_album_single)}"
            else -> "$count ${boundView?.context?.resources!!.getString(R.string.label_album)}"
        }
    }

    /**
     * Same rule for songs: 1 gives the singular label, while 12 gives "12 " plus temp_label_song.
     */
    private fun formatSongCount(count: Int): String {
        return when (count) {
            1 -> "1 ${boundView?.context?.resources!!.getString(R.string.label_song_single)}"
            else -> "$count ${boundView?.context?.resources!!.getString(R.string.temp_label_song)}"
        }
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        boundView = viewHolder.itemView
        // Cancel any load left from a previous bind before this bind starts its own.
        coverJob?.cancel()
        viewHolder.itemView?.let {
            val clickListener = when (type) {
                Type.SONG -> {
                    // The song layout hides its three loading images and the favourite icon.
                    it.findViewById<AppCompatImageView>(R.id.primary_loading_image).gone()
                    it.findViewById<AppCompatImageView>(R.id.secondary_loading_image).gone()
                    it.findViewById<AppCompatImageView>(R.id.tertiary_loading_image).gone()
                    it.findViewById<AppCompatImageView>(R.id.favourite_icon).gone()
                    it.findViewById<TextView>(R.id.primary_text).apply {
                        text = media.title
                        // A TextView needs the selected state for marquee ellipsizing to scroll.
                        isSelected = true
                    }
                    it.findViewById<TextView>(R.id.secondary_text).apply {
                        text = media.artistName
                        isSelected = true
                    }
                    it.findViewById<TextView>(R.id.tertiary_text).apply {
                        // media.duration is divided by 1000 before formatting; integer division
                        // drops the remainder, so 215400 becomes 215.
                        text = formatDurationSeconds(media.duration / 1000)
                    }
                    // Recycled views keep old colors, so the stored flag is reapplied on every
                    // bind.
                    if (highlighted) {
                        highlight()
                    } else {
                        unhighlight()
                    }

                    // Cover art is read in the background and loaded into the view on the main thread.
                    coverJob = CoroutineScope(Dispatchers.IO).launch {
                        val picByteArray = readEmbeddedPicture()
                        withContext(Dispatchers.Main) {
                            // Glide is started only when ActivityStateUtil reports the row's
                            // context alive; otherwise the bytes are dropped.
                            if (ActivityStateUtil.isActivityAlive(viewHolder.itemView.context)) {
                                Glide.with(viewHolder.itemView.context)
                                    .asBitmap()
                                    .load(picByteArray)
                                    .placeholder(R.drawable.ic_album_art_empty_state)
                                    .error(R.drawable.ic_album_art_empty_state)
                                    .into(it.findViewById<ShapeableImageView>(R.id.song_cover_image))
                            }
                        }
                    }

                    // Each branch ends with the listener that the when expression yields as
                    // clickListener.
                    View.OnClickListener {
                        actionListener.onSongClicked(it, media, type)
                    }
                }
                Type.ALBUM -> {
                    it.findViewById<TextView>(R.id.album_artist_primary_text).apply {
                        text = media.albumName
                    }
                    it.findViewById<TextView>(R.id.album_artist_secondary_text).apply {
                        // Album rows show the song count, e.g. "1 " plus label_song_single for a
                        // single track.
                        text = formatSongCount(songCount)
                    }

                    coverJob = CoroutineScope(Dispatchers.IO).launch {
                        val picByteArray = readEmbeddedPicture()
                        withContext(Dispatchers.Main) {
                            if (ActivityStateUtil.isActivityAlive(viewHolder.itemView.context)) {
                                Glide.with(viewHolder.itemView.context)
                                    .asBitmap()
                                    .load(picByteArray)
                                    .placeholder(R.drawable.ic_album_art_empty_state)
                                    .error(R.drawable.ic_album_art_empty_state)
                                    .into(it.findViewById<ImageView>(R.id.album_artist_image))
                            }
                        }
                    }

                    View.OnClickListener {
                        actionListener.onCollectionClicked(it, media, type, songCount)
                    }
                }
                Type.ARTIST -> {
                    it.findViewById<TextView>(R.id.album_artist_primary_text).apply {
                        text = media.artistName
                    }
                    it.findViewById<TextView>(R.id.album_artist_secondary_text).apply {
                        // E.g. albumCount 1 and songCount 12 give "1 <single album label>, 12
                        // <plural song label>".
                        text = "${formatAlbumCount(albumCount)}, ${formatSongCount(songCount)}"
                    }

                    coverJob = CoroutineScope(Dispatchers.IO).launch {
                        val picByteArray = readEmbeddedPicture()
                        withContext(Dispatchers.Main) {
                            if (ActivityStateUtil.isActivityAlive(viewHolder.itemView.context)) {
                                Glide.with(viewHolder.itemView.context)
                                    .asBitmap()
                                    .load(picByteArray)
                                    .placeholder(R.drawable.ic_album_art_empty_state)
                                    .error(R.drawable.ic_album_art_empty_state)
                                    .into(it.findViewById<ImageView>(R.id.album_artist_image))
                            }
                        }
                    }

                    View.OnClickListener {
                        // The collection callback gets the larger count, e.g. 3 albums and 40
                        // songs pass 40.
                        actionListener.onCollectionClicked(it, media, type, max(albumCount, songCount))
                    }
                }
            }

            // One listener covers the whole row and replaces the listener from any earlier bind.
            it.setOnClickListener(clickListener)
        }
    }

    override fun unbind(viewHolder: GroupieViewHolder) {
        // Clearing the job after cancelling means the next bind's cancel call has nothing stale to
        // act on.
        coverJob?.cancel()
        coverJob = null
        super.unbind(viewHolder)
    }

    /**
     * Before the first bind only the flag changes; bind applies the color later.
     */
    fun highlight() {
        highlighted = true
        boundView?.findViewById<TextView>(R.id.primary_text)?.apply {
            setTextColor(boundView?.context?.resources!!.getColor(R.color.ixdenex_red))
        }
    }

    /**
     * Restores the black title color and clears the flag that the next bind reads.
     */
    fun unhighlight() {
        highlighted = false
        boundView?.findViewById<TextView>(R.id.primary_text)?.apply {
            setTextColor(boundView?.context?.resources!!.getColor(R.color.black))
        }
    }

    /**
     * An item is equal to a Media or another MusicSelectionItem whose media id matches this item's
     * media id; any other object is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Media) {
            return media.id == other.id
        }
        if (other is MusicSelectionItem) {
            return media.id == other.media.id
        }
        return false
    }

    /**
     * Hashes the same media id that equals compares, so equal items share a hash code.
     */
    override fun hashCode(): Int {
        return media.id.hashCode()
    }

    /**
     * Album and artist rows share one layout, which is why both branches of bind look up the same
     * album_artist view ids.
     */
    override fun getLayout(): Int {
        return when(type) {
            Type.SONG -> {
                R.layout.music_selection_song_layout
            }
            Type.ALBUM, Type.ARTIST -> {
                R.layout.music_selection_album_artist_layout
            }
        }
    }
}
