/*
 * Declares the server flag for a music step before the editor, defaulting to whether Amplitude
 * places the user in the with_music_page_before_editor variant.
 */
package com.ixdenex.android.app.ui.screen.editor.abtest

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import flags.ServerFlag

class MusicToolBottomSheetFlag(amplitude: AmplitudePlatform) : ServerFlag(
    key = "key-will-use-music-bottomsheet",
    default = {
        amplitude.isFlagValue("with-vs-without-music-page-step-before-editor-page", "with_music_page_before_editor")
    }
) {
    companion object
}
