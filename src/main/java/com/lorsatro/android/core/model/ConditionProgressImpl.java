/*
 * Immutable pair of a current count and a repeat count for one condition, created by Jackson
 * through its annotated constructor. Value equality and hashing use both ints, so equal pairs
 * behave as the same key in hash-based collections.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
final class ConditionProgressImpl implements ConditionProgress {

    private final int repeatTimes;
    private final int times;

    /**
     * Reads the JSON keys "times" and "repeat_times"; an absent key leaves the int at 0.
     */
    @JsonCreator
    ConditionProgressImpl(@JsonProperty(value = "times") int currentProgress, @JsonProperty(value = "repeat_times") int maxRepeats) {

        times = currentProgress;
        repeatTimes = maxRepeats;

    }

    @Override
    public boolean equals(Object objO) {

        if (this == objO) return true;
        // Requires the exact same class, so only another ConditionProgressImpl can be equal.
        if (objO == null || getClass() != objO.getClass()) return false;

        final ConditionProgressImpl that = (ConditionProgressImpl) objO;

        if (times != that.times) return false;
        return repeatTimes == that.repeatTimes;

    }

    @Override
    public int getRepeatTimes() {
        return repeatTimes;
    }

    @Override
    public int getTimes() {
        return times;
    }

    @Override
    public int hashCode() {
        // Same two fields as equals; for example times 2 and repeatTimes 3 give 31 * 2 + 3 = 65.
        return (31 * times) + repeatTimes;
    }

    @Override
    public String toString() {
        return "ConditionProgressImpl{" +
                "times=" + times +
                ", repeatTimes=" + repeatTimes +
                '}';
    }

}
