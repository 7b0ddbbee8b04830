/*
 * Custom Jackson writer for ActionableEntity that flattens it into one JSON object. The five
 * string fields are added only when they are non-null, and then every extra parameter is merged in
 * at the top level, the flat shape that ActionableEntityDeserializer splits apart.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class ActionableEntitySerializer extends StdSerializer<ActionableEntity>
{
    ActionableEntitySerializer()
    {
        super(ActionableEntity.class);
    }

    private static void addStringField(Map<String, Object> map, String fieldName, String value)
    {
        // A null string is left out of the output instead of being written as JSON null.
        if (value != null)
        {
            map.put(fieldName, value);
        }
    }

    @Override
    public void serialize(ActionableEntity value, JsonGenerator gen, SerializerProvider provider) throws IOException
    {
        // Extra parameters are added last, so an extra key such as name overwrites the field of
        // that name written above.
        Map<String, Object> map = new HashMap<>();
        addStringField(map, "name", value.getName());
        addStringField(map, "description", value.getDescription());
        addStringField(map, "type", value.getType());
        addStringField(map, "url", value.getURL());
        addStringField(map, "measurement", value.getMeasurement());
        if (value.getExtraParameters() != null)
        {
            map.putAll(value.getExtraParameters());
        }
        // The HashMap gives no key order, so the order of keys in the output is unspecified.
        gen.writeObject(map);
    }
}
