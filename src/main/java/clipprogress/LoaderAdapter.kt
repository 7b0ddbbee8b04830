package clipprogress

import com.xwray.groupie.GroupieViewHolder
import itemadapter.ItemAdapter

/** LMClipProgressLoader's clip row: marks the clip now playing on each of its ClipItems. */
class LoaderAdapter : ItemAdapter<GroupieViewHolder>() {
    fun updateCurrentIndex(index: Int) {
        for (i in 0 until itemCount) {
            (getItem<com.xwray.groupie.Item<*>>(i) as? ClipItem)?.index(index)
        }
        notifyDataSetChanged()
    }
}
