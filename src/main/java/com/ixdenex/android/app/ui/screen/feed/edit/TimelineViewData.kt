/*
 * Holds the frame bitmaps shown on a timeline and the video's total duration.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import android.graphics.Bitmap

data class TimelineViewData(val frameList: List<Bitmap>, val totalDuration: Long)
