package com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio

import com.ixdenex.android.domain.entity.media.Media

/** The draft's aspect ratio as the panel shows it. */
data class AspectRatioState(val aspectRatio: Media.AspectRatio)
