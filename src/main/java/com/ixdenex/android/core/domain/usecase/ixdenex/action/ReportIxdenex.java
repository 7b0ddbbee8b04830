/*
 * Forwards the video id and the user's reason unchanged to the repository's report call, which
 * answers through the given callback with success or an error code.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.core.repository.remote.api.ContactRepository;

/** Reports a video, with the reason the user gives. */
public class ReportIxdenex {

    private final ContactRepository repository;

    public ReportIxdenex(ContactRepository repository) {
        this.repository = repository;
    }

    public void execute(String ixdenexId, String reason, ContactRepository.Callback<Void> callback) {
        repository.report(ixdenexId, reason, callback);
    }
}
