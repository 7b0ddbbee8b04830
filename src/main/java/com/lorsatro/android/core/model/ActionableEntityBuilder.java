package com.lorsatro.android.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to construct a ActionableEntity object
 */
@SuppressWarnings("unused")
public class ActionableEntityBuilder
{
    /**
     * Collects parameters added by setParameter. The map is passed to the built entity, and the
     * serializer writes each entry as a top-level field next to name, type and the rest.
     */
    private Map<String, Object> extraParameters = new HashMap<>();
    private String type;
    private String name;
    private String description;
    private String url;
    /**
     * Stays 0 when setQuantity is never called. The deserializer also uses 0 for a missing
     * quantity.
     */
    private double quantity;
    private String measurement;

    /**
     * Constructs the {@link ActionableEntity} object and returns it.
     *
     * @return The {@link ActionableEntity} object.
     */
    public ActionableEntity build()
    {
        // Fields never set are passed as null, and the serializer leaves null string fields out of
        // the output.
        return new ActionableEntityImpl(type, name, description, url, quantity, measurement, extraParameters);
    }

    /**
     * Set the description of {@link ActionableEntityBuilder#} object's builder
     *
     * @param description The description associated with the action done by the player e.g: 'went to pizza.example'. Do not use this field for personal notes or comments.
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setDescription(String description)
    {
        this.description = description;
        return this;
    }

    /**
     * Set the measurement of {@link ActionableEntityBuilder#} object's builder
     *
     * @param measurement The measurement type for this entity e.g: 'km'
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setMeasurement(String measurement)
    {
        this.measurement = measurement;
        return this;
    }

    /**
     * Set the name of {@link ActionableEntityBuilder#} object's builder
     *
     * @param name A name describing the action (e.g: 'ran 2 km', 'ordered a pizza','visited the Eiffel Tower'
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setName(String name)
    {
        this.name = name;
        return this;
    }

    /**
     * Set extra parameter for {@link ActionableEntityBuilder#} object's builder where the parameter's value is a double
     *
     * @param name  The name (key) of the parameter
     * @param value The value of the parameter
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setParameter(String name, double value)
    {
        // A repeated name replaces the earlier value, whichever overload set it. The value is
        // boxed, so it keeps its Java type (Double, Float, Integer, Long or String) in the map. A
        // parameter named like a standard field, such as "name", overwrites that field when
        // serialized.
        extraParameters.put(name, value);
        return this;
    }

    /**
     * Set extra parameter for {@link ActionableEntityBuilder#} object's builder where the parameter's value is a float
     *
     * @param name  The name (key) of the parameter
     * @param value The value of the parameter
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setParameter(String name, float value)
    {
        extraParameters.put(name, value);
        return this;
    }

    /**
     * Set extra parameter for {@link ActionableEntityBuilder#} object's builder where the parameter's value is an int
     *
     * @param name  The name (key) of the parameter
     * @param value The value of the parameter
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setParameter(String name, int value)
    {
        extraParameters.put(name, value);
        return this;
    }

    /**
     * Set extra parameter for {@link ActionableEntityBuilder#} object's builder where the parameter's value is a long
     *
     * @param name  The name (key) of the parameter
     * @param value The value of the parameter
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setParameter(String name, long value)
    {
        extraParameters.put(name, value);
        return this;
    }

    /**
     * Set extra parameter for {@link ActionableEntityBuilder#} object's builder where the parameter's value is a String
     *
     * @param name  The name (key) of the parameter
     * @param value The value of the parameter
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    @SuppressWarnings("SameParameterValue")
    public ActionableEntityBuilder setParameter(String name, String value)
    {
        extraParameters.put(name, value);
        return this;
    }

    /**
     * Set the quantity of {@link ActionableEntityBuilder#} object's builder
     *
     * @param quantity The quantity countable for this entity
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setQuantity(double quantity)
    {
        this.quantity = quantity;
        return this;
    }

    /**
     * Set the type of {@link ActionableEntityBuilder#} object's builder
     *
     * @param type The type of entity this action will be performed on. Use a valid entity type configured by the admin of your game
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setType(String type)
    {
        this.type = type;
        return this;
    }

    /**
     * Set the URL of {@link ActionableEntityBuilder#} object's builder
     *
     * @param url A URL associated with the action done by the player (e.g: qr barcode, url, short link). Do not use this field for personal notes or comments.
     * @return The {@link ActionableEntityBuilder#} object's builder.
     */
    public ActionableEntityBuilder setUrl(String url)
    {
        this.url = url;
        return this;
    }
}
