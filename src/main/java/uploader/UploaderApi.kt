package uploader

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Puts a file's bytes to the signed storage url the backend handed out for it.
 */
interface UploaderApi {

    @PUT
    fun upload(
        @Header("Content-Type") fileType: String?,
        @Url filePath: String?,
        @Body file: RequestBody
    ): Call<Void>
}
