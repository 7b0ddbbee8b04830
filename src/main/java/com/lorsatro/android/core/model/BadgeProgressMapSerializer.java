/*
 * Jackson serializer that writes a BadgeProgressMapImpl as the plain map from toSerializedMap, so
 * badge entries and the "updated" date end up as sibling fields of one JSON object.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

class BadgeProgressMapSerializer extends StdSerializer<BadgeProgressMapImpl> {

    BadgeProgressMapSerializer() {
        super(BadgeProgressMapImpl.class);
    }

    @Override
    public void serialize(BadgeProgressMapImpl value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Formatting of the Date value is left to the generator's own configuration.
        gen.writeObject(value.toSerializedMap());
    }

}
