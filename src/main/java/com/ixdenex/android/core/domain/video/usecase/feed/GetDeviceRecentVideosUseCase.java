package com.ixdenex.android.core.domain.video.usecase.feed;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** The device's recent videos. The user feed screen builds it for its presenter, which runs none of it. */
public class GetDeviceRecentVideosUseCase {

    private final ContactRepository repository;

    public GetDeviceRecentVideosUseCase(ContactRepository repository) {
        this.repository = repository;
    }
}
