package com.ixdenex.android.app.model.helper;

/**
 * Handed to a rationale prompt: proceed asks for the permissions again, cancel gives up the request.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
