package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.AcquiredAsset;
import com.lorsatro.android.core.model.User;

/**
 * The interface Acquired shop item captain up user listener.
 */
public interface AcquiredShopItemLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * On acquired shop item.
     *
     * @param loggedInUser    the logged in user
     * @param acquiredAsset the acquired asset
     */
    void onAcquiredShopItem(User loggedInUser, AcquiredAsset acquiredAsset);
}
