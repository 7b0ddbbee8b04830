package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.k_2;
import com.fasterxml.jackson.databind.annotation.b_2;

@k_2(ignoreUnknown=true)
@b_2(as=RewardDataImpl.class)
public interface RewardData
extends LorsaTroObject {
    @JsonProperty(value="id")
    public String getID();

    @JsonProperty(value="name")
    public String getName();

    @JsonProperty(value="value")
    public Object getValue();
}
