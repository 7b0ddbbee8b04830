/*
 * Read-only view of an app colour theme; Jackson builds a ThemeImpl whenever a Theme is requested.
 * Each getter's key name matches the ThemeImpl constructor parameter of the same name. Colours
 * arrive as hex strings and come out as Integers with the top byte forced to 0xFF by
 * ThemeImpl.ColorDeserializer.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = ThemeImpl.class)
public interface Theme extends LorsaTroObject
{
    @JsonProperty("black_color")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getBlackColor();

    @JsonProperty("grey_color")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getGreyColor();

    /**
     * The JSON key is "theme", not "name", so the theme's name is read from that key.
     */
    @JsonProperty("theme")
    String getName();

    @JsonProperty("primary_color")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getPrimaryColor();

    @JsonProperty("primary_color_dark")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getPrimaryColorDark();

    @JsonProperty("primary_color_light")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getPrimaryColorLight();

    @JsonProperty("secondary_color")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getSecondaryColor();

    @JsonProperty("secondary_color_dark")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getSecondaryColorDark();

    @JsonProperty("secondary_color_light")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getSecondaryColorLight();

    @JsonProperty("white_color")
    @JsonDeserialize(using = ThemeImpl.ColorDeserializer.class)
    Integer getWhiteColor();
}
