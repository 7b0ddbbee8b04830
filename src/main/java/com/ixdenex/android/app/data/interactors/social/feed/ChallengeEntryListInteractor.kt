package com.ixdenex.android.app.data.interactors.social.feed

import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.model.network.client.NetworkClient
import com.ixdenex.android.file.FileStore
import java.io.File
import preferences.AppPreferenceStore

/** Fetches the videos of the challenge feed's entries to the paths their previews name. Blocking. */
class ChallengeEntryListInteractor(
    private val client: NetworkClient,
    private val store: FileStore,
    private val preferences: AppPreferenceStore
) {
    fun download(preview: ChallengeEntryPreview) {
        val url = preview.entry.video ?: throw java.io.IOException("entry ${preview.entry.id} has no video")
        client.download(url, File(preview.path ?: return))
    }
}
