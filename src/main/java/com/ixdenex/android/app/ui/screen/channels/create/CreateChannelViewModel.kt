/*
 * Holds a channel draft and drives it from form edits to a created channel. The update methods
 * write into the shared channel object and emit the isFormEmpty status. createChannel validates
 * the draft, checks login and hands off to prepareForUpload. That step resizes and uploads the
 * picked image, swaps in the remote URL and creates the channel through the use case. Outcomes
 * reach the screen as CreateChannelEvent effects, while categories load once at construction into
 * LiveData.
 */
package com.ixdenex.android.app.ui.screen.channels.create

import analytics.Analytics
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.widgets.resizeBitmap
import com.ixdenex.android.app.ui.common.widgets.saveBitmapToFile
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.media.executeCoroutine
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.CreateChannelUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.ChannelUpdatedEvent
import kotlinx.coroutines.launch
import app.storage.AbstractFileManager
import app.analytics.events.ChannelEvent
import app.user.currentUserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CreateChannelViewModel @Inject constructor(
    private val fileManager: AbstractFileManager,
    private val getChannelCategories: ChannelCategoriesUseCase,
    private val uploadChannelImage: MediaUploader,
    private val createChannel: CreateChannelUseCase,

    ) : BaseViewModel<CreateChannelEvent>() {
    /**
     * Draft shared by every method: the update methods fill it and finalizeCreateChannel reads it.
     * Its imageUrl holds a local path until the upload replaces it with the remote URL.
     */
    val channel = UGChannel()

    private val mutableCategories = MutableLiveData<UiResult<List<ChannelCategory>>>()
    val categories: LiveData<UiResult<List<ChannelCategory>>> = mutableCategories

    init {
         loadCategories()
    }

    /**
     * Checks presence only, so a name of "" passes here even though isFormEmpty reports false for
     * it; the category counts only when its slug is non-empty.
     */
    private fun isChannelComplete() =
        (channel.imageUrl != null
            && channel.name != null
            && channel.description != null
            && !channel.category?.slug.isNullOrEmpty())

    // True when every field holds non-blank text.
    private fun isFormEmpty() =
        (!channel.imageUrl.isNullOrBlank()
            && !channel.name.isNullOrBlank()
            && !channel.description.isNullOrBlank()
            && !channel.category?.slug.isNullOrBlank())

    private fun prepareForUpload(context: Context) {
        val localImageUrl = channel.imageUrl
        if (localImageUrl == null) {
            // A null path emits EmptyEvent instead of uploading; createChannel only calls this
            // with an image set.
            emitEffect { CreateChannelEvent.EmptyEvent }
        } else {
            viewModelScope.launch {
                // Remembers the remote URL so the catch block can tell whether it was written into
                // the draft.
                var uploadedUrl: String? = null
                try {
                    val bitmap = resizeBitmap(localImageUrl, context)
                    val savedImage = fileManager.saveBitmapToFile(bitmap, SaveImageType.PROFILE)

                    val imageUrl = uploadImage(savedImage.path)
                    uploadedUrl = imageUrl
                    // This must happen before finalizeCreateChannel, which sends channel.imageUrl
                    // and would otherwise send the local path.
                    channel.imageUrl = imageUrl

                    val updatedChannel = finalizeCreateChannel()
                    val event = ChannelEvent.Creation(updatedChannel, currentUserId())
                    Analytics.getEventTrackers().track(event)

                    GlobalEventBus.post(ChannelUpdatedEvent(updatedChannel))
                    emitEffect { CreateChannelEvent.ChannelUpdatedSuccessful(updatedChannel) }

                    bitmap.recycle()
                } catch (error: Throwable) {
                    // If the upload succeeded but a later step threw, the local path is restored
                    // so a retry resizes and uploads the file again.
                    if (uploadedUrl != null && channel.imageUrl == uploadedUrl) {
                        channel.imageUrl = localImageUrl
                    }
                    emitEffect { CreateChannelEvent.CreateChannelError(error) }
                }
            }
        }
    }

    /**
     * Each update method stores one field and then re-emits the isFormEmpty result, so the screen
     * sees the status after every edit.
     */
    fun updateChannelCategory(category: ChannelCategory) {
        channel.category = category
        emitEffect { CreateChannelEvent.ChannelInfoChangesStatus(isFormEmpty()) }
    }

    fun updateChannelDescription(description: String) {
        channel.description = description
        emitEffect { CreateChannelEvent.ChannelInfoChangesStatus(isFormEmpty()) }
    }

    fun updateChannelImage(localImageUrl: String) {
        channel.imageUrl = localImageUrl
        emitEffect { CreateChannelEvent.ChannelInfoChangesStatus(isFormEmpty()) }
    }

    fun updateChannelName(name: String) {
        channel.name = name
        emitEffect { CreateChannelEvent.ChannelInfoChangesStatus(isFormEmpty()) }
    }

    fun updateChannelPrivacy(privacy: UGChannel.Privacy) {
        channel.privacy = privacy.value
        emitEffect { CreateChannelEvent.ChannelInfoChangesStatus(isFormEmpty()) }
    }

    /**
     * Suspends until the uploader returns the remote URL; the MIME type is always "image/png".
     */
    suspend fun uploadImage(localImageUrl: String): String {
        return uploadChannelImage.executeCoroutine(localImageUrl, "image/png")
    }

    /**
     * Validation runs before the login check, so a logged-out user with missing fields gets
     * MissingFields, not an authentication error.
     */
    fun createChannel(context: Context) {
        if (isChannelComplete()) {
            if (isUserLoggedIn()) {
                prepareForUpload(context)
            } else emitEffect {
                CreateChannelEvent.CreateChannelError(
                    AuthenticationFailException
                )
            }
        } else {
            // The flags repeat the isChannelComplete checks in the order image, name, description,
            // category; for example, a draft missing only its name gives MissingFields(false,
            // true, false, false).
            val event = CreateChannelEvent.MissingFields(
                channel.imageUrl == null,
                channel.name == null,
                channel.description == null,
                channel.category?.slug.isNullOrEmpty()
            )
            emitEffect { event }
        }
    }

    /**
     * Null fields are sent as empty strings; privacy stays null unless updateChannelPrivacy ran,
     * and then it goes out as "".
     */
    suspend fun finalizeCreateChannel(): UGChannel {
        return createChannel.createChannel(
            name = channel.name ?: "",
            description = channel.description ?: "",
            imageUrl = channel.imageUrl ?: "",
            privacy = channel.privacy ?: "",
            category = channel.category?.slug ?: ""
        )
    }

    /**
     * Called from init. postValue lets the callbacks run on any thread, moving the state from
     * Loading to Error or Success. The page number is ignored, so each loaded page replaces the
     * list.
     */
    fun loadCategories() {
        getChannelCategories.fetchCategories(object : ChannelCategoriesUseCase.ChannelCategoriesCallback {
            override fun onStart() {
                mutableCategories.postValue(UiResult.Loading())
            }

            override fun onFailure(error: BaseDomainException) {
                mutableCategories.postValue(UiResult.Error(error))
            }

            override fun onLoaded(pageNumber: Int, channelCategories: List<ChannelCategory>) {
                mutableCategories.postValue(UiResult.Success(channelCategories))
            }
        })
    }
}
