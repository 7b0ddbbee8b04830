/*
 * Converts values to and from JSON text for the Serializer contract. A single Jackson ObjectMapper
 * is built in the static block, and its reader and writer are shared by every instance.
 */
package com.lorsatro.android.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

class JsonSerializer<T> implements Serializer<T> {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "LorsaTro";

	private static final ObjectWriter jsonWriter;

	private static final ObjectReader jsonReader;

	static {
		ObjectMapper mapper = new ObjectMapper();
		jsonWriter = mapper.writer();
		jsonReader = mapper.reader();
	}

	@Override
	public T deserialize(String source, Class<T> valueType) throws IOException {
		return jsonReader.forType(valueType).readValue(source);
	}

	@Override
	public String serialize(T value) {
		try {
			return jsonWriter.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			// Jackson's checked processing error is rethrown unchecked because serialize declares
			// no exception, while deserialize lets IOException through.
			throw new IllegalArgumentException("Value cannot be serialized to JSON", e);
		}
	}
}
