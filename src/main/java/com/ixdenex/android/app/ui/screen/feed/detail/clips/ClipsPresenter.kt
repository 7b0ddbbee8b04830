/*
 * Keeps the current feed video and, on refresh, turns its attached clips into API Clip objects for
 * the view, bracketing the work with showLoading and showClips.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.clips

import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.api.domain.pojo.ClipDetails
import com.ixdenex.android.app.model.converter.VideoConverter
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexMarker
import ui.navigation.BaseNavigationPresenter

class ClipsPresenter(
    video: FeedVideoUiModel?,
    private val getIxdenexClips: IxdenexMarker,
    private val videoConverter: VideoConverter
) : BaseNavigationPresenter<ClipsView>(null) {

    /**
     * Starts from the constructor value and is replaced by setVideo; loadClips reads it fresh each
     * time.
     */
    private var video: FeedVideoUiModel? = video

    // Builds the clip list from the clips already attached to the video
    private fun loadClips() {
        // Without a video, loadClips reports an empty list before showLoading and returns.
        val video = video ?: run {
            view.showClips(emptyList(), false)
            return
        }
        view.showLoading()
        // Null text fields become empty strings and other fields are copied unchanged. A null
        // clips list yields an empty list, which the fragment shows as its empty state.
        val clips = video.clips?.map {
            val details = ClipDetails(
                it.mimeType ?: "",
                it.file ?: "",
                it.preview ?: "",
                it.thumbnail ?: "",
                it.duration,
                it.ixdenexCount,
                it.isOriginal,
                it.isPrivate,
                it.isFavorite,
                it.name ?: "",
                it.ownerId ?: "",
                it.username ?: "",
                it.aspectRatio ?: "",
                it.width,
                it.height
            )
            Clip(
                it.id,
                it.startTime.toInt(),
                details
            )
        } ?: emptyList()
        view.showClips(clips, false)
    }

    fun refresh() {
        loadClips()
    }

    fun setVideo(video: FeedVideoUiModel) {
        // Takes effect only on the next refresh; nothing is reloaded here.
        this.video = video
    }
}
