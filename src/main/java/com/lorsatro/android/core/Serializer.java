package com.lorsatro.android.core;

import java.io.IOException;

/**
 * An object serializer/deserializer.
 */
interface Serializer<T> {
	/**
	 * Deserialize an object from the API.
	 * @param source the original source of data.
	 * @param valueType the data value type.
	 * @return the object that represents the API's response.
	 */
	T deserialize(String source, Class<T> valueType) throws IOException;

	/**
	 * Serialize an object to transmit to the API.
	 * @param object the object to serialize.
	 * @return the serialized data to transmit to the API.
	 */
	String serialize(T object);
}
