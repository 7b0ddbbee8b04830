package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * A badge (achievement) that users earn when its conditions are satisfied.
 * A badge may carry rewards and currencies that are granted to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = BadgeImpl.class)
public interface Badge extends LorsaTroObject {

    /**
     * General description of this achievement, as shown to the user.
     * @return String - text representation of achievement
     */
    @JsonProperty("description_html")
    String getDescription();

    /**
     * Internal identifier for an achievement.
     * @return String - Internal identifier for an achievement.
     */
    @JsonProperty("id")
    String getID();

    /**
     * Name of this badge, as shown to the user.
     * @return String - title of the badge
     */
    @JsonProperty("name")
    String getName();

    /**
     * Weight of this badge.
     *
     * @return int - weight of this badge.
     */
    @JsonProperty("weight")
    int getWeight();

    /**
     * Identifies whether the achievement has any rewards attached or not.
     * @return boolean rewards attached
     */
    boolean hasReward();


    /**
     * Points rewarded by this achievement, taken from its "points" currency.
     * @return long - amount of points, or 0 if none are set.
     */
    @JsonProperty("points")
    long getPoints();



    /**
     * Returns the first reward assigned to badge
     * @return first Reward for this badge, or null if there is none.
     */
    Reward getReward();

    /**
     * Returns collection of rewards assigned to badge
     * @return Collection of Rewards for this badge.
     */
    @JsonProperty("rewards")
    Collection<Reward> getRewards();

    /**
     * Given currencies with amounts, keyed by currency ID.
     * @return Collection of currencies with assigned amounts
     */
    @JsonProperty("currencies")
    Map<String, Long> getCurrencies();

    /**
     * @return ImageFiles - image files object
     * @see ImageFiles
     */
    @JsonProperty("file")
    ImageFiles getImageFiles();

    /**
     * Collection of custom (developer-defined) data assigned to the badge.
     *
     * @return map of custom data object
     */
    @JsonProperty("custom")
    Map<String, Object> getCustomData();

    /**
     * @return collection of conditions for this badge
     */
    @JsonProperty("conditions")
    Collection<Condition> getConditions();

    /**
     * @return boolean - true if this badge can be completed multiple times per user.
     */
    @JsonProperty("repeatable")
    boolean isRepeatable();

    /**
     * Whether the badge is hidden from the player or not.
     * @return whether the badge is hidden from the player or not.
     */
    @JsonProperty("hidden")
    boolean isHidden();

    /**
     * @return checks if badge is visible
     */
    @JsonProperty("visible")
    boolean isVisible();
    /**
     * A setting of whether this is a segmented badge or a general one.
     * @return if badge is segmented
     */
    @JsonProperty("segmented")
    boolean isSegmented();

    /**
     * A setting of whether this is a schedulable badge or not
     * @return boolean - If scheduling is enabled
     */
    @JsonProperty("scheduled")
    boolean isScheduled();

    /**
     * A date from which this reward will become active.
     * @return date of activation of this achievement
     */
    @JsonFormat ( shape = JsonFormat.Shape.STRING,
                  pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                  timezone = "UTC",
                  locale = "en" )
    @JsonInclude ( JsonInclude.Include.NON_NULL )
    @JsonProperty("active_from_date")
    Date getActiveFromDate();

    /**
     * A date from which this reward will stop being active.
     * @return date of deactivation of this achievement
     */
    @JsonFormat ( shape = JsonFormat.Shape.STRING,
                  pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                  timezone = "UTC",
                  locale = "en" )
    @JsonInclude ( JsonInclude.Include.NON_NULL )
    @JsonProperty("disabled_from_date")
    Date getDisabledFromDate();

    /**
     * Returns {@code true} if this badge is available for given user.
     * Checks against {@link com.lorsatro.android.core.model.User#getUnavailableSegmentedBadgesIDs()}.
     * @param user User object to check if badge is available for user (for segmented badges)
     * @return boolean - {@code true} if this badge is available for given user
     */
    boolean isSegmentedForUser(User user);

}
