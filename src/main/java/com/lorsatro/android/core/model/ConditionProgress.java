package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.k_2;
import com.fasterxml.jackson.databind.annotation.b_2;

/**
 * Progress counters for a condition. Both are ints, so they are never null.
 */
@k_2(ignoreUnknown = true)
@b_2(as = ConditionProgressImpl.class)
public interface ConditionProgress extends LorsaTroObject {

    /**
     * @return the number of repeat times
     */
    @JsonProperty("repeat_time")
    int getRepeatTimes();

    /**
     * @return the number of times
     */
    @JsonProperty("times")
    int getTimes();

}
