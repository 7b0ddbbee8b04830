/*
 * Drives a screen that edits a channel's image, name, description, privacy and category, and
 * deletes the channel. setChannel stores the given channel plus a field copy that the setters
 * change, and each setter recomputes whether the copy differs from the original. validateChannel
 * either posts a missing-field error or starts saving. A changed image is resized, written to a
 * file and uploaded, and the returned URL goes onto the copy before updateChannel runs; an
 * unchanged image goes straight to the update. Categories load into display strings with a prompt
 * at index 0, so spinner positions are one past list indexes.
 */
package com.ixdenex.android.app.ui.screen.channels.edit

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.ChannelDeletedEvent
import app.event.ChannelUpdatedEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getStringByResourceName
import com.ixdenex.android.app.ui.common.widgets.resizeBitmap
import com.ixdenex.android.app.ui.common.widgets.saveBitmapToFile
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.media.executeCoroutine
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.social.channels.LeaveChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.UpdateChannelUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import app.storage.AbstractFileManager
import dispatchers.DispatcherProvider
import app.data.store.LocalDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class EditChannelsViewModel @Inject constructor(
    private val getChannelLomotifs: ChannelIxdenexInfoUseCase,
    private val getChannelCategories: ChannelCategoriesUseCase,
    private val updateChannel: UpdateChannelUseCase,
    private val uploadChannelImage: MediaUploader,
    private val deleteChannel: LeaveChannelUseCase,
    private val fileManager: AbstractFileManager,
    private val cache: LocalDataSource,
    private val dispatcherProvider: DispatcherProvider,
    @ApplicationContext private val context: Context,
) : BaseViewModel<EditChannelState>() {
    /**
     * The channel as given to setChannel. It is the baseline for hasChanges and for deciding
     * whether the image must be uploaded. getLomotifs reads its id, so setChannel must run first.
     */
    private var originalChannel: UGChannel = UGChannel()
    /**
     * A separate instance built in setChannel, so the setters below mutate it without touching
     * originalChannel.
     */
    var editedChannel: UGChannel = UGChannel(); private set

    /**
     * Kept in loaded order; the entry at index i is shown at spinner position i + 1.
     */
    private var categories: List<ChannelCategory> = emptyList()
    private val viewState = MutableViewStateFlow<List<String>>()
    val viewStateLiveData: LiveData<ViewState<List<String>>> = viewState.asLiveData()

    private val hasChanges = MutableLiveData<Boolean>()
    /**
     * Repeated equal values are dropped, so typing several characters that all keep the form
     * changed emits true only once.
     */
    val hasChangesLiveData = hasChanges.distinctUntilChanged()
    /**
     * Uses MutableLiveData.value, so the setters that call this must run on the main thread.
     */
    private fun updateHasChanges() {
        hasChanges.value = hasChanges()
    }

    private val hasLomotifs = MutableLiveData<Boolean>()
    val hasLomotifsLiveData: LiveData<Boolean> = hasLomotifs.distinctUntilChanged()

    private val validationErrors = MutableLiveData<MissingFieldError>()
    val validationErrorsLiveData: LiveData<MissingFieldError> = validationErrors

    /**
     * Runs on the io dispatcher. It leaves the channel, then clears its cached search history,
     * then posts the deletion event. A throw at any step skips the steps after it; for example, a
     * failed leave keeps the cache. With no id it emits NotFoundException.Channel and launches
     * nothing.
     */
    fun deleteChannel() {
        editedChannel.id?.let { channelId ->
            viewModelScope.launch(dispatcherProvider.io()) {
                emitEffect { EditChannelState.EditChannelLoaded }
                try {
                    deleteChannel.leaveChannel(channelId)
                    cache.deleteChannelSearchHistory(channelId)
                    GlobalEventBus.post(ChannelDeletedEvent(editedChannel))
                    emitEffect { EditChannelState.EditChannelIdle }
                } catch (error: Throwable) {
                    emitError { error }
                }
            }
        } ?: emitError { NotFoundException.Channel }
    }

    /**
     * Sends editedChannel, which carries the uploaded URL when a new image was set.
     * ChannelUpdatedEvent is posted only after the update call returns without throwing.
     */
    private fun finalizeUpdateChannelInfo() {
        viewModelScope.launch {
            emitEffect { EditChannelState.EditChannelLoaded }
            try {
                updateChannel.updateChannel(editedChannel)
                emitEffect { EditChannelState.EditChannelLoading }
                GlobalEventBus.post(ChannelUpdatedEvent(editedChannel))
            } catch (error: Throwable) {
                emitError { error }
            }
        }
    }

    /**
     * Each label is looked up from the category slug, with the name also passed. A null slug or
     * name makes !! throw, and the catch turns that into a failed view state. The prompt label is
     * inserted at index 0.
     */
    fun getCategories() {
        viewModelScope.launch {
            try {
                val loadedCategories = getChannelCategories.loadCategories()
                categories = loadedCategories
                viewState.update {
                    val categoryItems = loadedCategories.map {
                        context.getStringByResourceName(it.slug!!, it.name!!)
                    }.toMutableList()
                    categoryItems.add(0, context.getString(R.string.label_select_channel_category))
                    categoryItems
                }
            } catch (error: Throwable) {
                viewState.fail(error)
            }
        }
    }

    /**
     * Undoes the prompt offset. Position 0 gives getOrNull(-1), which is null; position 3 gives
     * the slug of categories[2]; positions past the end give null.
     */
    fun getCategorySlug(pos: Int) = categories.getOrNull(pos - 1)?.slug

    /**
     * Elvis binds tighter than ==, so each slug is compared with the edited slug, or with "" when
     * there is none. For slugs [a, b, c] with b selected, index 1 becomes position 2. No match
     * returns 0, the prompt.
     */
    fun getSelectedCategoryIndex() = categories
        .asSequence()
        .mapIndexed { index: Int, category: ChannelCategory -> category to index }
        .firstOrNull { it.first.slug == editedChannel.category?.slug ?: "" }
        ?.second
        ?.let {
            it + 1
        } ?: 0

    /**
     * Refresh-loads the original channel's list only to learn whether it is empty. It does nothing
     * when the id is null.
     */
    fun getLomotifs() {
        originalChannel.id?.let { channelId ->
            viewModelScope.launch {
                try {
                    val result = getChannelLomotifs.loadLomotifs(channelId, LoadListAction.REFRESH)
                    hasLomotifs.value = result.items.isNotEmpty()
                } catch (error: Throwable) {
                    emitEffect { EditChannelState.LoadFailed(error) }
                }
            }
        }
    }

    /**
     * Category is compared by slug, so a different category object with the same slug counts as
     * unchanged. Typing a name back to its original value makes this false again.
     */
    fun hasChanges(): Boolean {
        var hasChanges = originalChannel.imageUrl != editedChannel.imageUrl
        hasChanges = hasChanges || originalChannel.name != editedChannel.name
        hasChanges = hasChanges || originalChannel.description != editedChannel.description
        hasChanges = hasChanges || originalChannel.privacy != editedChannel.privacy
        hasChanges = hasChanges || originalChannel.category?.slug != editedChannel.category?.slug

        return hasChanges
    }

    /**
     * The copy takes only these six fields. hasChangesLiveData is not refreshed here; only the
     * setters refresh it.
     */
    fun setChannel(channel: UGChannel) {
        originalChannel = channel
        editedChannel = UGChannel(
            id = channel.id,
            name = channel.name,
            description = channel.description,
            imageUrl = channel.imageUrl,
            privacy = channel.privacy,
            category = channel.category
        )
    }

    /**
     * The error branch runs only when isChannelValid fails. It then checks image, name,
     * description and category in that order, setting a value for each null or blank field. An
     * active observer is notified of each, and the last failing field is the value that stays
     * stored.
     */
    fun validateChannel() {
        if (isChannelValid()) {
            prepareForUpload()
        } else {
            if (editedChannel.imageUrl.isNullOrBlank()) validationErrors.value = MissingFieldError.ImageMissing
            if (editedChannel.name.isNullOrBlank()) validationErrors.value = MissingFieldError.NameMissing
            if (editedChannel.description.isNullOrBlank()) validationErrors.value = MissingFieldError.DescriptionMissing
            if (editedChannel.category?.slug.isNullOrBlank()) validationErrors.value = MissingFieldError.CategoryMissing
        }
    }

    fun setCategory(category: ChannelCategory) {
        editedChannel.category = category
        updateHasChanges()
    }

    fun setDescription(description: String) {
        editedChannel.description = description
        updateHasChanges()
    }

    fun setImageUrl2(localImageUrl: String) {
        editedChannel.imageUrl = localImageUrl
        updateHasChanges()
    }

    fun setName(name: String) {
        editedChannel.name = name
        updateHasChanges()
    }

    fun setPrivacy(privacy: UGChannel.Privacy) {
        editedChannel.privacy = privacy.value
        updateHasChanges()
    }

    /**
     * Decides between saving and error reporting: image, name and description must be non-null,
     * and the category slug must pass the inequality check.
     */
    private fun isChannelValid(): Boolean {

        return editedChannel.imageUrl != null
            && editedChannel.name != null
            && editedChannel.description != null
            && editedChannel.category?.slug != ""
    }

    /**
     * The effect is emitted before either path. A null image URL stops here with nothing further
     * launched.
     */
    private fun prepareForUpload() {
        emitEffect { EditChannelState.EditChannelLoaded }
        editedChannel.imageUrl?.let {
            // An unchanged image needs no upload
            if (originalChannel.imageUrl == it) {
                finalizeUpdateChannelInfo()
            } else {
                // Resize and save the new image locally, then upload it
                viewModelScope.launch {
                    try {
                        // The current imageUrl is the local source to resize. The saved file's
                        // path is what gets uploaded.
                        val resizedBitmap = resizeBitmap(it, context)
                        val localImageUrl = fileManager.saveBitmapToFile(
                            resizedBitmap,
                            SaveImageType.PROFILE
                        ).path
                        uploadImage(localImageUrl)
                        // uploadImage only launches its own coroutine, so the bitmap is recycled
                        // after the file is saved, not after the upload finishes.
                        resizedBitmap.recycle()
                    } catch (error: Throwable) {
                        // Any failure in resizing, saving or starting the upload emits a generic
                        // ProblemUnknownException instead of the caught error.
                        emitError { ProblemUnknownException.getEmpty() }
                    }
                }
            }
        }
    }

    /**
     * Uploads the file as image/png and replaces editedChannel.imageUrl with the returned URL
     * before finalizing. hasChanges therefore stays true afterwards, because that URL differs from
     * the original.
     */
    private fun uploadImage(localImageUrl: String) {
        viewModelScope.launch {
            try {
                val uploadedImageUrl =
                    uploadChannelImage.executeCoroutine(localImageUrl, "image/png")
                editedChannel.imageUrl = uploadedImageUrl
                finalizeUpdateChannelInfo()
            } catch (error: Throwable) {
                emitError { error }
            }
        }
    }

    /**
     * One object per required field. validateChannel posts them through validationErrorsLiveData.
     */
    sealed class MissingFieldError {
        object ImageMissing : MissingFieldError()
        object NameMissing : MissingFieldError()
        object DescriptionMissing : MissingFieldError()
        object CategoryMissing : MissingFieldError()
    }
}
