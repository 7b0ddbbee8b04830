package com.lorsatro.android.core.exceptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An API error.
 */
public class ErrorCodeLorsaTroException extends
		LorsaTroException {

	private final int code;

	private final java.lang.String type;

	private final java.lang.String param;

	/**
	 * Create error exception.
	 * @param code the error code.
	 * @param type the error type.
	 * @param message the error message.
	 * @param param the error param name.
	 */
	@JsonCreator
	public ErrorCodeLorsaTroException(@JsonProperty("code") int code,
						@JsonProperty("type") String type,
						@JsonProperty("message") String message,
						@JsonProperty("param") String param) {
		// The message goes to the superclass, so getMessage returns it, but it is not one of the
		// compared fields.
		super(message);
		this.code = code;
		this.type = type;
		this.param = param;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Classes must match exactly, so a subclass with the same fields is never equal.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		com.lorsatro.android.core.exceptions.ErrorCodeLorsaTroException that = (com.lorsatro.android.core.exceptions.ErrorCodeLorsaTroException) o;

		// Equality uses code, type and param only; two errors that differ only in message are
		// equal.
		if (code != that.code) {
			return false;
		}
		if (type != null ? !type.equals(that.type) : that.type != null) {
			return false;
		}
		return param != null ? param.equals(that.param) : that.param == null;

	}

	/**
	 * Get the error code.
	 * @return the code.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Get the error param.
	 * @return the param.
	 */
	public String getParam() {
		return param;
	}

	/**
	 * Get the error type.
	 * @return the type.
	 */
	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, keeping the two consistent.
		int result = code;
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (param != null ? param.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// The message is left out of this text; getMessage still holds it.
		return "ErrorCodeLorsaTroException{" +
				"code=" + code +
				", type='" + type + '\'' +
				", param='" + param + '\'' +
				'}';
	}
}
