/*
 * Leaderboard time spans, each with a position value returned by toString and a ranking request
 * parameter returned by getRequestParam. fromValue maps either string back to its constant.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum LeaderboardTime {
    ALL_TIME("all_time_position", "all_time_ranking"),
    MONTHLY("monthly_position", "monthly_ranking"),
    WEEKLY("weekly_position", "weekly_ranking"),
    DAILY("daily_position", "daily_ranking");

    private final String requestParam;
    private final String value;

    private LeaderboardTime(String value, String requestParam) {
        this.value = value;
        this.requestParam = requestParam;
    }

    @JsonCreator
    public static LeaderboardTime fromValue(String string) {
        LeaderboardTime[] arrleaderboardTime = LeaderboardTime.values();
        int n2 = arrleaderboardTime.length;
        int n3 = 0;
        do {
            if (n3 >= n2) return null;
            LeaderboardTime leaderboardTime = arrleaderboardTime[n3];
            if (leaderboardTime.value.equals(string)) {
                return leaderboardTime;
            }
            if (leaderboardTime.requestParam.equals(string)) {
                return leaderboardTime;
            }
            ++n3;
        } while (true);
    }

    public String getRequestParam() {
        return this.requestParam;
    }

    public String toString() {
        return this.value;
    }
}
