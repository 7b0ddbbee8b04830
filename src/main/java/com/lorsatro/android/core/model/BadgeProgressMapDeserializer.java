/*
 * Reads a JSON object into a BadgeProgressMapImpl in two passes. First, every value is read by the
 * nested entry deserializer, which yields either a parsed date or a badge progress. Then the outer
 * loop moves the progresses into a new map under their keys and keeps the date as the map's
 * last-updated value.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.util.TimeZone;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Deserializes a map of badge progresses. An entry whose value is a date string
 * is taken as the last-updated date of the map instead of a badge progress.
 */
class BadgeProgressMapDeserializer extends StdDeserializer<BadgeProgressMapImpl>
{


    /**
     * Holds at most one of the two values, depending on which constructor ran; the other stays
     * null.
     */
    @com.fasterxml.jackson.databind.annotation.JsonDeserialize ( using = TemporaryBadgeProgressEntryDeserializer.class )
    private static class TemporaryBadgeProgressEntry {
        public final BadgeProgress badgeProgress;
        public final Date          lastUpdated;

        public TemporaryBadgeProgressEntry (final BadgeProgress badgeProgress) {
            this.badgeProgress = badgeProgress;
            this.lastUpdated   = null;
        }

        public TemporaryBadgeProgressEntry ( final Date lastUpdated ) {
            this.lastUpdated   = lastUpdated;
            this.badgeProgress = null;
        }
    }

    private static class TemporaryBadgeProgressEntryDeserializer extends StdDeserializer<TemporaryBadgeProgressEntry> {

        TemporaryBadgeProgressEntryDeserializer () {super(TemporaryBadgeProgressEntry.class);}

        @Override public TemporaryBadgeProgressEntry deserialize(final JsonParser p,
                                                               final DeserializationContext ctxt
        ) throws IOException {
            // A value that reads as a string is taken as the date; anything else is read as a
            // BadgeProgress, which the interface maps to BadgeProgressImpl.
            if(p.getValueAsString() != null) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                // The trailing Z is a quoted literal in the pattern, so without setting UTC the
                // text would be read in the JVM's default time zone.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date lastUpdated = null;
                try {
                    lastUpdated = sdf.parse((p.getValueAsString()));
                } catch (ParseException e) {
                    // A malformed date only prints a stack trace and yields an entry with both
                    // fields null, which the outer loop drops.
                    e.printStackTrace();
                }
                return new TemporaryBadgeProgressEntry(lastUpdated);
            }
            return new TemporaryBadgeProgressEntry(p.readValueAs(BadgeProgress.class));

        }

    }

    BadgeProgressMapDeserializer () {super(BadgeProgressMapImpl.class);}

    @Override
    public BadgeProgressMapImpl deserialize( final JsonParser p, final DeserializationContext ctxt
    ) throws IOException {
        // Reading through the TypeReference sends each value to
        // TemporaryBadgeProgressEntryDeserializer by way of its class annotation.
        final Map<String, TemporaryBadgeProgressEntry> preliminaryProgressMap =
                p.readValueAs(new TypeReference<Map<String, TemporaryBadgeProgressEntry>>() {});

        final Map<String, BadgeProgress> progressMap = new HashMap<>(preliminaryProgressMap.size());
        Date                                                                    lastUpdated = null;

        for( final Map.Entry<String, TemporaryBadgeProgressEntry> progressEntry : preliminaryProgressMap.entrySet() ) {
            // Date entries are kept out of the result, and if several appear, the last one visited
            // wins. An entry whose date failed to parse holds no progress and is left out as well.
            if(progressEntry.getValue().lastUpdated != null) {
                lastUpdated = progressEntry.getValue().lastUpdated;
            }else if(progressEntry.getValue().badgeProgress != null) {
                progressMap.put(progressEntry.getKey(), progressEntry.getValue().badgeProgress);
            }
        }

        // lastUpdated stays null when no date entry was found.
        return new BadgeProgressMapImpl(progressMap, lastUpdated);
    }

}
