/*
 * Value object for a claim count: Jackson creates it from the "claimed" key and
 * RewardProgressBuilder creates it directly, and two instances are equal exactly when their counts
 * match.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

final class RewardProgressImpl implements RewardProgress {

    private final int claimed;

    @JsonCreator
    RewardProgressImpl(@JsonProperty("claimed") int claimed) {
        this.claimed = claimed;
    }

    @Override
    public int getClaimed() {
        return claimed;
    }

    @Override
    public boolean isClaimed() {
        // Any positive count is claimed, so 0 gives false and 3 gives true, and a negative count
        // also gives false.
        return claimed > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so only another RewardProgressImpl can be equal; hashCode
        // returns the count to agree with this.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return claimed == ((RewardProgressImpl) o).claimed;
    }

    @Override
    public int hashCode() {
        return claimed;
    }

    @Override
    public String toString() {
        return "RewardProgressImpl{claimed=" + claimed + '}';
    }
}
