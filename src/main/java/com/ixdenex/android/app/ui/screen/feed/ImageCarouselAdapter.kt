/*
 * Pager adapter for a looping pager of image sources, loading each with Glide over a placeholder
 * color and reporting taps by list position. inflateView attaches the click listener once per
 * created view. bindView refreshes that view's position on every bind.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener

class ImageCarouselAdapter(
    images: MutableList<String>,
    private val onItemClicked: (Int) -> Unit
) : LoopingPagerAdapter<String>(images, true) {

    override fun bindView(
        convertView: View,
        listPosition: Int,
        viewType: Int
    ) {
        // Rewritten on every bind because a view can be reused for another position, and the click
        // listener reads this value.
        convertView.tag = listPosition
        val ivImage: ImageView = convertView.findViewById(R.id.iv_image)
        // itemList is read with a safe call, so a null list gives Glide a null model.
        Glide.with(ivImage.context)
            .load(itemList?.get(listPosition))
            .placeholder(
                R.color.overlay_light
            )
            .into(ivImage)
    }

    override fun inflateView(
        viewType: Int,
        container: ViewGroup,
        listPosition: Int
    ): View {
        val itemView: ViewGroup = LayoutInflater.from(container.context).inflate(
            R.layout.item_image_carousel,
            container,
            false
        ) as ViewGroup
        // The position is read from the tag set in bindView, so a click reports the position the
        // view is currently bound to.
        itemView.setClickListener {
            // Falls back to the position given at inflation when the tag holds no Int, as before
            // the first bind.
            onItemClicked(itemView.tag as? Int ?: listPosition)
        }
        return itemView
    }
}
