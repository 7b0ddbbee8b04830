package com.ixdenex.android.app.data.usecase.social.user;

import retrofit2.Call;
import retrofit2.Response;
import video.api.VideoActionApi;

/** Takes the signed-in user's like off a video (DELETE video/ixdenex/{id}/like/). */
public class UnlikeVideoUseCase {

    private final VideoActionApi api;

    public UnlikeVideoUseCase(VideoActionApi api) {
        this.api = api;
    }

    public void execute(final String videoId, final LikeVideoUseCase.Callback callback) {
        api.unlike(videoId).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onDone(videoId);
                } else {
                    callback.onFailed(videoId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailed(videoId);
            }
        });
    }
}
