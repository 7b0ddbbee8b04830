/*
 * Passes the video id and callback straight to the repository's delete call; the outcome reaches
 * the caller only through that callback, since execute returns nothing.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.core.repository.remote.api.ContactRepository;

/** Deletes the user's own video. */
public class DeleteIxdenex {

    private final ContactRepository repository;

    public DeleteIxdenex(ContactRepository repository) {
        this.repository = repository;
    }

    public void execute(String ixdenexId, ContactRepository.Callback<Void> callback) {
        repository.delete(ixdenexId, callback);
    }
}
