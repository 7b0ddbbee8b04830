package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.AvailableReward;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.BadgeProgressMap;
import com.lorsatro.android.core.model.Currency;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.Level;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Result of posting an action: awarded points, daily, weekly and monthly totals, badge progress,
 * and new badges and levels. It also holds acquired and segmented-out assets and claimable
 * rewards. Point values are long. Jackson builds CreateActionLorsaTroResponseImpl when asked for
 * this interface.
 */
@JsonDeserialize(as = CreateActionLorsaTroResponseImpl.class)
public interface CreateActionLorsaTroResponse extends LorsaTroResponse {

    /**
     * Get the currencies
     *
     * @return Map of string --> Currency
     */
    Map<String, Currency> getCurrencies();

    /**
     * Get the action
     *
     * @return Action
     */
    @JsonProperty("action")
    Action getAction();

    /**
     * Get the awarded base points
     *
     * @return point value
     */
    @JsonProperty("base_points")
    long getAwardedBasePoints();

    /**
     * Get the awarded points
     *
     * @return point value
     */
    @JsonProperty("points")
    long getAwardedPoints();

    /**
     * Get total points today
     *
     * @return total point value today
     */
    @JsonProperty("daily_points")
    long getDailyPoints();

    /**
     * Get total points this week
     *
     * @return total point value this week
     */
    @JsonProperty("weekly_points")
    long getWeeklyPoints();

    /**
     * Get the badge progress.
     *
     * @return BadgeProgressMap
     */
    @JsonProperty("badge_progress")
    BadgeProgressMap getBadgeProgress();

    /**
     * Get total points this month
     *
     * @return total point value this month
     */
    @JsonProperty("monthly_points")
    long getMonthlyPoints();

    /**
     * Get assets that the user acquired
     *
     * @return list of asset identifiers
     */
    @JsonProperty("acquired_assets")
    List<String> getAcquiredAssets();

    /**
     * Get newly awarded badges
     *
     * @return Collection of Badge
     */
    @JsonProperty("badges")
    Collection<Badge> getAwardedBadges();

    /**
     * Get a list of assets that the user can't acquire because they are segmented.
     *
     * @return list of asset identifiers
     */
    @JsonProperty("unavailable_segmented_assets")
    List<String> getUnavailableSegmentedAssets();

    /**
     * Get a list of badges that the user can't acquire because they are segmented.
     *
     * @return list of badge identifiers
     */
    @JsonProperty("unavailable_segmented_badges")
    List<String> getUnavailableSegmentedBadges();

    Map<LeaderboardTime, Long> getLeaderboardPositions();

    /**
     * Get level advancements as a result of the action in this response
     *
     * @return list of level advances
     */
    @JsonProperty("levels")
    List<Level> getAdvancedLevels();

    /**
     * Get all rewards that the user can currently claim.
     *
     * @return list of all claimable {@link com.lorsatro.android.core.model.AvailableReward}-s
     */
    @JsonProperty("available_rewards")
    List<AvailableReward> getAvailableRewards();
}
