package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.k_2;
import com.fasterxml.jackson.databind.annotation.b_2;

import java.util.Map;

@k_2(ignoreUnknown=true)
@b_2(as=LevelImpl.class)
public interface Level
extends LorsaTroObject {
    @JsonProperty(value="custom")
    public Map<String, Object> getCustomData();

    @JsonProperty(value="description")
    public String getDescription();

    @JsonProperty(value="id")
    public String getID();

    @JsonProperty(value="file")
    public ImageFiles getImageFiles();

    @JsonProperty(value="name")
    public String getName();

    @JsonProperty(value="number")
    public int getOrdinalNumber();

    @JsonProperty(value="points")
    public long getPoints();
}
