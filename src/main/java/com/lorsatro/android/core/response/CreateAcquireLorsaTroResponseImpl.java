/*
 * Acquire response that carries only the base envelope. Jackson fills code, object, url and api
 * through the annotated constructor parameters, and no payload is kept.
 */
package com.lorsatro.android.core.response;

import com.fasterxml.jackson.annotation.JsonProperty;

final class CreateAcquireLorsaTroResponseImpl extends AbstractLorsaTroResponse implements CreateAcquireLorsaTroResponse {

    public CreateAcquireLorsaTroResponseImpl(@JsonProperty("code") int code,
                                              @JsonProperty("object") String objectName,
                                              @JsonProperty("url") String url,
                                              @JsonProperty("api") String apiVersion) {
        super(code, objectName, url, apiVersion);

    }
}
