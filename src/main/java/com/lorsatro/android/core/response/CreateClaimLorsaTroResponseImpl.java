/*
 * Jackson builds this through the constructor from the "code", "object", "url" and "api" keys and
 * hands them all to AbstractLorsaTroResponse; it adds no state of its own.
 */
package com.lorsatro.android.core.response;

import com.fasterxml.jackson.annotation.JsonProperty;

final class CreateClaimLorsaTroResponseImpl extends AbstractLorsaTroResponse implements CreateClaimLorsaTroResponse {

    public CreateClaimLorsaTroResponseImpl(@JsonProperty("code") int code,
                                     @JsonProperty("object") String objectName,
                                     @JsonProperty("url") String url,
                                     @JsonProperty("api") String apiVersion) {
        super(code, objectName, url, apiVersion);
    }
}
