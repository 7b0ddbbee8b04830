package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.Application;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Unknown JSON keys are ignored. Jackson builds ApplicationLorsaTroResponseImpl when asked for
 * this interface.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = ApplicationLorsaTroResponseImpl.class)
public interface ApplicationLorsaTroResponse extends LorsaTroResponse {

    @JsonProperty("data")
    Application getApplication();
}
