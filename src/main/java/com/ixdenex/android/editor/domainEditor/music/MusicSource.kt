/*
 * Where a picked track came from. Only DiscoveryScreen carries metadata, and that metadata may be
 * null.
 */
package com.ixdenex.android.editor.domainEditor.music

import com.ixdenex.android.domain.entity.editor.Draft

sealed interface MusicSource {
    data class DiscoveryScreen(val metaData: Draft.Metadata?) : MusicSource
    object None: MusicSource
    object Library : MusicSource
    object EditorBrowsing : MusicSource
}
