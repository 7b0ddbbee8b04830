package feed

import com.ixdenex.android.api.domain.pojo.video.Video

/**
 * A video of the user's went up (the server's copy; null when it sent none back).
 */
class VideoUploadedEvent(val video: Video?)
