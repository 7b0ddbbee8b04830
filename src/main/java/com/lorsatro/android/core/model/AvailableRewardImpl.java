/*
 * Immutable value holding a reward identifier and the list of times it became available, built by
 * Jackson through the annotated constructor while unknown JSON fields are skipped; equality and
 * hashing cover both fields and handle nulls.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * This class represents available reward for specific Reward that can be claimed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableRewardImpl implements AvailableReward {

    /**
     * Identifier of the Reward.
     */
    private final String id;

    /**
     * List of timestamps with the times when the reward became available.
     */
    private final List<Date> timestamps;

    /**
     * Jackson passes the "id" and "timestamps" properties here, and either may be null when
     * absent; the list is kept by reference, so later changes to it show through getTimestamps.
     */
    @JsonCreator
    public AvailableRewardImpl(
            @JsonProperty("id") final String id,
            @JsonProperty("timestamps") final List<Date> timestamps) {
        this.id = id;
        this.timestamps = timestamps;
    }

    @Override
    public String getID() {return id;}

    @Override
    public List<Date> getTimestamps() {return timestamps;}

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AvailableRewardImpl that = (AvailableRewardImpl) o;

        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        return timestamps != null ? timestamps.equals(that.timestamps) : that.timestamps == null;

    }

    /**
     * Combines the two field hashes with multiplier 31, using 0 for null, so instances equal under
     * equals hash alike; for example, id null and timestamps null give 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (timestamps != null ? timestamps.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AvailableRewardImpl{" +
               "id='" + id + '\'' +
               ", timestamps=" + timestamps +
               '}';
    }
}
