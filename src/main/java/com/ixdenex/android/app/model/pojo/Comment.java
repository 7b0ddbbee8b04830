/*
 * Holds one comment's data as a plain serializable record with public fields. Gson's
 * @SerializedName maps snake_case JSON keys such as video_id and is_liked onto the camelCase
 * fields. The @Exclude-marked fields hold client-side state: a temporary id and flags that start
 * out false.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;
import serialization.Exclude;

import java.io.Serializable;

public class Comment implements Serializable {
    public static final int MAX_CONTENT_CHAR_COUNT = 2000;

    public String id;

    @SerializedName("video_id")
    public String videoId;

    @SerializedName("object_id")
    public String objectId;

    @SerializedName("object_type")
    public String objectType;

    @SerializedName("subcomment_id")
    public String subcommentId;

    public String text;

    @SerializedName("original_text")
    public String originalText;

    public String created;

    public User user;

    /**
     * The JSON key subcomments carries a number, which is read here as the count of subcomments.
     */
    @SerializedName("subcomments")
    public int subcommentsCount;

    @SerializedName("likes")
    public int likesCount;

    @SerializedName("is_liked")
    public boolean isLiked;

    @Exclude
    public String tempId;

    @Exclude
    public boolean posting = false;

    @Exclude
    public boolean seeingOriginal = false;

    @Exclude
    public boolean deletable = false;

    @Exclude
    public boolean failed = false;
}
