/*
 * Row holder for the see-more item: the click listener is attached once in init, and each tap on
 * seeMoreResultAction logs a line and then runs hasMoreClick.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.view.View
import app.ui.binding.SeeMoreYouMayAlsoLikeBinding
import logging.Logger

class HasMoreViewHolder(
    private val binding: SeeMoreYouMayAlsoLikeBinding,
    private val hasMoreClick: () -> Unit
) : YouMayAlsoLikeViewHolder(binding.root) {

    init {
        binding.seeMoreResultAction.setOnClickListener {
            onSeeMoreClick(it)
        }
    }

    private fun onSeeMoreClick(view: View) {
        Logger.log("ymay: see more")
        hasMoreClick()
    }
}
