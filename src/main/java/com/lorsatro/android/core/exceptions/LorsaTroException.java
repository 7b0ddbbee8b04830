package com.lorsatro.android.core.exceptions;

/**
 * Exception thrown by connections to the LorsaTro API.
 *
 */
@SuppressWarnings("unused")
public class LorsaTroException extends RuntimeException {

	/**
	 * Construct an exception without a detail message nor cause.
	 */
	public LorsaTroException() {
		// Extends RuntimeException, so the throws clauses on connection methods never force
		// callers to catch it.
		super();
	}

	/**
	 * Construct an exception without a cause.
	 * @param detailMessage the associated message.
	 */
	public LorsaTroException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Construct an exception.
	 * @param detailMessage the error message for this exception.
	 * @param throwable the additional cause.
	 */
	public LorsaTroException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Construct an exception.
	 * @param throwable the original cause.
	 */
	public LorsaTroException(Throwable throwable) {
		// The detail message then comes from the cause's toString, as Throwable sets it.
		super(throwable);
	}
}
