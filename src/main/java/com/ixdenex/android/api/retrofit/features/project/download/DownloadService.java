/*
 * Retrofit call whose @Url argument replaces the base URL with the full file address; the response
 * comes back as a raw, unparsed ResponseBody.
 */
package com.ixdenex.android.api.retrofit.features.project.download;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface DownloadService {
    @Headers({"CONNECT_TIMEOUT:600000", "READ_TIMEOUT:600000", "WRITE_TIMEOUT:600000", "WILL_IGNORE_AUTHORIZATION:true"})
    @GET
    retrofit2.Call<ResponseBody> download(@Url String fileUrl);
}
