/*
 * Immutable field schema with four strings set once by Jackson's creator constructor. equals and
 * hashCode use all four fields, each compared null-safely, so they stay consistent for use as map
 * keys.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * <p>This class represents the schema of a field.</p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FieldSchemaImpl implements FieldSchema {

    private final String id;
    private final String type;
    private final String description;
    private final String name;

    /**
     * Any key absent from the JSON leaves its field null.
     */
    @JsonCreator
    public FieldSchemaImpl(@JsonProperty(value = "id") String id, @JsonProperty(value = "type") String type, @JsonProperty(value = "description") String description, @JsonProperty(value = "name") String name) {

        this.id = id;
        this.type = type;
        this.description = description;
        this.name = name;

    }

    @Override
    public boolean equals(Object objO) {

        if (this == objO) return true;
        if (objO == null || getClass() != objO.getClass()) return false;

        final FieldSchemaImpl fieldSchema = (FieldSchemaImpl) objO;

        // Two null values match; a null against a non-null value makes the objects unequal.
        if (id != null ? !id.equals(fieldSchema.id) : fieldSchema.id != null) return false;
        if (type != null ? !type.equals(fieldSchema.type) : fieldSchema.type != null) return false;
        if (description != null ? !description.equals(fieldSchema.description) : fieldSchema.description != null)
            return false;
        return name != null ? name.equals(fieldSchema.name) : fieldSchema.name == null;

    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {

        // Each null field adds 0, so a schema with all four fields null hashes to 0.
        int result = id != null ? id.hashCode() : 0;

        result = (31 * result) + (type != null ? type.hashCode() : 0);
        result = (31 * result) + (description != null ? description.hashCode() : 0);
        result = (31 * result) + (name != null ? name.hashCode() : 0);

        return result;

    }

    @Override
    public String toString() {
        return "FieldSchemaImpl{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

}
