package com.ixdenex.android.app.model.data;

/**
 * What a presenter's backend requests share: the notifications store they update.
 */
public class ApiRequestHandler {

    private final NotificationRepository repository;

    public ApiRequestHandler(NotificationRepository repository) {
        this.repository = repository;
    }

    public NotificationRepository getRepository() {
        return repository;
    }
}
