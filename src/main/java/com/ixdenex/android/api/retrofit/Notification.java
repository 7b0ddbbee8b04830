package com.ixdenex.android.api.retrofit;

import java.io.Serializable;

import me.c_2;

/**
 * Serializable with a fixed serialVersionUID; keep it unchanged so stored instances stay readable.
 */
public class Notification implements Serializable {
    private static final long serialVersionUID = -8747953047047351237L;
    public String id;
    public String actor;
    public String message;

    public String object;
    @c_2(value = "object_name") public String objectName;
    public String verb;
    @c_2(value = "actor_image") public String actorImage;
    @c_2(value = "image_url") public String objectUrl;

    public String timestamp;

    public String text;

    @c_2(value = "is_following") public boolean following;

    /**
     * tagSet is typed Object, so its shape is not fixed here; check the runtime type before
     * casting.
     */
    @c_2(value = "tag_set") public Object tagSet;

    @c_2(value = "is_seen") public boolean isSeen;
    @c_2(value = "is_read") public boolean isRead;
    @c_2(value = "is_verified") public boolean isVerified;
}
