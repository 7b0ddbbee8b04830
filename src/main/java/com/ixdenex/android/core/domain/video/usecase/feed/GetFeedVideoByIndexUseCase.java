package com.ixdenex.android.core.domain.video.usecase.feed;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** A feed video by its index in the cached feed. The user feed screen builds it for its presenter, which runs none of it. */
public class GetFeedVideoByIndexUseCase {

    private final ContactRepository repository;

    public GetFeedVideoByIndexUseCase(ContactRepository repository) {
        this.repository = repository;
    }
}
