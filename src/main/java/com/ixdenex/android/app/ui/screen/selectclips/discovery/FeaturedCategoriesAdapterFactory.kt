/*
 * Produces a new, initially empty Groupie GroupAdapter on each call, for featured category items
 * added later as groups.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import kotlin.jvm.functions.Function0

internal object FeaturedCategoriesAdapterFactory : Function0<GroupAdapter<GroupieViewHolder>> {
    override fun invoke(): GroupAdapter<GroupieViewHolder> = GroupAdapter()
}
