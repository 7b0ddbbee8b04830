package com.lorsatro.android.core.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

/**
 * Represents an Actionable Entity object
 */
@JsonSerialize(using = ActionableEntitySerializer.class)
@JsonDeserialize(using = ActionableEntityDeserializer.class)
public interface ActionableEntity extends LorsaTroObject
{
    /**
     * @return A short description of your entity
     */
    @SuppressWarnings("unused")
    String getDescription();

    /**
     * @return any other parameters that may not be defined by ActionableEntitySchema.
     */
    Map<String, Object> getExtraParameters();

    /**
     * @return The measurement unit of this entity
     */
    @SuppressWarnings("unused")
    String getMeasurement();

    /**
     * @return The display name of your entity
     */
    String getName();

    /**
     * @return The quantity countable for this entity
     */
    @SuppressWarnings("WeakerAccess")
    double getQuantity();

    /**
     * @return The type of the entity
     */
    String getType();

    /**
     * @return The URL for your entity if available
     */
    String getURL();
}
