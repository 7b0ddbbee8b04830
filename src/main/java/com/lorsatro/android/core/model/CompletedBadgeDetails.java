/*
 * Jackson-bound record of one completed badge: its id, how many times it was completed, and a map
 * of named dates read from UTC strings in the same pattern used elsewhere in this package.
 * getCompletedDate picks the entry keyed "first" from that map.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.Map;

/**
 * Extra JSON fields are ignored instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class CompletedBadgeDetails {

    private String id = null;
    private int timesCompleted = 0;
    private Map<String, Date> achievements_dates = null;

    /**
     * A missing "times_completed" leaves the primitive at Jackson's default of 0, and a missing
     * dates map stays null.
     */
    @JsonCreator
    public CompletedBadgeDetails(@JsonProperty(value = "id") String someID, @JsonProperty(value = "times_completed") int timesCompleted, @JsonFormat(locale = "en", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC") @JsonProperty(value = "achievements_dates") Map<String, Date> dates) {

        id = someID;
        this.timesCompleted = timesCompleted;
        achievements_dates = dates;

    }

    public Date getCompletedDate() {
        // Returns null both when the dates map is absent and when it has no "first" entry.
        if (achievements_dates != null) return achievements_dates.get("first");
        return null;
    }

    /**
     * With NON_NULL, a null dates map is left out of written JSON instead of being written as
     * null.
     */
    @JsonFormat(locale = "en", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty(value = "achievements_dates")
    public Map<String, Date> getCompletedDates() {
        return achievements_dates;
    }

    @JsonProperty(value = "id")
    public String getId() {
        return id;
    }

    @JsonProperty(value = "times_completed")
    public int getTimesCompleted() {
        return timesCompleted;
    }

}
