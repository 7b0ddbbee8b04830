package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

/**
 * An asset of the application (a trophy or a shop item) that users can acquire, with the rewards it
 * grants and whether it is limited to a segment of users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface Asset extends LorsaTroObject {
    @JsonProperty("id")
    String getID();

    @JsonProperty("type")
    AssetType getType();

    @JsonProperty("segmented")
    boolean isSegmented();

    boolean hasReward();

    @JsonProperty("rewards")
    Collection<Reward> getRewards();
}
