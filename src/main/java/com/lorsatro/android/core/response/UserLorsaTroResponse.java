package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Unknown JSON keys are ignored. Deserializing this interface always produces
 * UserLorsaTroResponseImpl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = UserLorsaTroResponseImpl.class)
public interface UserLorsaTroResponse extends LorsaTroResponse {
  @JsonProperty("data") User getUser();
}
