package com.ixdenex.android.app.data.usecase.social.user;

import video.api.VideoActionApi;

/** Takes the signed-in user's like off a video (DELETE video/ixdenex/{id}/like/). */
public class UnlikeVideoUseCase {

    private final VideoActionApi api;

    public UnlikeVideoUseCase(VideoActionApi api) {
        this.api = api;
    }

    public void execute(final String videoId, final LikeVideoUseCase.Callback callback) {
        api.unlike(videoId).enqueue(LikeVideoUseCase.<Void>answer(videoId, callback));
    }
}
