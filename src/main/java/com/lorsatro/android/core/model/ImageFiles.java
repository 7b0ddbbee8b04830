/*
 * Read-only view of an image's full URL, thumbnail URL and preset image. Jackson builds an
 * ImageFilesImpl whenever JSON is read as this type.
 */
package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonDeserialize(as=ImageFilesImpl.class)
public interface ImageFiles {
    public String getImageURL();

    public String getPresetImage();

    public String getThumbnailImageURL();
}
