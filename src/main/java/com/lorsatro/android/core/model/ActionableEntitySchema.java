/*
 * Read-only view of an entity schema. Its getters are bound to JSON keys, and Jackson is told to
 * build ActionableEntitySchemaImpl whenever this interface is read and to skip any key it does not
 * know.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Represents an Actionable Entity Schema object
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonDeserialize(as = ActionableEntitySchemaImpl.class)
public interface ActionableEntitySchema extends LorsaTroObject
{
    @JsonProperty("determiner")
    String getDeterminer();

    @JsonProperty("field_schemas")
    List<FieldSchema> getFieldSchemas();

    @JsonProperty("id")
    String getID();

    @JsonProperty("name")
    String getName();

    @JsonProperty("plural")
    String getPlural();
}
