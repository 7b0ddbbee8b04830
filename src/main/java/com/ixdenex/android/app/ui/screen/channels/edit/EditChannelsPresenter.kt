/*
 * Edits a channel by keeping the original channel untouched and applying every user edit to a
 * separate working copy, with each setter re-enabling or disabling the save button by comparing
 * the two. Saving first validates required fields, then either sends the update directly or, when
 * the image path differs from the original, loads that image, writes it to a file, uploads it,
 * swaps in the returned URL and only then sends the update. Deletion, category loading and the
 * check for existing lomotifs each run through their own use case and report back to the view
 * through callbacks. Navigation to the pinned and removed lomotif screens passes the working copy,
 * so it includes unsaved edits.
 */
package com.ixdenex.android.app.ui.screen.channels.edit

import android.content.Context
import ce.FileManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.Analytics
import logging.Logger
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.ui.common.widgets.loadBitmap
import com.ixdenex.android.app.ui.common.widgets.saveBitmap
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.UploadImage
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannel
import com.ixdenex.android.domain.usecase.social.channels.GetChannelCategories
import com.ixdenex.android.domain.usecase.social.channels.GetChannelLomotifs
import com.ixdenex.android.domain.usecase.social.channels.UpdateChannel
import com.ixdenex.android.mvvm.GlobalEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uc.Navigator
import app.event.ChannelDeletedEvent
import yb.NavArgs

class EditChannelsPresenter(
    private val channel: UGChannel,
    private val getChannelLomotifs: GetChannelLomotifs,
    private val updateChannel: UpdateChannel,
    private val context: Context,
    private val fileManager: FileManager,
    private val uploadChannelImage: UploadImage,
    private val deleteChannel: DeleteChannel,
    private val getChannelCategories: GetChannelCategories,
    navigator: Navigator
) : BaseNavPresenter<EditChannelsView>(navigator) {
    /**
     * A new object built field by field, so setters never change `channel`, which hasChanges and
     * saveChanges use as the baseline.
     */
    private var editedChannel = UGChannel(
        id = channel.id,
        name = channel.name,
        description = channel.description,
        imageUrl = channel.imageUrl,
        privacy = channel.privacy,
        category = channel.category
    )

    /**
     * Category is compared by slug only, so picking a different category object with the same slug
     * counts as unchanged, and two null categories compare equal.
     */
    private fun hasChanges(): Boolean {
        if (channel.imageUrl != editedChannel.imageUrl) return true
        if (channel.name != editedChannel.name) return true
        if (channel.description != editedChannel.description) return true
        if (channel.privacy != editedChannel.privacy) return true
        return channel.category?.slug != editedChannel.category?.slug
    }

    /**
     * The view receives the channel returned by the use case; editedChannel itself is not replaced
     * with it.
     */
    private fun updateChannel() {
        updateChannel.execute(editedChannel, object : UpdateChannel.UpdateChannelCallback {
            override fun onStart() {
                view().showProgress()
            }

            override fun onError(code: Int) {
                view().showError(code)
            }

            override fun onComplete(channel: UGChannel) {
                view().onUpdateSuccess(channel)
            }
        })
    }

    /**
     * save reaches this only after isChannelComplete, so imageUrl is non-null on that path and the
     * let block runs.
     */
    private fun saveChanges() {
        view().showProgress()
        val url = editedChannel.imageUrl
        url?.let { path ->
            if (channel.imageUrl == path) {
                // no need to upload if url is the same
                updateChannel()
            } else {
                // The upload and update are chained from inside this coroutine, so any exception
                // thrown before uploadImage starts is caught below and reported with the fixed
                // code -1.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val bitmap = loadBitmap(path, context)
                        val file = saveBitmap(fileManager, bitmap, SaveImageType.PROFILE)
                        val image = file.path
                        uploadImage(image)
                        // Recycling after uploadImage returns is possible because the upload reads
                        // the saved file path, not the bitmap.
                        bitmap.recycle()
                    } catch (e: Throwable) {
                        // failures while loading or saving the image are reported here
                        view().showError(-1)
                    }
                }
            }
        }
    }

    private fun uploadImage(path: String) {
        uploadChannelImage.execute(path, "image/png", object : UploadImage.UploadImageCallback {
            override fun onError(e: BaseDomainException) {
                Logger.i(this, "upload failed")
                view().showError(e.code)
            }

            // The update is chained here, so it only runs after a successful upload and sends the
            // uploaded URL rather than the picked path.
            override fun onSuccess(accessUrl: String) {
                Logger.i(this, "uploaded")

                // replace image url with the actual url
                editedChannel.imageUrl = accessUrl
                updateChannel()
            }

            override fun onProgress(current: Int, total: Int) {
                Logger.i(this, "progress: $current/$total")
            }

            override fun onStart() {
                Logger.i(this, "uploading")
            }
        })
    }

    /**
     * A null category makes the slug comparison null != "", which is true, so only a category
     * whose slug is exactly the empty string fails this check.
     */
    private fun isChannelComplete(): Boolean {
        return editedChannel.imageUrl != null && editedChannel.name != null && editedChannel.description != null && editedChannel.category?.slug != ""
    }

    /**
     * With no id the use case is never called and the view gets a fixed error code instead.
     */
    fun deleteChannel() {
        if (editedChannel.id == null) {
            view().showDeleteError(4864)
        } else {
            deleteChannel.execute(
                editedChannel.id!!,
                object : DeleteChannel.DeleteChannelCallback {
                    override fun onStart() {
                        view().showDeleteProgress()
                    }

                    // Analytics and the event bus each receive their own event instance built from
                    // the working copy, before the view is told deletion succeeded.
                    override fun onComplete() {
                        Analytics.track(ChannelDeletedEvent(editedChannel))
                        GlobalEventBus.post(ChannelDeletedEvent(editedChannel))
                        view().onDeleteSuccess()
                    }

                    override fun onError(code: Int) {
                        view().showDeleteError(code)
                    }
                })
        }
    }

    fun loadCategories() {
        getChannelCategories.execute(object : GetChannelCategories.GetChannelCategoriesCallback {
            override fun onStart() {
                view().showCategoriesProgress()
            }

            // The page number is ignored; each successful result is handed to the view as the full
            // category list.
            override fun onSuccess(page: Int, channelCategories: List<ChannelCategory>) {
                scope().c {
                    view().showCategories(channelCategories)
                }
            }

            override fun onError(error: BaseDomainException) {
                view().showCategoriesError(error.code)
            }
        })
    }

    /**
     * The superclass version runs first; a channel without an id loads nothing further.
     */
    override fun loadChannelLomotifs() {
        super.loadChannelLomotifs()
        channel.id?.let { id ->
            getChannelLomotifs.load(
                id,
                LoadListAction.REFRESH,
                object : GetChannelLomotifs.GetChannelLomotifsCallback {
                    // Only whether the first refreshed page is empty reaches the view; the
                    // next-page cursor is ignored.
                    override fun onSuccess(lomotifs: List<IxdenexInfo>, next: String?) {
                        view().showHasLomotifs(lomotifs.isNotEmpty())
                    }

                    override fun onStart() {}
                    override fun onError(code: Int) {
                        view().showLomotifsError(code)
                    }
                })
        }
    }

    fun openPinnedLomotifs() {
        navigate(
            R.id.action_global_edit_channel_pinned_lomotifs,
            NavArgs.Builder()
                .put("channel_detail", editedChannel)
                .build()
        )
    }

    fun openRemovedLomotifs() {
        navigate(
            R.id.action_global_edit_channel_remove_lomotifs,
            NavArgs.Builder()
                .put("channel_detail", editedChannel)
                .build()
        )
    }

    /**
     * Every missing field is reported separately, so an empty name and description produce two
     * messages at once.
     */
    fun save() {
        if (isChannelComplete()) {
            saveChanges()
        } else {
            if (editedChannel.imageUrl == null) view().showImageMissing()
            if (editedChannel.name == null) view().showNameMissing()
            if (editedChannel.description == null) view().showDescriptionMissing()
            if (editedChannel.category?.slug == "") view().showCategoryMissing()
        }
    }

    /**
     * The enum's value is stored, matching the type hasChanges compares against the original.
     */
    fun setPrivacy(privacy: UGChannel.Privacy) {
        editedChannel.privacy = privacy.value
        view().setSaveEnabled(hasChanges())
    }

    fun setName(name: String) {
        editedChannel.name = name
        view().setSaveEnabled(hasChanges())
    }

    fun setDescription(description: String) {
        editedChannel.description = description
        view().setSaveEnabled(hasChanges())
    }

    /**
     * Save is enabled only if this path differs from the original URL, so picking an image with
     * the same string as the current URL leaves it disabled.
     */
    fun setImageUrl(localImageUrl: String) {
        editedChannel.imageUrl = localImageUrl
        view().setSaveEnabled(hasChanges())
    }

    fun setCategory(category: ChannelCategory) {
        editedChannel.category = category
        view().setSaveEnabled(hasChanges())
    }
}
