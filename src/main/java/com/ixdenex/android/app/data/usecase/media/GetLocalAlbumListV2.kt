/*
 * Builds the album list for the gallery from the device MediaStore, plus extra entries for the
 * system photo picker, Facebook and Snapchat. loadBuckets moves the work to the IO dispatcher and
 * calls fetchAlbums. fetchAlbums checks read permissions, queries image and video rows, and hands
 * the cursor to buildBuckets, which groups the rows by album name. filterAlbums then puts the
 * extra entries ahead of those albums. The companion's markSupported rule, which flags media by
 * file extension and duration, is also called by GetLocalMediaFromUri, so changing the extension
 * lists affects both.
 */
package com.ixdenex.android.app.data.usecase.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.ixdenex.android.app.data.util.toLowerCaseUs
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.usecase.media.MediaBucketProvider
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import java.io.File
import java.util.Locale

class GetLocalAlbumListV2(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val dispatcher: DispatcherProvider = DispatcherProvider.Default,
    private val facebookAccessControl: FacebookAccessControl
) : MediaBucketProvider {

    companion object {
        // MediaStore media_type values used in the album query (video, then image)
        private val mediaTypeCodes = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()
        )
        private val imageExtensions = listOf("png", "jpg", "jpeg", "bmp")
        private val videoExtensions = listOf("mp4", "3gp")

        /**
         * Sets supported only for IMAGE and VIDEO; other types keep whatever value they already
         * had. The extension is the text after the last dot of the file name, compared in
         * lowercase. So "/dcim/IMG_1.JPG" is a supported image, while "clip.mp4" with duration 0
         * is an unsupported video. Returns the same instance it changed.
         */
        fun markSupported(m: Media): Media {
            val dataUrl = m.dataUrl
            val pathArray = dataUrl.split(".")
            if (pathArray.isNotEmpty()) {
                val file = File(dataUrl)
                val extension = file.extension
                when (m.type) {
                    MediaType.IMAGE -> m.supported = getImageExtensions().contains(extension.toLowerCaseUs())
                    MediaType.VIDEO -> m.supported =
                        getVideoExtensions().contains(extension.toLowerCaseUs()) && m.duration > 0
                    else -> {}
                }
            }
            return m
        }

        fun getImageExtensions() = imageExtensions

        fun getVideoExtensions() = videoExtensions
    }

    // Puts albums named "camera" (case-insensitive) first
    class CameraFirstComparator : Comparator<MediaBucket> {
        /**
         * The arguments are swapped so that true sorts before false: for o1 "Camera" and o2
         * "Trips", compareValues(false, true) is negative, so o1 comes first. A null displayName
         * gives null, which compareValues ranks lowest, so albums with no name end up last.
         */
        override fun compare(o1: MediaBucket, o2: MediaBucket): Int{
            return compareValues(
                o2.displayName?.lowercase(Locale.getDefault())?.equals("camera"),
                o1.displayName?.lowercase(Locale.getDefault())?.equals("camera")
            )
        }
    }

    /**
     * Unless localOnly, the Facebook entry is added when enabled, and the album named exactly
     * "Snapchat" is pulled out of its sorted place and put ahead of the rest. With localOnly true,
     * the Snapchat album stays where sorting put it.
     */
    private fun filterAlbums(
        albumList: List<MediaBucket>,
        localOnly: Boolean,
        showPicker: Boolean
    ): List<MediaBucket> {
        val list = albumList.toMutableList()
        val displayList = mutableListOf<MediaBucket>()
        if (showPicker) displayList.add(createPhotoPickerBucket())
        if (!localOnly) {
            if (facebookAccessControl.isEnabled) {
                displayList.add(createFacebookBucket())
            }
            var snapchatBucket: MediaBucket? = null
            list.removeIf {
                if (it.displayName == "Snapchat") {
                    snapchatBucket = it
                    true
                } else {
                    false
                }
            }
            snapchatBucket?.let {
                displayList.add(it)
            }
        }
        displayList.addAll(list)
        return displayList
    }

    /**
     * Column indexes follow the projection order in fetchAlbums, so the two must change together.
     * Rows are read from last to first against an ascending DATE_ADDED sort, so each album's
     * thumbnail, id and localPath come from its newest item. Albums are keyed by display name, so
     * folders that share a name merge into one album. The map keeps insertion order, and the
     * stable sort only moves camera albums forward, so the rest stay ordered by their newest item.
     */
    private fun buildBuckets(cursor: Cursor): List<MediaBucket> {
        val bucketList = mutableMapOf<String?, MediaBucket>()
        if (cursor.moveToLast()) {
            do {
                val id: String? = cursor.getString(0)
                // The DATA column fills the data URL.
                val dataUrl = cursor.getString(1)
                // DISPLAY_NAME can be null; in that case the title falls back to an empty string.
                val title = if (cursor.isNull(2)) "" else
                    cursor.getString(2)
                val bucketName = cursor.getString(3)
                val duration = cursor.getLong(4)
                val width = cursor.getInt(5)
                val height = cursor.getInt(6)
                val size = cursor.getLong(7)
                val mimeType = cursor.getString(8)
                val media = Media(
                        _id = id,
                        _dataUrl = dataUrl,
                        fileSize = size,
                        mimeType = mimeType,
                        duration = duration,
                        width = width,
                        height = height,
                        _title = title,
                        source = Media.Source.LOCAL_GALLERY,
                        bucketName = bucketName
                ).apply {
                    val mimeTypeValue = mimeType
                    // The type is chosen by substring: "video/mp4" becomes VIDEO and "image/jpeg"
                    // becomes IMAGE. A null or other MIME type becomes UNKNOWN, which
                    // markSupported leaves unchanged.
                    type = when {
                        mimeTypeValue == null -> MediaType.UNKNOWN
                        mimeTypeValue.contains("video") -> MediaType.VIDEO
                        mimeTypeValue.contains("image") -> MediaType.IMAGE
                        else -> MediaType.UNKNOWN
                    }
                }
                markSupported(media)

                media.selected = ucc().containsSimilar(media)

                if (bucketList.containsKey(media.bucketName)) {
                    bucketList[media.bucketName]?.media?.add(media)
                } else {
                    val bucket = MediaBucket().apply {
                        displayName = media.bucketName
                        displayThumbnailUrl = media.thumbnailUrl
                        this.media = ArrayList()
                        this.id = cursor.getString(9)
                        this.localPath = File(media.dataUrl).parent
                    }
                    // The Snapchat album gets a fixed thumbnail value instead of the image from
                    // its newest media.
                    if (bucket.displayName.equals("Snapchat"))
                        bucket.displayThumbnailUrl = "ic_album_snapchat"
                    bucket.media?.add(media)
                    bucketList[bucket.displayName] = bucket
                }
            } while (cursor.moveToPrevious())
        }
        return bucketList.values.toList().sortedWith(CameraFirstComparator())
    }

    private fun createFacebookBucket(): MediaBucket {
        val facebookBucket = MediaBucketType.Facebook
        return MediaBucket(
            facebookBucket.id, facebookBucket.displayName, facebookBucket.displayThumbnailUrl
        )
    }

    /**
     * The PhotoPicker displayName must be the name of a string resource in the app package. If no
     * such resource exists, getIdentifier returns 0 and getString throws
     * Resources.NotFoundException.
     */
    private fun createPhotoPickerBucket(): MediaBucket {
        val galleryBucket = MediaBucketType.PhotoPicker
        return MediaBucket(
            galleryBucket.id,
            context.getString(
                context.resources.getIdentifier(
                    galleryBucket.displayName,
                    "string",
                    context.packageName
                )
            ),
            galleryBucket.displayThumbnailUrl
        )
    }

    @SuppressLint("InlinedApi")
    private fun fetchAlbums(localOnly: Boolean, canShowPicker: Boolean): List<MediaBucket> {
        // Access counts as granted when both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are granted;
        // otherwise READ_EXTERNAL_STORAGE decides.
        val readPermission =
            if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        val albumList = if (readPermission) {
            val query = MediaStore.Files.getContentUri("external")
            // The video and image codes are written into the selection itself, so no selection
            // arguments are passed.
            val selection =
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + mediaTypeCodes[0] +
                        " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + mediaTypeCodes[1]

            val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED
            contentResolver.query(
                query, arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DURATION,
                    MediaStore.Files.FileColumns.WIDTH,
                    MediaStore.Files.FileColumns.HEIGHT,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.BUCKET_ID
                ), selection, null, sortOrder
            )?.use(::buildBuckets)
        } else {
            null
        } ?: return filterAlbums(listOf(), localOnly, canShowPicker && !readPermission)
        return filterAlbums(albumList, localOnly, canShowPicker && !readPermission)
    }

    override suspend fun loadBuckets(localOnly: Boolean, canShowPicker: Boolean): List<MediaBucket> =
        withContext(dispatcher.io()) {
            fetchAlbums(localOnly, canShowPicker)
        }
}
