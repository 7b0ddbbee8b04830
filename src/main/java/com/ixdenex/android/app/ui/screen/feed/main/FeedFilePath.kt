/*
 * Pairs a file's path with the path of its cached copy.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import java.io.Serializable

data class FeedFilePath(val path: String, val cachePath: String): Serializable {}
