package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.core.repository.remote.api.ContactRepository;

/** The link to share a video by: the deep link the server gives it (null when it has none). */
public class ShareIxdenex {

    private final ContactRepository repository;

    public ShareIxdenex(ContactRepository repository) {
        this.repository = repository;
    }

    public void execute(String ixdenexId, final ContactRepository.Callback<String> callback) {
        repository.getIxdenex(ixdenexId, new ContactRepository.Callback<Video>() {
            @Override
            public void onSuccess(Video video) {
                callback.onSuccess(video == null ? null : video.deeplink);
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }
}
