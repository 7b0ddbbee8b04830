package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = ConditionImpl.class)
public interface Condition extends LorsaTroObject {

    /**
     * @return the description text describing the condition
     */
    @JsonProperty("description")
    String getDescription();

    /**
     * @return the ID of the condition
     */
    @JsonProperty("id")
    String getID();

    /**
     * @return the type of condition
     */
    @JsonProperty("type")
    String getType();

}
