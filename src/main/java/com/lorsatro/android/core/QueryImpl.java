/*
 * Immutable paging settings that render themselves as URL query text in two styles: limit, skip
 * and extended pairs, or a start and end range.
 */
package com.lorsatro.android.core;

final class QueryImpl implements Query {
	private final int limit;
	private final int skip;
	private final boolean extended;

	public QueryImpl(int limit, int skip, boolean extended) {
		this.limit = limit;
		this.skip = skip;
		this.extended = extended;
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public int getSkip() {
		return skip;
	}

	@Override
	public boolean isExtended() {
		return extended;
	}

	@Override
	public String toURLParameter(char separator) {
		StringBuilder builder = new StringBuilder();
		// Only positive values are written, with the separator before the first pair and '&'
		// before later ones. For example, limit 0, skip 5 and extended true with '?' give
		// ?skip=5&extended=true.
		if(limit > 0) {
			builder.append(separator);
			builder.append("limit=");
			builder.append(limit);
		}
		if(skip > 0) {
			if(builder.length() > 0) {
				builder.append('&');
			} else {
				builder.append(separator);
			}
			builder.append("skip=");
			builder.append(skip);
		}

		if(extended) {
			if(builder.length() > 0) {
				builder.append('&');
			} else {
				builder.append(separator);
			}
			builder.append("extended=true");
		}
		return builder.toString();
	}

	@Override
	public String toURLParametersCompatible(char separator) {
		if(skip == 0 && limit == 0) {
			return "";
		} else {
			// end is skip plus limit, so skip 5 and limit 10 with '?' give ?start=5&end=15. Limit
			// 0 with skip 5 still gives ?start=5&end=5.
			return separator + "start=" + skip + "&end=" + (skip + limit);
		}
	}
}
