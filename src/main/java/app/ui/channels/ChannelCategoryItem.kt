/*
 * Renders one channel category as a toggleable Groupie button item whose selected flag lives on
 * the item, not on the view. bind copies that flag onto the possibly recycled button and sets the
 * label from getStringByResourceName with the slug and name, using empty strings for nulls. A
 * click flips the button and the flag together and tells the optional listener.
 */
package app.ui.channels

import android.view.View
import android.widget.Button
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getStringByResourceName
import app.ui.binding.ButtonBinding
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.xwray.groupie.viewbinding.BindableItem

class ChannelCategoryItem(
    val category: ChannelCategory,
    private val listener: CategorySelectionListener?
) : BindableItem<ButtonBinding>() {

    interface CategorySelectionListener {
        fun onSelectionChanged(category: ChannelCategory, selected: Boolean)
    }

    /**
     * Kept on the item so a rebound button shows the right state. setSelected changes only this
     * field, never notifies the listener, and takes effect at the next bind.
     */
    private var selected = false

    override fun getLayout(): Int = R.layout.list_item_channel_category

    override fun bind(viewBinding: ButtonBinding, position: Int) {
        with(viewBinding.button) {
            isSelected = selected
            text = context.getStringByResourceName(category.slug.orEmpty(), category.name.orEmpty())
            setOnClickListener { onCategoryClick(this) }
        }
    }

    override fun initializeViewBinding(view: View): ButtonBinding {
        return ButtonBinding.bind(view)
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    @JvmName("categoryOfItem")
    fun getCategory(): ChannelCategory = category

    private fun onCategoryClick(button: Button) {
        with(button) {
            // The button is flipped first and its new state is copied into selected, so the
            // listener gets the value now shown.
            isSelected = !isSelected
            selected = isSelected
            listener?.onSelectionChanged(category, isSelected)
        }
    }
}
