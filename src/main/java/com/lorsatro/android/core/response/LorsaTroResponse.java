/*
 * Envelope contract for all responses that binds the api, code, object and url keys to getters.
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.exceptions.ErrorCodeLorsaTroException;
import com.lorsatro.android.core.model.LorsaTroObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnore;

public interface LorsaTroResponse extends LorsaTroObject {

    @JsonProperty("api")
    String getAPIVersion();

    @JsonProperty("code")
    int getCode();

    /**
     * Excluded from JSON. In the base class, both the error and the success flag are derived after
     * parsing from the code and the attached error rather than read from a key.
     */
    @JsonIgnore
    ErrorCodeLorsaTroException getErrorCodeException();

    @JsonProperty("object")
    String getObjectName();

    @JsonProperty("url")
    String getRequestURL();

    @JsonIgnore
    boolean isSuccessful();
}
