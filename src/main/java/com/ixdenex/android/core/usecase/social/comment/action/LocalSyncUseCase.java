package com.ixdenex.android.core.usecase.social.comment.action;

import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** The comments screen's use case over the device's contacts. */
public class LocalSyncUseCase {

    private final ContactRepository contactRepository;

    public LocalSyncUseCase(ContactRepository contactRepository) {
        this.contactRepository = contactRepository;
    }
}
