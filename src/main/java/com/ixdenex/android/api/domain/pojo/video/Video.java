/*
 * Holds one video as the server describes it: media addresses, owner, clips, counts, tags,
 * channels, categories and per-viewer flags. Gson fills the fields, and SerializedName maps each
 * JSON key that differs from its field name. Fields with initializers keep those values when their
 * key is absent, because Gson builds the object through the implicit no-arg constructor. Beyond
 * plain data, the class picks a playback address, strips dashes from the id and rebuilds the
 * channel id list from channel entities.
 */
package com.ixdenex.android.api.domain.pojo.video;

import android.text.TextUtils;

import com.ixdenex.android.api.domain.pojo.Clip;
import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.domain.entity.editor.Draft;
import com.ixdenex.android.domain.entity.social.channels.UGChannel;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLabel;
import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate;
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import serialization.Exclude;

public class Video implements Serializable {
    private static final long serialVersionUID = 1339793194953836122L;
    public String id;
    public User user;
    public List<Clip> clips;
    public int likes;
    public int comments;
    public String video;
    public String preview;
    public String image;
    public String deeplink;
    public String deeplinkText;
    @SerializedName("tag_set") public List<VideoTag> tagSet;
    public String created;
    public VideoData data;
    @SerializedName("view_count") public int views;
    public String caption;
    /**
     * Boxed, so an explicit JSON null leaves null here rather than false; unboxing without a check
     * would then throw.
     */
    @SerializedName("process_music") public Boolean processMusic = false;
    @SerializedName("own_music") public Boolean ownMusic = false;
    @SerializedName("other_category") public String otherCategory = "";
    /**
     * The JSON "categories" key lands here as slug strings, not in the categories field below,
     * which holds IxdenexCategory objects.
     */
    @SerializedName("categories") public List<String> categorySlugs;
    @Exclude public List<UGChannel> channels;
    @Exclude public String editorType;
    /**
     * The JSON "channels" key fills this list of VideoChannel ids; setChannelHashIdsFromUGC
     * replaces it with ids taken from a UGChannel list.
     */
    @SerializedName("channels") public List<VideoChannel> channelsHashId;
    public int totalClips;
    public String nextClipsUrl;
    public Flag flags;
    public String country;
    @SerializedName("feature") public String feature;
    @SerializedName("feed_type") public String feedType;
    @SerializedName("is_sensitive_content") public boolean isSensitiveContent;
    @SerializedName("magic_template_id") public String magicTemplateId = null;
    @Exclude public MagicTemplate magicTemplate = null;
    @SerializedName("aspect_ratio") public String aspectRatio;
    @SerializedName("is_superlikeable") public boolean isSuperLikeable;
    @SerializedName("video_duration") public long videoDuration;
    @SerializedName("is_superliked") public boolean superLiked;

    public String getPlaybackUrl() {
        // Returns streamUrl when it is non-null and non-empty, otherwise the video field; for
        // example streamUrl "" falls back to video, which may itself be null.
        if (!TextUtils.isEmpty(streamUrl)) {
            return streamUrl;
        }
        return video;
    }
    @Exclude public boolean isBlocked;
    public boolean isLiveStream = false;
    public String streamUrl = null;
    @SerializedName("is_liked") public boolean liked;
    @SerializedName("is_following") public boolean isFollowing;
    @SerializedName("is_private") public boolean privacy;
    @Exclude public Draft draft;
    @Exclude public List<IxdenexCategory> categories;
    @Exclude public boolean inGallery;

    @Exclude public Recommendation recommendation;
    public boolean isSponsored = false;
    public boolean showAds = false;
    public boolean isMuted = false;
    public boolean isFavorite = false;
    public IxdenexLabel ixdenexLabel;

    /**
     * Provides the video id without the dashes "-", to fit "xxxxxxxx"
     */
    public String getNormalizedId() {
        // A null id yields null; otherwise every dash is removed, so "ab-cd-ef" becomes "abcdef".
        if (id != null)
            return id.replace("-", "");
        return null;
    }

    /**
     * Replaces channelsHashId with a new list holding one VideoChannel per given channel, in the
     * same order, built from its getId(); channels must not be null, and an empty list gives an
     * empty result.
     */
    public void setChannelHashIdsFromUGC(List<UGChannel> channels) {
        channelsHashId = new ArrayList<VideoChannel>();
        for (UGChannel channel : channels) {
            channelsHashId.add(new VideoChannel(channel.getId()));
        }
    }
}
