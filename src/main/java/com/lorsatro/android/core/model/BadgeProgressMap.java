/*
 * Map from string keys to badge progress that also carries a last-updated date and offers filtered
 * maps of completed and incomplete badges; JSON goes through the annotated custom serializer and
 * deserializer.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Map;

@JsonSerialize ( using = BadgeProgressMapSerializer.class )
@JsonDeserialize ( using = BadgeProgressMapDeserializer.class )
public interface BadgeProgressMap extends Map<String,BadgeProgress>, LorsaTroObject {

    BadgeProgressMap findCompletedBadges();

    BadgeProgressMap findIncompleteBadges();

    Date getLastUpdatedDate();

    @Override
    String toString();
}
