package com.ixdenex.android.app.model.repository

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.file.FileStore
import com.ixdenex.android.file.MediaFile

/** Where a challenge entry's video is kept on the device once downloaded. */
class ChallengeEntryRepository(private val store: FileStore) {
    fun getVideoFile(entry: ACIxdenexInfo): MediaFile = store.getFile(store.getFolder(), "challenge_${entry.id}.mp4")
}
