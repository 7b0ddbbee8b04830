/*
 * Lists the device's external audio files as Media items. loadMedia queries MediaStore on the IO
 * dispatcher, and parseCursor turns each row whose extension is not ignored into an AUDIO item
 * from the local gallery.
 */
package com.ixdenex.android.app.data.usecase.media

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import androidx.core.database.getStringOrNull
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.usecase.media.MediaLoader
import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Loads the audio files of the device's external media store.
 */
class GetLocalMusicList(
  private val contentResolver: ContentResolver,
  private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : MediaLoader {

  override suspend fun loadMedia(): Pair<List<Media>, String?> {
    // The query and the cursor reads run on the IO dispatcher, off the caller's context. No second
    // value is produced, so the pair always carries null.
    return withContext(dispatcher.io()) {
      val cursor = contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        null, null, null, null
      )
      parseCursor(cursor) to null
    }
  }

  override suspend fun loadBucketMedia(
    bucket: MediaBucket,
    type: LoadListAction
  ): Pair<List<Media>, String?> {
    return emptyList<Media>() to null
  }

  private fun parseCursor(cursor: Cursor?): List<Media> {
    val data = mutableListOf<Media>()
    // A null cursor from the query yields an empty list.
    if (cursor != null) {
      // Rows are read from the last one back to the first
      var fetchNext = cursor.moveToLast()
      // moveToLast returns false on an empty cursor, so the loop never runs. For rows A, B and C,
      // the list comes out as C, B, A.
      while (fetchNext) {
        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))

        // The extension is the text after the last dot and is compared exactly: song.ogg is
        // skipped, while song.OGG or a name without a dot is kept.
        val extension = File(path).extension
        if (extension !in IGNORED_EXTENSIONS) {
          // Get information
          val mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
          val thumbnailPath = path
          val trackNumber = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
          val title = cursor.getStringOrNull(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).orEmpty()
          val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
          val collectionId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
          val collectionName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
          val mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE))

          data.add(
            Media(
              mediaId,
              path,
              thumbnailUrl = thumbnailPath,
              previewUrl = path,
              source = Media.Source.LOCAL_GALLERY,
              type = MediaType.AUDIO,
              mimeType = mimeType,
              duration = duration,
              bucketName = collectionId,
              artistName = collectionName,
              trackId = trackNumber,
              _title = title
            )
          )
        }
        fetchNext = cursor.moveToPrevious()
      }
    }

    // The cursor is closed only after every row has been read, because the reads above need it
    // open.
    cursor?.close()

    return data
  }

  companion object {
    /**
     * Exposes the skipped extensions to other code as a read-only list.
     */
    val ignoredExtensions get() = IGNORED_EXTENSIONS
    private val IGNORED_EXTENSIONS = listOf("ogg")
  }
}
