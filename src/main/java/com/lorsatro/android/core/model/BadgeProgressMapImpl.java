/*
 * Holds a player's badge progress as a map from keys to BadgeProgress values, together with a
 * last-updated date. An instance is built either from a ready map and date, or from a serialized
 * map that carries an "updated" timestamp string beside the badge entries. toSerializedMap turns
 * it back into one flat map for BadgeProgressMapSerializer. The two filter methods return new
 * instances that keep the same date, and every Map method passes straight through to the wrapped
 * map.
 */
package com.lorsatro.android.core.model;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class BadgeProgressMapImpl implements BadgeProgressMap {

    private final Date lastUpdated;
    private final Map<String, BadgeProgress> innerMap;

    /**
     * Stores the given map reference itself rather than a copy, so later changes to either are
     * seen by both; a null date is replaced by the current time.
     */
    BadgeProgressMapImpl(Map<String, BadgeProgress> newInnerMap, Date newLastUpdated) {

        innerMap = newInnerMap;

        if (newLastUpdated == null) {
            lastUpdated = new Date();
        } else {
            lastUpdated = newLastUpdated;
        }

    }

    /**
     * Splits one flat map into the "updated" timestamp and the badge entries; only values that are
     * already BadgeProgress objects survive.
     */
    BadgeProgressMapImpl(Map<String, Object> serializedMap) {

        innerMap = new HashMap<>(serializedMap.size());

        // With no "updated" key, the date falls back to the moment of construction.
        if (!serializedMap.containsKey("updated")) lastUpdated = new Date();
        else {

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            // The pattern writes 'Z' as a literal, so the zone must be set explicitly; without it
            // the time would be read in the device's default zone.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date tempDate;
            try {
                tempDate = sdf.parse((String) serializedMap.get("updated"));
            } catch (ParseException e) {
                tempDate = new Date();
                e.printStackTrace();
            }

            lastUpdated = tempDate;

        }

        for (Entry<String, Object> entry : serializedMap.entrySet()) {
            // Skipped so the timestamp is never treated as a badge entry.
            if (entry.getKey().equals("updated")) continue;
            // Values of any other type are dropped without notice, so the result can be smaller
            // than the input minus the "updated" key.
            if (entry.getValue() instanceof BadgeProgress) {
                innerMap.put(entry.getKey(), (BadgeProgress) entry.getValue());
            }
        }

    }

    @Override
    public void clear() {
        innerMap.clear();
    }

    @Override
    public boolean containsKey(Object keyObj) {
        return innerMap.containsKey(keyObj);
    }

    @Override
    public boolean containsValue(Object valObj) {
        return innerMap.containsValue(valObj);
    }

    @Override
    public Set<Entry<String, BadgeProgress>> entrySet() {
        return innerMap.entrySet();
    }

    @Override
    public BadgeProgressMap findCompletedBadges() {

        final Map<String, BadgeProgress> newInnerMap = new HashMap<>(innerMap.size());

        for (Entry<String, BadgeProgress> entry : innerMap.entrySet()) {
            // Only a count above zero counts as completed; findIncompleteBadges takes exactly
            // zero, so a negative count would appear in neither result.
            if (entry.getValue().getTimesCompleted() > 0) newInnerMap.put(entry.getKey(), entry.getValue());
        }

        // The result shares the same BadgeProgress objects and keeps this map's date rather than
        // taking a new one.
        return new BadgeProgressMapImpl(newInnerMap, lastUpdated);

    }

    @Override
    public BadgeProgressMap findIncompleteBadges() {

        final Map<String, BadgeProgress> newInnerMap = new HashMap<>(innerMap.size());

        for (Entry<String, BadgeProgress> entry : innerMap.entrySet()) {
            if (entry.getValue().getTimesCompleted() == 0) {
                newInnerMap.put(entry.getKey(), entry.getValue());
            }
        }

        return new BadgeProgressMapImpl(newInnerMap, lastUpdated);

    }

    @Override
    public BadgeProgress get(Object keyObj) {
        return innerMap.get(keyObj);
    }

    @Override
    public Date getLastUpdatedDate() {
        return lastUpdated;
    }

    @Override
    public boolean isEmpty() {
        return innerMap.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        return innerMap.keySet();
    }

    @Override
    public BadgeProgress put(String valS, BadgeProgress valObj) {
        return innerMap.put(valS, valObj);
    }

    @Override
    public void putAll(Map<? extends String, ? extends BadgeProgress> map) {
        innerMap.putAll(map);
    }

    @Override
    public BadgeProgress remove(Object keyObj) {
        return innerMap.remove(keyObj);
    }

    @Override
    public int size() {
        return innerMap.size();
    }

    /**
     * Rebuilds the flat form with one extra slot for the timestamp, which is stored here as a Date
     * object, not a formatted string.
     */
    Map<String, Object> toSerializedMap() {

        final Map<String, Object> serializedMap = new HashMap<>(innerMap.size() + 1);

        serializedMap.putAll(innerMap);
        // Put after the badges, so a badge whose key is "updated" would be overwritten by the
        // date.
        serializedMap.put("updated", lastUpdated);

        return serializedMap;

    }

    @Override
    public String toString() {

        String returnS = "";

        // An empty map yields an empty string; each entry appears as "[key : value]" in the map's
        // iteration order.
        for (Entry<String, BadgeProgress> entry : innerMap.entrySet()) returnS += "[" + entry.getKey() + " : " + entry.getValue() + "]";

        return returnS;

    }

    @Override
    public Collection<BadgeProgress> values() {
        return innerMap.values();
    }

}
