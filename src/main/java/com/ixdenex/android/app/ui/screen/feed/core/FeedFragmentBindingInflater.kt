/*
 * Exposes the main feed view binding's inflate as a function value, passing the inflater, the
 * optional parent and the attach flag straight through.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.MainFeedBinding as FragmentMainFeedBinding

internal object FeedFragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMainFeedBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainFeedBinding {
        return FragmentMainFeedBinding.inflate(inflater, parent, attachToParent)
    }
}
