package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.k_2;
import com.fasterxml.jackson.databind.annotation.b_2;

/**
 * Describes one field: its id, name, type and description, each read from the same-named JSON key.
 */
@k_2(ignoreUnknown = true)
@b_2(as = FieldSchemaImpl.class)
public interface FieldSchema extends LorsaTroObject {

    @JsonProperty("description")
    String getDescription();

    @JsonProperty("id")
    String getID();

    @JsonProperty("name")
    String getName();

    @JsonProperty("type")
    String getType();

}
