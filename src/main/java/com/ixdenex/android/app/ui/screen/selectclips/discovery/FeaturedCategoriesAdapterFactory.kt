package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.xwray.groupie.GroupieViewHolder as AdapterItem
import com.xwray.groupie.GroupAdapter as GenericItemAdapter
import kotlin.jvm.functions.Function0

/**
 * Each call creates a new adapter that accepts items of any type.
 */
internal object FeaturedCategoriesAdapterFactory : Function0<GenericItemAdapter<AdapterItem>> {
    override fun invoke(): GenericItemAdapter<AdapterItem> = GenericItemAdapter()
}
