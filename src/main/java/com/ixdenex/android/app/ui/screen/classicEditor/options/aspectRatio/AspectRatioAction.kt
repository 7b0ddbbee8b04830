package com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.Media

/**
 * An aspect ratio picked in the panel ([Change]) or put back with the clips it had ([Apply]).
 */
sealed class AspectRatioAction {
    abstract val aspectRatio: Media.AspectRatio

    data class Change(override val aspectRatio: Media.AspectRatio) : AspectRatioAction()
    data class Apply(override val aspectRatio: Media.AspectRatio, val clips: List<Clip>) : AspectRatioAction()
}
