/*
 * uploadVideo sends a Video and returns a Call that yields a Video. requestProjectSignedUrl takes
 * a clip count. fetchIxdenexCategories is the only method here that answers through a callback.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import retrofit2.Call

interface VideoUploadApi {
    fun uploadVideo(video: Video): Call<Video>

    fun requestProjectSignedUrl(clipCount: Int): Call<IxdenexProjectSignedUrl>

    fun fetchIxdenexCategories(callback: BoundResponseHandler<LoadableItemList<IxdenexCategory>>)
}
