/*
 * Keeps the common response fields in AbstractLorsaTroResponse and the action list decoded from
 * "data".
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.Action;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

final class GetActionLorsaTroResponseImpl extends AbstractLorsaTroResponse implements GetActionLorsaTroResponse {

    private final List<Action> actions;

    public GetActionLorsaTroResponseImpl(@JsonProperty("code") int code,
                                          @JsonProperty("object") String objectName,
                                          @JsonProperty("url") String url,
                                          @JsonProperty("api") String apiVersion,
                                          @JsonProperty("data") List<Action> actions) {
        super(code, objectName, url, apiVersion);
        // A missing or null "data" key becomes an empty list, so getActions never returns null.
        this.actions = actions == null ? Collections.<Action>emptyList() : actions;
    }

    @Override
    public List<Action> getActions() {
        // Returns a read-only view over the stored list, not a copy, so callers cannot add or
        // remove actions through it.
        return Collections.unmodifiableList(actions);
    }
}
