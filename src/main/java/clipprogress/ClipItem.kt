package clipprogress

import android.view.View
import android.widget.ImageView
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * One clip of LMClipProgressLoader's row: the clip's thumbnail, full while it is the clip playing
 * (index) and dimmed otherwise; a tap reports the clip's position.
 */
class ClipItem(
    val clip: Clip,
    private val clipPosition: Int,
    private val actionListener: ClipItemActionListener
) : Item<GroupieViewHolder>() {
    private var currentIndex = 0

    fun index(current: Int) {
        currentIndex = current
    }

    override fun getLayout(): Int = R.layout.item_clip_loader_clip

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val image = viewHolder.itemView as ImageView
        image.alpha = if (clipPosition == currentIndex) 1f else 0.5f
        image.loadImage(clip.clipDetails?.thumbnail ?: clip.clipDetails?.preview)
        image.setOnClickListener { actionListener.onClipItemAction(it, clipPosition) }
    }

    interface ClipItemActionListener {
        fun onClipItemAction(view: View, position: Int)
    }
}
