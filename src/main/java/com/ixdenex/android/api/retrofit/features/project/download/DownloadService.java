package com.ixdenex.android.api.retrofit.features.project.download;

import nt.f_2;
import nt.k_2;
import nt.y_2;

import okhttp3.ResponseBody;

/**
 * download receives each request's source, which isQueued has already checked to be a valid URL.
 */
public interface DownloadService {
    @k_2({"CONNECT_TIMEOUT:600000", "READ_TIMEOUT:600000", "WRITE_TIMEOUT:600000", "WILL_IGNORE_AUTHORIZATION:true"})
    @f_2
    retrofit2.Call<ResponseBody> download(@y_2 String fileUrl);
}
