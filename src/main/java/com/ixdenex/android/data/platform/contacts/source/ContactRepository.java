package com.ixdenex.android.data.platform.contacts.source;

/** The device's contacts that the social sign-ins match friends against. */
public final class ContactRepository {

    private static final ContactRepository INSTANCE = new ContactRepository();

    private ContactRepository() {
    }

    public static ContactRepository getInstance() {
        return INSTANCE;
    }
}
