package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * How many times the user claimed one reward of a badge.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = RewardProgressImpl.class)
public interface RewardProgress extends LorsaTroObject {
    @JsonProperty("claimed")
    int getClaimed();

    /** Claimed at least once. */
    @JsonIgnore
    boolean isClaimed();
}
