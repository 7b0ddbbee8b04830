package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.AcquiredAsset;
import com.lorsatro.android.core.model.User;

/**
 * The interface Achieved trophy captain up user listener.
 */
public interface AchievedTrophyLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * On achieved trophy.
     *
     * @param user          the user
     * @param acquiredTrophy the acquired trophy
     */
    void onAchievedTrophy(User user, AcquiredAsset acquiredTrophy);
}
