package com.lorsatro.android.core.model;

/**
 * Builds a {@link RewardProgress} from the number of times the reward was claimed.
 */
public final class RewardProgressBuilder {

    private int claimed;

    public RewardProgressBuilder set(int claimedTimes) {
        this.claimed = claimedTimes;
        return this;
    }

    public RewardProgress build() {
        return new RewardProgressImpl(claimed);
    }
}
