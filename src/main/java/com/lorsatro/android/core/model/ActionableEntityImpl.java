/*
 * Immutable value object for the entity an action is performed on: six named fields plus a map of
 * free-form extra parameters. Instances come from ActionableEntityBuilder, from
 * ActionableEntityDeserializer, or from Jackson through the annotated constructor. The getters
 * return the stored values, with the extras map wrapped read-only. equals and hashCode cover all
 * seven fields, and both treat quantity by its bit pattern.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown=true)
final class ActionableEntityImpl implements ActionableEntity
{
    private final String type;
    private final String name;
    private final String description;
    private final String url;
    private final double quantity;
    private final String measurement;
    /**
     * Holds every key outside the six named fields; it is null if a caller passes null.
     */
    private final Map<String, Object> extraParameters;

    /**
     * When Jackson reads this class directly, extra keys must sit under extra_parameters, unlike
     * ActionableEntityDeserializer, which gathers loose top-level keys; any other unknown key is
     * ignored.
     */
    @JsonCreator
    public ActionableEntityImpl(@JsonProperty("type") String type,
                                @JsonProperty("name") String name,
                                @JsonProperty("description") String description,
                                @JsonProperty("url") String url,
                                @JsonProperty("quantity") double quantity,
                                @JsonProperty("measurement") String measurement,
                                @JsonProperty("extra_parameters") Map<String, Object> extraParameters)
    {
        this.type = type;
        this.name = name;
        this.description = description;
        this.url = url;
        this.quantity = quantity;
        this.measurement = measurement;
        // The map is kept by reference. ActionableEntityBuilder passes its own map, so
        // setParameter calls made on that builder after build also show up in entities it has
        // already built.
        this.extraParameters = extraParameters;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionableEntityImpl that = (ActionableEntityImpl) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the doubleToLongBits hash below.
        if (Double.compare(that.quantity, quantity) != 0) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (measurement != null ? !measurement.equals(that.measurement) : that.measurement != null)
            return false;
        // Map equality compares entries by value equality, so a 3 stored as an Integer differs
        // from 3L stored as a Long.
        return extraParameters != null ? extraParameters.equals(that.extraParameters) : that.extraParameters == null;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public Map<String, Object> getExtraParameters()
    {
        // Returns a read-only view over the stored map; Collections.unmodifiableMap throws
        // NullPointerException when that map is null.
        return Collections.unmodifiableMap(extraParameters);
    }

    @Override
    public String getMeasurement()
    {
        return measurement;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public double getQuantity()
    {
        return quantity;
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public String getURL()
    {
        return url;
    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        result = type != null ? type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        // Hashes the bit pattern of quantity and folds its two halves together. For example, 1.0
        // has bits 0x3FF0000000000000, giving 0x3FF00000.
        temp = Double.doubleToLongBits(quantity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (measurement != null ? measurement.hashCode() : 0);
        result = 31 * result + (extraParameters != null ? extraParameters.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Debug text only; the extra parameters print through the map's own toString.
        return "ActionableEntityImpl{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", quantity=" + quantity +
                ", measurement='" + measurement + '\'' +
                ", extraParameters=" + extraParameters +
                '}';
    }
}
