/*
 * Immutable badge built either directly or by Jackson from JSON. The JSON constructor merges the
 * "file" image data with "preset_image" into one ImageFilesImpl and then delegates to the full
 * constructor. That constructor stamps every given reward with this badge's id and the badge
 * parent type, so rewards know their owner as soon as the badge exists. Getters for conditions,
 * rewards and custom data hand out read-only views, or empty collections in place of null, while
 * currencies are returned as stored. Points are read from the "points" currency entry, not from
 * the points field.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Default {@link Badge} implementation, deserialized from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class BadgeImpl implements Badge {

    /**
     * Internal identifier for an achievement.
     */
    private final String      id;

    /**
     * Also shown to the user, name of this badge within the app.
     */
    private final String      name;

    /**
     * General description of this achievement, as shown to the user.
     */
    private final String      description;

    /**
     * Whether the badge is hidden or not.
     */
    private final boolean     isHidden;

    /**
     * Badge weight.
     */
    private final int         weight;

    /**
     * Points given in the constructor; {@link #getPoints()} reads the "points" currency instead.
     */
    private final long        points;

    /**
     * Freeform map of custom properties stored on the achievement.
     */
    private final Map<String, Object> customData;

    /**
     * Conditions of this badge.
     */
    private final Collection<Condition> conditions;

    /**
     * Icon image files.
     */
    private final ImageFiles  imageFiles;

    /**
     * Rewards assigned to this badge.
     */
    private final Collection<Reward> rewards;

    /**
     * Whether this badge is a repeatable action or one-off.
     */
    private final boolean     repeatable;

    /**
     * Currency amounts keyed by currency ID; getPoints reads its "points" entry.
     */
    private Map<String,Long> currencies;

    /**
     * Visibility flag kept apart from isHidden; equals and hashCode compare both.
     */
    private boolean isVisible;

    /**
     * Segmented flag; isSegmentedForUser decides availability per user without reading it.
     */
    private final boolean segmented;

    private final boolean scheduled;

    /**
     * Start and end of the active window; either may be null, and both take part in equals and
     * hashCode.
     */
    private final Date activeFromDate;

    private final Date disabledFromDate;

    /**
     * Full constructor; collections and maps are stored by reference, not copied, so the read-only
     * views from the getters still reflect later changes made through the caller's references.
     */
    public BadgeImpl(String id,
                     String name,
                     String description,
                     boolean isHidden,
                     long points,
                     int weight,
                     Map<String, Object> customData,
                     ImageFiles imageFiles,
                     Collection<Condition> conditions,
                     Collection<Reward> rewards,
                     boolean repeatable,
                     Map<String,Long> currencies,
                     boolean isVisible,
                     boolean segmented,
                     boolean scheduled,
                     Date activeFromDate,
                     Date disabledFromDate) {
        this.id           = id;
        this.name         = name;
        this.description  = description;
        this.isHidden     = isHidden;
        this.points       = points;
        this.weight       = weight;
        this.customData   = customData;
        this.conditions   = conditions;
        this.imageFiles  = imageFiles;
        // Each reward is changed here to point back at this badge before the collection is stored;
        // a null rewards collection skips the loop, while a null element inside it would throw
        // NullPointerException.
        if (rewards != null) {
            for( Reward reward : rewards ) {
                reward.setParentId(id);
                reward.setParentType(Reward.RewardParentType.REWARD_PARENT_TYPE_BADGE);
            }
        }
        this.rewards      = rewards;
        this.repeatable   = repeatable;
        this.currencies = currencies;
        this.isVisible = isVisible;
        this.segmented = segmented;
        this.scheduled = scheduled;
        this.activeFromDate = activeFromDate;
        this.disabledFromDate = disabledFromDate;
    }

    /**
     * Jackson entry point; "preset_image" has no field of its own and survives only inside the
     * ImageFiles built below.
     */
    @JsonCreator
    public BadgeImpl(
            @JsonProperty("id") final String id,
            @JsonProperty("name") final String name,
            @JsonProperty("description") final String description,
            @JsonProperty("hidden") final boolean isHidden,
            @JsonProperty("points") final long points,
            @JsonProperty("weight") final int weight,
            @JsonProperty("custom") final Map<String, Object> customData,
            @JsonProperty("preset_image") final String presetImage,
            @JsonProperty("file") final ImageFiles imageFiles,
            @JsonProperty("conditions") final Collection<Condition> conditions,
            @JsonProperty("rewards") final Collection<Reward> rewards,
            @JsonProperty("repeatable") final boolean repeatable,
            @JsonProperty("currencies") final Map<String, Long> currencies,
            @JsonProperty("visible") final boolean isVisible,
            @JsonProperty("segmented") final boolean segmented,
            @JsonProperty("scheduled") final boolean scheduled,
            @JsonProperty("active_from_date") final Date activeFromDate,
            @JsonProperty("disabled_from_date") final Date disabledFromDate) {

        // imageFiles is always replaced by a new ImageFilesImpl. With no "file" object the URLs
        // are null and only the preset image is set; otherwise the image and thumbnail URLs are
        // copied and the preset image is added. As a result, getImageFiles never returns null for
        // badges read from JSON.
        this(id,
             name,
             description,
             isHidden,
             points,
             weight,
             customData,
             imageFiles == null
                     ? new ImageFilesImpl(null, null, presetImage)
                     : new ImageFilesImpl(imageFiles.getImageURL(), imageFiles.getThumbnailImageURL(), presetImage),
             conditions,
             rewards,
             repeatable,
             currencies,
             isVisible,
             segmented,
             scheduled,
             activeFromDate,
             disabledFromDate);
    }

    /**
     * Compares every field, including the points field that getPoints does not read; the getClass
     * check means only another BadgeImpl can be equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        final BadgeImpl ach = (BadgeImpl) o;

        if (isHidden != ach.isHidden) { return false; }
        if (points != ach.points) { return false; }
        if (weight != ach.weight) { return false; }
        if (repeatable != ach.repeatable) { return false; }
        if (isVisible != ach.isVisible) { return false; }
        if (segmented != ach.segmented) { return false; }
        if (id != null ? !id.equals(ach.id) : ach.id != null) { return false; }
        if (name != null ? !name.equals(ach.name) : ach.name != null) { return false; }
        if (description != null ? !description.equals(ach.description) : ach.description != null) { return false; }
        if (customData != null ? !customData.equals(ach.customData) : ach.customData != null) { return false; }
        if (imageFiles != null ? !imageFiles.equals(ach.imageFiles) : ach.imageFiles != null) { return false; }
        if (conditions != null ? !conditions.equals(ach.conditions) : ach.conditions != null) { return false; }
        if (rewards != null ? !rewards.equals(ach.rewards) : ach.rewards != null) { return false; }
        if (scheduled != ach.scheduled) { return false; }
        if (activeFromDate != null ? !activeFromDate.equals(ach.activeFromDate) : ach.activeFromDate != null) { return false; }
        if (disabledFromDate != null ? !disabledFromDate.equals(ach.disabledFromDate) : ach.disabledFromDate != null) { return false; }
        return currencies != null ? currencies.equals(ach.currencies) : ach.currencies == null;

    }

    /**
     * Folds the same fields that equals compares, using multiplier 31, so equal badges hash alike;
     * booleans count as 1 or 0, and the long points is reduced to an int by XOR of its halves, so
     * points 1L<<32 gives (1L<<32 ^ 1) cast to int, which is 1.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (isHidden ? 1 : 0);
        result = 31 * result + (int) (points ^ (points >>> 32));
        result = 31 * result + weight;
        result = 31 * result + (customData != null ? customData.hashCode() : 0);
        result = 31 * result + (imageFiles != null ? imageFiles.hashCode() : 0);
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        result = 31 * result + (rewards != null ? rewards.hashCode() : 0);
        result = 31 * result + (repeatable ? 1 : 0);
        result = 31 * result + (currencies != null ? currencies.hashCode() : 0);
        result = 31 * result + (isVisible ? 1 : 0);
        result = 31 * result + (segmented ? 1 : 0);
        result = 31 * result + (scheduled ? 1 : 0);
        result = 31 * result + ( activeFromDate != null ? activeFromDate.hashCode() : 0 );
        result = 31 * result + ( disabledFromDate != null ? disabledFromDate.hashCode() : 0 );
        return result;
    }

    @Override
    public Date getActiveFromDate() {
        return activeFromDate;
    }

    @Override
    public Collection<Condition> getConditions() {
        // Returns a read-only view, or an empty collection when conditions is null.
        return conditions == null ? Collections.<Condition>emptyList() : Collections.unmodifiableCollection(conditions);
    }

    /**
     * Returned as stored, possibly null, and not wrapped, unlike the other collection getters.
     */
    @Override
    public Map<String, Long > getCurrencies() {
        return currencies;
    }

    @Override
    public Map<String, Object> getCustomData() { return customData == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(customData); }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Date getDisabledFromDate() {
        return disabledFromDate;
    }

    @Override
    public String getID() { return id; }

    @Override
    public ImageFiles getImageFiles() {
        return imageFiles;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Looks up the "points" currency, and a missing map or key gives 0; currencies {points=50}
     * give 50 whatever the points field holds. containsKey is checked first so that a missing key
     * yields 0 rather than unboxing a null from get.
     */
    @Override
    public long getPoints() {
        if (currencies != null && currencies.containsKey("points")) {
            return currencies.get("points");
        }
        return 0;
    }

    /**
     * Takes the first element in the collection's iteration order, or null when rewards is null or
     * empty.
     */
    @Override
    public Reward getReward() {
        return rewards != null && rewards.size() > 0 ? rewards.iterator().next() : null;
    }

    @Override
    public Collection<Reward> getRewards() {
        return rewards == null ? Collections.<Reward>emptyList() : Collections.unmodifiableCollection(rewards);
    }

    @Override
    public int getWeight() {
        return weight;
    }

    /**
     * Uses the same null-or-empty test as getReward, so when this is false getReward returns null.
     */
    @Override
    public boolean hasReward() {
        return rewards != null && rewards.size() > 0;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public boolean isRepeatable() {
        return repeatable;
    }

    @Override
    public boolean isScheduled() {
        return scheduled;
    }

    @Override
    public boolean isSegmented() {
        return segmented;
    }

    /**
     * True unless the user's unavailable segmented badge IDs contain this id; the segmented flag
     * is not consulted, and a null user throws NullPointerException.
     */
    @Override
    public boolean isSegmentedForUser(User user) {
        return !user.getUnavailableSegmentedBadgesIDs().contains(id);
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Prints the raw fields, so points shows the field value, not the currency amount.
     */
    @Override
    public String toString() {
        return "BadgeImpl{" +
               "id='" + id + '\'' +
               ", name='" + name + '\'' +
               ", description='" + description + '\'' +
               ", isHidden=" + isHidden +
               ", points=" + points +
               ", weight=" + weight +
               ", customData=" + customData +
               ", imageFiles=" + imageFiles +
               ", conditions=" + conditions +
               ", rewards=" + rewards +
               ", repeatable=" + repeatable +
               ", currencies=" + currencies +
               ", isVisible=" + isVisible +
               ", segmented=" + segmented +
               ", scheduled=" + scheduled +
               ", activeFromDate=" + activeFromDate +
               ", disabledFromDate=" + disabledFromDate +
               '}';
    }
}
