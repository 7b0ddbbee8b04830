/*
 * User profile as read by Gson, with nested Data and UserFlags objects. Primitive booleans read
 * false when their key is missing, while the boxed Integer and Boolean fields stay null, so an
 * absent value stays distinguishable from zero or false.
 */
package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import serialization.Exclude;

public class User implements Serializable {

    private static final long serialVersionUID = -7054021883942899383L;

    @SerializedName("id")
    public String id;
    @SerializedName("is_verified")
    public boolean isVerifed;
    @SerializedName("lomotifs")
    public Integer lomotifs;
    @SerializedName("followers")
    public Integer followers;
    @SerializedName("following")
    public Integer following;
    @SerializedName("username")
    public String username;
    @SerializedName("date_joined")
    public String dateJoined;
    @SerializedName("email")
    public String email;
    @SerializedName("image")
    public String image;
    @SerializedName("is_staff")
    public boolean isStaff;
    @SerializedName("name")
    public String name;
    @SerializedName("caption")
    public String caption;
    @SerializedName("is_following")
    public Boolean isFollowing;
    @SerializedName("gender")
    public String gender;
    @SerializedName("locale")
    public String locale;
    @SerializedName("userflags")
    public UserFlags flags;
    @SerializedName("data")
    public Data data;
    /**
     * Gson uses the implicit no-arg constructor, so each parsed User also starts with isSelected
     * true.
     */
    @Exclude
    public boolean isSelected = true;

    /**
     * Implements Serializable because User reaches it through the non-transient data field.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 2757493023691767420L;

        @SerializedName("password")
        public String password;

    }

    /**
     * The initializers supply false, false and null when the userflags object lacks those keys.
     */
    public static class UserFlags implements  Serializable {

        private static final long serialVersionUID = 2757493023691767420L;
        @SerializedName("created_by_ixdenex")
        public boolean createdByIxdenex = false;
        @SerializedName("claimed")
        public boolean claimed = false;
        @SerializedName("claimed_datetime")
        public String claimedDateTime = null;

    }
}
