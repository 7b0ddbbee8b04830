/*
 * Implements BadgeProgressMap as a map that is always empty and read-only. Lookups report nothing
 * and return empty sets or collections, the four mutating methods throw
 * UnsupportedOperationException, and both filters return a new empty instance.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.model.BadgeProgress;
import com.lorsatro.android.core.model.BadgeProgressMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

final class EmptyBadgeProgressMap implements BadgeProgressMap {

    /**
     * Throws even though there is nothing to clear, so callers cannot treat this map as writable.
     */
    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsKey(Object key) {
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        return false;
    }

    @Override
    public Set<Entry<String, BadgeProgress>> entrySet() {
        return Collections.emptySet();
    }

    /**
     * Filtering an empty map gives an empty map, so both filters return a fresh instance rather
     * than this one.
     */
    @Override
    public BadgeProgressMap findCompletedBadges() {
        return new EmptyBadgeProgressMap();
    }

    @Override
    public BadgeProgressMap findIncompleteBadges() {
        return new EmptyBadgeProgressMap();
    }

    /**
     * Null for every key, null included, matching containsKey returning false.
     */
    @Override
    public BadgeProgress get(Object key) {
        return null;
    }

    /**
     * There was never an update, so no date is given; callers must expect null.
     */
    @Override
    public Date getLastUpdatedDate() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Set<String> keySet() {
        return Collections.emptySet();
    }

    @Override
    public BadgeProgress put(String key, BadgeProgress value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putAll(Map<? extends String, ? extends BadgeProgress> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BadgeProgress remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Collection<BadgeProgress> values() {
        return Collections.emptyList();
    }
}
