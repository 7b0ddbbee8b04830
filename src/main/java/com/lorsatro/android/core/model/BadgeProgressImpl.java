/*
 * Immutable record of a user's progress on one badge: overall progress, completion counts,
 * per-condition and per-reward progress maps, and an optional completed date. Jackson builds it
 * through the package-private JSON constructor, which never sets a completed date. The copy
 * constructor takes an existing progress and attaches a date. Every path ends in the full
 * constructor, which swaps null maps for empty ones so the map getters never return null.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class BadgeProgressImpl implements BadgeProgress {

    /**
     * Progress percentage as read; equals compares it with Double.compare.
     */
    private final double                          progress;

    private final int                             timesCompleted;
    private final int                             completedConditionsCount;
    private final Map<String, ConditionProgress> conditionsProgress;
    private final Date                            completedDate;
    private final Map<String, RewardProgress>     rewardProgress;

    /**
     * Maps are stored by reference, and null maps become immutable empty maps, which
     * getConditionsProgress needs because wrapping null in unmodifiableMap would throw.
     */
    public BadgeProgressImpl(double progress,
                             int timesCompleted,
                             int completedConditionsCount,
                             Map<String, ConditionProgress> conditionsProgress,
                             Date completedDate,
                             Map<String, RewardProgress> rewardProgress) {
        this.progress                 = progress;
        this.timesCompleted           = timesCompleted;
        this.completedConditionsCount = completedConditionsCount;
        this.conditionsProgress       = conditionsProgress == null ? Collections.<String, ConditionProgress>emptyMap() : conditionsProgress;
        this.completedDate            = completedDate;
        this.rewardProgress             = rewardProgress == null ? Collections.<String, RewardProgress>emptyMap() : rewardProgress;
    }

    /**
     * Package-private; the completed date is not read from JSON, so progress parsed from JSON
     * reports null until it is rebuilt through the copy constructor.
     */
    @JsonCreator
    BadgeProgressImpl(
            @JsonProperty("progress") final double progress,
            @JsonProperty("times_completed") final int timesCompleted,
            @JsonProperty("conditions_completed") final int completedConditionsCount,
            @JsonProperty("conditions") final Map<String, ConditionProgress> conditionsProgress,
            @JsonProperty("rewards") final Map<String, RewardProgress> rewardProgress) {

        this(progress,
             timesCompleted,
             completedConditionsCount,
             conditionsProgress,
             null /* Completed date is not read from JSON */,
             rewardProgress);
    }

    /**
     * Copies every value through the BadgeProgress getters and sets the given date; the source
     * must not be null, and when it is a BadgeProgressImpl its condition map arrives as a
     * read-only view.
     */
    BadgeProgressImpl(final BadgeProgress badgeProgress, final Date completedDate) {
        this(badgeProgress.getProgress(),
             badgeProgress.getTimesCompleted(),
             badgeProgress.getCompletedConditionsCount(),
             badgeProgress.getConditionsProgress(),
             completedDate,
             badgeProgress.getRewardProgress());
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
     * doubleToLongBits hash, so equal objects hash alike.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        final BadgeProgressImpl that = (BadgeProgressImpl) o;

        if (Double.compare(that.progress, progress) != 0) { return false; }
        if (timesCompleted != that.timesCompleted) { return false; }
        if (completedConditionsCount != that.completedConditionsCount) { return false; }
        if (conditionsProgress != null ? !conditionsProgress.equals(that.conditionsProgress) : that.conditionsProgress != null) { return false; }
        if (completedDate != null ? !completedDate.equals(that.completedDate) : that.completedDate != null) { return false; }
        return rewardProgress != null ? rewardProgress.equals(that.rewardProgress) : that.rewardProgress == null;
    }

    @Override
    public int getCompletedConditionsCount() {
        return completedConditionsCount;
    }

    @Override
    public Date getCompletedDate() {
        return completedDate;
    }

    @Override
    public Map<String, ConditionProgress> getConditionsProgress() {
        return Collections.unmodifiableMap(conditionsProgress);
    }

    @Override
    public double getProgress() {
        return progress;
    }

    /**
     * Returned as stored rather than wrapped, unlike getConditionsProgress; it may be empty but is
     * never null.
     */
    @Override
    public Map<String, RewardProgress> getRewardProgress() {
        return rewardProgress;
    }

    @Override
    public int getTimesCompleted() {
        return timesCompleted;
    }

    /**
     * Hashes progress by its bit pattern, folded from 64 to 32 bits by XOR of the halves, then
     * mixes in the remaining fields with multiplier 31.
     */
    @Override
    public int hashCode() {
        int    result;
        long   temp;
        temp = Double.doubleToLongBits(progress);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + timesCompleted;
        result = 31 * result + completedConditionsCount;
        result = 31 * result + (conditionsProgress != null ? conditionsProgress.hashCode() : 0);
        result = 31 * result + (completedDate != null ? completedDate.hashCode() : 0);
        result = 31 * result + (rewardProgress != null ? rewardProgress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BadgeProgressImpl{progress=" + progress + ", timesCompleted=" + timesCompleted + ", completedConditionsCount=" + completedConditionsCount + ", conditionsProgress=" + conditionsProgress + ", completedDate=" + completedDate + ", rewardProgress=" + rewardProgress + '}';
    }
}
