/*
 * Jackson turns a theme JSON object into this immutable holder through the annotated constructor,
 * sending each colour key's text through the nested ColorDeserializer so that a hex string becomes
 * an Integer with full alpha. The getters return the stored values unchanged. equals, hashCode and
 * toString cover the name and all nine colours in one fixed order. Keys the constructor does not
 * name are skipped because of the class-level ignore setting, and a missing key leaves its field
 * null.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
class ThemeImpl implements Theme
{
    /**
     * Colours are boxed Integers, so an absent colour stays null rather than 0. Callers unboxing a
     * getter result into an int get a NullPointerException when the key was missing.
     */
    private final String   name;
    private final Integer primaryColor;
    private final Integer primaryColorDark;
    private final Integer primaryColorLight;
    private final Integer secondaryColor;
    private final Integer secondaryColorDark;
    private final Integer secondaryColorLight;
    private final Integer grey;
    private final Integer white;
    private final Integer black;

    /**
     * Each colour parameter names ColorDeserializer, so its raw string is parsed as hex. Jackson's
     * default Integer handling would read the string as decimal: "3F51B5" would fail and "1234"
     * would give the wrong colour.
     */
    @JsonCreator
    ThemeImpl(@JsonProperty("theme") final String name,

              @JsonProperty("primary_color")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer primaryColor,

              @JsonProperty("primary_color_dark")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer primaryColorDark,

              @JsonProperty("primary_color_light")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer primaryColorLight,

              @JsonProperty("secondary_color")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer secondaryColor,

              @JsonProperty("secondary_color_dark")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer secondaryColorDark,

              @JsonProperty("secondary_color_light")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer secondaryColorLight,

              @JsonProperty("grey_color")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer grey,

              @JsonProperty("white_color")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer white,

              @JsonProperty("black_color")
              @JsonDeserialize(using = ColorDeserializer.class)
              Integer black)
    {
        this.name = name;
        this.primaryColor = primaryColor;
        this.primaryColorDark = primaryColorDark;
        this.primaryColorLight = primaryColorLight;
        this.secondaryColor = secondaryColor;
        this.secondaryColorDark = secondaryColorDark;
        this.secondaryColorLight = secondaryColorLight;
        this.grey = grey;
        this.white = white;
        this.black = black;
    }

    @Override
    public boolean equals(final Object o)
    {
        if ( this == o )
        {
            return true;
        }
        // Requiring the exact same runtime class means a subclass instance never equals a
        // ThemeImpl. Since ThemeImpl is not final, this keeps equals symmetric.
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        ThemeImpl theme = (ThemeImpl) o;

        if ( name != null ? !name.equals(theme.name) : theme.name != null )
        {
            return false;
        }
        if ( primaryColor != null ? !primaryColor.equals(theme.primaryColor) : theme.primaryColor != null )
        {
            return false;
        }
        if ( primaryColorDark != null ? !primaryColorDark.equals(theme.primaryColorDark) : theme.primaryColorDark != null )
        {
            return false;
        }
        if ( primaryColorLight != null ? !primaryColorLight.equals(theme.primaryColorLight) : theme.primaryColorLight != null )
        {
            return false;
        }
        if ( secondaryColor != null ? !secondaryColor.equals(theme.secondaryColor) : theme.secondaryColor != null )
        {
            return false;
        }
        if ( secondaryColorDark != null ? !secondaryColorDark.equals(theme.secondaryColorDark) : theme.secondaryColorDark != null )
        {
            return false;
        }
        if ( secondaryColorLight != null ? !secondaryColorLight.equals(theme.secondaryColorLight) : theme.secondaryColorLight != null )
        {
            return false;
        }
        if ( grey != null ? !grey.equals(theme.grey) : theme.grey != null )
        {
            return false;
        }
        if ( white != null ? !white.equals(theme.white) : theme.white != null )
        {
            return false;
        }
        return black != null ? black.equals(theme.black) : theme.black == null;

    }

    @Override
    public Integer getBlackColor()
    {
        return black;
    }

    @Override
    public Integer getGreyColor()
    {
        return grey;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Integer getPrimaryColor()
    {
        return primaryColor;
    }

    @Override
    public Integer getPrimaryColorDark()
    {
        return primaryColorDark;
    }

    @Override
    public Integer getPrimaryColorLight()
    {
        return primaryColorLight;
    }

    @Override
    public Integer getSecondaryColor()
    {
        return secondaryColor;
    }

    @Override
    public Integer getSecondaryColorDark()
    {
        return secondaryColorDark;
    }

    @Override
    public Integer getSecondaryColorLight()
    {
        return secondaryColorLight;
    }

    @Override
    public Integer getWhiteColor()
    {
        return white;
    }

    @Override
    public int hashCode()
    {
        // Fields are folded in the same order equals compares them, multiplying by 31 and counting
        // null as 0, so themes that are equal always hash alike; int overflow just wraps.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (primaryColor != null ? primaryColor.hashCode() : 0);
        result = 31 * result + (primaryColorDark != null ? primaryColorDark.hashCode() : 0);
        result = 31 * result + (primaryColorLight != null ? primaryColorLight.hashCode() : 0);
        result = 31 * result + (secondaryColor != null ? secondaryColor.hashCode() : 0);
        result = 31 * result + (secondaryColorDark != null ? secondaryColorDark.hashCode() : 0);
        result = 31 * result + (secondaryColorLight != null ? secondaryColorLight.hashCode() : 0);
        result = 31 * result + (grey != null ? grey.hashCode() : 0);
        result = 31 * result + (white != null ? white.hashCode() : 0);
        result = 31 * result + (black != null ? black.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ThemeImpl{" +
                "name='" + name + '\'' +
                ", primaryColor=" + primaryColor +
                ", primaryColorDark=" + primaryColorDark +
                ", primaryColorLight=" + primaryColorLight +
                ", secondaryColor=" + secondaryColor +
                ", secondaryColorDark=" + secondaryColorDark +
                ", secondaryColorLight=" + secondaryColorLight +
                ", grey=" + grey +
                ", white=" + white +
                ", black=" + black +
                '}';
    }

    /**
     * Jackson creates this through its no-argument constructor wherever an annotation names it.
     * Passing Integer.class tells the base class which type it handles.
     */
    static class ColorDeserializer extends StdDeserializer<Integer>
    {
        ColorDeserializer()
        {
            super(Integer.class);
        }

        /**
         * The token text is parsed as base 16. The shift binds tighter than |, so it builds
         * 0xFF000000 first, and the OR then sets the top byte. For example, "3F51B5" gives
         * 0x3F51B5 | 0xFF000000 = 0xFF3F51B5, a negative int. Text with a "#" prefix makes
         * parseInt throw NumberFormatException, and so do eight digits above 7FFFFFFF such as
         * "FF3F51B5". A smaller eight-digit value like "7F3F51B5" parses, but its top byte is
         * overwritten with FF.
         */
        @Override
        public Integer deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException
        {
            // parse the hex value and add opaque alpha
            return Integer.parseInt(jp.getText(), 16) | 0xff << 24;
        }
    }
}
