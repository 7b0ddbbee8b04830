package clipprogress

import android.content.Context
import com.ixdenex.android.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.lang.ref.WeakReference

/** One dot of LMClipProgressLoader's position row (one per clip, at most 30). */
class DotItem(
    @Suppress("unused") private val context: WeakReference<Context>,
    @Suppress("unused") private val clipsSize: Int
) : Item<GroupieViewHolder>() {
    override fun getLayout(): Int = R.layout.item_clip_loader_dot

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = Unit
}
