/*
 * Counterpart of LikeIxdenex: forwards the video id and callback to the repository's unlike call,
 * whose outcome reaches the caller only through that callback.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.core.repository.remote.api.ContactRepository;

/** Takes back the user's like of a video. */
public class UnlikeIxdenex {

    private final ContactRepository repository;

    public UnlikeIxdenex(ContactRepository repository) {
        this.repository = repository;
    }

    public void execute(String ixdenexId, ContactRepository.Callback<Void> callback) {
        repository.unlike(ixdenexId, callback);
    }
}
