package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.User;

import java.util.Map;

/**
 * Gets called when the position of the user is updated.
 */
public interface LeaderboardChangeUserListener extends LorsaTroUserListener {


    /**
     * On leaderboard change.
     *
     * @param loggedInUser     the logged in user
     * @param positionPerLeaderboard the position per Leaderboard
     */
    void onLeaderboardChange(User loggedInUser, Map<LeaderboardTime, Long> positionPerLeaderboard);
}
