/*
 * Runs the screen that edits an existing feed video's caption, privacy, categories and,
 * optionally, its preview images. `init` records the video as the baseline once and loads the
 * category catalogue to rebuild names for the video's slugs. The screen then pushes privacy and
 * category choices through the setters, and `hasChanges` and `hasPrivacyOrCategoryChange` compare
 * them with that baseline. `save` sends only the changed fields; when the preview was modified, it
 * first renders a GIF and a PNG from the chosen frame range, gets signed URLs and uploads both
 * files. `init` must run before `save`, or `save` returns without doing anything.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.ixdenex.UpdateIxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.isOthers
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.EditSignedUrlUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.UpdateIxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.executeCoroutine
import com.ixdenex.android.editor.api.gif.AndroidMediaGifConverter
import com.ixdenex.android.editor.api.gif.GifConverter
import com.ixdenex.android.editor.api.thumbnail.ThumbnailGenerator
import api.endpoints.FileUploadApi
import app.event2.OneTimeEvent
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.service2.ServiceLocator
import app.storage.AbstractFileManager

/**
 * Built through the nested factory, which passes the same five dependencies in the same order.
 */
class EditIxdenexDetailsViewModel(
    private val updateIxdenexInfoUseCase: UpdateIxdenexInfoUseCase,
    private val getCategoriesUseCase: IxdenexCategoriesUseCase,
    private val getEditIxdenexSignedUrlUseCase: EditSignedUrlUseCase,
    private val fileManager: AbstractFileManager,
    private val app: Application
) : ViewModel() {

    /**
     * Looked up from the `ServiceLocator` only on first use, which happens only in the preview
     * branch of `save`.
     */
    internal val uploader: FileUploadApi by lazy {
        ServiceLocator.fromContext(app, FileUploadApi::class.java)
    }

    /**
     * One shared instance: `generateGIFThumbnail` overwrites its `config` before each `convert`,
     * so the settings from an earlier call never carry over.
     */
    private val gifGenerator: GifConverter<String> by lazy {
        AndroidMediaGifConverter(app)
    }

    // Thumbnailgenerator
    private val thumbnailGenerator: ThumbnailGenerator by lazy {
        // Like the GIF converter, `generateStaticThumbnail` replaces its `config` before every
        // extraction.
        ThumbnailGenerator()
    }

    /**
     * Only `init`'s category fetch emits here; `save` reports its progress through `saveResult`
     * instead.
     */
    private val _loading = MutableLiveData<OneTimeEvent<Boolean>>()
    val loading: LiveData<OneTimeEvent<Boolean>> = _loading
    private val _error = MutableLiveData<OneTimeEvent<BaseDomainException>>()
    val error: LiveData<OneTimeEvent<BaseDomainException>> = _error
    /**
     * Holds the current selection, not the full catalogue: it starts as the video's own categories
     * rebuilt in `init`, then `setSelectedCategories` replaces it wholesale.
     */
    private var _categories = MutableLiveData<List<IxdenexCategory>>()
    val categories: LiveData<List<IxdenexCategory>> = _categories
    private var _caption = MutableLiveData<String>()
    private val caption: LiveData<String> = _caption
    /**
     * Stays null until `init` calls `setPrivate`.
     */
    private var _isPrivate = MutableLiveData<Boolean>()
    val isPrivate: LiveData<Boolean> = _isPrivate
    private var _saveResult = MutableLiveData<OneTimeEvent<UiResult<FeedVideoUiModel>>>()
    val saveResult: LiveData<OneTimeEvent<UiResult<FeedVideoUiModel>>> = _saveResult

    /**
     * Set only by the first `init` call; it serves both as the "initialised" guard and as the
     * baseline for every change check.
     */
    private var currentFeedVideo: FeedVideoUiModel? = null
    private var initialPrivate: Boolean = false
    /**
     * Unlike the other fields, this is refreshed on every `init` call, even repeated ones.
     */
    var currentCaption: String = ""
        private set
    /**
     * Stays empty until the category fetch in `init` completes, so earlier comparisons treat the
     * original selection as empty.
     */
    private var initialCategories: List<IxdenexCategory> = emptyList()


    /**
     * One call returns signed upload targets for both the PNG and the GIF, read later as
     * `imageUrl` and `previewUrl`.
     */
    private suspend fun fetchEditSignedUrl(id: String): EditIxdenexSignedUrl = getEditIxdenexSignedUrlUseCase.executeCoroutine(id)

    /**
     * This function suspends until the upload completes by adding an upload listener.
     */
    private suspend fun uploadToStorage(signedUrl: String, path: String, contentType: String) = suspendCancellableCoroutine<Unit> { continuation ->
        // Use the class-level 'uploader' instance
        uploader.uploadFileWithListener(filePath = path, signedUrl = signedUrl, contentType = contentType, object : FileUploadApi.UploadListener {
            // Progress is ignored; only completion or failure resumes the caller.
            override fun onProgress(uploadedBytes: Int, totalBytes: Int) {
                // You can implement progress reporting here if needed
            }

            // Resumes the suspended `save` coroutine so the next upload or the metadata update can
            // proceed.
            override fun onSuccess() {
                continuation.resume(Unit)
            }

            // The exception is rethrown at the `uploadPng`/`uploadGif` call site, where `save`'s
            // catch blocks turn it into an error result.
            override fun onError(e: Exception) {
                continuation.resumeWithException(e)
            }
        })
    }

    /**
     * The two helpers differ only in the content type sent with the file.
     */
    private suspend fun uploadGif(signedUrl: String, path: String) = uploadToStorage(signedUrl, path, "image/gif")

    private suspend fun uploadPng(signedUrl: String, path: String) = uploadToStorage(signedUrl, path, "image/png")


    /**
     * Generates a GIF thumbnail for a given video segment.
     *
     * @param startMs The start time of the segment in milliseconds.
     * @param endMs The end time of the segment in milliseconds.
     * @param videoFile The source video file.
     * @return The file path of the generated GIF thumbnail.
     */
    private suspend fun generateGIFThumbnail(startMs: Long, endMs: Long, videoFile: File): String {
        // Runs on `Dispatchers.Default`, off the main thread. The Long times are narrowed with
        // `toInt`, so values beyond the Int range wrap around.
        return withContext(Dispatchers.Default) {
            gifGenerator.config =
                GifConverter.Config(
                    framesPerSecond = 10,
                    fromMS = startMs.toInt(),
                    toMS = endMs.toInt()
                )

            // The output name is derived from the video name, e.g. clip.mp4 becomes clip_gif.gif
            // in the cache dir, so repeated saves of one video overwrite the same file.
            val generatedGifPath = gifGenerator.convert(
                input = videoFile.absolutePath,
                outputFile = fileManager.resolveFile(fileManager.cacheDir, videoFile.nameWithoutExtension + "_gif" + ".gif")
            )
            generatedGifPath // Return the path as a String
        }
    }

    /**
     * Generates a static PNG thumbnail from a video at a specific time.
     *
     * @param startMs The timestamp in milliseconds from which to extract the thumbnail.
     * @param videoFilePath The absolute path of the source video file.
     * @return The file path of the generated PNG thumbnail.
     */
    private suspend fun generateStaticThumbnail(startMs: Long, videoFilePath: String): String {
        // Runs on `Dispatchers.IO`; `startMs` is narrowed to Int the same way as in the GIF path.
        return withContext(Dispatchers.IO) {
            // Pass integer milliseconds to the config and call the function
            thumbnailGenerator.config = ThumbnailGenerator.ThumbnailConfig(fromMS = startMs.toInt())
            // The name comes from the video file, so repeated saves of one video reuse the same PNG file in the cache.
            thumbnailGenerator.extractThumbnail(videoFilePath, fileManager.resolveFile(fileManager.cacheDir, File(videoFilePath).nameWithoutExtension + "_png" + ".png")
            )
        }
    }


    /**
     * Returns false before `init`. The category test uses `containsAll` in both directions, so
     * order and duplicates are ignored: [a,b] against [b,a] is unchanged, and so is [a,a] against
     * [a]. Slugs that are null are dropped before comparing.
     */
    fun hasChanges(newCaption: String, previewModified: Boolean): Boolean {
        val originalVideo = currentFeedVideo ?: return false

        val newSlugs = _categories.value?.mapNotNull { it.slug } ?: emptyList()
        val originalSlugs = originalVideo.categorySlugs ?: emptyList()
        // When no "others" category is selected, or its name is null, the new text becomes "".
        val newOtherCategoryText = _categories.value?.find { it.isOthers() }?.name ?: ""

        val captionChanged = originalVideo.caption != newCaption
        val privacyChanged = originalVideo.isPrivate != _isPrivate.value
        val categoriesChanged = !(originalSlugs.containsAll(newSlugs) && newSlugs.containsAll(originalSlugs))
        val otherTextChanged = originalVideo.customCategory != newOtherCategoryText

        return captionChanged || privacyChanged || categoriesChanged || otherTextChanged || previewModified
    }

    /**
     * Everything except `currentCaption` runs only on the first call, so calling again with
     * another video neither resets the baseline nor refetches. Only `BaseDomainException` is
     * caught here.
     */
    fun init(feedVideo: FeedVideoUiModel) {
        currentCaption = feedVideo.caption
        if (currentFeedVideo == null) {
            currentFeedVideo = feedVideo
            setPrivate(feedVideo.isPrivate)
            initialPrivate = feedVideo.isPrivate

            viewModelScope.launch {
                try {
                    _loading.value = OneTimeEvent(true)
                    val fetchedCategories = getCategoriesUseCase.executeCoroutine()
                    // If the catalogue repeats a slug, `associate` keeps the last name.
                    val categoryMap = fetchedCategories.associate { it.slug to it.name }

                    val origSlugs = feedVideo.categorySlugs ?: emptyList()
                    // Names come from the catalogue, except for the "others" slug, which takes the
                    // video's custom text. For example, slugs [music, others] with custom text
                    // "Cooking" give music with its catalogue name and others with "Cooking". A
                    // slug missing from the catalogue gets a null name.
                    initialCategories = origSlugs.map { slug ->
                        val name =
                            if (IxdenexCategory.isOthers(slug)) feedVideo.customCategory else categoryMap[slug]
                        IxdenexCategory(slug = slug, name = name)
                    }

                    _categories.value = initialCategories
                    _loading.value = OneTimeEvent(false)
                } catch (e: BaseDomainException) {
                    _loading.value = OneTimeEvent(false)
                    _error.value = OneTimeEvent(e)
                }
            }
        }
    }

    /**
     * Uses list `==`, so unlike `hasChanges` this check is order-sensitive and compares whole
     * category objects, including names. A null selection counts as empty.
     */
    fun hasPrivacyOrCategoryChange(): Boolean {
        return initialPrivate != _isPrivate.value || initialCategories != (_categories.value ?: emptyList<IxdenexCategory>())
    }

    fun setSelectedCategories(selectedCategories: List<IxdenexCategory>) {
        _categories.value = selectedCategories
    }

    /**
     * Repeats the `hasChanges` comparisons to decide which fields go into the payload. `uiModel`
     * is updated in step with the payload, so the success result mirrors exactly what was sent.
     */
    fun save(newCaption: String, frameRange: Pair<Long, Long>, previewModified: Boolean) {
        val originalVideo = currentFeedVideo ?: return
        val newSlugs = _categories.value?.mapNotNull { it.slug } ?: emptyList()
        val originalSlugs = originalVideo.categorySlugs ?: emptyList()
        val newOtherCategoryText = _categories.value?.find { it.isOthers() }?.name ?: ""
        val originalOtherCategoryText = originalVideo.customCategory
        // The `!!` holds after `init`, because `init` sets privacy at the same time that it sets
        // `currentFeedVideo`, and `save` has already returned if that is null.
        val newIsPrivate = _isPrivate.value!!

        val captionChanged = originalVideo.caption != newCaption
        val privacyChanged = originalVideo.isPrivate != newIsPrivate
        val categoriesChanged = !(originalSlugs.containsAll(newSlugs) && newSlugs.containsAll(originalSlugs))
        val otherTextChanged = originalOtherCategoryText != newOtherCategoryText

        var uiModel = originalVideo
        // Starts with no fields filled; only the changed fields are set below.
        val payload = UpdateIxdenexInfo()

        if (captionChanged) {
            payload.caption = newCaption
            uiModel = uiModel.copy(caption = newCaption)
        }
        if (privacyChanged) {
            payload.isPrivate = newIsPrivate
            uiModel = uiModel.copy(isPrivate = newIsPrivate)
        }
        if (categoriesChanged) {
            payload.categorySlugs = newSlugs
            uiModel = uiModel.copy(categorySlugs = newSlugs)
        }
        if (otherTextChanged) {
            payload.otherCategory = newOtherCategoryText
            uiModel = uiModel.copy(customCategory = newOtherCategoryText)
        }

        viewModelScope.launch {
            // Loading is emitted before any file or network work starts.
            _saveResult.value = OneTimeEvent(UiResult.Loading())
            try {
                val videoId = originalVideo.videoId
                val originalVideoFile = File(originalVideo.filePath.path)

                // Order matters: both files are rendered before the URLs are fetched, the PNG is
                // uploaded before the GIF, and the metadata update runs only after both uploads
                // succeed. A failed render or upload therefore leaves the server metadata
                // untouched. Both thumbnails start at `frameRange.first`.
                if (previewModified) {
                    // 1. Generate BOTH thumbnails first
                    val gifPath = generateGIFThumbnail(frameRange.first, frameRange.second, originalVideoFile)
                    val imagePath = generateStaticThumbnail(frameRange.first, originalVideo.filePath.path)

                    // 2. Get signed URLs for BOTH thumbnails from the API
                    val signedUrls = fetchEditSignedUrl(videoId)

                    // 3. Upload the static PNG to its signed URL
                    val imageInfo = signedUrls.imageUrl
                    uploadPng(imageInfo.signedUrl, imagePath)
                    payload.imageUrl = imageInfo.url
                    uiModel = uiModel.copy(
                        imageUrl = imageInfo.url
                    )

                    // 4. Upload the animated GIF to its signed URL
                    val gifInfo = signedUrls.previewUrl
                    uploadGif(gifInfo.signedUrl, gifPath)
                    payload.previewUrl = gifInfo.url
                    uiModel = uiModel.copy (
                        previewUrl = gifInfo.url
                    )

                    // 5. Finally, call the UpdateIxdenex endpoint to save all metadata
                    updateIxdenexInfoUseCase.executeCoroutine(videoId, payload)
                } else {
                    // No preview change, just update metadata
                    updateIxdenexInfoUseCase.executeCoroutine(videoId, payload)
                }

                // The success value is the locally built `uiModel`, not a response read back from
                // the server.
                _saveResult.value = OneTimeEvent(UiResult.Success(uiModel))
            } catch (e: BaseDomainException) {
                _saveResult.value = OneTimeEvent(UiResult.Error(e))
            } catch (e: Exception) { // Catch any other unexpected errors
                _saveResult.value = OneTimeEvent(UiResult.Error(e))
            }
        }
    }

    /**
     * Written on the caller's thread via `.value`, so this must be called from the main thread.
     */
    fun setPrivate(isPrivate: Boolean) {
        _isPrivate.value = isPrivate
    }

    /**
     * Returns an empty list rather than null before `init`'s fetch completes.
     */
    fun getSelectedCategoriesOrEmpty(): List<IxdenexCategory> {
        return _categories.value ?: emptyList()
    }

    class EditIxdenexDetailsViewModelFactory(
        private val updateIxdenexInfoUseCase: UpdateIxdenexInfoUseCase,
        private val getCategoriesUseCase: IxdenexCategoriesUseCase,
        private val getEditIxdenexSignedUrlUseCase: EditSignedUrlUseCase,
        private val fileManager: AbstractFileManager,
        private val app: Application
    ) : ViewModelProvider.Factory {
        /**
         * `modelClass` is ignored; the cast is unchecked and always yields this view model.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditIxdenexDetailsViewModel(
                updateIxdenexInfoUseCase, getCategoriesUseCase, getEditIxdenexSignedUrlUseCase, fileManager, app
            ) as T
        }
    }
}
