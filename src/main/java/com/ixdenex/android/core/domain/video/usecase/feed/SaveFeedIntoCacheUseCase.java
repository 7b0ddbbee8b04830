package com.ixdenex.android.core.domain.video.usecase.feed;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** Keeps the loaded feed in the cache. The user feed screen builds it for its presenter, which runs none of it. */
public class SaveFeedIntoCacheUseCase {

    private final ContactRepository repository;

    public SaveFeedIntoCacheUseCase(ContactRepository repository) {
        this.repository = repository;
    }
}
