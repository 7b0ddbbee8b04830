/*
 * Names three deeplink query keys; getQuery gives "hash_id" for HASHID, "view" for VIEW and "slug"
 * for SLUG.
 */
package com.ixdenex.android.app.data.util;

public enum DeeplinkQuery {
    VIEW("view"),
    HASHID("hash_id"),
    SLUG("slug");
    
    private final String query;

    DeeplinkQuery(String query) {
        this.query = query;
    }

    public final String getQuery() {
        return this.query;
    }
}
