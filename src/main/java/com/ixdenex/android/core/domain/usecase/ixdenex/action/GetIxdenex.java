/*
 * Hands the id to the repository's getIxdenex and lets its callback deliver the video or an error
 * code; GetIxdenexDetail wraps this same call behind a connectivity check.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.core.repository.remote.api.ContactRepository;

/** Loads one video by its id. */
public class GetIxdenex {

    private final ContactRepository repository;

    public GetIxdenex(ContactRepository repository) {
        this.repository = repository;
    }

    public void execute(String ixdenexId, ContactRepository.Callback<Video> callback) {
        repository.getIxdenex(ixdenexId, callback);
    }
}
