/*
 * Video record read by Gson, with its uploader User, clips, tags and channel ids, plus client-side
 * fields marked @Exclude such as the draft and the UGChannel and IxdenexCategory lists. Fields
 * without @SerializedName follow the Gson instance's naming policy. channelsHashId and
 * categorySlugs take the JSON keys channels and categories, while the same-named channels and
 * categories fields carry @Exclude.
 */
package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.domain.entity.editor.Draft;
import com.ixdenex.android.domain.entity.social.channels.UGChannel;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import serialization.Exclude;

public class Video implements Serializable {
    private static final long serialVersionUID = 1339793194953836122L;

    public int likes;
    public int totalClips;
    public String video;
    public String preview;
    public String nextClipsUrl;
    public String id;
    public int comments;
    public String caption;
    public User user;

    public String image;
    @Exclude
    public List<UGChannel> channels;
    @Exclude
    public List<IxdenexCategory> categories;

    public Flag flags;

    public VideoData data;
    public String deeplinkText;
    public String deeplink;
    @SerializedName("other_category")
    public String otherCategory = "";

    public List<Clip> clips;

    @Exclude
    public Draft draft;

    @Exclude
    public boolean isBlocked;

    @Exclude
    public boolean inGallery;

    public String streamUrl = null;

    public boolean isLiveStream = false;

    public boolean isSponsored = false;

    public String country;

    public boolean showAds = false;

    @SerializedName("is_superlikeable")
    public boolean isSuperLikeable;

    @SerializedName("is_superliked")
    public boolean superLiked;

    @SerializedName("is_liked")
    public boolean liked;

    @SerializedName("is_following")
    public boolean isFollowing;

    @SerializedName("is_sensitive_content")
    public boolean isSensitiveContent;

    @SerializedName("is_private")
    public boolean privacy;

    @SerializedName("aspect_ratio")
    public String aspectRatio;

    @SerializedName("video_duration")
    public long videoDuration;

    @SerializedName("view_count")
    public int views;

    @SerializedName("categories")
    public List<String> categorySlugs;

    @SerializedName("channels")
    public List<VideoChannel> channelsHashId;

    @SerializedName("feature")
    public String feature;

    @SerializedName("feed_type")
    public String feedType;

    @SerializedName("tag_set")
    public List<VideoTag> tagSet;

    public String created;

    @Exclude
    public String editorType;

    /**
     * The explicit no-arg constructor lets Gson run the field initializers, so otherCategory,
     * streamUrl, isLiveStream, isSponsored and showAds keep their defaults when their keys are
     * absent.
     */
    public Video() {
    }

    /**
     * Removes every hyphen, so 12ab-34cd becomes 12ab34cd; null stays null.
     */
    public String getNormalizedId() {
        return id != null ? id.replace("-", "") : null;
    }

    /**
     * Replaces channelsHashId with a new list holding one VideoChannel per UGChannel id, in order.
     * The old list is not modified. An empty input yields an empty list, and a null input throws
     * NullPointerException.
     */
    public void setChannelHashIdsFromUGC(List<UGChannel> ugChannels) {
        channelsHashId = new ArrayList<>();
        for (UGChannel channel : ugChannels) {
            channelsHashId.add(new VideoChannel(channel.getId()));
        }
    }
}
