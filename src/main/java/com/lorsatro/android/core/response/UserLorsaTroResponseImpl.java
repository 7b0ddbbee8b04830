/*
 * Jackson builds this from JSON, passing the common keys to the base response and the "data" key
 * to a User that getUser returns unchanged; its string form appends the base class's string.
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

final class UserLorsaTroResponseImpl extends AbstractLorsaTroResponse implements UserLorsaTroResponse {
  private final User user;

  @JsonCreator
  public UserLorsaTroResponseImpl(@JsonProperty("code") int code,
      @JsonProperty("object") String object,
      @JsonProperty("url") String url,
      @JsonProperty("api") String api,
      @JsonProperty("data") User user) {
    super(code, object, url, api);
    this.user = user;
  }

  @Override
  public User getUser() {
    return user;
  }

  @Override public String toString() {
    return "UserLorsaTroResponseImpl{" +
        "user=" + user +
        "} " + super.toString();
  }
}
