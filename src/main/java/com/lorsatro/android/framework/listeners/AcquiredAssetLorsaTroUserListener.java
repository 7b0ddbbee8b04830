package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.AcquiredAsset;
import com.lorsatro.android.core.model.User;

/**
 * The interface Acquire asset captain up user listener.
 */
@SuppressWarnings("UnusedDeclaration")
public interface AcquiredAssetLorsaTroUserListener extends LorsaTroUserListener {
    /**
     * On acquire asset.
     *
     * @param user          the user
     * @param acquiredAsset the acquired asset
     */
    void onAcquireAsset(User user, AcquiredAsset acquiredAsset);
}
