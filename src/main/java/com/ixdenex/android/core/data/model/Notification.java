/*
 * Gson model of one notification entry; the snake_case JSON keys actor_image, is_following,
 * is_read, image_url and is_seen map onto the annotated fields, and the rest match by field name.
 */
package com.ixdenex.android.core.data.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    public String id;
    public String actor;
    @SerializedName(value="actor_image")
    public String actorImage;
    public String verb;
    public String text;
    public String object;
    public String message;
    public String timestamp;
    @SerializedName(value="is_following")
    public boolean following;
    @SerializedName(value="is_read")
    public boolean isRead;
    @SerializedName(value="image_url")
    public String objectUrl;
    @SerializedName(value="is_seen")
    public boolean isSeen;

}
