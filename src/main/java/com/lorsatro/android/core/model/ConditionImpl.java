/*
 * Immutable holder for one condition: Jackson builds it through the annotated constructor from the
 * "id", "type" and "description" keys and skips any other key, and the getters return the stored
 * values unchanged.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One condition of a badge, as read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class ConditionImpl implements Condition {
    private final String description;
    private final String id;
    private final String type;

    /**
     * Jackson passes each named property here; a key missing from the JSON arrives as null, so any
     * getter may return null.
     */
    @JsonCreator
    ConditionImpl(@JsonProperty("id") String id, @JsonProperty("type") String type, @JsonProperty("description") String description) {
        this.id = id;
        this.type = type;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }
}
