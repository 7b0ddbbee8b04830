package com.ixdenex.android.app.ui.screen.editor.abtest

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import featureflag.BooleanFlag

/**
 * True only when the Amplitude experiment assigns the with_music_page_before_editor variant.
 */
class MusicToolBottomSheetFlag(amplitude: AmplitudePlatform) : BooleanFlag(
    key = "key-will-use-music-bottomsheet",
    valueProvider = {
        val group = amplitude.getExperiment("with-vs-without-music-page-step-before-editor-page")
        val variant = group.isVariant("with_music_page_before_editor")
        variant
    }
) {
    companion object
}
