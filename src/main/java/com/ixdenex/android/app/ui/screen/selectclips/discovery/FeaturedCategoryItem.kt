/*
 * Shows one clip category as a grid cell with an image, a title and a clip count, as an item in a
 * Groupie list. The constructor supplies the context used for strings, colours and sizes, along
 * with an optional category and a style type. bind either fills the views from the category or
 * resets them when the category is null. It then styles the cell by type and routes root clicks to
 * a listener that can be set after construction.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.content.Context
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.domain.entity.media.ClipCategory
import app.ui.binding.CategoryItemBinding
import com.xwray.groupie.viewbinding.BindableItem

class FeaturedCategoryItem(
    private val context: Context,
    val category: ClipCategory? = null,
    private val type: Type = Type.OTHERS
) : BindableItem<CategoryItemBinding>() {
    interface OnCategoryClickListener {
        fun onClick(view: View, item: FeaturedCategoryItem)
    }

    enum class Type {
        DISCOVERY,
        OTHERS
    }

    /**
     * Read when a click happens, not when bind runs, so a listener set after binding still
     * receives clicks.
     */
    var listener: OnCategoryClickListener? = null

    /**
     * Uses preview unless it is null, empty or ends in ".mp4", in which case imageUrl is used. For
     * example, preview "a.mp4" yields imageUrl, which may itself be null.
     */
    private fun resolveImageUrl(category: ClipCategory): String? {
        var url = category.preview
        if (url.isNullOrEmpty() || url.endsWith(".mp4")) {
            url = category.imageUrl
        }
        return url
    }

    /**
     * Views are recycled, so the placeholder and null texts replace anything left from an earlier
     * binding.
     */
    private fun clearViews(viewBinding: CategoryItemBinding) {
        viewBinding.apply {
            categoryImage.setImageResource(R.drawable.common_placeholder_grey_large)
            titleText.text = null
            categoryClipCount.text = null
        }
    }

    override fun bind(viewBinding: CategoryItemBinding, position: Int) {
        if (category != null) {
            // Set image
            viewBinding.apply {
                // imageUrl is also given as the fallback, so a preview that fails to load can
                // still fall back to the category image.
                categoryImage.loadUrlWithFallback(
                    url = resolveImageUrl(category),
                    fallback = category.imageUrl,
                    placeholderRes = R.drawable.common_placeholder_grey_large,
                    errorRes = R.drawable.common_placeholder_grey_large
                )
                titleText.text = category.displayName
                // A count below 10 shows a fixed label, so 7 shows that label. A count of 10 or
                // more is put into the plural string, so 25 shows the formatted text with 25.
                categoryClipCount.text = if (category.clipCount < 10) {
                    context.resources.getString(R.string.label_fewer_than_10_clips)
                } else {
                    String.format(context.resources.getString(R.string.label_clips_multiple, category.clipCount))
                }

                // Apply styles based on type
                when (type) {
                    // The count view is hidden here.
                    Type.DISCOVERY -> {
                        titleText.textSize = 12f
                        categoryClipCount.makeGone()
                    }
                    // The count is made visible again because a recycled view may have been hidden
                    // by an earlier DISCOVERY binding.
                    Type.OTHERS -> {
                        categoryClipCount.makeVisible()
                        titleText.apply {
                            textSize = 14f
                            setBackgroundColor(context.resources.getColor(R.color.overlay_dark))
                            setPadding(DimensionUtils.dpToPx(context, 8f), DimensionUtils.dpToPx(context, 4f), 0, 0)
                        }
                    }
                }
            }
        } else {
            clearViews(viewBinding)
        }
        // Set even when category is null, so an empty cell still reports clicks with this item.
        viewBinding.root.setClickListener {
            listener?.onClick(it, this)
        }
    }

    override fun getLayout() = R.layout.grid_item_clips_featured_category

    override fun initializeViewBinding(view: View): CategoryItemBinding {
        return CategoryItemBinding.bind(view)
    }
}
