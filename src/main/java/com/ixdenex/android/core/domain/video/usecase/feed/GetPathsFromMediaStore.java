package com.ixdenex.android.core.domain.video.usecase.feed;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** Paths of the device's media. The user feed screen builds it for its presenter, which runs none of it. */
public class GetPathsFromMediaStore {

    private final ContactRepository repository;

    public GetPathsFromMediaStore(ContactRepository repository) {
        this.repository = repository;
    }
}
