/*
 * Jackson serializer for IntegrationUser that writes the flat map from IntegrationUserImpl.toMap
 * as a JSON object, the same shape IntegrationUserDeserializer reads back.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

final class IntegrationUserSerializer
extends StdSerializer<IntegrationUser> {
    IntegrationUserSerializer() {
        super(IntegrationUser.class);
    }

    public void serialize(IntegrationUser integrationUser, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        // Only IntegrationUserImpl and its subclasses pass this check and reach toMap.
        if (integrationUser instanceof IntegrationUserImpl) {
            jsonGenerator.writeObject(((IntegrationUserImpl)integrationUser).toMap());
        }
    }
}
