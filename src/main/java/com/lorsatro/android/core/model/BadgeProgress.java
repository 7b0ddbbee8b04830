package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Map;

/**
 * Progress toward one badge. getCompletedDate carries no JSON property; in BadgeProgressImpl it is
 * set only by the constructor that takes a date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = BadgeProgressImpl.class)
public interface BadgeProgress extends LorsaTroObject {

    /**
     * Number of completed conditions by the user toward this badge.
     */
    @JsonProperty("conditions_completed")
    int getCompletedConditionsCount();

    /**
     * Date the badge was completed; null when the progress was read from JSON.
     */
    Date getCompletedDate();

    /**
     * Collection of condition progresses assigned to this badge.
     */
    @JsonProperty("conditions")
    Map<String, ConditionProgress> getConditionsProgress();

    /**
     * Badge progress percentage.
     */
    @JsonProperty("progress")
    double getProgress();

    /**
     * Progress of the rewards assigned to this badge.
     */
    @JsonProperty("rewards")
    Map<String, RewardProgress> getRewardProgress();

    /**
     * Number of times the user has completed this badge.
     */
    @JsonProperty("times_completed")
    int getTimesCompleted();


}
