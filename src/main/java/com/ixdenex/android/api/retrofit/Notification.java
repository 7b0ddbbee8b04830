/*
 * One notification from the server: who acted, the verb and the target object, display text and
 * images, and the seen, read, following and verified flags.
 */
package com.ixdenex.android.api.retrofit;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Serializable {
    private static final long serialVersionUID = -8747953047047351237L;
    public String id;
    public String actor;
    public String message;

    public String object;
    @SerializedName(value = "object_name") public String objectName;
    public String verb;
    @SerializedName(value = "actor_image") public String actorImage;
    @SerializedName(value = "image_url") public String objectUrl;

    public String timestamp;

    public String text;

    @SerializedName(value = "is_following") public boolean following;

    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON has, such as a map, a list, a
     * string, a double or a boolean.
     */
    @SerializedName(value = "tag_set") public Object tagSet;

    @SerializedName(value = "is_seen") public boolean isSeen;
    @SerializedName(value = "is_read") public boolean isRead;
    @SerializedName(value = "is_verified") public boolean isVerified;
}
