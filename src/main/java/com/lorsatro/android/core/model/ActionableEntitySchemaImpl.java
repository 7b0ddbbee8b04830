/*
 * Immutable holder for one entity schema, filled by Jackson through the annotated constructor
 * whenever ActionableEntitySchema is deserialized. The getters return the stored values as they
 * are. equals and hashCode both use all five fields, including the nested field schema list, and
 * treat two nulls as equal.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys are ignored here as well, matching the annotation on the interface.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
class ActionableEntitySchemaImpl implements ActionableEntitySchema
{
    private final String id;
    private final String determiner;
    private final String name;
    private final String plural;
    /**
     * Null when field_schemas is missing; unlike ActionSettingsImpl.getEntitySchemas, the getter
     * does not substitute an empty list.
     */
    private final List<FieldSchema> fieldSchemas;

    @JsonCreator
    public ActionableEntitySchemaImpl(@JsonProperty("id") String id,
                                 @JsonProperty("determiner") String determiner,
                                 @JsonProperty("name") String name,
                                 @JsonProperty("plural") String plural,
                                 @JsonProperty("field_schemas") List<FieldSchema> fieldSchemas)
    {
        this.id = id;
        this.determiner = determiner;
        this.name = name;
        this.plural = plural;
        this.fieldSchemas = fieldSchemas;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Requires the exact same class, so only another ActionableEntitySchemaImpl can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        ActionableEntitySchemaImpl that = (ActionableEntitySchemaImpl) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (determiner != null ? !determiner.equals(that.determiner) : that.determiner != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (plural != null ? !plural.equals(that.plural) : that.plural != null) return false;
        // List equality depends on order, so the same field schemas in a different order make two
        // schemas unequal; each element is compared with FieldSchema's own equals.
        return fieldSchemas != null ? fieldSchemas.equals(that.fieldSchemas) : that.fieldSchemas == null;
    }

    @Override
    public String getDeterminer()
    {
        return determiner;
    }

    @Override
    public List<FieldSchema> getFieldSchemas()
    {
        // Returns the stored reference, which may be null, rather than a read-only wrapper.
        return fieldSchemas;
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getPlural()
    {
        return plural;
    }

    @Override
    public int hashCode()
    {
        // Combines the same five fields as equals, in the same order, with the multiplier 31; a
        // null field adds 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (determiner != null ? determiner.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (plural != null ? plural.hashCode() : 0);
        result = 31 * result + (fieldSchemas != null ? fieldSchemas.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ActionableEntitySchemaImpl{" +
                "id='" + id + '\'' +
                ", determiner='" + determiner + '\'' +
                ", name='" + name + '\'' +
                ", plural='" + plural + '\'' +
                ", fieldSchemas=" + fieldSchemas +
                '}';
    }
}
