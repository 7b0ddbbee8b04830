/*
 * Jackson deserializes this as GetActionLorsaTroResponseImpl and skips unknown keys; the "data"
 * array becomes the action list beside the common response fields.
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * The actions a query returned (for example the unread inbox).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = GetActionLorsaTroResponseImpl.class)
public interface GetActionLorsaTroResponse extends LorsaTroResponse {
    @JsonProperty("data")
    List<Action> getActions();
}
