package itemadapter

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/** A Groupie adapter that also takes a whole list of items at once. */
open class ItemAdapter<VH : GroupieViewHolder> : GroupAdapter<VH>() {
    fun add(items: Collection<Group>) {
        addAll(items)
    }
}
