package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.BadgeProgressMap;
import com.lorsatro.android.core.model.User;

/**
 * Calls on each new badge progress update call
 */
public interface BadgeProgressLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * Gets called on each badge progress update.
     *
     * @param loggedInUser the logged in user
     * @param badgeProgress    the badge progress
     */
    void onBadgeProgressUpdate(User loggedInUser, BadgeProgressMap badgeProgress);

}
