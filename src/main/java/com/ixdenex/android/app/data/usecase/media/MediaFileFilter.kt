package com.ixdenex.android.app.data.usecase.media

import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.MediaListCallback
import app.storage.DefaultFileManager

/**
 * Drops local media whose files no longer exist.
 */
class MediaFileFilter(private val fileIO: DefaultFileManager) {

  /**
   * Passes on all non-local media and the local gallery or camera media whose file still exists;
   * local media with a missing file is removed from [ucc] instead.
   */
  fun filterExistingMedia(media: List<Media>, callback: MediaListCallback) {
    val filtered = mutableListOf<Media>()
    media.forEach {
      if (it.source == Media.Source.LOCAL_GALLERY || it.source == Media.Source.LOCAL_CAMERA) {
        // Each gallery or camera item is checked on disk. Other sources pass without a check.
        val fileExists = fileIO.resolveFile(null, it.dataUrl).exists()
        if (fileExists) {
          filtered.add(it)
        } else {
          // A missing file is also removed from ucc(), not only left out of the result.
          ucc().remove(it)
        }
      } else {
        filtered.add(it)
      }
    }
    // Input order is kept. An empty input still calls onLoaded with an empty list.
    callback.onLoaded(filtered)
  }
}
