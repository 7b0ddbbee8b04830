/*
 * Adapts a list of ShareAction items to RecyclerView rows of one layout kind, chosen by the
 * ActionSheet type given at construction: icon tiles or text list rows. onCreateViewHolder
 * inflates the matching binding, sizing icon tiles to a fraction of the screen width, and
 * onBindViewHolder fills it from the item. Both holder kinds apply only the item fields that are
 * non-null and forward taps to listener.
 */
package sharesheet

import com.ixdenex.android.R
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getDrawable
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import app.ui.binding.ActionSheetIconItemBinding
import app.ui.binding.ActionSheetTextItemBinding
import sharesheet.ShareSection.ShareAction
import sharesheet.ShareSection.ShareAction.ShareActionListener

class SheetItemAdapter(
    private val items: List<ShareAction>,
    private val type: ActionSheet.Type,
    private val iconFontSize: Float?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Icon tile width in pixels, computed when the first icon view is created and reused for all
     * later ones.
     */
    private var cachedWidth: Float? = null
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Read when a row is tapped, not when it is bound, so it may be set after the adapter is
     * attached.
     */
    var listener: ShareActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            // The holder class matches type because onCreateViewHolder chooses it from the same
            // value; a holder of the other class is skipped.
            ActionSheet.Type.ICON -> (holder as? IconViewHolder)?.bind(items[position])
            ActionSheet.Type.LIST -> (holder as? ListViewHolder)?.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            ActionSheet.Type.ICON -> {
                val binding = ActionSheetIconItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                if (iconFontSize != null) {
                    // The textSize setter takes the value in sp.
                    binding.titleText.textSize = iconFontSize
                }
                if (cachedWidth == null) {
                    // screenWidth chooses the divisor and the parent's display width is divided by
                    // it: a 1080-pixel width gives 1080 / 4.5 = 240 px per tile, and 720 gives 720
                    // / 3.5 ≈ 205.7, truncated to 205.
                    val baseline = binding.root.resources.displayMetrics.widthPixels
                    cachedWidth = when {
                        screenWidth <= 720 -> baseline / 3.5f
                        screenWidth in 721..1080 -> baseline / 4.5f
                        else -> baseline / 5.5f
                    }
                }
                binding.root.layoutParams.apply {
                    // The fallback of 0 is not reached, since cachedWidth is set just above.
                    width = cachedWidth?.toInt() ?: 0
                }
                IconViewHolder(binding)
            }
            ActionSheet.Type.LIST -> {
                val binding = ActionSheetTextItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ListViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** The label colour an item asks for: alert red when destructive, else its textColor, else none. */
    private fun labelColor(item: ShareAction): Int? =
        if (item.isDestructive) R.color.ixdenex_red else item.textColor

    private inner class IconViewHolder(private val binding: ActionSheetIconItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("RestrictedApi")
        fun bind(item: ShareAction) {
            // Each optional field is applied only when set, and a null field skips its view
            // update.
            item.icon?.let { binding.icon.setImageDrawable(itemView.context.getDrawable(it)) }
            item.title?.let { binding.titleText.setText(it) }
            labelColor(item)?.let { binding.titleText.setTextColor(itemView.context.getContextColor(it)) }
            item.backgroundTint?.let(binding.icon::setBackgroundResource)
            item.iconTint?.let {
                binding.icon.supportImageTintList = ColorStateList.valueOf(
                    itemView.context.getContextColor(it)
                )
            }
            // Each bind replaces the click listener with one bound to the current item.
            itemView.setOnClickListener {
                listener?.onShareAction(item)
            }
        }
    }

    private inner class ListViewHolder(private val binding: ActionSheetTextItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("RestrictedApi")
        fun bind(item: ShareAction) {
            // Mirrors IconViewHolder.bind, using the list layout's ivIcon and tvLabel views.
            item.icon?.let { binding.ivIcon.setImageDrawable(itemView.context.getDrawable(it)) }
            item.title?.let { binding.tvLabel.setText(it) }
            labelColor(item)?.let { binding.tvLabel.setTextColor(itemView.context.getContextColor(it)) }
            item.backgroundTint?.let(binding.ivIcon::setBackgroundResource)
            item.iconTint?.let {
                binding.ivIcon.supportImageTintList = ColorStateList.valueOf(
                    itemView.context.getContextColor(it)
                )
            }
            itemView.setOnClickListener {
                listener?.onShareAction(item)
            }
        }
    }
}
