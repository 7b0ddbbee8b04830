/*
 * Immutable value object holding one action type's settings as read from JSON. Jackson builds it
 * through the annotated constructor, which maps snake_case keys such as points_interval and
 * preset_image onto fields and skips any key it does not know. The getters return the stored
 * values unchanged, except that the entity schema list is wrapped read-only, or replaced by an
 * empty list when it is absent. equals and hashCode both cover every field, so two instances read
 * from identical JSON are equal and hash alike.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * Unknown keys are skipped instead of failing deserialization, so extra fields in the JSON do not
 * stop parsing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
class ActionSettingsImpl implements ActionSettings
{
    private final String id;
    private final String name;
    private final long points;
    private final long pointsInterval;
    private final boolean hasLeaderboard;
    private final boolean showActivity;
    private final boolean showNotification;
    private final String pastTense;
    private final String presentProgressiveTense;
    private final String imageURL;
    /**
     * Null when the JSON has no entity_schema key; getEntitySchemas keeps that null from reaching
     * callers.
     */
    private final List<ActionableEntitySchema> entitySchemas;

    /**
     * Absent primitive keys such as points or leaderboard leave their parameters at Jackson's
     * defaults, 0 or false, while absent object keys arrive as null.
     */
    @JsonCreator
    public ActionSettingsImpl(@JsonProperty("id") String id,
                              @JsonProperty("name") String name,
                              @JsonProperty("points") long points,
                              @JsonProperty("points_interval") long pointsInterval,
                              @JsonProperty("leaderboard") boolean hasLeaderboard,
                              @JsonProperty("show_activity") boolean showActivity,
                              @JsonProperty("notification") boolean showNotification,
                              @JsonProperty("past_tense") String pastTense,
                              @JsonProperty("present_progressive") String presentProgressiveTense,
                              @JsonProperty("preset_image") String imageURL,
                              @JsonProperty("entity_schema") List<ActionableEntitySchema> entitySchemas)
    {
        this.id = id;
        this.name = name;
        this.points = points;
        this.pointsInterval = pointsInterval;
        this.hasLeaderboard = hasLeaderboard;
        this.showActivity = showActivity;
        this.showNotification = showNotification;
        this.pastTense = pastTense;
        this.presentProgressiveTense = presentProgressiveTense;
        this.imageURL = imageURL;
        // The list reference is kept without copying; the read-only wrapping happens on each
        // getEntitySchemas call instead.
        this.entitySchemas = entitySchemas;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Requires the exact same class rather than using instanceof, so an instance of a subclass
        // is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        ActionSettingsImpl that = (ActionSettingsImpl) o;

        // The primitive fields are compared first, then the strings and the list with null-safe
        // equals, where two nulls count as equal.
        if (points != that.points) return false;
        if (pointsInterval != that.pointsInterval) return false;
        if (hasLeaderboard != that.hasLeaderboard) return false;
        if (showActivity != that.showActivity) return false;
        if (showNotification != that.showNotification) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (pastTense != null ? !pastTense.equals(that.pastTense) : that.pastTense != null) return false;
        if (presentProgressiveTense != null ? !presentProgressiveTense.equals(that.presentProgressiveTense) : that.presentProgressiveTense != null)
            return false;
        if (imageURL != null ? !imageURL.equals(that.imageURL) : that.imageURL != null) return false;
        // A null list and an empty list are unequal here, even though getEntitySchemas returns an
        // empty list for both.
        return entitySchemas != null ? entitySchemas.equals(that.entitySchemas) : that.entitySchemas == null;
    }

    @Override
    public List<ActionableEntitySchema> getEntitySchemas()
    {
        // A missing entity_schema key yields an empty list, so callers can iterate without a null
        // check.
        if (entitySchemas == null) {
            return Collections.emptyList();
        }
        // The wrapper is a read-only view over the stored list, so it reflects any later change
        // made through the list passed to the constructor.
        return Collections.unmodifiableList(entitySchemas);
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public String getImageURL()
    {
        return imageURL;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getPastTense()
    {
        return pastTense;
    }

    @Override
    public long getPoints()
    {
        return points;
    }

    @Override
    public long getPointsInterval()
    {
        return pointsInterval;
    }

    @Override
    public String getPresentProgressiveTense()
    {
        return presentProgressiveTense;
    }

    @Override
    public boolean hasLeaderboard()
    {
        return hasLeaderboard;
    }

    @Override
    public int hashCode()
    {
        // Combines the same fields as equals with the multiplier 31, so equal objects get equal
        // hashes; a null field adds 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // Folds the 64-bit long into 32 bits by XOR-ing its high and low halves. For example,
        // points 5 gives 5, because the high half is 0.
        result = 31 * result + (int) (points ^ (points >>> 32));
        result = 31 * result + (int) (pointsInterval ^ (pointsInterval >>> 32));
        // Each boolean adds 1 for true and 0 for false.
        result = 31 * result + (hasLeaderboard ? 1 : 0);
        result = 31 * result + (showActivity ? 1 : 0);
        result = 31 * result + (showNotification ? 1 : 0);
        result = 31 * result + (pastTense != null ? pastTense.hashCode() : 0);
        result = 31 * result + (presentProgressiveTense != null ? presentProgressiveTense.hashCode() : 0);
        result = 31 * result + (imageURL != null ? imageURL.hashCode() : 0);
        result = 31 * result + (entitySchemas != null ? entitySchemas.hashCode() : 0);
        return result;
    }

    @Override
    public boolean showActivity()
    {
        return showActivity;
    }

    @Override
    public boolean showNotification()
    {
        return showNotification;
    }

    @Override
    public String toString()
    {
        // Debug text only: strings appear in quotes, and the raw list is printed as it is,
        // including null.
        return "ActionSettingsImpl{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", points=" + points +
                ", pointsInterval=" + pointsInterval +
                ", hasLeaderboard=" + hasLeaderboard +
                ", showActivity=" + showActivity +
                ", showNotification=" + showNotification +
                ", pastTense='" + pastTense + '\'' +
                ", presentProgressiveTense='" + presentProgressiveTense + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", entitySchemas=" + entitySchemas +
                '}';
    }
}
