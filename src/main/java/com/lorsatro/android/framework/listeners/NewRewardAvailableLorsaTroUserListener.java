package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.model.User;

/**
 * The interface New reward available captain up user listener.
 */
public interface NewRewardAvailableLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * On new reward available for claim.
     *
     * @param user         the user
     * @param reward       the reward
     * @param triggerBadge the trigger badge
     */
    void onNewRewardAvailableForClaim(User user, Reward reward, Badge triggerBadge);
}
