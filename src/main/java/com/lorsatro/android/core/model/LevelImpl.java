/*
 * Immutable level. Its Jackson constructor merges the top-level preset_image key into a fresh
 * ImageFilesImpl, so a level built that way always has non-null image files, even without a file
 * object. The public constructor takes image files as given, null included. equals and hashCode
 * cover all seven fields, and getCustomData replaces a null map with an empty one.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
final class LevelImpl
implements Level {
    private final Map<String, Object> customData;
    private final String description;
    private final ImageFiles imageFiles;
    private final String id;
    private final String name;
    private final int ordinalNumber;
    private final long points;

    public LevelImpl(String id, String name, String description, int ordinalNumber, long points, Map<String, Object> customData, ImageFiles imageFiles) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.ordinalNumber = ordinalNumber;
        this.points = points;
        this.customData = customData;
        this.imageFiles = imageFiles;
    }

    /**
     * Jackson reads file as an ImageFilesImpl whose preset image is null. This constructor
     * therefore rebuilds it with the same two URLs plus preset_image. Example: preset_image "gold"
     * with no file gives image files (null, null, "gold").
     */
    @JsonCreator
    LevelImpl(@JsonProperty(value="id") String id, @JsonProperty(value="name") String name, @JsonProperty(value="description") String description, @JsonProperty(value="number") int ordinalNumber, @JsonProperty(value="points") long points, @JsonProperty(value="custom") Map<String, Object> customData, @JsonProperty(value="preset_image") String presetImage, @JsonProperty(value="file") ImageFiles imageFiles) {
        this(id, name, description, ordinalNumber, points, customData, imageFiles == null ? new ImageFilesImpl(null, null, presetImage) : new ImageFilesImpl(imageFiles.getImageURL(), imageFiles.getThumbnailImageURL(), presetImage));
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (LevelImpl.class != object.getClass()) return false;
        LevelImpl other = (LevelImpl)object;
        // Primitive fields are compared first, then the nullable references, where null matches
        // only null.
        if (this.ordinalNumber != other.ordinalNumber) {
            return false;
        }
        if (this.points != other.points) {
            return false;
        }
        if (this.id != null ? !this.id.equals(other.id) : other.id != null) {
            return false;
        }
        if (this.name != null ? !this.name.equals(other.name) : other.name != null) {
            return false;
        }
        if (this.description != null ? !this.description.equals(other.description) : other.description != null) {
            return false;
        }
        if (this.customData != null ? !this.customData.equals(other.customData) : other.customData != null) {
            return false;
        }
        if (this.imageFiles != null) return this.imageFiles.equals(other.imageFiles);
        if (other.imageFiles == null) return true;
        return false;
    }

    @Override
    public Map<String, Object> getCustomData() {
        // Callers get a read-only view, or an empty map when no custom data was given, so they
        // never need a null check here.
        return this.customData == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(this.customData);
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public ImageFiles getImageFiles() {
        return this.imageFiles;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getOrdinalNumber() {
        return this.ordinalNumber;
    }

    @Override
    public long getPoints() {
        return this.points;
    }

    public int hashCode() {
        int n2 = 0;
        int n3 = this.id != null ? this.id.hashCode() : 0;
        int n4 = this.name != null ? this.name.hashCode() : 0;
        int n5 = this.description != null ? this.description.hashCode() : 0;
        int n6 = this.ordinalNumber;
        long l2 = this.points;
        int n7 = this.customData != null ? this.customData.hashCode() : 0;
        if (this.imageFiles != null) {
            n2 = this.imageFiles.hashCode();
        }
        // The first three terms, though written inside out, equal (id*31+name)*31+description.
        // points is folded to an int by XOR-ing its high and low 32 bits: 5 gives 5, and 2^32
        // gives 1.
        return ((((n5 + (n4 + n3 * 31) * 31) * 31 + n6) * 31 + (int)(l2 ^ l2 >>> 32)) * 31 + n7) * 31 + n2;
    }

    public String toString() {
        return "LevelImpl{id='" + this.id + '\'' + ", name='" + this.name + '\'' + ", description='" + this.description + '\'' + ", ordinalNumber=" + this.ordinalNumber + ", points=" + this.points + ", customData=" + this.customData + ", imageFiles=" + this.imageFiles + '}';
    }
}
