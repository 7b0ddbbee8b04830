package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * One page of a leaderboard: the users on it, its time frame, and the paging counts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = LeaderboardLorsaTroResponseImpl.class)
public interface LeaderboardLorsaTroResponse extends LorsaTroResponse {
    int getCount();

    List<User> getLeaderboard();

    LeaderboardTime getLeaderboardTime();

    int getLimit();

    int getSkip();

    long getTotalPlayers();
}
