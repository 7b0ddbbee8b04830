/*
 * Jackson deserializer for IntegrationUser. It reads the current JSON object into a plain HashMap
 * and hands it to IntegrationUserImpl.fromMap, which splits the standard keys from the custom
 * ones.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.HashMap;

final class IntegrationUserDeserializer
extends StdDeserializer<IntegrationUser> {
    IntegrationUserDeserializer() {
        super(IntegrationUser.class);
    }

    public IntegrationUser deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        return IntegrationUserImpl.fromMap(jsonParser.readValueAs(HashMap.class));
    }
}
