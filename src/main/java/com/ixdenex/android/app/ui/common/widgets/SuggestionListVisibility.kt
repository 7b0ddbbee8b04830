package com.ixdenex.android.app.ui.common.widgets

import android.view.View

/**
 * Hides a caption screen's hashtag/mention suggestion list.
 */
fun View.hideSuggestions() = makeGone()
