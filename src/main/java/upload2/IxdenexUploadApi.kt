package upload2

import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexCategoryListResponse
import com.ixdenex.android.api.domain.pojo.video.Video
import nt.a
import nt.f
import nt.o
import nt.t
import retrofit2.Call

interface IxdenexUploadApi {
    /**
     * With no leading slash, these paths resolve against the base URL's path.
     */
    @o("video/ixdenex_clips/")
    fun uploadClips(@a video: Video): Call<Video>

    @f("video/categories_discovery/")
    fun fetchCategories(): Call<ACIxdenexCategoryListResponse>

    /**
     * clipCount is sent under the name "clips".
     */
    @f("video/ixdenex/i/sign_clips/")
    fun signClips(
        @t("clips") clipCount: Int
    ): Call<IxdenexProjectSignedUrl>
}
