package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.User;

import java.util.Collection;

/**
 * Interface to manage the achieved badge for a user
 */
public interface BadgeLorsaTroUserListener extends LorsaTroUserListener {
    /**
     * Gets called when the user has achieved badges.
     *
     * @param loggedInUser    the logged in user
     * @param achievedBadges the achieved badges
     */
    void onAchievedBadges(User loggedInUser, Collection<Badge> achievedBadges);
}
