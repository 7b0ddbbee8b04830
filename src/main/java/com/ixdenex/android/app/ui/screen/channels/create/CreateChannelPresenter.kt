/*
 * Collects a new channel's fields into one mutable UGChannel draft, then creates the channel on
 * the server. Each on*Changed handler writes one field and refreshes the view's submit state.
 * submit validates the draft and reports each missing field. If the form is valid and the device
 * is online, it runs a chain: load the local image, save it through the file manager, upload it,
 * swap in the returned URL, then call the create use case. Failures at any step end in
 * view.onError.
 */
package com.ixdenex.android.app.ui.screen.channels.create

import android.content.Context
import logging.Logger
import com.ixdenex.android.app.data.util.isNetworkConnected
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.ui.common.widgets.loadBitmap
import com.ixdenex.android.app.ui.common.widgets.saveBitmap
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.UploadImageUseCase
import com.ixdenex.android.domain.usecase.social.channels.CreateChannelUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import xa.BaseFileManager
import zc.Navigator

class CreateChannelPresenter(
    private val context: Context,
    private val fileManager: BaseFileManager,
    private val uploadChannelImage: UploadImageUseCase,
    private val createChannel: CreateChannelUseCase,
    navigator: Navigator
) : BaseNavPresenter<CreateChannelView>(navigator) {
    /**
     * Single source of truth for the form, shared by the edit handlers, validation and the upload
     * chain; getChannel exposes this same instance.
     */
    private var draft = UGChannel()

    /**
     * True once any field differs from a fresh draft, so a form that only has PUBLIC privacy
     * selected still counts as unchanged.
     */
    private fun hasDraftChanges() = draft.imageUrl != null || draft.name != null || draft.description != null || draft.privacy != UGChannel.Privacy.PUBLIC.value || !draft.category?.slug.isNullOrBlank()

    /**
     * The non-null assertions rely on submit having passed isFormValid and on the upload having
     * set imageUrl; calling this on an incomplete draft throws.
     */
    private fun createChannel() {
        createChannel.execute(
            draft.name!!,
            draft.description!!,
            draft.imageUrl!!,
            draft.privacy!!,
            draft.category!!.slug!!,
            object : CreateChannelUseCase.CreateChannelCallback {
                override fun onStart() {}

                override fun onSuccess(channel: UGChannel) {
                    Logger.log(this, "created")
                    view.onChannelCreated(channel)
                }

                override fun onError(code: Int) {
                    Logger.log(this, "failed to create")
                    view.onError(code)
                }
            }
        )
    }

    /**
     * From submit, imageUrl is already non-null, so the let block always runs there; with a null
     * image, loading is shown and nothing else happens.
     */
    private fun prepareForUpload() {
        view.showLoading()
        draft.imageUrl?.let { imageUrl ->
            GlobalScope.launch(Dispatchers.Main) {
                // Any throwable from loading, saving, or the synchronous part of uploadImage is
                // caught here and reported as error -1.
                try {
                    val bitmap = loadBitmap(imageUrl, context)
                    try {
                        val path = fileManager.saveBitmap(bitmap, SaveImageType.PROFILE).path
                        uploadImage(path)
                    } finally {
                        // The bitmap is recycled even if saving or uploading throws; the upload
                        // works from the saved file path, not the bitmap.
                        bitmap.recycle()
                    }
                } catch (err: Throwable) {
                    view.onError(-1)
                }
            }
        }
    }

    private fun uploadImage(localImageUrl: String) = uploadChannelImage.upload(localImageUrl, "image/png", object : UploadImageUseCase.UploadImageCallback {
        override fun onStart() {}

        override fun onProgress(current: Int, total: Int) {}

        override fun onSuccess(accessUrl: String) {
            // Replaces the local path with the uploaded URL before createChannel reads
            // draft.imageUrl.
            getChannel().imageUrl = accessUrl
            createChannel()
        }

        override fun onError(e: BaseDomainException) {
            view.onError(e.errorCode)
        }
    })

    /**
     * Privacy is not checked here; only image, name, description and a non-empty category slug are
     * required.
     */
    private fun isFormValid() = !(draft.imageUrl == null || draft.name == null || draft.description == null || draft.category?.slug.isNullOrEmpty())

    fun submit() {
        if (isFormValid()) {
            // When offline, the view gets error code 520 and no upload starts.
            if (isNetworkConnected()) prepareForUpload()
            else view.onError(520)
        } else {
            // All four checks run independently, so every missing field is flagged at once rather
            // than only the first.
            if (draft.imageUrl == null) view.showImageError()
            if (draft.name == null) view.showNameError()
            if (draft.description == null) view.showDescriptionError()
            if (draft.category?.slug.isNullOrEmpty()) view.showCategoryError()
        }
    }

    fun getChannel(): UGChannel {
        return draft
    }

    fun onCategorySelected(category: ChannelCategory) {
        draft.category = category
        view.updateSubmitState(hasDraftChanges())
    }

    fun onDescriptionChanged(description: String) {
        draft.description = description
        view.updateSubmitState(hasDraftChanges())
    }

    fun onImageChanged(localImageUrl: String) {
        draft.imageUrl = localImageUrl
        view.updateSubmitState(hasDraftChanges())
    }

    fun onNameChanged(name: String) {
        draft.name = name
        view.updateSubmitState(hasDraftChanges())
    }

    fun onPrivacyChanged(privacy: UGChannel.Privacy) {
        draft.privacy = privacy.value
        view.updateSubmitState(hasDraftChanges())
    }

}
