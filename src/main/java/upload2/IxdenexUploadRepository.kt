/*
 * Serves the video upload contract by forwarding each request to the Retrofit interface. Category
 * loading differs from the other two operations: it is started here, and its response passes
 * through a converting callback. That callback turns the response body into a loadable category
 * list before it reaches the bound handler.
 */
package upload2

import api.endpoints.VideoUploadApi
import app.callback.BoundResponseHandler
import app.network3.ApiErrorHandler
import app.network3.BaseApiResponseCallback
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import retrofit2.Call

/**
 * Adapts IxdenexUploadApi to VideoUploadApi. Upload and signing return Calls that have not run
 * yet, so the caller decides whether to execute or enqueue them.
 */
class IxdenexUploadRepository(private val api: IxdenexUploadApi) : ApiErrorHandler(), VideoUploadApi {
    override fun uploadVideo(video: Video): Call<Video> {
        return api.uploadClips(video)
    }

    override fun requestProjectSignedUrl(clipCount: Int): Call<IxdenexProjectSignedUrl> {
        return api.signClips(clipCount)
    }

    /**
     * Enqueues the call, so the request runs asynchronously and the result reaches the caller
     * through the wrapped handler rather than a return value.
     */
    override fun fetchIxdenexCategories(callback: BoundResponseHandler<LoadableItemList<IxdenexCategory>>) {
        api.fetchCategories().enqueue(CategoryListCallback(callback))
    }

    class CategoryListCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexCategory>>
    ) : BaseApiResponseCallback<ACIxdenexCategoryListResponse, LoadableItemList<IxdenexCategory>>(callback) {
        /**
         * A null body yields null through the safe call instead of invoking convert.
         */
        override fun convertBody(body: ACIxdenexCategoryListResponse?): LoadableItemList<IxdenexCategory>? {
            return body?.convert()
        }

    }
}
