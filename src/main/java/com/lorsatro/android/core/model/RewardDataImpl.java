/*
 * Immutable id, name and value triple that Jackson builds through the annotated constructor;
 * unknown keys are skipped and the getters return the fields as stored.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One named value of a reward, as read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class RewardDataImpl implements RewardData {
    private final String id;
    private final String name;
    /**
     * Typed as Object because Jackson binds whatever JSON type arrives: a String, a number, a
     * Boolean, a List, a Map or null.
     */
    private final Object value;

    @JsonCreator
    RewardDataImpl(@JsonProperty("id") String id, @JsonProperty("name") String name, @JsonProperty("value") Object value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
