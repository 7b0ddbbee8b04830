/*
 * Gson-mapped, serializable record of one notification; annotated fields take the JSON keys named
 * in their annotations, while the rest match their field names under Gson's default naming.
 */
package com.ixdenex.android.app.domain.social.notification.pojo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Serializable {
    private static final long serialVersionUID = -8747953047047351237L;
    public String id;
    public String actor;
    public String verb;
    public String object;
    public String text;
    public String message;
    public String timestamp;

    @SerializedName("actor_image")
    public String actorImage;

    @SerializedName("image_url")
    public String objectUrl;

    @SerializedName("object_name")
    public String objectName;

    @SerializedName("is_seen")
    public boolean isSeen;

    @SerializedName("is_read")
    public boolean isRead;

    @SerializedName("is_following")
    public boolean following;

    /**
     * Declared as Object, so Gson fills it with whatever structure the JSON holds, such as maps or
     * lists.
     */
    @SerializedName("tag_set")
    public Object tagSet;

    @SerializedName("is_verified")
    public boolean isVerified;
}
