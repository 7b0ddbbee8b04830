package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

/**
 * Requests for User build a UserImpl, and unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = UserImpl.class)
public interface User
        extends LorsaTroObject
{
    /**
     * Adds an action to this User.
     *
     * @param action The action to add.
     * @return A List of Actions.
     */
    List<Action> addAction(Action action);

    @JsonProperty("access_token")
    String getAccessToken();

    @JsonProperty("acquired_assets")
    Map<String, AcquiredAsset> getAcquiredAssets();

    /**
     * Returns the action counters of this user.
     *
     * @return the map of action ID to counter.
     */
    @JsonProperty("action_counter")
    Map<String, Integer> getActionCounters();

    @JsonProperty("available_rewards")
    List<AvailableReward> getAvailableRewards();

    @JsonProperty("badge_progress")
    BadgeProgressMap getBadgeProgress();

    @JsonProperty("unread_inbox")
    List<Action> getBaseUnreadInboxItems();

    /**
     * There are two different IDs. "id" comes back from getLorsaTroID, while getID reads
     * "app_specific_id". Keep them apart when mapping.
     */
    @JsonProperty("id")
    String getLorsaTroID();

    /**
     * Return the currencies mapped to their balance held by the user.
     *
     * @return map of currency string identifier to balance
     */
    @JsonProperty("currencies")
    Map<String, Long> getCurrencies();

    /**
     * The points are primitive longs, so a caller cannot tell a missing value from zero.
     */
    @JsonProperty("daily_points")
    long getDailyPoints();

    /**
     * Returns the application specific ID.
     *
     * @return the application specific id.
     */
    @JsonProperty("app_specific_id")
    String getID();

    @JsonProperty("image")
    String getImageURL();

    /**
     * Excluded from JSON binding, so these positions are never filled from the parsed user data.
     */
    @JsonIgnore
    Map<LeaderboardTime, Long> getLeaderboardPositions();

    /**
     * Level and next level have no JSON key. Only the level's string ID is read, from "level".
     */
    Level getLevel();

    /**
     * Returns the level string identifier.
     *
     * @return string ID of this player's level
     */
    @JsonProperty("level")
    String getLevelID();

    @JsonProperty("monthly_points")
    long getMonthlyPoints();

    @JsonProperty("name")
    String getName();

    Level getNextLevel();

    @JsonProperty("private_activities")
    List<Action> getPrivateActivities();

    @JsonProperty("activities")
    List<Action> getPublicActivities();

    @JsonProperty("total_actions")
    int getTotalActionCount();

    @JsonProperty("unavailable_segmented_assets")
    List<String> getUnavailableSegmentedAssetsIDs();

    @JsonProperty("unavailable_segmented_badges")
    List<String> getUnavailableSegmentedBadgesIDs();

    @JsonProperty("weekly_points")
    long getWeeklyPoints();

    /**
     * Sets the application.
     *
     * @param application The application to add.
     */
    void setApplication(Application application);
}
