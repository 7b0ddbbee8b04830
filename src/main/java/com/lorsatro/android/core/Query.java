package com.lorsatro.android.core;

/**
 * Request Query settings
 */
public interface Query {
	/**
	 * Return an integer value if set
	 * @return set limit
	 */
	int getLimit();

	/**
	 * Return an integer value if set
	 * @return set skip
	 */
	int getSkip();

	/**
	 * Return boolean value for extended query
	 * @return true if activated, false otherwise
	 */
	boolean isExtended();

	/**
	 * Compiles query to key value pairs
	 * @param separator separator char
	 * @return query string, for example ?limit=10&skip=5&extended=true
	 */
	String toURLParameter(char separator);

	/**
	 * Builds a start/end range instead of limit/skip; for example, skip 5 and limit 10 give
	 * start=5&end=15.
	 */
	String toURLParametersCompatible(char separator);
}
