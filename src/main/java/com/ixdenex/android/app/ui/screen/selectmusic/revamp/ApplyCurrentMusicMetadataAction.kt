/*
 * A singleton callable that resets the selected-music state with no music item while keeping the
 * editor metadata's stored music source and discovery type, so those values are pushed into
 * SelectedMusicLiveData again each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.domain.entity.editor.ucc

object ApplyCurrentMusicMetadataAction : () -> Unit {

    private val (() -> Unit).applyCurrentMusicMetadata: Unit
        get() {
            // Ensure the current music metadata are applied
            SelectedMusicLiveData.updateSelection(
                null,
                ucc().metadata().selectedMusicSource,
                ucc().metadata().discoveryMusicType
            )
        }

    override fun invoke() {
        this.applyCurrentMusicMetadata
    }
}
