/*
 * Sends a like for a video and reports the result through a two-method callback keyed by the video
 * id. The answer adapter turns each Retrofit outcome into one callback call. UnlikeVideoUseCase
 * reuses that adapter, so likes and unlikes report the same way.
 */
package com.ixdenex.android.app.data.usecase.social.user;

import com.ixdenex.android.api.domain.pojo.ACLikes;

import retrofit2.Call;
import retrofit2.Response;
import video.api.VideoActionApi;

/** Likes a video as the signed-in user (POST video/ixdenex/{id}/like/). */
public class LikeVideoUseCase {

    /**
     * Both methods get back the id that was passed to execute, so one callback can follow several
     * videos at once.
     */
    public interface Callback {
        void onDone(String videoId);

        void onFailed(String videoId);
    }

    private final VideoActionApi api;

    public LikeVideoUseCase(VideoActionApi api) {
        this.api = api;
    }

    public void execute(final String videoId, final Callback callback) {
        // execute returns at once; the outcome reaches the callback later through answer.
        api.like(videoId).enqueue(LikeVideoUseCase.<ACLikes>answer(videoId, callback));
    }

    /** Tells the callback whether the call on the video went through (a 2xx answer). */
    static <T> retrofit2.Callback<T> answer(final String videoId, final Callback callback) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A non-2xx answer such as 404 counts as a failure, just like a network error in
                // onFailure. The body is never read, so T can be ACLikes or Void.
                if (response.isSuccessful()) {
                    callback.onDone(videoId);
                } else {
                    callback.onFailed(videoId);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailed(videoId);
            }
        };
    }
}
