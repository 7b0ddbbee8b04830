/*
 * Sends a like or an unlike for one video through the shared NetworkClient's LikeApi and reports
 * the outcome through the caller's Callback. Both calls use the same response adapter, answer. It
 * turns any successful HTTP status into onSuccess with the liked state the request set, and
 * anything else into onError.
 */
package com.ixdenex.android.core.data.remote;

import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.client.NetworkClient;

import api.endpoints.LikeApi;
import retrofit2.Call;
import retrofit2.Response;

/** Likes and unlikes a video; the answer is the video's liked state. */
public class LikeRemote {
    public interface Callback {
        void onSuccess(boolean value, IxdenexInfo ixdenexInfo);

        void onError(Throwable e);
    }

    private final ApiClient apiClient;

    public LikeRemote(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void like(String videoId, Callback callback) {
        // LikeApi's getIxdenexInfo is the like call (POST video/ixdenex/{id}/like/).
        NetworkClient.getInstance().api(LikeApi.class).getIxdenexInfo(videoId).enqueue(answer(true, callback));
    }

    public void unlike(String videoId, Callback callback) {
        // LikeApi's superlike is the unlike call (DELETE video/ixdenex/{id}/like/).
        NetworkClient.getInstance().api(LikeApi.class).superlike(videoId).enqueue(answer(false, callback));
    }

    /**
     * The caller fixes liked, so a like that succeeds reports true and an unlike reports false.
     * The info passed to onSuccess is always null because the response body is never read.
     */
    private static <T> retrofit2.Callback<T> answer(final boolean liked, final Callback callback) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(liked, null);
                } else {
                    // A non-2xx answer, for example a 404, becomes a NetworkException whose status
                    // comes from the response; nothing else of the response is kept.
                    callback.onError(new NetworkException(response.code(), 0, null, null));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport and conversion failures hand their Throwable on as it is, without
                // wrapping.
                callback.onError(t);
            }
        };
    }
}
