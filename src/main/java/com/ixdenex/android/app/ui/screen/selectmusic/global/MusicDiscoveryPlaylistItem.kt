/*
 * Binds a music discovery playlist bundle into a Groupie row, and Type decides the layout and
 * which views are filled. bind saves the row view in itemView and gets the Context from a weak
 * reference. It then fills in the cover or icon, the name and a count label, and sends row clicks
 * to the mutable listener. If the playlist is null, the row shows its two loading images through
 * setLoading instead. setLoading acts on the view saved by the latest bind.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.domain.entity.media.MDEntryBundle
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.lang.ref.WeakReference

/**
 * The context is held weakly, and bind dereferences it with !!, so bind throws if the reference
 * has been cleared.
 */
class MusicDiscoveryPlaylistItem(
    private val contextRef: WeakReference<Context>,
    val playlist: MDEntryBundle?,
    private val type: Type
) : Item<GroupieViewHolder>() {
    enum class Type {
        MAIN,
        SEE_ALL
    }

    interface OnPlaylistClickListener {
        fun onPlaylistClick(view: View, playlist: MDEntryBundle?)
    }

    /**
     * Null until the first bind, so calling setLoading before that only records the flag.
     */
    private var itemView: View? = null
    var listener: OnPlaylistClickListener? = null

    private lateinit var context: Context
    private var loading: Boolean = false
    private fun showLoadingImages() {
        itemView?.apply {
            val imageView: AppCompatImageView = this.findViewById(R.id.primaryLoadingImage)
            imageView.show()
            val secondaryView: AppCompatImageView = this.findViewById(R.id.secondaryLoadingImage)
            secondaryView.show()
        }
    }

    private fun hideLoadingImages() {
        itemView?.apply {
            val imageView: AppCompatImageView = this.findViewById(R.id.primaryLoadingImage)
            imageView.hide()
            val secondaryView: AppCompatImageView = this.findViewById(R.id.secondaryLoadingImage)
            secondaryView.hide()
        }
    }

    /**
     * Called with true for a null playlist and with false at the start of a MAIN bind.
     */
    fun setLoading(status: Boolean) {
        loading = status
        if (status)
            showLoadingImages()
        else
            hideLoadingImages()
    }

    override fun getLayout(): Int {
        return when (type) {
            Type.MAIN -> R.layout.list_item_music_discovery_playlist
            Type.SEE_ALL -> R.layout.music_selection_album_artist_layout
        }
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        itemView = viewHolder.itemView
        context = contextRef.get()!!

        playlist?.let {
            val items = context.run {
                // A count of exactly 1 uses the singular label. Any other count, such as 0 or 12,
                // is passed as text into the plural resource.
                if (it.ixdenexCount == 1) this.resources.getString(R.string.label_single_ixdenex)
                else String.format(context.resources.getString(R.string.value_lomotifs_cap, "${it.ixdenexCount}"))
            }

            when (type) {
                Type.MAIN -> {
                    // Rows are recycled, so a view that earlier showed loading images has them
                    // hidden here.
                    setLoading(false)
                    itemView?.apply {
                        val cover: AppCompatImageView = this.findViewById(R.id.entryImage)
                        cover.loadImage(
                            it.cover,
                            placeholder = R.drawable.ic_album_art_empty_state,
                            error = R.drawable.ic_album_art_empty_state
                        )
                        val trackName: TextView = this.findViewById(R.id.entryPrimaryText)
                        trackName.text = it.displayName
                        val artistNames: TextView = this.findViewById(R.id.entrySecondaryText)
                        artistNames.text = items
                        // Inside this lambda, it is the clicked View, so the bundle is read from
                        // the outer item.
                        setOnClickListener {
                            listener?.onPlaylistClick(it, this@MusicDiscoveryPlaylistItem.playlist)
                        }
                        val title: TextView = this.findViewById(R.id.entryPrimaryText)
                        // Sets the selected state on the title, which a TextView with marquee
                        // ellipsizing needs before it scrolls.
                        title.isSelected = true
                    }
                }
                Type.SEE_ALL -> {
                    itemView?.apply {
                        // prioritize smaller icon
                        val icon = listOf(it.iconSmall, it.iconMedium, it.iconLarge, it.cover).firstOrNull { it != null }

                        val imageView: ImageView = this.findViewById(R.id.albumArtistArt)
                        imageView.loadImage(
                            icon,
                            placeholder = R.drawable.ic_album_art_empty_state,
                            error = R.drawable.ic_album_art_empty_state
                        )

                        val trackName: TextView = this.findViewById(R.id.albumArtistPrimaryText)
                        trackName.text = it.displayName

                        val artistNames: TextView = this.findViewById(R.id.albumArtistSecondaryText)
                        artistNames.text = ""

                        // This looks up the same id as artistNames, so the count replaces the
                        // empty text set just before.
                        val count: TextView = this.findViewById(R.id.albumArtistSecondaryText)
                        count.text = items

                        setOnClickListener {
                            listener?.onPlaylistClick(it, this@MusicDiscoveryPlaylistItem.playlist)
                        }
                    }
                }
            }

        } ?: setLoading(true)
    }
}
