/*
 * Serializable bundle of a video entry's audio list and dimensions; serializing it needs every
 * Audio and the Dimension to be serializable as well.
 */
package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;
import java.util.List;

import com.ixdenex.android.app.util.Dimension;

public class VideoEntryData implements Serializable {
    private static final long serialVersionUID = 1169972850334810981L;
    public List<Audio> audio;
    public Dimension dimensions;
}
