package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Progress counters for a condition. Both are ints, so they are never null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = ConditionProgressImpl.class)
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
