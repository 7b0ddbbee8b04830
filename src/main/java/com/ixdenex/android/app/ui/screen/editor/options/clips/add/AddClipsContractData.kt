/*
 * Bundles the media selection and starting destination that SelectClipsContract writes into the
 * picker intent.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips.add

import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA
import com.ixdenex.android.domain.entity.editor.MediaSelection

data class AddClipsContractData(
    val mediaSelection: MediaSelection,
    val destination: SelectClipsCTA.Destination
)
