/*
 * Holds an image URL, a thumbnail URL and a preset image name. Jackson uses the two-argument
 * constructor, which reads the thumbnail URL from a nested thumb object and leaves the preset
 * image null. The three-argument constructor lets callers such as LevelImpl supply all three
 * values directly.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
final class ImageFilesImpl
implements ImageFiles {
    private final String imageURL;
    private String presetImage;
    private final String thumbnailURL;

    public ImageFilesImpl(String imageURL, String thumbnailURL, String presetImage) {
        this.imageURL = imageURL;
        this.thumbnailURL = thumbnailURL;
        this.presetImage = presetImage;
    }

    @JsonCreator
    public ImageFilesImpl(@JsonProperty(value="url") String imageURL, @JsonProperty(value="thumb") Map<String, Object> thumb) {
        this.imageURL = imageURL;
        this.thumbnailURL = thumb == null ? null : (String)thumb.get("url");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (ImageFilesImpl.class != object.getClass()) return false;
        ImageFilesImpl other = (ImageFilesImpl)object;
        if (this.imageURL != null ? !this.imageURL.equals(other.imageURL) : other.imageURL != null) {
            return false;
        }
        if (this.thumbnailURL != null ? !this.thumbnailURL.equals(other.thumbnailURL) : other.thumbnailURL != null) {
            return false;
        }
        if (this.presetImage != null) return this.presetImage.equals(other.presetImage);
        if (other.presetImage == null) return true;
        return false;
    }

    @Override
    public String getImageURL() {
        return this.imageURL;
    }

    @Override
    public String getPresetImage() {
        return this.presetImage;
    }

    @Override
    public String getThumbnailImageURL() {
        return this.thumbnailURL;
    }

    /**
     * Mixes the fields in the order image URL, thumbnail URL, preset image, matching equals so
     * that equal objects hash alike.
     */
    public int hashCode() {
        int n2 = 0;
        int n3 = this.imageURL != null ? this.imageURL.hashCode() : 0;
        int n4 = this.thumbnailURL != null ? this.thumbnailURL.hashCode() : 0;
        if (this.presetImage != null) {
            n2 = this.presetImage.hashCode();
        }
        return (n3 * 31 + n4) * 31 + n2;
    }
}
