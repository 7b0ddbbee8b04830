package com.ixdenex.android.core.domain.video.usecase.feed;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** A feed video by its id in the cached feed. The user feed screen builds it for its presenter, which runs none of it. */
public class GetFeedVideoByIdUseCase {

    private final ContactRepository repository;

    public GetFeedVideoByIdUseCase(ContactRepository repository) {
        this.repository = repository;
    }
}
