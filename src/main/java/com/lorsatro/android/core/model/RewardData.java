/*
 * One named reward data entry with an id, a name and an untyped value. Jackson builds a
 * RewardDataImpl for it and ignores unknown JSON keys.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonDeserialize(as=RewardDataImpl.class)
public interface RewardData
extends LorsaTroObject {
    @JsonProperty(value="id")
    public String getID();

    @JsonProperty(value="name")
    public String getName();

    @JsonProperty(value="value")
    public Object getValue();
}
