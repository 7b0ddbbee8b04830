/*
 * Response to creating a claim that has only the common response fields; Jackson builds it as
 * CreateClaimLorsaTroResponseImpl.
 */
package com.lorsatro.android.core.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = CreateClaimLorsaTroResponseImpl.class)
public interface CreateClaimLorsaTroResponse extends LorsaTroResponse {
}
