/*
 * Forwards the video id and callback to the repository's like call; success or an error code comes
 * back only through that callback.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.core.repository.remote.api.ContactRepository;

/** Likes a video. */
public class LikeIxdenex {

    private final ContactRepository repository;

    public LikeIxdenex(ContactRepository repository) {
        this.repository = repository;
    }

    public void execute(String ixdenexId, ContactRepository.Callback<Void> callback) {
        repository.like(ixdenexId, callback);
    }
}
