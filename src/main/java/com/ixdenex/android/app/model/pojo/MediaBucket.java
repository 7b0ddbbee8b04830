/*
 * Serializable group of media items tied to one MediaSource, with a display name and thumbnail;
 * the fixed serialVersionUID keeps stored instances readable across builds while the fields stay
 * compatible.
 */
package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;

import java.io.Serializable;
import java.util.List;

public class MediaBucket implements Serializable {
    private static final long serialVersionUID = 3938175623453347408L;
    public String displayName;
    public String displayThumbnail;
    public String id;
    public List<Media> media;
    public MediaSource source;
}
