/*
 * Receives one outcome for each request: granted, rejected, or failed with a domain exception.
 */
package com.ixdenex.android.app.model.helper;

import com.ixdenex.android.domain.error.BaseDomainException;

public interface PermissionResultListener {
    void onGranted();
    void onRejected();
    void onFailure(BaseDomainException e);
}
