package com.ixdenex.android.core.domain.video.usecase.feed;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** Takes a video out of the cached feed. The user feed screen builds it for its presenter, which runs none of it. */
public class RemoveFeedVideoByIndexUseCase {

    private final ContactRepository repository;

    public RemoveFeedVideoByIndexUseCase(ContactRepository repository) {
        this.repository = repository;
    }
}
