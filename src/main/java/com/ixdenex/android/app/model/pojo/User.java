package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import serialization.SerializedField;

import exclusion.Exclude;

public class User implements Serializable {

    private static final long serialVersionUID = -7054021883942899383L;

    @SerializedField("id")
    public String id;
    /**
     * Primitive, so it stays false when absent; the boxed Integer and Boolean fields stay null
     * instead.
     */
    @SerializedField("is_verified")
    public boolean isVerifed;
    @SerializedField("lomotifs")
    public Integer lomotifs;
    @SerializedField("followers")
    public Integer followers;
    @SerializedField("following")
    public Integer following;
    @SerializedField("username")
    public String username;
    @SerializedField("date_joined")
    public String dateJoined;
    @SerializedField("email")
    public String email;
    @SerializedField("image")
    public String image;
    @SerializedField("is_staff")
    public boolean isStaff;
    @SerializedField("name")
    public String name;
    @SerializedField("caption")
    public String caption;
    @SerializedField("is_following")
    public Boolean isFollowing;
    @SerializedField("gender")
    public String gender;
    @SerializedField("locale")
    public String locale;
    @SerializedField("userflags")
    public UserFlags flags;
    @SerializedField("data")
    public Data data;
    /**
     * Left out of the wire form; starts true on every new instance.
     */
    @Exclude
    public boolean isSelected = true;

    /**
     * Must stay Serializable, since User holds it and is serialized whole.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 2757493023691767420L;

        @SerializedField("password")
        public String password;

    }

    public static class UserFlags implements  Serializable {

        /**
         * Same value as in Data; each class checks its own UID, so the match has no effect.
         */
        private static final long serialVersionUID = 2757493023691767420L;
        @SerializedField("created_by_ixdenex")
        public boolean createdByIxdenex = false;
        @SerializedField("claimed")
        public boolean claimed = false;
        @SerializedField("claimed_datetime")
        public String claimedDateTime = null;

    }
}
