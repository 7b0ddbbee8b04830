/*
 * The audio JSON lands in audioData typed as Object, so Gson builds generic maps and lists there;
 * the typed audio and audioList fields are marked @Exclude.
 */
package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.app.util.Dimension;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import serialization.Exclude;

public class VideoData implements Serializable {
    @SerializedName("audio")
    public Object audioData;
    public Dimension dimensions;
    @Exclude
    public Audio audio;
    @Exclude
    public List<Audio> audioList;
}
