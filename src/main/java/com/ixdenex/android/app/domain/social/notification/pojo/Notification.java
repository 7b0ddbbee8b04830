package com.ixdenex.android.app.domain.social.notification.pojo;

import java.io.Serializable;

import q8.c_2;

public class Notification implements Serializable {
    /**
     * Changing this UID stops previously serialized notifications from deserializing.
     */
    private static final long serialVersionUID = -8747953047047351237L;
    public String id;
    public String actor;
    public String verb;
    public String object;
    public String text;
    public String message;
    public String timestamp;

    @c_2("actor_image")
    public String actorImage;

    @c_2("image_url")
    public String objectUrl;

    @c_2("object_name")
    public String objectName;

    @c_2("is_seen")
    public boolean isSeen;

    @c_2("is_read")
    public boolean isRead;

    @c_2("is_following")
    public boolean following;

    /**
     * Untyped, so serialization fails unless the value held here is itself serializable.
     */
    @c_2("tag_set")
    public Object tagSet;

    @c_2("is_verified")
    public boolean isVerified;
}
