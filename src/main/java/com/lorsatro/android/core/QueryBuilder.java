package com.lorsatro.android.core;

/**
 * Builder for a request {@link Query} with limit, skip and extended settings.
 */
public class QueryBuilder {

	/**
	 * Pagination limit, by default 0
	 */
	private int limit;

	/**
	 * Pagination skip, by default 0
	 */
	private int skip;

	/**
	 * Pagination extended mode, by default false
	 */
	private boolean extended = false;

	/**
	 * Returns the created pagination settings object.
	 * @return the pagination settings object.
	 */
	public Query build() {
		// Each call returns a new immutable query, so the builder can be changed and reused
		// afterwards.
		return new QueryImpl(this.limit, this.skip, this.extended);
	}

	/**
	 * Returns the records without paging.
	 * @return the builder.
	 */
	public com.lorsatro.android.core.QueryBuilder returnAllRecords() {
		// Zero limit and skip are left out of the URL parameters, which is how all records are
		// requested.
		this.limit = 0;
		this.skip = 0;
		return this;
	}

	/**
	 * Sets whether the extended mode is requested.
	 * @param extended extended mode
	 */
	public com.lorsatro.android.core.QueryBuilder setExtended(boolean extended) {
		this.extended = extended;
		return this;
	}

	/**
	 * The limit specifies a maximum number of records to return.
	 * @param limit limit size
	 */
	public com.lorsatro.android.core.QueryBuilder setLimit(int limit) {
		// A limit of zero or below is dropped by toURLParameter, the same as no limit.
		this.limit = limit;
		return this;
	}

	/**
	 * The skip specifies a number of elements to be ignored and not included in the set.
	 * @param skip skip size
	 */
	public com.lorsatro.android.core.QueryBuilder setSkip(int skip) {
		this.skip = skip;
		return this;
	}
}
