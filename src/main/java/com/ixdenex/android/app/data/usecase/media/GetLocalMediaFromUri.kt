/*
 * Turns content URIs into Media objects for local images and videos. For each URI it finds the
 * MIME type and file path, then reads the pixel size, from MediaMetadataRetriever for videos or by
 * decoding the file with BitmapFactory otherwise. It then queries the URI's MediaStore columns and
 * builds one Media per row. GetLocalAlbumListV2.markSupported sets the support flag, so albums and
 * picked URIs share one rule.
 */
package com.ixdenex.android.app.data.usecase.media

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import com.ixdenex.android.domain.entity.editor.generateUUID
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.usecase.media.MediaUriResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import media.MediaUriHelper

class GetLocalMediaFromUri(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val fileSystem: MediaUriHelper,
    private val dispatcher: DispatcherProvider = DispatcherProvider.Default,
) : MediaUriResolver {
    override suspend fun resolveUris(uris: List<Uri>): List<Media> = withContext(Dispatchers.IO) {
        val result = mutableListOf<Media>()
        // A null MIME type ends the whole call, returning only the media already collected for
        // earlier URIs. A URI whose file path is null is skipped without adding anything.
        uris.forEach { uri ->
            val mimeType = contentResolver.getType(uri) ?: return@withContext result
            // File path the media store holds for this uri
            val path = fileSystem.getFilePath(uri)
            // Both are set in either branch before use. They stay null when the metadata key or
            // the decoded bitmap is missing, and the Media then records 0.
            var width: Int?
            var height: Int?
            val retriever = MediaMetadataRetriever()
            // This finally releases the retriever for every URI, including skipped ones and those
            // that leave early through return@withContext.
            try {
            path?.let {
                if (mimeType.startsWith("video")) {
                    retriever.setDataSource(path)
                    height =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            ?.toInt()
                    width =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            ?.toInt()
                } else {
                    // decodeFile decodes the whole image just to read its size, and returns null
                    // when the file cannot be decoded.
                    val myBitmap = BitmapFactory.decodeFile(path)
                    height = myBitmap?.height
                    width = myBitmap?.width
                }
                // A null cursor also ends the call with the results gathered so far. Column
                // indexes below follow this projection order.
                val cursor = contentResolver.query(
                    uri, arrayOf(
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.DURATION,
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATE_TAKEN
                    ), null, null, null
                ) ?: return@withContext result
                try {
                if (cursor.moveToLast()) {
                    do {
                        // Each row gets a newly generated id instead of the MediaStore _ID, so
                        // resolving the same URI twice gives different ids.
                        val id = generateUUID()
                        // DATA fills the data URL; DISPLAY_NAME becomes the title.
                        val dataUrl = cursor.getString(0)
                        val title = if (cursor.isNull(1)) "" else
                            cursor.getString(1)
                        val duration = cursor.getLong(2)
                        val size = cursor.getLong(3)
                        val mimeTypeValue = cursor.getString(4)
                        val source = Media.Source.LOCAL_GALLERY
                        val datetaken = cursor.getString(5)
                        val media = Media(
                            _id = id,
                            _dataUrl = dataUrl,
                            fileSize = size,
                            mimeType = mimeTypeValue,
                            duration = duration,
                            width = width ?: 0,
                            height = height ?: 0,
                            _title = title,
                            source = source,
                            createdTime = datetaken,
                        ).apply {
                            val valueMimeType = mimeTypeValue
                            // The type follows the cursor's MIME_TYPE column, while the size
                            // branch above followed contentResolver.getType; the two can differ
                            // for the same URI.
                            type = when {
                                valueMimeType == null -> MediaType.UNKNOWN
                                valueMimeType.contains("video") -> MediaType.VIDEO
                                valueMimeType.contains("image") -> MediaType.IMAGE
                                else -> MediaType.UNKNOWN
                            }
                        }
                        result.add(GetLocalAlbumListV2.markSupported(media))
                    } while (cursor.moveToPrevious())
                }
                } finally {
                    // The cursor is closed even if building a Media throws, before the outer
                    // finally releases the retriever.
                    cursor.close()
                }
            }
            } finally {
                retriever.release()
            }
        }
        result
    }
}
