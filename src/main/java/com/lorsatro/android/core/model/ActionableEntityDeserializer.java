/*
 * Custom Jackson reader for ActionableEntity. It reads the whole JSON object as a map, lifts six
 * known keys into ActionableEntityImpl fields, and keeps every other top-level key in the extra
 * parameter map rather than dropping it.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class ActionableEntityDeserializer extends StdDeserializer<ActionableEntity>
{
    ActionableEntityDeserializer()
    {
        super(ActionableEntity.class);
    }

    @Override
    public ActionableEntity deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        // Read as a raw HashMap, nested values come back as Jackson's default maps, lists, strings
        // and numbers.
        Map<String, Object> map = jp.readValueAs(HashMap.class);

        // The map is copied before the known keys are removed, so map itself still holds them for
        // the reads below.
        Map<String, Object> extraParameters = new HashMap<>(map);
        extraParameters.remove("type");
        extraParameters.remove("name");
        extraParameters.remove("description");
        extraParameters.remove("url");
        extraParameters.remove("quantity");
        extraParameters.remove("measurement");

        // The quantity is read through toString and then parsed, so both 3 and "3" become 3.0, and
        // a missing quantity becomes 0. A non-numeric quantity throws NumberFormatException, and a
        // non-string value in a string field throws ClassCastException.
        ActionableEntityImpl actionableEntity = new ActionableEntityImpl(
                (String) map.get("type"),
                (String) map.get("name"),
                (String) map.get("description"),
                (String) map.get("url"),
                map.get("quantity") != null ? Double.parseDouble(map.get("quantity").toString())
                        : 0,
                (String) map.get("measurement"),
                extraParameters
        );

        return actionableEntity;
    }
}
