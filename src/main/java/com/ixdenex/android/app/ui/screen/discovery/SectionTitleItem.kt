/*
 * Supplies the two Groupie rows a discovery section title can take: a shimmer placeholder and a
 * row showing a title. Each subclass pairs a layout resource with the view binding built from the
 * inflated view, and Groupie hands that binding to bind.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.view.View
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import app.ui.binding.ShimmerSecondaryItemBinding
import app.ui.binding.TitleBinding
import com.xwray.groupie.viewbinding.BindableItem

sealed class SectionTitleItem<VB : ViewBinding> : BindableItem<VB>() {

    object ShimmerSectionTitleItem :
        SectionTitleItem<ShimmerSecondaryItemBinding>() {
        /**
         * Left empty because the shimmer layout needs no data.
         */
        override fun bind(
            viewBinding: ShimmerSecondaryItemBinding,
            position: Int
        ) {
        }

        override fun initializeViewBinding(view: View): ShimmerSecondaryItemBinding {
            return ShimmerSecondaryItemBinding.bind(view)
        }

        override fun getLayout(): Int {
            return R.layout.discovery_section_title_shimmer
        }
    }

    class TitleItem(private val title: String) :
        SectionTitleItem<TitleBinding>() {
        override fun bind(
            viewBinding: TitleBinding,
            position: Int
        ) {
            // Written on every bind, so a recycled view shows this item's title.
            viewBinding.title.text = title
        }

        override fun initializeViewBinding(view: View): TitleBinding {
            return TitleBinding.bind(view)
        }

        override fun getLayout(): Int {
            return R.layout.discovery_section_title
        }
    }
}
