/*
 * Read-only description of a level: id, name, description, ordinal number, points, custom data and
 * image files. The JsonProperty names give the JSON keys. Jackson builds a LevelImpl whenever JSON
 * is read as Level and ignores unknown keys.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonDeserialize(as=LevelImpl.class)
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
