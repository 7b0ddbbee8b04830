package com.lorsatro.android.core.response;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Adds nothing to the envelope. Jackson instantiates CreateAcquireLorsaTroResponseImpl for it.
 */
@JsonDeserialize(as = CreateAcquireLorsaTroResponseImpl.class)
public interface CreateAcquireLorsaTroResponse extends LorsaTroResponse {
}
