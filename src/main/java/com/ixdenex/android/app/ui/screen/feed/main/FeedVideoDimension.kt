package com.ixdenex.android.app.ui.screen.feed.main

import java.io.Serializable

/**
 * Width and height of a feed video in pixels, as the server reports them (0 when unknown).
 */
data class FeedVideoDimension(val width: Int, val height: Int) : Serializable
